/*
 * Binds one row per goods-source entry showing booking time, user name, type text, a sign label,
 * phone, photo, a masked car number, price and a star rating, with child views cached in a
 * CarUserViewHolder. The call button, the status button and the photo each carry the row position
 * as their tag. Their clicks report that position to the listener together with an action code: 0
 * for call, 1 for status, 2 for photo. maskCarNumber replaces the two characters on either side of
 * the number's split point with asterisks, and the car number view is hidden when the number is
 * blank.
 */
package com.mellerex.transporttruck.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.home.GoodsSourceInfoEntity;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的单子中：车辆信息列表展示的adapter
 */
public class CarUserAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The constructor always overwrites this initial list.
	 */
	private List<GoodsSourceInfoEntity> dataList = new ArrayList<GoodsSourceInfoEntity>();
	private OnCarUserActionListener listener;

	/**
	 * A null list becomes an empty one; otherwise the given list is used by reference.
	 */
	public CarUserAdapter(Context context, List<GoodsSourceInfoEntity> dataList) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		if (dataList == null) {
			this.dataList = new ArrayList<GoodsSourceInfoEntity>();
		} else {
			this.dataList = dataList;
		}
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

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarUserViewHolder holder = null;
		if (convertView == null) {
			holder = new CarUserViewHolder();
			convertView = inflater.inflate(R.layout.item_myorderinfo_caruser_info, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.typeDescView = (TextView) convertView.findViewById(R.id.tv_car_user_type_desc);
			holder.signView = (TextView) convertView.findViewById(R.id.tv_car_user_sign);
			holder.phoneView = (TextView) convertView.findViewById(R.id.tv_car_user_phone);
			holder.carNumberView = (TextView) convertView.findViewById(R.id.tv_car_number);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_car_user_price);
			holder.callButton = (Button) convertView.findViewById(R.id.btn_call_phone);
			holder.statusButton = (Button) convertView.findViewById(R.id.btn_status_desc);
			holder.levelView = (RatingBar) convertView.findViewById(R.id.rb_car_user_level);
			holder.photoView = (CircleImageView) convertView.findViewById(R.id.img_user_phone);
			convertView.setTag(holder);
		} else {
			holder = (CarUserViewHolder) convertView.getTag();
		}
		// Tags are refreshed on every bind so the buttons and photo of a recycled row report the
		// position it now shows.
		holder.callButton.setTag(position);
		holder.statusButton.setTag(position);
		holder.photoView.setTag(position);

		holder.timeView.setText(dataList.get(position).booking_time);
		holder.nameView.setText(dataList.get(position).car_user_name);
		holder.typeDescView.setText(dataList.get(position).car_user_type_desc);
		// Only the exact string "0" clears the label. Any other value, including null or empty,
		// shows the fixed label.
		if ("0".equals(dataList.get(position).car_user_sign)) {
			holder.signView.setText("");
		} else {
			holder.signView.setText("特约");
		}
		holder.phoneView.setText(dataList.get(position).car_user_phone);
		holder.photoView.loadImage(dataList.get(position).car_user_photo);
		// A blank number sets the view to GONE so it takes no space. Because visibility is set in
		// both branches, a recycled row always matches its current entry.
		if (!StringUtil.isBlank(dataList.get(position).car_number)) {
			holder.carNumberView.setVisibility(View.VISIBLE);
			String carNumbper = dataList.get(position).car_number;
			holder.carNumberView.setText(maskCarNumber(carNumbper));
		} else {
			holder.carNumberView.setVisibility(View.GONE);
		}
		// The price is joined to the text as is, so a null price shows as the word null.
		holder.priceView.setText("价格:" + dataList.get(position).car_user_price + "元");
		// A non-blank level sets the rating and must be readable by Float.parseFloat as a
		// number. A blank level clears the rating.
		if (!StringUtil.isBlank(dataList.get(position).car_user_level)) {
			holder.levelView.setRating(Float.parseFloat(dataList.get(position).car_user_level));
		} else {
			holder.levelView.setRating(0);
		}

		// Action code 0 stands for the call button. Each handler reads the position from the
		// clicked view's tag and does nothing when no listener is set.
		holder.callButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				if (listener != null) {
					listener.onUserAction(0, position);
				}
			}
		});

		// Action code 1 stands for the status button.
		holder.statusButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				if (listener != null) {
					listener.onUserAction(1, position);
				}
			}
		});

		// Action code 2 stands for the photo.
		holder.photoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				if (listener != null) {
					listener.onUserAction(2, position);
				}
			}
		});
		return convertView;
	}

	/**
	 * 车牌号前半段末位与后半段首位以*遮掩
	 * 
	 * @param carNumber
	 * @return
	 */
	private String maskCarNumber(String carNumber) {
		// Worked example: "ABCDEF" has length 6, so the first half "ABC" becomes "AB*" and the
		// second half "DEF" becomes "*EF", giving "AB**EF". For "ABCDEFG" the split is at 3,
		// giving "AB*" and "*EFG", so with an odd length the second half is the longer one.
		String maskCarNumberStr = "";
		// An empty number returns the empty result before any substring is taken.
		if (StringUtil.isEqual("", carNumber)) {// 车牌号为空
			return maskCarNumberStr;
		}
		int carLen = carNumber.length();

		String firstCarStr = carNumber.substring(0, carLen / 2);
		firstCarStr = firstCarStr.substring(0, firstCarStr.length() - 1) + "*";

		String tmp = carNumber.substring(carLen / 2, carLen);
		tmp = "*" + tmp.substring(1, tmp.length());

		maskCarNumberStr = firstCarStr + tmp;
		return maskCarNumberStr;
	}

	public void setListener(OnCarUserActionListener listener) {
		this.listener = listener;
	}

	public interface OnCarUserActionListener {
		/**
		 * type is one of the action codes 0, 1 or 2 sent by the three click handlers above.
		 */
		void onUserAction(int type, int position);
	}

	/**
	 * item中的view控件的缓存
	 */
	class CarUserViewHolder {
		TextView timeView;// 时间
		TextView nameView;// 司机姓名
		TextView typeDescView;// 类型描述
		TextView signView;// 特约
		TextView phoneView;// 司机电话
		TextView carNumberView;// 车牌号
		TextView priceView;// 价格
		RatingBar levelView;// 评价星级
		Button callButton;// 打电话
		Button statusButton;// 司机状态描述
		CircleImageView photoView; // 司机头像
	}
}
