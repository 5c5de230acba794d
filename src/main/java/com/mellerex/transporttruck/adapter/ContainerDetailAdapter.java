/*
 * Shows each string from the given list in an item cell. The cell layout is inflated only when no
 * recycled view is offered, and its single text view is set from the string at that position.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellerex.transporttruck.R;

import java.util.ArrayList;
import java.util.List;

public class ContainerDetailAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<String> dataList = new ArrayList<String>();

	/**
	 * The given list replaces the initial empty list as is, so getCount and getView need it to be
	 * non-null.
	 */
	public ContainerDetailAdapter(Context context, List<String> dataList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.containerdetailgridview_item, null);
		}

		// The text view is looked up on every bind because no holder is cached.
		TextView textView = (TextView) convertView.findViewById(R.id.tv_text);
		textView.setText(dataList.get(position));
		return convertView;
	}

}
