/*
 * Feeds a list view with message rows, each showing a title, content and creation time taken from
 * a message entity. The constructor keeps the given list, or an empty one when it is null. getView
 * recycles row views through a holder stored in each row's tag, so the three text views are looked
 * up only when a row is first inflated.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.message.MyMessageInstanceEntity;

import java.util.ArrayList;
import java.util.List;

public class MyMessageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<MyMessageInstanceEntity> messages;
	private Context context;

	public MyMessageAdapter(Context context, List<MyMessageInstanceEntity> messages) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		if (messages == null) {
			this.messages = new ArrayList<MyMessageInstanceEntity>();
		}else {
			this.messages = messages;
		}
				
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row index, so an id follows the position rather than the message.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_sys_message_list, null);
			holder = new MessageViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_msg_title);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_msg_content);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_msg_time);
			convertView.setTag(holder);
		}else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		// Each bind overwrites all three texts, so a recycled row never keeps the previous
		// message's values.
		MyMessageInstanceEntity entity = messages.get(position);
		holder.titleText.setText(entity.title);
		holder.contentText.setText(entity.content);
		holder.timeText.setText(entity.create_time);
		
		return convertView;
	}
	
	class MessageViewHolder{
		TextView titleText, contentText, timeText;
	}

}
