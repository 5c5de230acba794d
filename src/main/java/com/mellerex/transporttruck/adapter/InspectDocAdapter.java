/*
 * Shows inspection documents, binding each entry's container number, document time, document
 * number and owner into an item_inspection_order_mlv row. A null list becomes empty, so the view
 * shows no rows instead of failing in getCount.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.affairs.InspectDocEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看验货单adapter
 */
public class InspectDocAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The constructor overwrites this in every case, with either the caller's list or a fresh
	 * empty one.
	 */
	private List<InspectDocEntity> docList = new ArrayList<InspectDocEntity>();

	public InspectDocAdapter(Context context, List<InspectDocEntity> docList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		if (docList == null) {
			this.docList = new ArrayList<InspectDocEntity>();
		} else {
			this.docList = docList;
		}
	}

	@Override
	public int getCount() {
		return docList.size();
	}

	@Override
	public Object getItem(int position) {
		return docList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row is inflated only when none is offered for recycling. Both new and recycled
			// rows get their four views looked up and rebound.
			convertView = inflater.inflate(R.layout.item_inspection_order_mlv, null);
		}
		TextView cntrNoTV = (TextView) convertView.findViewById(R.id.tv_boxNumber);
		TextView docTimeTV = (TextView) convertView.findViewById(R.id.tv_opening_box_time);
		TextView docNoTV = (TextView) convertView.findViewById(R.id.tv_pay_order_number);
		TextView ownerTV = (TextView) convertView.findViewById(R.id.tv_box_owner);

		cntrNoTV.setText(docList.get(position).cntrNo);
		docTimeTV.setText(docList.get(position).docTime);
		docNoTV.setText(docList.get(position).docNo);
		ownerTV.setText(docList.get(position).owner);

		return convertView;
	}

}
