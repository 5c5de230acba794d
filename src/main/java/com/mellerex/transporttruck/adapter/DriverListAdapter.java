/*
 * Shows a list of DriverListEntitiy records in rows of item_my_car_man, with each driver's remark
 * name and phone number. It holds the caller's list directly and uses the same row-background
 * scheme as the car list. A lone row, a first row, a last row and middle rows each get their own
 * drawable, and only first and middle rows show the divider.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.mine.DriverListEntitiy;

import java.util.ArrayList;
import java.util.List;

public class DriverListAdapter extends BaseAdapter {
	private List<DriverListEntitiy> drivers = new ArrayList<DriverListEntitiy>();
	private LayoutInflater inflater;
	private Context context;
	
	public DriverListAdapter(Context context, List<DriverListEntitiy> drivers) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// A null list is replaced by an empty one, so getCount and getView work when there is no
		// data.
		if (drivers == null)
			this.drivers = new ArrayList<DriverListEntitiy>();
		else
			this.drivers = drivers;
	}

	@Override
	public int getCount() {
		return drivers.size();
	}

	@Override
	public Object getItem(int position) {
		return drivers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_my_car_man, null);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
		LinearLayout ll_line = (LinearLayout) convertView
				.findViewById(R.id.ll_line);
		tv_name.setVisibility(View.VISIBLE);
		tv_phone.setText(drivers.get(position).phone);
		// There is no fallback label here: a null or empty remark name leaves the name field
		// showing empty text.
		tv_name.setText(drivers.get(position).remark_name);
		// With two drivers, row 0 gets the top drawable with a divider and row 1 gets the bottom
		// drawable without one. The middle branch is reached only when there are three or more
		// rows.
		if (drivers.size() == 1) {
			convertView
					.setBackgroundResource(R.drawable.bg_list_item_top_and_bottom_selector);
			ll_line.setVisibility(View.GONE);
		} else if (position == 0) {
			ll_line.setVisibility(View.VISIBLE);
			convertView
					.setBackgroundResource(R.drawable.bg_list_item_top_selector);
		} else if (position == drivers.size() - 1) {
			ll_line.setVisibility(View.GONE);
			convertView
					.setBackgroundResource(R.drawable.bg_list_item_bottom_selector);
		} else {
			ll_line.setVisibility(View.VISIBLE);
			convertView
					.setBackgroundResource(R.drawable.bg_white_gray_sgray_selector);
		}
		return convertView;
	}

}
