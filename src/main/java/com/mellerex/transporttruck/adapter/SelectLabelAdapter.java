/*
 * Adapts a list of plain strings to rows of the label layout, one text per row, and reuses
 * inflated rows through convertView.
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

public class SelectLabelAdapter extends BaseAdapter {

	private List<String> items;
	private Context context;
	private LayoutInflater inflater;
	private int selectedPosition = -1;

	public SelectLabelAdapter(Context context, List<String> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// A null list is replaced by an empty one, so getCount gives 0 rather than throwing.
		if (items == null) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_select_lable, null);
		}
		
		// The text view is found again on every bind because no holder is stored in the row's tag.
		TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);
		tvContent.setText(items.get(position));
		
		return convertView;
	}

}
