/*
 * Lists relation-request messages. Each row shows a round avatar, the message content and time,
 * and an accept button. The avatar address is pulled out of the entity's app_url by parseFaceUrl.
 * Button taps are reported to the OnRelMessageClickListener with the row position.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.message.MyMessageInstanceEntity;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName RelMessageAdapter
 * @Descript  请求关系消息Adapter
 */
public class RelMessageAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<MyMessageInstanceEntity> messageList;

	public RelMessageAdapter(Context context,
			List<MyMessageInstanceEntity> messageList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		if (messageList == null) {
			this.messageList = new ArrayList<MyMessageInstanceEntity>();
		} else {
			this.messageList = messageList;
		}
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
		RelMessageViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.item_rel_message_list, null);
			viewHolder = new RelMessageViewHolder();
			viewHolder.photoView = (CircleImageView) convertView
					.findViewById(R.id.iv_photo);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.tv_msg_title);
			viewHolder.timeView = (TextView) convertView
					.findViewById(R.id.tv_msg_time);
			viewHolder.acceptButton = (Button) convertView
					.findViewById(R.id.btn_accept);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RelMessageViewHolder) convertView.getTag();
		}
		// Set on each bind so the captured position belongs to the entity now shown. With no
		// listener, taps are ignored.
		viewHolder.acceptButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRelMessageClick(position);
				}
			}
		});
		// parseFaceUrl calls split on app_url, so a null app_url throws NullPointerException
		// there.
		Log.i("dev", "----face  : "+messageList.get(position).app_url);
		String faceUrl = parseFaceUrl(messageList.get(position).app_url);
		// The placeholder is always set; a remote load starts only when a face address was found.
		viewHolder.photoView.setPlaceholderResId(R.drawable.mine_touxiang);
		if (!StringUtil.isBlank(faceUrl)) {
			viewHolder.photoView.loadImage(faceUrl);
		}
		viewHolder.titleView.setText(messageList.get(position).content);
		viewHolder.timeView.setText(messageList.get(position).create_time);
		return convertView;
	}

	public void setOnRelMessageClickListener(OnRelMessageClickListener listener) {
		this.listener = listener;
	}

	/**
	 * @Title:parseFaceUrl
	 * @description:解析头像地址
	 * @param app_url
	 * @return
	 */
	private String parseFaceUrl(String app_url) {
		String face_url = "";
		// app_url is a comma-separated list of key|value parts. For "id|7,face_url|a.png", the
		// second part contains face_url, splits into [face_url, a.png] and yields a.png. The pipe
		// is escaped because split takes a regular expression.
		String[] contentArr = app_url.split(",");
		for (int i = 0; i < contentArr.length; i++) {
			if (contentArr[i].contains("face_url")) {
				String[] urlArr = contentArr[i].split("\\|");
				// Parts that do not split into exactly two pieces are skipped, and when several
				// parts match, the last one wins. With no match, an empty string is returned.
				if (urlArr.length == 2) {
					face_url = urlArr[1];
				}
			}
		}
		return face_url;
	}

	public static interface OnRelMessageClickListener {
		public void onRelMessageClick(int position);
	}

	private OnRelMessageClickListener listener;

	class RelMessageViewHolder {
		CircleImageView photoView;
		TextView titleView;
		TextView timeView;
		Button acceptButton;
	}
}
