/*
 * Lists tracked containers, binding six fields of each entry into an item_container_mlv row. The
 * constructor turns a null list into an empty one. Otherwise it keeps the caller's list object, so
 * later changes to that list appear once the adapter is notified.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.affairs.TrackCntrInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 追踪货柜信息adapter
 */
public class TrackCntrInfoAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<TrackCntrInfoEntity> trackCntrList = new ArrayList<TrackCntrInfoEntity>();

	public TrackCntrInfoAdapter(Context context,
			List<TrackCntrInfoEntity> trackCntrList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		if (trackCntrList == null) {
			this.trackCntrList = new ArrayList<TrackCntrInfoEntity>();
		} else {
			this.trackCntrList = trackCntrList;
		}
	}

	@Override
	public int getCount() {
		return trackCntrList.size();
	}

	@Override
	public Object getItem(int position) {
		return trackCntrList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when none is offered for recycling. The lookups below repeat
			// on every bind.
			convertView = inflater.inflate(R.layout.item_container_mlv, null);
		}
		TextView accountTV = (TextView) convertView
				.findViewById(R.id.tv_containerAccount);
		TextView orderAccountTV = (TextView) convertView
				.findViewById(R.id.tv_containerOrderAccount);
		TextView tankAccountTV = (TextView) convertView
				.findViewById(R.id.tv_containerTankAccount);
		TextView statusTV = (TextView) convertView
				.findViewById(R.id.tv_containerStatus);
		TextView importTimeTV = (TextView) convertView
				.findViewById(R.id.tv_containerImportTime);
		TextView importStatusTV = (TextView) convertView
				.findViewById(R.id.tv_containerImportStatus);

		// Field-to-view pairing: cntrNo goes to the account view, billNo to the order view,
		// bookingNo to the tank view, cntrStatus to the status view, interminalTime to the
		// import-time view and status to the import-status view. Keep this pairing in step when
		// changing the layout or the entity.
		accountTV.setText(trackCntrList.get(position).cntrNo);
		orderAccountTV.setText(trackCntrList.get(position).billNo);
		tankAccountTV.setText(trackCntrList.get(position).bookingNo);
		statusTV.setText(trackCntrList.get(position).cntrStatus);
		importTimeTV.setText(trackCntrList.get(position).interminalTime);
		importStatusTV.setText(trackCntrList.get(position).status);

		return convertView;
	}

}
