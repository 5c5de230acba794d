/*
 * Feeds the user's own goods-source orders into list rows, one GoodsSourceListEntity per row. The
 * constructor loads the PAY_STYLE_TYPE dictionary once, and getView reuses it to turn each
 * pay_style code into a name. Area names and get/back place names are looked up through
 * AreaTbService and DictionaryTbService on every bind. Each row's child views are found once, when
 * the row is first inflated, and cached in a GoodsSourceViewHolder stored as the view's tag. The
 * row is then filled according to the entity's carry_type.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.db.service.AreaTbService;
import com.mellerex.transporttruck.db.service.DictionaryTbService;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;
import com.mellerex.transporttruck.entity.mine.GoodsSourceListEntity;
import com.mellerex.transporttruck.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsSourceAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<GoodsSourceListEntity> goodsSourceList;
	/**
	 * Pay-style dictionary entries, filled in the constructor and read on every getView call to
	 * name entity.pay_style.
	 */
	List<DictionaryEntity> dictionaryList = new ArrayList<DictionaryEntity>();

	public GoodsSourceAdapter(Context context,
			List<GoodsSourceListEntity> goodsSourceList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		dictionaryList = DictionaryTbService.queryAll(context,
				"PAY_STYLE_TYPE");
		// A null list becomes an empty one, so getCount returns 0 instead of throwing. A non-null
		// list is kept by reference, so later changes to it show after notifyDataSetChanged.
		if (goodsSourceList == null) {
			this.goodsSourceList = new ArrayList<GoodsSourceListEntity>();
		} else {
			this.goodsSourceList = goodsSourceList;
		}
	}

	@Override
	public int getCount() {
		return goodsSourceList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsSourceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it stays stable only while the list order does not
		// change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsSourceViewHolder viewHolder = null;
		// On first use of a row, inflate the layout, look up every child once and cache them in
		// the holder, so recycled rows skip findViewById.
		if (convertView == null) {
			viewHolder = new GoodsSourceViewHolder();
			// Inflating with a null parent means the root's XML layout params are not applied to
			// the row.
			convertView = inflater.inflate(R.layout.item_ordeadapter,
					null);
			viewHolder.loadingPlaceView = (TextView) convertView.findViewById(R.id.tv_zhuanghuo);

			viewHolder.unloadingPlaceView  = (TextView) convertView.findViewById(R.id.tv_zhuangxie);
					

			viewHolder.getBackPlaceView = (TextView) convertView.findViewById(R.id.tv_tigui);

			viewHolder.backPlaceView = (TextView) convertView.findViewById(R.id.tv_huangui);

			viewHolder.mileageView = (TextView) convertView
					.findViewById(R.id.tv_licheng);

			viewHolder.cargoDescView = (TextView) convertView.findViewById(R.id.tv_v_dun);

			viewHolder.arrivalTimeView = (TextView) convertView.findViewById(R.id.tv_daochangshijian);
					

			viewHolder.loadingTimeView = (TextView) convertView.findViewById(R.id.tv_zhuanghuoshijian);

			viewHolder.emptyTimeView = (TextView) convertView.findViewById(R.id.tv_youkongshijian);

			viewHolder.bookingNumView = (TextView) convertView.findViewById(R.id.tv_order_peoples_num);
					

			viewHolder.categoryImage = (ImageView) convertView.findViewById(R.id.im_order_category);

			viewHolder.categoryText = (TextView) convertView.findViewById(R.id.tv_order_category);

			viewHolder.unloadPlaceView  = (TextView) convertView.findViewById(R.id.tv_xiezai);
					

			viewHolder.loadingLayout = (LinearLayout) convertView.findViewById(R.id.ll_zhuanghuo);

			viewHolder.unloadingLayout = (LinearLayout) convertView.findViewById(R.id.ll_zhuangxie);
					

			viewHolder.unloadLayout = (LinearLayout) convertView.findViewById(R.id.ll_xiezai);

			viewHolder.getBackLayout = (LinearLayout) convertView.findViewById(R.id.ll_tigui);

			viewHolder.backLayout = (LinearLayout) convertView.findViewById(R.id.ll_huangui);

			viewHolder.mileageLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_licheng);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row carries the holder that setTag stored when the row was first built.
			viewHolder = (GoodsSourceViewHolder) convertView.getTag();
		}

		GoodsSourceListEntity entity = goodsSourceList.get(position);
		// carry_type decides which place and time rows are shown
		if ("1".equals(entity.carry_type)) {
			viewHolder.loadingLayout.setVisibility(View.GONE);
			viewHolder.unloadingLayout.setVisibility(View.VISIBLE);
			viewHolder.getBackLayout.setVisibility(View.VISIBLE);
			viewHolder.backLayout.setVisibility(View.VISIBLE);
			viewHolder.unloadLayout.setVisibility(View.GONE);
			viewHolder.arrivalTimeView.setVisibility(View.VISIBLE);
			viewHolder.loadingTimeView.setVisibility(View.GONE);
			viewHolder.emptyTimeView.setVisibility(View.GONE);
			// Weight is left out when blank. For example, container A, clearance B, weight 20 and
			// a pay code named C give "A B 20 C", and "A B C" without weight.
			if (StringUtil.isBlank(entity.weight)) {
				viewHolder.cargoDescView.setText(entity.container_type_desc
						+ " " + entity.clearance_type_desc
						+ " "
						+ DictionaryTbService.getNameFromDictionaryCode(
								dictionaryList, entity.pay_style));
			} else {
				viewHolder.cargoDescView
						.setText(entity.container_type_desc + " "
								+ entity.clearance_type_desc + " "
								+ entity.weight + " "
								+ DictionaryTbService.getNameFromDictionaryCode(
												dictionaryList, entity.pay_style));
			}
			viewHolder.unloadingPlaceView.setText(AreaTbService.queryByParams(
					context, entity.loading_place).allName);
			// Get and back places are codes in the GET_BACK_PLACE dictionary, each queried on its
			// own on every bind.
			viewHolder.getBackPlaceView
					.setText(DictionaryTbService.queryOne(context,
							entity.get_place, "GET_BACK_PLACE").dict_name);
			viewHolder.backPlaceView
					.setText(DictionaryTbService.queryOne(context,
							entity.back_place, "GET_BACK_PLACE").dict_name);
		} else if ("2".equals(entity.carry_type)) {
			// Type 2 shows the loading and unload rows and only the loading time. The get and back
			// place texts are cleared because their rows are hidden.
			viewHolder.loadingLayout.setVisibility(View.VISIBLE);
			viewHolder.unloadingLayout.setVisibility(View.GONE);
			viewHolder.getBackLayout.setVisibility(View.GONE);
			viewHolder.backLayout.setVisibility(View.GONE);
			viewHolder.unloadLayout.setVisibility(View.VISIBLE);
			viewHolder.arrivalTimeView.setVisibility(View.GONE);
			viewHolder.loadingTimeView.setVisibility(View.VISIBLE);
			viewHolder.emptyTimeView.setVisibility(View.GONE);
			// Here the cargo line has no clearance type, and weight is followed by two spaces: "A
			// 20  C", or "A C" without weight.
			if (StringUtil.isBlank(entity.weight)) {
				viewHolder.cargoDescView.setText(entity.container_type_desc
						+ " "
						+ DictionaryTbService.getNameFromDictionaryCode(
								dictionaryList, entity.pay_style));
			} else {
				viewHolder.cargoDescView.setText(entity.container_type_desc
						+ " "
						+ entity.weight
						+ "  "
						+ DictionaryTbService.getNameFromDictionaryCode(
								dictionaryList, entity.pay_style));
			}
			viewHolder.loadingPlaceView.setText(AreaTbService.queryByParams(
					context, entity.loading_place).allName);
			viewHolder.getBackPlaceView.setText("");
			viewHolder.backPlaceView.setText("");
			viewHolder.unloadPlaceView.setText(AreaTbService.queryByParams(
					context, entity.unloading_place).allName);
		} else if ("3".equals(entity.carry_type)) {
			// Type 3 shows only the get and back place rows and the empty time. Its cargo line is
			// container type plus pay name.
			viewHolder.loadingLayout.setVisibility(View.GONE);
			viewHolder.unloadingLayout.setVisibility(View.GONE);
			viewHolder.getBackLayout.setVisibility(View.VISIBLE);
			viewHolder.backLayout.setVisibility(View.VISIBLE);
			viewHolder.unloadLayout.setVisibility(View.GONE);
			viewHolder.arrivalTimeView.setVisibility(View.GONE);
			viewHolder.loadingTimeView.setVisibility(View.GONE);
			viewHolder.emptyTimeView.setVisibility(View.VISIBLE);
			viewHolder.cargoDescView.setText(entity.container_type_desc + " "
					+ DictionaryTbService.getNameFromDictionaryCode(dictionaryList, entity.pay_style));
			viewHolder.getBackPlaceView
					.setText(DictionaryTbService.queryOne(context,
							entity.get_place, "GET_BACK_PLACE").dict_name);
			viewHolder.backPlaceView
					.setText(DictionaryTbService.queryOne(context,
							entity.back_place, "GET_BACK_PLACE").dict_name);
		}
		// A blank mileage hides its row. Otherwise the value is parsed as a float, so a
		// non-numeric string throws NumberFormatException.
		if (StringUtil.isBlank(entity.mileage)) {
			viewHolder.mileageLayout.setVisibility(View.GONE);
		} else {
			viewHolder.mileageLayout.setVisibility(View.VISIBLE);
			// Adding 0f keeps a float sum that is then turned into text, so "12" shows as "12.0"
			// and "12.5" as "12.5", followed by the unit suffix.
			viewHolder.mileageView.setText(Float.valueOf(entity.mileage)
					+ Float.valueOf("0") + "公里");
		}
		// All three time labels use loading_time with different prefixes; carry_type decides which
		// of them is visible.
		viewHolder.arrivalTimeView.setText("到厂时间: " + entity.loading_time);
		viewHolder.loadingTimeView.setText("装货时间: " + entity.loading_time);
		viewHolder.emptyTimeView.setText("提柜时间: " + entity.loading_time);
		viewHolder.bookingNumView.setText(entity.booking_num + "人接单");
		// Every row gets the same category icon and text, whatever the entity holds.
		viewHolder.categoryImage.setBackgroundResource(R.drawable.fadan_img);
		viewHolder.categoryText.setText("我发的单");
		return convertView;
	}

	/**
	 * Views of one row, found once when it is inflated and kept on the row through setTag.
	 */
	class GoodsSourceViewHolder {
		TextView loadingPlaceView;
		TextView unloadingPlaceView;
		TextView getBackPlaceView;
		TextView backPlaceView;
		TextView mileageView;
		TextView cargoDescView;
		TextView arrivalTimeView;
		TextView loadingTimeView;
		TextView emptyTimeView;
		TextView bookingNumView;
		ImageView categoryImage;
		TextView categoryText;
		TextView unloadPlaceView;

		LinearLayout loadingLayout;
		LinearLayout unloadingLayout;
		LinearLayout unloadLayout;
		LinearLayout getBackLayout;
		LinearLayout backLayout;
		LinearLayout mileageLayout;
	}
}
