/*
 * Reuses the chepaichang wheel unchanged and only adds a listener overload that adapts
 * OnValueChangedListener to OnWheelChangedListener.
 */
package com.mellerex.transporttruck.view.dataview;

import android.content.Context;
import android.util.AttributeSet;

import com.mellerex.transporttruck.view.chepaichang.OnWheelChangedListener;

/**
 * 日期时间选择用的轮子: the chepaichang wheel, reporting changes as OnValueChangedListener.
 */
public class WheelView extends com.mellerex.transporttruck.view.chepaichang.WheelView {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addChangingListener(final OnValueChangedListener listener) {
		addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(com.mellerex.transporttruck.view.chepaichang.WheelView wheel, int oldValue, int newValue) {
				// The listener receives this subclass instead of the base-type wheel the base
				// class passes.
				listener.onValueChanged(WheelView.this, oldValue, newValue);
			}
		});
	}
}
