package com.mellerex.transporttruck.view.dataview;

/**
 * Called whenever the current item of a wheel changes, by scrolling or by setCurrentItem.
 */
public interface OnValueChangedListener {
	void onValueChanged(WheelView wheel, int oldValue, int newValue);
}
