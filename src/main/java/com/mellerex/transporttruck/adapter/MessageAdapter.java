package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.MainActivity;
import com.mellerex.transporttruck.entity.MessageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息Adapter
 * 
 */
public class MessageAdapter extends BaseAdapter {
	private Context context;
	private List<MessageEntity> messages = null;
	private LayoutInflater inflater;
	/**
	 * The context must be a MainActivity, because rows with a positive count cast it to reach its
	 * handler. A null list becomes an empty one.
	 */
	public MessageAdapter(Context context, List<MessageEntity> messages) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		if (messages == null)
			this.messages = new ArrayList<MessageEntity>();
		else
			this.messages = messages;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_message, null);
		}
		TextView msg_title = (TextView) convertView
				.findViewById(R.id.tv_msg_title);
		TextView msg_description = (TextView) convertView
				.findViewById(R.id.tv_msg_descrption);
		TextView msg_time = (TextView) convertView
				.findViewById(R.id.tv_msg_time);
		TextView msg_number = (TextView) convertView
				.findViewById(R.id.tv_msg_number);
		ImageView img_msg = (ImageView) convertView.findViewById(R.id.img_msg);
		MessageEntity m = messages.get(position);
		msg_title.setText(m.title);
		msg_description.setText(m.description);
		msg_time.setText(m.time);
	
		// A missing or non-numeric count stays at 0, which hides the badge.
		int number = 0;
		
		try {
			number = Integer.parseInt(m.number);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	
		if (number <= 0) {
			msg_number.setVisibility(View.GONE);
		} else {
			// Counts above 99 are shown as "99": 150 shows "99", while 7 shows "7".
			String numAmountString = String.valueOf(m.number);
			if(number>99){
				numAmountString = "99";
			}
			// Every bind with a positive count sends message 1 to the activity handler, so it
			// fires again each time the row is redrawn.
			msg_number.setVisibility(View.VISIBLE);
			msg_number.setText(numAmountString);
			((MainActivity) context).getHandler().sendEmptyMessage(1);
		}
		// Type codes match ignoring case, and a type outside this list sets no icon.
		if("SYS".equalsIgnoreCase(m.messgage_type)){
			img_msg.setImageResource(R.drawable.icon_message1);
		}else if("REL".equalsIgnoreCase(m.messgage_type)){
			img_msg.setImageResource(R.drawable.icon_message4);
		}else if("NEAR".equalsIgnoreCase(m.messgage_type)){
			img_msg.setImageResource(R.drawable.icon_message2);
		}else if("AREA".equalsIgnoreCase(m.messgage_type)){
			img_msg.setImageResource(R.drawable.icon_message3);
		}else if("APPT".equalsIgnoreCase(m.messgage_type)){
			img_msg.setImageResource(R.drawable.icon_message5);
		}else if("ORDER".equalsIgnoreCase(m.messgage_type)){
			img_msg.setImageResource(R.drawable.icon_message6);
		}else if("CAR_ORDER".equalsIgnoreCase(m.messgage_type)){
			img_msg.setImageResource(R.drawable.icon_message7);
		}else if("YDX".equalsIgnoreCase(m.messgage_type)){
			 img_msg.setImageResource(R.drawable.icon_message8);
		 }else if("PORT_ALLOCATION".equalsIgnoreCase(m.messgage_type)){
			 img_msg.setImageResource(R.drawable.icon_message9);
		 }
		return convertView;
	}

}
