/*
 * Caches an item view's children by id: the first getView for an id runs findViewById on itemView,
 * and later calls return the stored view.
 */
package com.mellerex.libs.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的控件缓存：按 id 查找一次后保存
 */
public class ESViewHolder {
	private final View itemView;
	private final SparseArray<View> views = new SparseArray<View>();

	public ESViewHolder(View itemView) {
		this.itemView = itemView;
	}

	public View getView(int id) {
		View view = views.get(id);
		if (view == null) {
			view = itemView.findViewById(id);
			views.put(id, view);
		}
		return view;
	}
}
