package com.mellerex.transporttruck.view.chepaichang;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 轮滚动控件的数组适配器: 每项显示 toString() 的文字
 *
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T[] items;
	private DataSetObservable observable = new DataSetObservable();

	/**
	 * @param context 上下文 (项视图取轮子本身的上下文)
	 * @param items   要显示的项, null 当作空数组
	 */
	public ArrayWheelAdapter(Context context, T[] items) {
		// The array is stored by reference, not copied, and the context is not kept.
		this.items = items;
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public View getItemView(int index, View view, ViewGroup parent) {
		TextView textView = obtainTextView(view, parent);
		// index must lie in 0..getItemCount()-1; the wheel wraps or rejects other indexes before
		// calling, and sends those to getEmptyView instead.
		Object item = items[index];
		textView.setText(item == null ? "" : item.toString());
		return textView;
	}

	@Override
	public View getEmptyView(View view, ViewGroup parent) {
		TextView textView = obtainTextView(view, parent);
		textView.setText("");
		return textView;
	}

	// 复用回收的 TextView, 没有时新建一个
	private TextView obtainTextView(View view, ViewGroup parent) {
		// Any view that is not a TextView is ignored and a new one is built.
		if (view instanceof TextView) {
			return (TextView) view;
		}
		TextView textView = new TextView(parent.getContext());
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.parseColor("#333333"));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		textView.setSingleLine();
		// 8dp turned into pixels, for example 8 × density 3.0 gives 24px above and below.
		int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
		textView.setPadding(0, padding, 0, padding);
		return textView;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
