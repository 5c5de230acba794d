/*
 * Binds menu label strings to item_mine_mlv rows and hides the divider under the last row. Each
 * row's icon is chosen by comparing its label with five fixed label strings. Because the icon
 * follows the label and not the position, the list can be reordered as long as the label strings
 * match exactly.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MineMenuAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> items;
	private Context context;

	public MineMenuAdapter(Context context, List<String> items) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// A null list becomes empty, so the menu shows no rows.
		if (items == null) {
			this.items = new ArrayList<String>();
		} else {
			this.items = items;
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_mine_mlv, null);
		}
		TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		LinearLayout ll_line = (LinearLayout) convertView.findViewById(R.id.ll_line);
		ImageView img_tou = (ImageView) convertView.findViewById(R.id.img_tou);
		tv_content.setText(items.get(position));
		// Only the last row hides its divider, so with one item that single row has none.
		if (position == items.size() - 1) {
			ll_line.setVisibility(View.GONE);
		} else {
			ll_line.setVisibility(View.VISIBLE);
		}
		// The label is matched through StringUtil.isEqual against the exact labels for friends,
		// fleet, certification, sharing and about. A label that matches none leaves the image
		// unchanged, which on a recycled row is the previous item's icon.
		if(StringUtil.isEqual("我的好友", items.get(position))){
			img_tou.setImageResource(R.drawable.icon_mine_my_freinds);
		}else if(StringUtil.isEqual("我的车队", items.get(position))){
			img_tou.setImageResource(R.drawable.icon_mine_my_cars);
		}else if(StringUtil.isEqual("我的认证", items.get(position))){
			img_tou.setImageResource(R.drawable.icon_mine_my_renzheng);
		}else if(StringUtil.isEqual("分享应用", items.get(position))){
			img_tou.setImageResource(R.drawable.icon_mine_share);
		}else if(StringUtil.isEqual("关于我们", items.get(position))){
			img_tou.setImageResource(R.drawable.icon_mine_about);
		}
		return convertView;
	}

}
