/*
 * Shows area search results as rows of full area names. Each row's background is chosen by that
 * area's callSelect flag. Rows are recycled through convertView, but the text view is looked up
 * again on every bind because no holder is kept.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.home.AreasEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

	private List<AreasEntity> areas;
	private Context context;
	private LayoutInflater inflater;

	public SearchResultAdapter(Context context, List<AreasEntity> areas) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Null input becomes an empty list, so the list view shows no rows.
		if (areas == null) {
			this.areas = new ArrayList<AreasEntity>();
		}else {
			this.areas = areas;
		}
		
	}

	@Override
	public int getCount() {
		return areas.size();
	}

	@Override
	public Object getItem(int position) {
		return areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_search, null);
		}
		
		TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);
		tvContent.setText(areas.get(position).allName);
		// The background is set on every bind because a recycled row may carry the other
		// background from its previous position; true gets the selector drawable and false the
		// flat color resource.
		if (areas.get(position).callSelect) {
			convertView.setBackgroundResource(R.drawable.bg_white_gray_sgray_selector);
		}else {
			convertView.setBackgroundResource(R.color.color_dddddd);
		}
		
		return convertView;
	}

}
