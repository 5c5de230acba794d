package com.mellerex.transporttruck.view.chepaichang;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies item views to a wheel. Indexes outside 0..getItemCount()-1 count as beyond the range.
 */
public interface WheelAdapter {
    int getItemCount();
    View getItemView(int index, View view, ViewGroup parent);
    
    /**
     * 返回空白item
	 */
	View getEmptyView(View view, ViewGroup parent);
	
    /**
     * Register an observer to get notifications about data set changes
     * such as animated deletes and additions. 
     * @param observer the observer to register.
     */
	void registerDataSetObserver(DataSetObserver observer);
	
    /**
     * Un-registers a previously-registered observer.
     * @param observer the observer to be unregistered.
     */
	void unregisterDataSetObserver(DataSetObserver observer);
}
