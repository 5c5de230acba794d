/*
 * Renders shipping box entries as rows showing the estimated arrival, the voyage and the vessel
 * name. The list is given once in the constructor, with null turned into an empty list. Each
 * getView call fills the three text views from the entry at that position and reuses convertView
 * when the list view supplies one.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.affairs.ShippingBoxEntity;

import java.util.ArrayList;
import java.util.List;

public class ShipPeriodAdapter extends BaseAdapter {

	private List<ShippingBoxEntity> boxes = new ArrayList<ShippingBoxEntity>();
	private Context context;
	private LayoutInflater inflater;

	public ShipPeriodAdapter(Context context, List<ShippingBoxEntity> boxes) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Null input becomes an empty list, so getCount returns 0.
		if (boxes == null) {
			this.boxes = new ArrayList<ShippingBoxEntity>();
		}else {
			this.boxes = boxes;
		}
		
	}

	@Override
	public int getCount() {
		return boxes.size();
	}

	@Override
	public Object getItem(int position) {
		return boxes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_ship_period_mlv, null);
		}
		
		TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
		TextView tvShipNumber = (TextView) convertView.findViewById(R.id.tv_shipNumber);
		TextView tvShipName = (TextView) convertView.findViewById(R.id.tv_shipName);
		
		
		// All three fields are set on each bind, so a recycled row shows nothing from its previous
		// entry.
		tvDate.setText(boxes.get(position).eta);
		tvShipNumber.setText(boxes.get(position).voyage);
		tvShipName.setText(boxes.get(position).vessel);

		
		
		return convertView;
	}

}
