/*
 * Binds menu entries to item_listview rows, each with a title, a description and a divider line
 * under every row but the last. A ViewHolder kept in each row's tag saves the view lookups when
 * rows are recycled.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.MenuEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单adapter
 */
public class MenuAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	private List<MenuEntity> menuList;

	public MenuAdapter(Context context, List<MenuEntity> menuList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		if (menuList == null) {
			this.menuList = new ArrayList<MenuEntity>();
		} else {
			this.menuList = menuList;
		}
	}

	@Override
	public int getCount() {
		return menuList.size();
	}

	@Override
	public Object getItem(int position) {
		return menuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The holder is built only for a newly inflated row. A recycled row already carries one in
		// its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_listview, null);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.describeText = (TextView) convertView.findViewById(R.id.tv_center);
			viewHolder.lineLayout = (LinearLayout) convertView.findViewById(R.id.ll_line);
			viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.titleText.setText(menuList.get(position).title);
		viewHolder.describeText.setText(menuList.get(position).describe);
		// Visibility is set in both branches because a recycled row may have been the last one and
		// still have its line hidden. With 4 entries, only position 3 hides the divider.
		if (position == menuList.size() - 1) {
			viewHolder.lineLayout.setVisibility(View.GONE);
		} else {
			viewHolder.lineLayout.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Caches one row's views. contentLayout is looked up when the row is inflated.
	 */
	static final class ViewHolder {
		TextView titleText;
		TextView describeText;
		LinearLayout lineLayout;
		LinearLayout contentLayout;
	}
}
