/*
 * Fills car-source search rows. Each row shows the start place, free start time, car type, twin
 * support, booking count, and the owner's name, type, sign and photo, plus a book button styled by
 * booking_flag. The CAR_TYPE and CAR_SOURCE_TYPE dictionaries are loaded once in the constructor
 * and name the car_type and support_twin codes. Each clickable view is tagged with its row
 * position. Its click handler reads that tag and calls OnCarSourceActionListener.onAction with an
 * action type: 0 for the top info area, 3 for the book button.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.db.service.AreaTbService;
import com.mellerex.transporttruck.db.service.DictionaryTbService;
import com.mellerex.transporttruck.entity.home.AreasEntity;
import com.mellerex.transporttruck.entity.home.CarSourceEntity;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;
import com.mellerex.transporttruck.util.DateUtil;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName SearchCarSourceAdapter
 * @Descript 车源列表适配器
 */
public class SearchCarSourceAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CarSourceEntity> carSourceList = new ArrayList<CarSourceEntity>();
	private Context context;

	/**
	 * Dictionaries loaded once per adapter; the code-to-name lookups read them on every bind.
	 */
	List<DictionaryEntity> carTypeList;
	List<DictionaryEntity> carSourceTypeList;

	public SearchCarSourceAdapter(Context context,
			List<CarSourceEntity> carSourceList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);

		carTypeList = DictionaryTbService.queryAll(context,
				"CAR_TYPE");
		carSourceTypeList = DictionaryTbService.queryAll(context,
				"CAR_SOURCE_TYPE");

		// Null input becomes an empty list so getCount returns 0; otherwise the caller's list is
		// used directly.
		if (carSourceList == null) {
			this.carSourceList = new ArrayList<CarSourceEntity>();
		} else {
			this.carSourceList = carSourceList;
		}

	}

	@Override
	public int getCount() {
		return carSourceList.size();
	}

	@Override
	public Object getItem(int position) {
		return carSourceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SearchCarSourceViewHolder viewHolder = null;
		// Inflate and cache the children only for new rows; recycled rows bring their holder in
		// the tag.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.item_search_car_source, null);
			viewHolder = new SearchCarSourceViewHolder();
			viewHolder.startPlaceView = (TextView) convertView
					.findViewById(R.id.tv_1);
			viewHolder.freeStartTimeView = (TextView) convertView
					.findViewById(R.id.tv_2);
			viewHolder.carTypeView = (TextView) convertView
					.findViewById(R.id.tv_3);
			viewHolder.supportTwinView = (TextView) convertView
					.findViewById(R.id.tv_4);
			viewHolder.bookingNumView = (TextView) convertView
					.findViewById(R.id.tv_5);
			viewHolder.userNameView = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.userTypeView = (TextView) convertView
					.findViewById(R.id.tv_type);
			viewHolder.userSignView = (TextView) convertView
					.findViewById(R.id.tv_user_sign);
			viewHolder.userPhotoView = (CircleImageView) convertView
					.findViewById(R.id.iv_user_photo);
			viewHolder.topInfoLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_top_info);
			viewHolder.bookButton = (Button) convertView
					.findViewById(R.id.btn_yu_ding);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SearchCarSourceViewHolder) convertView.getTag();
		}

		if (carSourceList != null && carSourceList.size() > 0) {
			AreasEntity entity = new AreasEntity();
			// The start place code is resolved to a full area name. When no area matches, the raw
			// code is shown instead.
			entity = AreaTbService.queryByParams(context,
					carSourceList.get(position).start_place);
			if(entity != null){
				viewHolder.startPlaceView.setText(entity.allName);
			}else {
				viewHolder.startPlaceView.setText(carSourceList.get(position).start_place);
			}
			

			viewHolder.freeStartTimeView
					.setText(DateUtil
							.formatToMinute(carSourceList.get(position).free_start_time));
			viewHolder.carTypeView
					.setText(DictionaryTbService.getNameFromDictionaryCode(carTypeList,carSourceList.get(position).car_type));

			viewHolder.supportTwinView
					.setText(DictionaryTbService.getNameFromDictionaryCode(carSourceTypeList,carSourceList.get(position).support_twin));

			// Concatenating with an empty string turns booking_num into its text form, whatever
			// its type.
			viewHolder.bookingNumView.setText(""
					+ carSourceList.get(position).booking_num);
			viewHolder.userNameView
					.setText(carSourceList.get(position).car_user_name);
			viewHolder.userTypeView
					.setText(carSourceList.get(position).car_user_type_desc);
			// Only the exact code "0" hides the sign label. Any other value, null included, shows
			// it with fixed text.
			if ("0".equals(carSourceList.get(position).car_user_sign)) {
				viewHolder.userSignView.setVisibility(View.GONE);
			} else {
				viewHolder.userSignView.setVisibility(View.VISIBLE);
				viewHolder.userSignView.setText("特约");
			}
			viewHolder.userPhotoView.setTag(Integer.valueOf(position));
			loadUserPhoto(position, viewHolder.userPhotoView);
		}
		// Clickable views carry their current position as a tag. The handlers below read it back,
		// so a recycled view reports the row it now shows.
		viewHolder.topInfoLayout.setTag(Integer.valueOf(position));
		viewHolder.bookButton.setTag(Integer.valueOf(position));
		// Only a booking_flag of exactly "0" gets the bookable blue style. Empty, null or any
		// other value gets the booked pink style.
		if (!TextUtils.isEmpty(carSourceList.get(position).booking_flag)
				&& carSourceList.get(position).booking_flag.equals("0")) {
			viewHolder.bookButton.setText("预订");
			viewHolder.bookButton.setBackgroundResource(R.drawable.bg_btn_blue_selector);
			viewHolder.bookButton.setTextColor(context.getResources().getColor(R.color.color_305fb3));
		}else {
			viewHolder.bookButton.setText("已预订");
			viewHolder.bookButton.setBackgroundResource(R.drawable.bg_btn_pink_selector);
			viewHolder.bookButton.setTextColor(context.getResources().getColor(R.color.color_f35c4c));
		}
		viewHolder.topInfoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int t = (Integer) v.getTag();
				if (listener != null) {
					// Type 0 reports a tap on the top info area.
					listener.onAction(0, t);
				}
			}
		});
		
		viewHolder.bookButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int t = (Integer) v.getTag();
				if (listener != null) {
					// Type 3 reports a tap on the book button.
					listener.onAction(3, t);
				}
			}
		});
		convertView
				.setBackgroundResource(R.drawable.icon_white_top_and_bottom_bg);
		return convertView;
	}

	/**
	 * @Title:loadUserPhoto
	 * @description:加载头像
	 * @param pos
	 * @param image
	 */
	public void loadUserPhoto(int pos, CircleImageView image) {
		// Both branches set the default avatar first, so the previous row's image is replaced
		// before any remote load starts.
		if (!StringUtil.isBlank(carSourceList.get(pos).car_user_photo)) {
			image.setImageResource(R.drawable.mine_touxiang);
			image.loadImage(carSourceList.get(pos).car_user_photo);
		} else {
			image.setImageResource(R.drawable.mine_touxiang);
		}
	}

	class SearchCarSourceViewHolder {
		TextView startPlaceView;
		TextView freeStartTimeView;
		TextView carTypeView;
		TextView supportTwinView;
		TextView bookingNumView;
		TextView userNameView;
		CircleImageView userPhotoView;
		TextView userTypeView;
		TextView userSignView;
		LinearLayout topInfoLayout;
		Button bookButton;
	}

	/**
	 * Replaces the single listener; passing null makes taps do nothing.
	 */
	public void setOnCarSourceActionListener(OnCarSourceActionListener listener) {
		this.listener = listener;
	}
	
	public interface OnCarSourceActionListener {
		public void onAction(int type, int pos);
	}

	private OnCarSourceActionListener listener;
}
