/*
 * Lists customs inspection records, one item_show_customs row per entry. Each row fills six text
 * views with the entry's inspection type, notify time, inspect time, end time, place and order.
 * The constructor replaces a null list with an empty one; otherwise it keeps the caller's list
 * object. Changes to that list therefore appear only after the adapter is notified.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.affairs.InspectDeptInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 海关查验信息adapter
 */
public class InspectDeptInfoAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The constructor replaces this initial list in every case, so the initializer only matters
	 * before construction finishes.
	 */
	private List<InspectDeptInfoEntity> inspectDeptList = new ArrayList<InspectDeptInfoEntity>();

	public InspectDeptInfoAdapter(Context context, List<InspectDeptInfoEntity> inspectDeptList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		if (inspectDeptList == null) {
			this.inspectDeptList = new ArrayList<InspectDeptInfoEntity>();
		} else {
			this.inspectDeptList = inspectDeptList;
		}
	}

	@Override
	public int getCount() {
		return inspectDeptList.size();
	}

	@Override
	public Object getItem(int position) {
		return inspectDeptList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only missing rows are inflated. The six lookups below run on every bind, whether the
			// row is recycled or new.
			convertView = inflater.inflate(R.layout.item_show_customs, null);
		}
		TextView inspectTypeTV = (TextView) convertView
				.findViewById(R.id.tv_chayanfansghi);
		TextView notifyTimeTV = (TextView) convertView
				.findViewById(R.id.tv_tongzhishijian);
		TextView inspectTimeTV = (TextView) convertView
				.findViewById(R.id.tv_daochangshijian);
		TextView completeTimeTV = (TextView) convertView
				.findViewById(R.id.tv_wanchengshijian);
		TextView inspectPlaceTV = (TextView) convertView
				.findViewById(R.id.tv_chayanwei);
		TextView inspectOrderTV = (TextView) convertView
				.findViewById(R.id.tv_paiwei);

		inspectTypeTV.setText(inspectDeptList.get(position).inspectType);
		notifyTimeTV.setText(inspectDeptList.get(position).notifyTime);
		inspectTimeTV.setText(inspectDeptList.get(position).inspectTime);
		// The entry's endTime field fills the completion-time view.
		completeTimeTV.setText(inspectDeptList.get(position).endTime);
		inspectPlaceTV.setText(inspectDeptList.get(position).inspectPlace);
		inspectOrderTV.setText(inspectDeptList.get(position).inspectOrder);

		return convertView;
	}

}
