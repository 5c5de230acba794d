/*
 * Supplies slidable message rows, each a SlideView wrapping an inflated item layout with an icon
 * plus the nested message entity's title, content and creation time. The host Context is cast to
 * SlideView.SlideStateListener and registered on each new row, so it must implement that
 * interface. Binding records the row on its entity and closes its menu, so recycled rows start
 * closed. The icon is picked by comparing the title with four fixed strings. Taps on the holder
 * area send the position to the listener from setListener when one is set.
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

public class MessageSlideAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<MyMessageSlideViewEntity> dataList;
	private OnMessageClickListener listener;

	/**
	 * A null list is replaced by an empty one, so getCount returns 0. A non-null list is kept by
	 * reference.
	 */
	public MessageSlideAdapter(Context context, List<MyMessageSlideViewEntity> dataList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		if (dataList == null) {
			this.dataList = new ArrayList<MyMessageSlideViewEntity>();
		} else {
			this.dataList = dataList;
		}
	}

	/**
	 * Applies the same null rule as the constructor and then refreshes the list.
	 */
	public void setData(List<MyMessageSlideViewEntity> dataList) {
		if (dataList == null) {
			this.dataList = new ArrayList<MyMessageSlideViewEntity>();
		} else {
			this.dataList = dataList;
		}
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		// The id equals the position, so it follows the slot rather than the entry.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every row this adapter creates is a SlideView, so a recycled convertView can be cast
		// directly.
		SlideView slideView = (SlideView) convertView;
		MessageViewHolder holder = null;
		if (slideView == null) {
			View itemView = inflater.inflate(R.layout.item_vip_message_list, null);
			slideView = new SlideView(context);
			slideView.addContentView(itemView);
			slideView.setListener((SlideView.SlideStateListener) context);

			holder = new MessageViewHolder();
			holder.iconView = (ImageView) slideView.findViewById(R.id.iv_photo);
			holder.titleView = (TextView) slideView.findViewById(R.id.tv_msg_title);
			holder.contentView = (TextView) slideView.findViewById(R.id.tv_msg_content);
			holder.timeView = (TextView) slideView.findViewById(R.id.tv_msg_time);
			holder.holderView = (ViewGroup) slideView.findViewById(R.id.holder);
			slideView.setTag(holder);
		} else {
			holder = (MessageViewHolder) slideView.getTag();
		}

		MyMessageSlideViewEntity appointEntity = dataList.get(position);
		// Reassigning the row here keeps each entity linked to the SlideView that now shows it
		// after recycling.
		appointEntity.slideView = slideView;
		appointEntity.slideView.closeMenu();

		holder.titleView.setText(appointEntity.myMessageEntity.title);
		holder.contentView.setText(appointEntity.myMessageEntity.content);
		holder.timeView.setText(appointEntity.myMessageEntity.create_time);
		// 按消息标题选择图标
		if ("\u6d77\u5173\u67e5\u9a8c\u901a\u77e5".equals(appointEntity.myMessageEntity.title)) {
			// The title is matched exactly and in order against each fixed string, and the first
			// match picks its own drawable.
			holder.iconView.setImageResource(R.drawable.vip_message1);
		} else if ("\u6d77\u5173\u67e5\u9a8c\u67dc\u5230\u573a\u901a\u77e5".equals(appointEntity.myMessageEntity.title)) {
			holder.iconView.setImageResource(R.drawable.vip_message2);
		} else if ("\u653e\u884c\u540e\u6263\u7559\u901a\u77e5".equals(appointEntity.myMessageEntity.title)) {
			holder.iconView.setImageResource(R.drawable.vip_message3);
		} else if ("4\u5c0f\u65f6\u5185\u622a\u5173\u672a\u653e\u884c\u901a\u77e5".equals(appointEntity.myMessageEntity.title)) {
			holder.iconView.setImageResource(R.drawable.vip_message4);
		} else {
			// A title that matches none of the four strings, including a null title, gets the
			// default icon. Because an icon is set in every branch, a recycled row never keeps the
			// previous entry's icon.
			holder.iconView.setImageResource(R.drawable.icon_message8);
		}
		// The listener is rebuilt on each bind so the position it captures is the one now
		// displayed.
		holder.holderView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(position);
				}
			}
		});

		return slideView;
	}

	public void setListener(OnMessageClickListener listener) {
		this.listener = listener;
	}

	public interface OnMessageClickListener {
		void onItemClick(int position);
	}

	class MessageViewHolder {
		ImageView iconView;
		TextView titleView;
		TextView contentView;
		TextView timeView;
		public ViewGroup holderView;
	}
}
