/*
 * Shows shipping schedule rows, each with the owner, CY close time and cut-off time of one
 * ShippingInfoEntity, taken from the entity unchanged. Row children are looked up once on
 * inflation and kept in a ShipPeriodViewHolder set as the view's tag.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.affairs.ShippingInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class ShipPeriodTrackingAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<ShippingInfoEntity> shippingList = new ArrayList<ShippingInfoEntity>();

	public ShipPeriodTrackingAdapter(Context context,
			List<ShippingInfoEntity> shippingList) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		// A null list is swapped for an empty one so getCount returns 0 rather than throwing.
		if (null == shippingList) {
			this.shippingList = new ArrayList<ShippingInfoEntity>();
		} else {
			this.shippingList = shippingList;
		}
	}

	@Override
	public int getCount() {
		return shippingList.size();
	}

	@Override
	public Object getItem(int position) {
		return shippingList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShipPeriodViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = inflater.inflate(
					R.layout.item_shipperiodtrackingdetail, null);
			viewHolder = new ShipPeriodViewHolder();
			viewHolder.ownerView = (TextView) convertView
					.findViewById(R.id.tv_xiangzhu);
			viewHolder.cyCloseView = (TextView) convertView
					.findViewById(R.id.tv_yujizaizhong);
			viewHolder.cutOffView = (TextView) convertView
					.findViewById(R.id.tv_yujizaiguan);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ShipPeriodViewHolder) convertView.getTag();
		}
		// Every field is rewritten on each bind, so a recycled row does not keep text from an
		// earlier entity.
		viewHolder.ownerView.setText(shippingList.get(position).owner);
		viewHolder.cyCloseView.setText(shippingList.get(position).cyCloseTime);
		viewHolder.cutOffView.setText(shippingList.get(position).cutOffTime);
		return convertView;

	}

	public class ShipPeriodViewHolder {
		TextView ownerView;
		TextView cyCloseView;
		TextView cutOffView;
	}
}
