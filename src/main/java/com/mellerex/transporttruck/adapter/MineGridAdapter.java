/*
 * Fills item_mine_gv grid cells with one text label per item and picks each cell's icon by
 * position alone, not by the label. Positions 0 through 4 map to five status icons. Any other
 * position keeps whatever icon the layout or a recycled cell already had.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 我的页面GridViewAdapter
 * 
 */
public class MineGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> items;
	private Context context;

	public MineGridAdapter(Context context, List<String> items) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// A null list becomes empty, so the grid shows no cells.
		if (items == null){
			this.items = new ArrayList<String>();
		}else {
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
			convertView = inflater.inflate(R.layout.item_mine_gv, null);
		}
		TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		tv_content.setText(items.get(position));
		ImageView iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
		// The icon depends only on the index, so the labels list must be in the matching order for
		// the text and the icon to agree.
		switch (position) {
		case 0://待成交
			iv_state.setImageResource(R.drawable.pending_transaction);
			break;
		case 1://已成交
			iv_state.setImageResource(R.drawable.already_traded);
			break;
		case 2://已派车
			iv_state.setImageResource(R.drawable.sent_car);
			break;
		case 3://执行中
			iv_state.setImageResource(R.drawable.tasking);
			break;
		case 4://已完成
			iv_state.setImageResource(R.drawable.completed);
		default:
			break;
		}
		
		return convertView;
	}

}
