/*
 * Shows message entries in rows wrapped in a SlideView, with item_order_message_list inflated as
 * the content. Each bind stores the row's SlideView on its entity and closes its menu. Taps on the
 * holder area go to the OnItemClickListener with the row position. The hosting context must
 * implement SlideView.SlideStateListener, because it is cast to one whenever a row is built.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.message.MyMessageSlideViewEntity;
import com.mellerex.transporttruck.view.pullableview.slideview.SlideView;

import java.util.ArrayList;
import java.util.List;

/**
 * @class OrderMessageAdapter
 *        <p>
 *        我的消息列表的适配器
 */
public class OrderMessageAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<MyMessageSlideViewEntity> messageList;

	public OrderMessageAdapter(Context context,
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
	 * Replaces the list, turning null into an empty list, and notifies the list view so it
	 * re-queries the count and the rows.
	 */
	public void setMessageList(List<MyMessageSlideViewEntity> messageList) {
		if (messageList == null) {
			this.messageList = new ArrayList<MyMessageSlideViewEntity>();
		} else {
			this.messageList = messageList;
		}
		OrderMessageAdapter.this.notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views recycled from this adapter are SlideViews built below, so the cast holds for them.
		SlideView slideView = (SlideView) convertView;
		OrderMessageViewHolder viewHolder = null;
		if (slideView == null) {
			View itemView = inflater.inflate(R.layout.item_order_message_list,
					null);
			slideView = new SlideView(context);
			slideView.addContentView(itemView);
			// Throws ClassCastException when the context does not implement SlideStateListener.
			slideView.setListener((SlideView.SlideStateListener) this.context);
			viewHolder = new OrderMessageViewHolder();
			viewHolder.titleView = (TextView) slideView
					.findViewById(R.id.tv_msg_title);
			viewHolder.contentView = (TextView) slideView
					.findViewById(R.id.tv_msg_content);
			viewHolder.timeView = (TextView) slideView
					.findViewById(R.id.tv_msg_time);
			viewHolder.holder = (ViewGroup) slideView.findViewById(R.id.holder);
			slideView.setTag(viewHolder);
		} else {
			viewHolder = (OrderMessageViewHolder) slideView.getTag();
		}
		MyMessageSlideViewEntity entity = messageList.get(position);
		// The entity keeps a handle to the row currently showing it, which changes as rows are
		// recycled. Closing the menu drops any slide state left from a previous entity.
		entity.slideView = slideView;
		entity.slideView.closeMenu();
		viewHolder.titleView.setText(entity.myMessageEntity.title);
		viewHolder.contentView.setText(entity.myMessageEntity.content);
		viewHolder.timeView.setText(entity.myMessageEntity.create_time);
		// A new listener is set on each bind so the captured position matches the current entity.
		// While no listener is set, taps do nothing.
		viewHolder.holder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(position);
				}
			}
		});
		return slideView;
	}

	/*
	 * 点击单项的事件
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnItemClickListener {
		public void onItemClick(int position);
	}

	private OnItemClickListener listener;

	class OrderMessageViewHolder {
		TextView titleView;
		TextView contentView;
		TextView timeView;
		public ViewGroup holder;
	}
}
