/*
 * Lists release records, filling an item_check_inspect row with each entry's container number,
 * bill number, booking number and status. The constructor swaps a null list for an empty one, so
 * an absent result shows as no rows.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.affairs.QueryQuitInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询放行信息adapter
 */
public class QueryQuitInfoAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<QueryQuitInfoEntity> quitInfoList = new ArrayList<QueryQuitInfoEntity>();

	public QueryQuitInfoAdapter(Context context,
			List<QueryQuitInfoEntity> quitInfoList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		if (quitInfoList == null) {
			this.quitInfoList = new ArrayList<QueryQuitInfoEntity>();
		} else {
			this.quitInfoList = quitInfoList;
		}
	}

	@Override
	public int getCount() {
		return quitInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return quitInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only missing rows are inflated. The four lookups run on every bind.
			convertView = inflater.inflate(R.layout.item_check_inspect, null);
		}
		// The view ids carry inspection names but receive release fields: cntrNo goes to
		// tv_inspectAccount, billNo to tv_inspectOrderAccount and bookingNo to
		// tv_inspectTankAccount.
		TextView cntrNoTV = (TextView) convertView.findViewById(R.id.tv_inspectAccount);
		TextView billNoTV = (TextView) convertView.findViewById(R.id.tv_inspectOrderAccount);
		TextView bookingNoTV = (TextView) convertView.findViewById(R.id.tv_inspectTankAccount);
		TextView statusTV = (TextView) convertView.findViewById(R.id.tv_inspectStatus);

		cntrNoTV.setText(quitInfoList.get(position).cntrNo);
		billNoTV.setText(quitInfoList.get(position).billNo);
		bookingNoTV.setText(quitInfoList.get(position).bookingNo);
		statusTV.setText(quitInfoList.get(position).status);

		return convertView;
	}

}
