/*
 * Shows one row per entry, holding its areaname text and a delete button, and reuses rows through
 * an AreaViewHolder stored as the view tag. The row position is stored as the delete button's tag
 * and read back on click. That position goes to the listener from setListener, so the callback
 * always gets the position the row was last bound to.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.home.MyCareAreaEntity;

import java.util.ArrayList;
import java.util.List;

public class AreaGoodSourceAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<MyCareAreaEntity> dataList;
	private OnAreaDeleteListener listener;

	/**
	 * A null list is replaced by an empty one; otherwise the given list is used directly.
	 */
	public AreaGoodSourceAdapter(Context context, List<MyCareAreaEntity> dataList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		if (dataList == null) {
			this.dataList = new ArrayList<MyCareAreaEntity>();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		AreaViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_area_good_source, null);
			holder = new AreaViewHolder();
			holder.areaView = (TextView) convertView.findViewById(R.id.tv_adress);
			holder.deleteButton = (Button) convertView.findViewById(R.id.btn_delete);
			convertView.setTag(holder);
		} else {
			holder = (AreaViewHolder) convertView.getTag();
		}
		holder.areaView.setText(dataList.get(position).areaname);
		// The tag is rewritten on every bind, so a recycled button reports the position it
		// currently shows.
		holder.deleteButton.setTag(position);
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				// This callback has no null guard, so setListener must be called before any delete
				// button can be tapped.
				listener.onDeleteClick(position);
			}
		});
		return convertView;
	}

	public void setListener(OnAreaDeleteListener listener) {
		this.listener = listener;
	}

	public interface OnAreaDeleteListener {
		void onDeleteClick(int position);
	}

	class AreaViewHolder {
		TextView areaView;
		Button deleteButton;
	}
}
