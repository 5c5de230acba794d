/*
 * Callback interface reporting a wheel and the item index it moved to.
 */
package com.mellerex.transporttruck.view.chepaichang;

public interface OnWheelChangedListener2 {
	void onChanged(WheelView w, int itemIndex);
}
