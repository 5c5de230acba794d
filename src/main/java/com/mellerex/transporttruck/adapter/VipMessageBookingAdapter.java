/*
 * Shows each entry's booking number as underlined text, built by wrapping the number in u tags and
 * passing it through Html.fromHtml. setData swaps the backing list, turning null into an empty
 * list, and then refreshes the view. Rows are reused when offered, and their text view is found
 * again on every bind.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellerex.transporttruck.entity.message.VipMessageBookingEntity;
import com.mellerex.transporttruck.R;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP消息界面中，单据号列表显示的adapter
 * 
 */
public class VipMessageBookingAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<VipMessageBookingEntity> dataList;

    /**
     * A null list is replaced by an empty one; otherwise the caller's list is used directly.
     */
    public VipMessageBookingAdapter(Context context, List<VipMessageBookingEntity> dataList) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        if (dataList == null) {
            this.dataList = new ArrayList<VipMessageBookingEntity>();
        } else {
            this.dataList = dataList;
        }
    }

    public void setData(List<VipMessageBookingEntity> dataList) {
        if (dataList == null) {
            this.dataList = new ArrayList<VipMessageBookingEntity>();
        } else {
            this.dataList = dataList;
        }
        // Notifying after the swap makes the list ask getCount and getView again for the new data.
        this.notifyDataSetChanged();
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
        // Only a missing convertView is inflated; a recycled row already holds the booking layout.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_vip_message, null);
        }

        TextView bookingView = (TextView) convertView.findViewById(R.id.tv_booking);
        // The number goes into the markup as is, so characters such as < are read as markup, and a
        // null number renders as the underlined word null.
        bookingView.setText(Html.fromHtml("<u>" + dataList.get(position).bookingNo + "</u>"));
        return convertView;
    }

}
