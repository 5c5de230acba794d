/*
 * Binds each entry's title, description and time into a reused item row, looking up the child
 * views again on every bind instead of caching them in a holder. A null list given to the
 * constructor is replaced by an empty one. The class has no setter for the list, so updates must
 * change that same list object and then call notifyDataSetChanged.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.AreaSettingEntity;

import java.util.ArrayList;
import java.util.List;

public class AreaSettingAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<AreaSettingEntity> dataList = null;

    public AreaSettingAdapter(Context context, List<AreaSettingEntity> dataList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        if (null == dataList) {
            this.dataList = new ArrayList<AreaSettingEntity>();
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
        // Only a missing convertView is inflated; a recycled one already holds the item layout, so
        // its children are simply found again below.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_area_setting, null);
        }

        TextView titleView = (TextView) convertView.findViewById(R.id.tv_msg_title);
        // 消息内容
        TextView msgDescriptionView = (TextView) convertView.findViewById(R.id.tv_msg_descrption);
        // 时间
        TextView timeView = (TextView) convertView.findViewById(R.id.tv_msg_time);
        // 消息图标
        ImageView msgImageView = (ImageView) convertView.findViewById(R.id.img_msg);
        // Every text is set on every bind, so a recycled row never keeps values from the entry it
        // showed before.
        titleView.setText(dataList.get(position).title);
        msgDescriptionView.setText(dataList.get(position).description);
        timeView.setText(dataList.get(position).time);

        return convertView;
    }

}
