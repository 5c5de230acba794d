/*
 * Binds a list of CarListEntity records to rows of the item_my_car layout, showing each car's
 * number and its fixed-driver remark name. The constructor loads the CAR_TYPE dictionary rows
 * through DictionaryTbService and keeps the caller's list itself rather than a copy. getView
 * rebinds every field on each call and picks a background and divider for each row, so lone,
 * first, middle and last rows each look different.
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
import com.mellerex.transporttruck.db.service.DictionaryTbService;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;
import com.mellerex.transporttruck.entity.mine.CarListEntity;
import com.mellerex.transporttruck.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CarListAdapter extends BaseAdapter {
	private List<CarListEntity> cars = new ArrayList<CarListEntity>();
	private LayoutInflater inflater;
	private Context context;
	// 车辆信息字典表
	List<DictionaryEntity> dictionaries;

	public CarListAdapter(Context context, List<CarListEntity> vehicles) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		dictionaries = DictionaryTbService.queryAll(context,
				"CAR_TYPE");
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if (vehicles == null)
			this.cars = new ArrayList<CarListEntity>();
		else
			this.cars = vehicles;
	}

	@Override
	public int getCount() {
		return cars.size();
	}

	@Override
	public Object getItem(int position) {
		return cars.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the row index, so it shifts when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated with no parent, so the XML root's layout params are not applied;
			// recycled views are reused as they are, and every field below is set again on each
			// call.
			convertView = inflater.inflate(R.layout.item_my_car, null);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
		tv_name.setVisibility(View.VISIBLE);
		tv_phone.setText(cars.get(position).car_number);
		// A blank remark name falls back to the "none" label. Both branches set the text, so a
		// recycled row never keeps the previous car's driver.
		if (!StringUtil.isBlank(cars.get(position).remark_name))
			tv_name.setText("固定司机：" + cars.get(position).remark_name);
		else {
			tv_name.setText("固定司机：无");
		}
		LinearLayout ll_line = (LinearLayout) convertView
				.findViewById(R.id.ll_line);
		// A single row gets the top-and-bottom drawable and no divider. Otherwise row 0 gets the
		// top drawable, the last row gets the bottom drawable with no divider, and every other row
		// gets the plain selector. For 3 cars that gives 0 top, 1 middle and 2 bottom.
		if (cars.size() == 1) {
			convertView
					.setBackgroundResource(R.drawable.bg_list_item_top_and_bottom_selector);
			ll_line.setVisibility(View.GONE);
		} else if (position == 0) {
			ll_line.setVisibility(View.VISIBLE);
			convertView
					.setBackgroundResource(R.drawable.bg_list_item_top_selector);
		} else if (position == cars.size() - 1) {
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
