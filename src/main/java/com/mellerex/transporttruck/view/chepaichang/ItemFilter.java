package com.mellerex.transporttruck.view.chepaichang;

/**
 * Tells the recycler which item indexes the wheel still shows.
 */
public interface ItemFilter {
	boolean isItemVisible(int index);
}
