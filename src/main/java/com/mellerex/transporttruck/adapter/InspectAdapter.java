/*
 * Lists inspection entries: each row shows the container number, bill number, booking number and
 * status from an InspectInfoEntity. Rows are reused when offered, and their four text views are
 * found again on every bind. A null list passed to the constructor is replaced by an empty one.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.affairs.InspectInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class InspectAdapter extends BaseAdapter {
	private List<InspectInfoEntity> dataList = new ArrayList<InspectInfoEntity>();
	private Context context;
	private LayoutInflater inflater;

	/**
	 * An empty list is used for null input; otherwise the caller's list is used directly.
	 */
	public InspectAdapter(Context context, List<InspectInfoEntity> dataList) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		if (dataList == null) {
			this.dataList = new ArrayList<InspectInfoEntity>();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing convertView triggers inflation; a recycled row is bound again in place.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_check_inspect, null);
		}
		TextView tankAccountView = (TextView) convertView.findViewById(R.id.tv_inspectTankAccount);
		TextView accountView = (TextView) convertView.findViewById(R.id.tv_inspectAccount);
		TextView orderAccountView = (TextView) convertView.findViewById(R.id.tv_inspectOrderAccount);
		TextView statusView = (TextView) convertView.findViewById(R.id.tv_inspectStatus);

		// The pairing does not follow the view names: cntrNo goes to the account view, billNo to
		// the order-account view and bookingNo to the tank-account view.
		accountView.setText(dataList.get(position).cntrNo);
		orderAccountView.setText(dataList.get(position).billNo);
		tankAccountView.setText(dataList.get(position).bookingNo);
		statusView.setText(dataList.get(position).status);

		return convertView;
	}
}
