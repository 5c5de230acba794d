/*
 * Supplies slidable message rows: each one wraps an inflated car-order item layout in a SlideView
 * and shows the nested message entity's title, content and creation time. Each new row registers
 * the host Context as its SlideView.SlideStateListener through a cast, so the Context must
 * implement that interface. Binding stores the row on the entry and closes its menu, which keeps a
 * recycled row from showing another entry's open menu. A tap on the holder area sends the position
 * to the listener from setListener when one is present.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.message.MyMessageSlideViewEntity;
import com.mellerex.transporttruck.view.pullableview.slideview.SlideView;

import java.util.ArrayList;
import java.util.List;

public class CarOrderMessageSlideAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;

	private List<MyMessageSlideViewEntity> dataList;
	private OnCarOrderClickListener listener;

	/**
	 * A null list is swapped for an empty one. Any other list is used as given, so edits to it
	 * show once notifyDataSetChanged runs.
	 */
	public CarOrderMessageSlideAdapter(Context context, List<MyMessageSlideViewEntity> dataList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		if (dataList == null) {
			this.dataList = new ArrayList<MyMessageSlideViewEntity>();
		} else {
			this.dataList = dataList;
		}
	}

	/**
	 * Uses the constructor's null handling for the new list and then asks the list to redraw.
	 */
	public void setData(List<MyMessageSlideViewEntity> dataList) {
		if (dataList == null) {
			this.dataList = new ArrayList<MyMessageSlideViewEntity>();
		} else {
			this.dataList = dataList;
		}
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions, so they do not stay tied to an entry when the list changes.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// Cast is valid since every row this adapter creates is a SlideView.
		SlideView slideView = (SlideView) convertView;
		CarOrderViewHolder holder = null;
		if (slideView == null) {
			View itemView = inflater.inflate(R.layout.item_carorder_message_list, null);
			slideView = new SlideView(context);
			slideView.addContentView(itemView);
			slideView.setListener((SlideView.SlideStateListener) context);

			holder = new CarOrderViewHolder();
			holder.titleView = (TextView) slideView.findViewById(R.id.tv_msg_title);
			holder.contentView = (TextView) slideView.findViewById(R.id.tv_msg_content);
			holder.timeView = (TextView) slideView.findViewById(R.id.tv_msg_time);
			holder.holderView = (ViewGroup) slideView.findViewById(R.id.holder);
			slideView.setTag(holder);
		} else {
			holder = (CarOrderViewHolder) slideView.getTag();
		}

		MyMessageSlideViewEntity appointEntity = dataList.get(position);
		// Reassigning here keeps each entity pointing at the SlideView that currently displays it
		// after recycling.
		appointEntity.slideView = slideView;
		appointEntity.slideView.closeMenu();

		holder.titleView.setText(appointEntity.myMessageEntity.title);
		holder.contentView.setText(appointEntity.myMessageEntity.content);
		holder.timeView.setText(appointEntity.myMessageEntity.create_time);
		// The listener is rebuilt on each bind so its captured position matches the current entry.
		holder.holderView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(position);
				}
			}
		});

		return slideView;
	}

	public void setListener(OnCarOrderClickListener listener) {
		this.listener = listener;
	}

	public interface OnCarOrderClickListener {
		void onItemClick(int position);
	}

	class CarOrderViewHolder {
		TextView titleView;
		TextView contentView;
		TextView timeView;
		public ViewGroup holderView;
	}
}
