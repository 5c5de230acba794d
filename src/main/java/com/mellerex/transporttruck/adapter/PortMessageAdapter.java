/*
 * Shows port messages in rows wrapped in a SlideView, with item_port_message_list inflated as the
 * content. Each row's icon is chosen from the message title. Each bind links the entity to its
 * current SlideView and closes that view's menu. Taps on the holder area go to the
 * OnPortMessageClickListener with the row position. The context passed in must implement
 * SlideView.SlideStateListener, because it is cast to one whenever a row is built.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.message.MyMessageSlideViewEntity;
import com.mellerex.transporttruck.view.pullableview.slideview.SlideView;

import java.util.ArrayList;
import java.util.List;

public class PortMessageAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<MyMessageSlideViewEntity> messageList;

	public PortMessageAdapter(Context context,
			List<MyMessageSlideViewEntity> messageList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		if (messageList == null) {
			this.messageList = new ArrayList<MyMessageSlideViewEntity>();
		} else {
			this.messageList = messageList;
		}
	}

	/**
	 * Swaps in a new list, turning null into an empty one, then notifies so the list redraws.
	 */
	public void setMessageList(List<MyMessageSlideViewEntity> messageList) {
		if (messageList == null) {
			this.messageList = new ArrayList<MyMessageSlideViewEntity>();
		} else {
			this.messageList = messageList;
		}
		PortMessageAdapter.this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup paParent) {
		SlideView slideView = (SlideView) convertView;
		PortMessageViewHolder viewHolder = null;
		// With no recycled view, build the SlideView, wrap the inflated content in it, and cache
		// the children in a holder set as its tag.
		if (slideView == null) {
			View itemView = inflater.inflate(R.layout.item_port_message_list,
					null);
			slideView = new SlideView(context);
			slideView.addContentView(itemView);
			// The context is cast to the slide state listener, so a context without that interface
			// throws ClassCastException here.
			slideView.setListener((SlideView.SlideStateListener) this.context);
			viewHolder = new PortMessageViewHolder();
			viewHolder.photoView = (ImageView) slideView
					.findViewById(R.id.iv_photo);
			viewHolder.titleView = (TextView) slideView
					.findViewById(R.id.tv_msg_title);
			viewHolder.contentView = (TextView) slideView
					.findViewById(R.id.tv_msg_content);
			viewHolder.timeView = (TextView) slideView
					.findViewById(R.id.tv_msg_time);
			viewHolder.holder = (ViewGroup) slideView.findViewById(R.id.holder);
			slideView.setTag(viewHolder);
		} else {
			viewHolder = (PortMessageViewHolder) slideView.getTag();
		}
		MyMessageSlideViewEntity entity = messageList.get(position);
		// Rows are recycled, so the entity's slideView points at the row that last bound it.
		// closeMenu resets any menu left open by an earlier entity.
		entity.slideView = slideView;
		entity.slideView.closeMenu();
		viewHolder.titleView.setText(entity.myMessageEntity.title);
		viewHolder.contentView.setText(entity.myMessageEntity.content);
		viewHolder.timeView.setText(entity.myMessageEntity.create_time);
		// The title is matched exactly, ignoring case, against two fixed titles. Any other title,
		// null included, gets the default icon. Every branch sets an image, so a recycled row does
		// not keep an earlier icon.
		if ("提柜派位".equalsIgnoreCase(entity.myMessageEntity.title)) {
			viewHolder.photoView.setImageResource(R.drawable.port_message2);
		} else if ("还柜派位".equalsIgnoreCase(entity.myMessageEntity.title)) {
			viewHolder.photoView.setImageResource(R.drawable.port_message1);
		}else {
			viewHolder.photoView.setImageResource(R.drawable.icon_message9);
		}
		// Rebound on each call so the captured position is the current one. Nothing happens while
		// no listener is set.
		viewHolder.holder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onPortMessageClick(position);
				}
			}
		});
		return slideView;
	}

	public interface OnPortMessageClickListener {
		public void onPortMessageClick(int position);
	}

	private OnPortMessageClickListener listener;

	public void setOnPortMessageClickListener(OnPortMessageClickListener listener) {
		this.listener = listener;
	}

	class PortMessageViewHolder {
		ImageView photoView;
		TextView titleView;
		TextView contentView;
		TextView timeView;
		public ViewGroup holder;
	}
}
