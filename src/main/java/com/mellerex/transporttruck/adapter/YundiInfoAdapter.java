/*
 * Lists QueryArrivedReportInfoEntity entries, each row showing the container number, IMO number,
 * voyage and send time. A null list given to the constructor is replaced by an empty one. Rows are
 * reused when offered, and their four text views are looked up on every bind rather than cached.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.affairs.QueryArrivedReportInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class YundiInfoAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The constructor always replaces this initial list.
	 */
	private List<QueryArrivedReportInfoEntity> dataList = new ArrayList<QueryArrivedReportInfoEntity>();
	private LayoutInflater inflater;

	/**
	 * The caller's list is used by reference, so changes to it appear after notifyDataSetChanged.
	 */
	public YundiInfoAdapter(Context context, List<QueryArrivedReportInfoEntity> dataList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		if (dataList == null) {
			this.dataList = new ArrayList<QueryArrivedReportInfoEntity>();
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
		// A layout is inflated only when no recycled row is offered.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_yundi_info, null);
		}

		TextView yundiAccountView = (TextView) convertView.findViewById(R.id.tv_yundiAccount);
		TextView imoView = (TextView) convertView.findViewById(R.id.tv_imo);
		TextView voyageView = (TextView) convertView.findViewById(R.id.tv_hangcihao);
		TextView sendTimeView = (TextView) convertView.findViewById(R.id.tv_yundifasongshijian);

		// All four fields are set on every bind, so a reused row shows nothing left over from the
		// entry it held before.
		yundiAccountView.setText(dataList.get(position).cntrNo);
		imoView.setText(dataList.get(position).imoNo);
		voyageView.setText(dataList.get(position).voyage);
		sendTimeView.setText(dataList.get(position).sendTime);

		return convertView;
	}

}
