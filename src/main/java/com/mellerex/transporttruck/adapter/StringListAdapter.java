/*
 * Shows a list of strings, one per row, and lets the caller swap the whole list through
 * updateItems. Both the constructor and updateItems turn null into an empty list, so getCount,
 * getItem and getView never see a null list.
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

public class StringListAdapter extends BaseAdapter {

	private List<String> items;
	private Context context;
	private LayoutInflater inflater;

	public StringListAdapter(Context context, List<String> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		if (items == null) {
			this.items = new ArrayList<String>();
		}else {
			this.items = items;
		}
		
	}
	
	
	/**
	 * Replaces the backing list rather than copying into it, then notifies the view so it rebuilds
	 * its rows from the new data.
	 */
	public void updateItems(List<String> items){
		if (items == null) {
			this.items = new ArrayList<String>();
		}else {
			this.items = items;
		}
		this.notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_str, null);
		}
		
		// No holder is kept, so the text view is found again on each bind.
		TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);
		tvContent.setText(items.get(position));
		
		return convertView;
	}

}
