/*
 * Three-step progress list for one order. Each row's icon and colours come from the order's
 * numeric status. Each row's button carries a type tag ("1", "2" or "5"), which is passed to the
 * ResultCallback only if the current status allows that step. Both the binding and the click check
 * parse the status with Integer.parseInt, so a non-numeric status throws NumberFormatException.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.libs.utils.StringUtils;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.GoodPublishAllCarEntity;
import com.mellerex.transporttruck.listener.ResultCallback;
import com.mellerex.transporttruck.util.StringUtil;

public class OrderPositionAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private GoodPublishAllCarEntity order;
	private ResultCallback listener;

	public OrderPositionAdapter(Context context, GoodPublishAllCarEntity order) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.order = order;
	}

	public void setActionListener(ResultCallback listener) {
		this.listener = listener;
	}

	/**
	 * Always three rows; getItem returns null because the rows are built from the single order,
	 * not from a list.
	 */
	public int getCount() {
		return 3;
	}

	public Object getItem(int position) {

		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_select_order_info, null);
		}

		View vLineTop = convertView.findViewById(R.id.v_line_top);
		View vLineBottom = convertView.findViewById(R.id.v_line_bottom);
		ImageView ivPosition = (ImageView) convertView.findViewById(R.id.img_position);
		TextView tvPostion = (TextView) convertView.findViewById(R.id.tv_position);
		Button btnPosition = (Button) convertView.findViewById(R.id.btn_position);
		TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
		// A new handler on every bind; it reads the order field when clicked, so it checks the
		// status current at that moment.
		btnPosition.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty status skips both the checks and the callback, so no step can be
				// triggered.
				if (!StringUtils.isEmpty(order.goZhuangTai)) {
					int go = Integer.parseInt(order.goZhuangTai);
					String type = (String) v.getTag();
					// Status decides which tags pass: 1 allows only "1"; 2, 3, 4, 6 and 7 allow
					// only "2"; 5 allows "2" and "5"; any other number lets all three through.
					if (go == 1) {
						if ("2".equals(type) || "3".equals(type) || "4".equals(type)
								|| "5".equals(type)) {
							return;
						}
					} else if (go == 2) {
						if ("1".equals(type) || "3".equals(type) || "4".equals(type)
								|| "5".equals(type)) {
							return;
						}
					} else if (go == 3) {
						if ("1".equals(type) || "4".equals(type) || "5".equals(type)) {
							return;
						}
					} else if (go == 4) {
						if ("1".equals(type) || "5".equals(type)) {
							return;
						}
					} else if (go == 5) {
						if ("1".equals(type)) {
							return;
						}
					} else if (go == 6) {
						if ("1".equals(type) || "5".equals(type)) {
							return;
						}
					} else if (go == 7) {
						if ("1".equals(type) || "5".equals(type)) {
							return;
						}
					}

					if (listener != null) {
						listener.onResult(type);
					}

				}
			}
		});

		// This local shadows the field; this.order is the entity. An empty status binds every
		// row as pending.
		int order = StringUtils.isEmpty(this.order.goZhuangTai) ? 0
				: Integer.parseInt(this.order.goZhuangTai);
		if (position == 0) {
			vLineTop.setVisibility(View.GONE);
			vLineBottom.setVisibility(View.VISIBLE);
			tvPostion.setText("开始运输");
			btnPosition.setText("确认");
			btnPosition.setTag("1");
		} else if (position == 1) {
			vLineTop.setVisibility(View.VISIBLE);
			vLineBottom.setVisibility(View.VISIBLE);
			tvPostion.setText("补料");
			// The button reads 编辑 while jiZhuangXiangHao is blank and 修改 once it has a value.
			if (StringUtil.isBlank(this.order.jiZhuangXiangHao)) {
				btnPosition.setText("编辑");
			} else {
				btnPosition.setText("修改");
			}

			btnPosition.setTag("2");
		} else if (position == 2) {
			vLineTop.setVisibility(View.VISIBLE);
			vLineBottom.setVisibility(View.GONE);
			tvPostion.setText("作业完毕");
			btnPosition.setText("确认");
			btnPosition.setTag("5");
		}

		Log.i("devlog",
				"order  :" + order);
		// Example with status 2: row 0 (0 < 1) gets the begin icon in green, row 1 (equal to 1)
		// the center icon in green, and row 2 the end icon in grey. Status 0 makes every row grey.
		// Status 3 gives begin, begin, center. Status 4, 6 or 7 turns all three green with the
		// begin icon. Status 5 gives begin, begin and, through the first branch, center.
		if (position == 2 && order == 5) {
			ivPosition.setImageResource(R.drawable.icon_position_center);
			tvPostion.setTextColor(context.getResources().getColor(R.color.color_5abf35));
			tvTime.setTextColor(context.getResources().getColor(R.color.color_5abf35));
		} else if (position < order - 1) {
			ivPosition.setImageResource(R.drawable.icon_position_begin);
			tvPostion.setTextColor(context.getResources().getColor(R.color.color_5abf35));
			tvTime.setTextColor(context.getResources().getColor(R.color.color_5abf35));
		} else if (position == order - 1) {
			ivPosition.setImageResource(R.drawable.icon_position_center);
			tvPostion.setTextColor(context.getResources().getColor(R.color.color_5abf35));
			tvTime.setTextColor(context.getResources().getColor(R.color.color_5abf35));
		} else {
			ivPosition.setImageResource(R.drawable.icon_position_end);
			tvPostion.setTextColor(context.getResources().getColor(R.color.color_999999));
			tvTime.setTextColor(context.getResources().getColor(R.color.color_999999));
		}
		return convertView;
	}

}
