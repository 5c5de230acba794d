package com.mellerex.transporttruck.view.chepaichang;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Recycler stores items that can be re-used.
 * When adapter item is removed or invalidated, 
 * it goes to cache and then can be pulled from this cache instead of 
 * creating new item.
 */
public class WheelRecycler {
	// Cached items
	private List<View> currentViews;
	/**
	 * Views of items beyond the adapter range on a non-cyclic wheel go here; all other recycled
	 * views go to currentViews. Both lists stay null until the first view is recycled into them.
	 */
	private List<View> otherViews;
	
	// Wheel view
	private WheelView wheelView;

    /**
     * Constructor
     * @param wheel the wheel view.
     */
    public WheelRecycler(WheelView wheel) {
    	this.wheelView = wheel;
    }
    
    /**
     * Recycles the items the filter reports as not visible
     * and removes them from the layout.
     * @param layout the layout containing the items
     * @param firstItemIndex the index of the first item in the layout
     * @param filter the filter that tells whether an item is visible
     * @return the new index of the first item
     */
    public int recycleInvisibleItems(LinearLayout layout, int firstItemIndex, ItemFilter filter) {
    	int index = firstItemIndex;
        // i is not advanced after a removal, because removeViewAt shifts the next child into slot
        // i. index always advances, since it follows the adapter position.
        for (int i = 0; i < layout.getChildCount();) {
            if (!filter.isItemVisible(index)) {
            	recycleView(layout.getChildAt(i), index);
                layout.removeViewAt(i);
                // Only a removal at the front moves the first index. For example, with first index
                // 3, children 3,4,5 and items 3 and 4 hidden, the method returns 5.
                if (i == 0) { // first item
                	firstItemIndex++;
                }
            } else {
                i++; // go to next item
            }
            index++;
        }
        return firstItemIndex;
    }
    
    /**
     * Gets first item from cache
     * @return first cached view
     */
    public View getCurrentView() {
    	// Returns null when the cache is empty or not yet created, so the caller must then build a
    	// new view.
    	return pollFirst(currentViews);
    }

    /**
     * Gets first item from cache
     * @return first cached view
     */
    public View getOtherView() {
    	return pollFirst(otherViews);
    }

    /**
     * Clears the cache.
     */
    public void clearAll() {
        if (currentViews != null) {
        	currentViews.clear();
        }
        if (otherViews != null) {
        	otherViews.clear();
        }
    }
    
    /**
     * Adds view to specified cache. Creates a cache list if it is null.
     * @param view the view to be cached
     * @param cache the cache list
     * @return the cache list
     */
    private List<View> addToList(View view, List<View> cache) {
        if (cache == null) {
            cache = new LinkedList<View>();
        }
        cache.add(view);
        return cache;
    }
    
    /**
     * Adds view to cache. Items outside the adapter range of a
     * non-cyclic wheel go to the other cache, the rest to the current one.
     * @param view the view to be cached
     * @param itemIndex the index of the item
     */
    private void recycleView(View view, int itemIndex) {
        int index = itemIndex;
        int count = wheelView.getAdapter().getItemCount();
        
        // Items outside 0..count-1 go to the other cache only when the wheel is not cyclic.
        if ((index < 0 || index >= count) && !wheelView.isCyclic()) {
        	// out of recycle
        	otherViews = addToList(view, otherViews);
        } else {
            // Wraps a cyclic index into 0..count-1. For example, with count 12, -13 becomes -1,
            // then 11.
            while (index < 0) {
            	index = count + index;
            }
            index %= count;
            currentViews = addToList(view, currentViews);
        }
    }
    
    /**
     * Pulls first view from list.
     * If there is no such item, null will be returned
     * @param list the view list
     * @return the first view or null
     */
    private View pollFirst(List<View> list) {
        View view = null;
    	// Returns null for a missing or empty list.
    	if (list != null && list.size() > 0) {
    		view = list.get(0);
            list.remove(0);
        }
        return view;
    }
}
