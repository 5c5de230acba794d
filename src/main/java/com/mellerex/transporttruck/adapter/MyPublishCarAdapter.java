/*
 * List adapter for the user's published vehicle entries. Each row shows the vehicle type and
 * transport type, resolved through two dictionary lists loaded once in the constructor. It also
 * shows the start area looked up by code, the free-from date, the booking count and the publish
 * time. Taps on the row body, left button and right button go to one OnItemActionListener as
 * action 0, 1 or 2 with the row position. addCars and clearCars change the backing list and
 * refresh the view.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellerex.libs.utils.StringUtils;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.db.service.AreaTbService;
import com.mellerex.transporttruck.db.service.DictionaryTbService;
import com.mellerex.transporttruck.entity.home.AreasEntity;
import com.mellerex.transporttruck.entity.home.MyCarSourceEntity;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;

import java.util.ArrayList;
import java.util.List;

public class MyPublishCarAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<MyCarSourceEntity> cars;

	/**
	 * Loaded once, so rows resolve codes against these snapshots and later dictionary changes are
	 * not seen.
	 */
	List<DictionaryEntity> carTypes;
	List<DictionaryEntity> sourceTypes;
	private OnItemActionListener itemListener;

	public interface OnItemActionListener {
		public void onItemAction(int type, int pos);
	}

	public MyPublishCarAdapter(Context context, List<MyCarSourceEntity> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);

		this.carTypes = DictionaryTbService.queryAll(context, "CAR_TYPE");
		this.sourceTypes = DictionaryTbService.queryAll(context,
				"CAR_SOURCE_TYPE");

		// A null list is replaced by an empty one so addCars and clearCars can mutate it; a given
		// list is kept by reference, so the caller's list changes along with them.
		if (list == null) {
			cars = new ArrayList<MyCarSourceEntity>();
		} else {
			this.cars = list;
		}
	}

	public void setItemListener(OnItemActionListener listener) {
		this.itemListener = listener;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Rows are recycled without a view holder, so every bind looks up its views again and
		// attaches new click listeners.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_my_publish_car, null);
		}

		RelativeLayout llInfo = (RelativeLayout) convertView.findViewById(R.id.ll_info);
		Button btnLeft = (Button) convertView.findViewById(R.id.btn_left);
		Button btnRight = (Button) convertView.findViewById(R.id.btn_right);

		TextView tvCarType = (TextView) convertView.findViewById(R.id.tv_car_type);
		TextView tvFromPlace = (TextView) convertView.findViewById(R.id.tv_from_place);
		TextView tvFreeTime = (TextView) convertView.findViewById(R.id.tv_free_time);
		TextView tvTransformType = (TextView) convertView
				.findViewById(R.id.tv_transform_type);
		TextView tvReservated = (TextView) convertView.findViewById(R.id.tv_reservated);
		TextView tvReservatedTime = (TextView) convertView
				.findViewById(R.id.tv_reservated_time);

		// The position is stored in each tag and read back at click time, so a recycled view
		// reports the row it currently shows.
		llInfo.setTag(position);
		btnLeft.setTag(position);
		btnRight.setTag(position);

		MyCarSourceEntity car = cars.get(position);
		// A database lookup on every bind; an unknown code shows an empty place.
		AreasEntity fromArea = AreaTbService.queryByParams(context, car.start_place);

		tvFromPlace.setText(fromArea != null ? fromArea.allName : "");
		tvCarType.setText(DictionaryTbService.getNameFromDictionaryCode(carTypes,
				car.car_type));
		tvReservatedTime.setText(car != null && car.publish_time != null ? car.publish_time
				: "");

		if (!StringUtils.isEmpty(car.free_start_time)) {
			// Only the part before the space is kept when the value splits into exactly two parts:
			// "x y" shows "x", while "x y z" or a value with no space is shown whole.
			if (car.free_start_time.split(" ").length == 2) {
				tvFreeTime.setText(car.free_start_time.split(" ")[0]);

			} else {
				tvFreeTime.setText(car.free_start_time);
			}
		} else {
			tvFreeTime.setText("");
		}
		tvTransformType.setText(DictionaryTbService.getNameFromDictionaryCode(
				sourceTypes, car.support_twin));
		tvReservated.setText(car.booking_num);
		llInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				if (itemListener != null) {
					// Action code 0 means the row body; 1 and 2 below are the left and right
					// buttons.
					itemListener.onItemAction(0, pos);
				}
			}
		});

		btnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				if (itemListener != null) {
					itemListener.onItemAction(1, pos);
				}
			}
		});

		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				if (itemListener != null) {
					itemListener.onItemAction(2, pos);
				}
			}
		});

		return convertView;
	}

	public void addCars(List<MyCarSourceEntity> list) {
		this.cars.addAll(list);
		// notifyDataSetChanged makes the list ask getCount and getView again for the new contents.
		notifyDataSetChanged();
	}

	public void clearCars() {
		this.cars.clear();
		notifyDataSetChanged();
	}
}
