/*
 * Lists area names for picking a city and highlights the row whose index matches the position last
 * passed to setSelectedPosition. The highlight is applied to the text view's background in
 * getView, so a new selection shows only after the list redraws its rows, for example after
 * notifyDataSetChanged.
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

public class SelectCityAdapter extends BaseAdapter {

	private List<AreasEntity> areas;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * -1 means no row is highlighted, because no row index is negative.
	 */
	private int selectedPosition = -1;

	public SelectCityAdapter(Context context, List<AreasEntity> areas) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		if (areas == null) {
			this.areas = new ArrayList<AreasEntity>();
		}else {
			this.areas = areas;
		}
		
	}
	
	/**
	 * Only stores the index; the caller has to trigger a redraw for the highlight to move.
	 */
	public void setSelectedPosition(int postion){
		this.selectedPosition = postion;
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
			convertView = inflater.inflate(R.layout.item_select_city, null);
		}
		
		TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);
		tvContent.setText(areas.get(position).areaname);
		
		// Both branches set the background, so a recycled row loses any old highlight.
		if (position == selectedPosition) {
			tvContent.setBackgroundResource(R.color.color_619ce6);
		}else {
			tvContent.setBackgroundResource(R.color.color_00305fb3);
		}
		return convertView;
	}

}
