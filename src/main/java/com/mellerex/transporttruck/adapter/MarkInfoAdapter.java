/*
 * Lists tracked plate marks, one item_feizai_status_mlv row per entry, showing tractor number,
 * mark number, mark type, mark time, container number and location. A row is inflated only when no
 * recycled view is given. Either way, the six views are looked up again and rebound on every call.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.affairs.MarkInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟踪车牌信息adapter
 */
public class MarkInfoAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<MarkInfoEntity> markList = new ArrayList<MarkInfoEntity>();

	public MarkInfoAdapter(Context context, List<MarkInfoEntity> markList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Swapping null for an empty list keeps getCount at 0 instead of throwing.
		if (markList == null) {
			this.markList = new ArrayList<MarkInfoEntity>();
		} else {
			this.markList = markList;
		}
	}

	@Override
	public int getCount() {
		return markList.size();
	}

	@Override
	public Object getItem(int position) {
		return markList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_feizai_status_mlv,
					null);
		}
		TextView tractorNoTV = (TextView) convertView.findViewById(R.id.tv_carcode);
		TextView markNoTV = (TextView) convertView.findViewById(R.id.tv_number);
		TextView markTypeTV = (TextView) convertView.findViewById(R.id.tv_type);
		TextView markTimeTV = (TextView) convertView.findViewById(R.id.tv_time);
		TextView cntrNoTV = (TextView) convertView.findViewById(R.id.tv_boxNumber);
		TextView locationTV = (TextView) convertView.findViewById(R.id.tv_location);

		// All six values come from the same entry. The position stays below getCount, which is the
		// list size.
		tractorNoTV.setText(markList.get(position).tractorNo);
		markNoTV.setText(markList.get(position).markNo);
		markTypeTV.setText(markList.get(position).markType);
		markTimeTV.setText(markList.get(position).markTime);
		cntrNoTV.setText(markList.get(position).cntrNo);
		locationTV.setText(markList.get(position).location);

		return convertView;
	}

}
