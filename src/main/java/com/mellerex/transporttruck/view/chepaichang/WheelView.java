/*
 * Renders a vertical picker whose rows are views kept in an unattached LinearLayout. onMeasure
 * fills that layout around the current item to learn the row height and width. onDraw first calls
 * rebuildItems, which recycles rows outside the needed index range and adds the missing ones, then
 * paints the layout translated so the current item sits on the centre line. Drags and flings
 * arrive from WheelScroller as pixel distances; doScroll moves the current item by whole rows and
 * keeps the leftover in scrollingOffset, which onStopped resets to 0.
 */
package com.mellerex.transporttruck.view.chepaichang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * 轮滚动选择控件. The items come from a WheelAdapter and sit in an off-screen LinearLayout that
 * is drawn shifted by the scrolling offset; WheelScroller turns drags and flings into that offset,
 * and the item nearest the centre becomes the current one. Every change of the current item, by
 * scrolling or by setCurrentItem, is reported to the changing listeners.
 */
public class WheelView extends View {

	/** Top and bottom shadows colors */
	private static final int[] SHADOWS_COLORS = new int[] { 0xEEFFFFFF, 0xAAFFFFFF, 0x00FFFFFF };

	/** Items layout horizontal padding */
	private static final int PADDING = 10;

	/** Default count of visible items */
	private static final int DEF_VISIBLE_ITEMS = 5;

	/**
	 * Adapter index, kept within 0..count-1 by setCurrentItem whenever the adapter has items.
	 */
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	/**
	 * Row height in pixels, taken from the first child; 0 until measured.
	 */
	private int itemHeight = 0;

	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;
	private Paint centerPaint;

	private WheelScroller scroller;
	/**
	 * Pixels the rows are shifted from the centred position; a positive value moves them down,
	 * towards earlier items.
	 */
	private int scrollingOffset;

	private boolean isCyclic = false;

	// Items layout and the adapter index of its first child
	private LinearLayout itemsLayout;
	/**
	 * Adapter index of the layout's first child; it may be negative or past the end on a cyclic
	 * wheel.
	 */
	private int firstItem;

	private WheelAdapter adapter;
	private WheelRecycler recycler = new WheelRecycler(this);

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	private void initData(Context context) {
		// Field initialisers run before this body, so scrollingListener is already set when it is
		// passed here.
		scroller = new WheelScroller(getContext(), scrollingListener);
	}

	// Scrolling listener
	private WheelScroller.ScrollListener scrollingListener = new WheelScroller.ScrollListener() {
		@Override
		public void onStart() {
		}

		@Override
		public void onScroll2(int distance) {
			doScroll(distance);
			// The offset never runs further than one wheel height from the current item.
			int height = getHeight();
			// Example: with a height of 240, an offset of 300 is cut to 240 and the scroll stops.
			if (scrollingOffset > height) {
				scrollingOffset = height;
				scroller.stopScrolling();
			} else if (scrollingOffset < -height) {
				scrollingOffset = -height;
				scroller.stopScrolling();
			}
		}

		@Override
		public void onStopped() {
			// Any leftover shift is dropped, so the current item is drawn centred.
			scrollingOffset = 0;
			invalidate();
		}

		@Override
		public void onJustify() {
			// Brings the current item back to the centre line.
			if (Math.abs(scrollingOffset) > 1) {
				scroller.startScroll(scrollingOffset, 0);
			}
		}
	};

	/**
	 * Sets the desired count of visible items. The real count may differ by the measured height.
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 设置适配器. The current item stays as it is; setCurrentItem moves it.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Cached views belong to the old adapter, so the recycler and the layout are emptied.
		invalidateWheel(true);
	}

	/**
	 * Adds wheel changing listener
	 */
	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Sets the current item and tells the changing listeners when it changes. An index outside the
	 * adapter range wraps on a cyclic wheel and is ignored otherwise.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemCount() == 0) {
			return;
		}
		int itemCount = adapter.getItemCount();
		if (index < 0 || index >= itemCount) {
			if (isCyclic) {
				// Example with 5 items: -1 becomes 4, and 7 becomes 2.
				while (index < 0) {
					index += itemCount;
				}
				index %= itemCount;
			} else {
				return;
			}
		}
		// Setting the same index neither notifies nor resets the offset.
		if (index != currentItem) {
			scrollingOffset = 0;
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	public boolean isCyclic() {
		return isCyclic;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		// The views are kept for reuse; only their positions become stale.
		invalidateWheel(false);
	}

	private void invalidateWheel(boolean clearCaches) {
		if (clearCaches) {
			recycler.clearAll();
			if (itemsLayout != null) {
				itemsLayout.removeAllViews();
			}
			scrollingOffset = 0;
		} else if (itemsLayout != null) {
			// cache all items
			recycler.recycleInvisibleItems(itemsLayout, firstItem, NONE_VISIBLE);
		}
		invalidate();
	}

	private static final ItemFilter NONE_VISIBLE = new ItemFilter() {
		@Override
		public boolean isItemVisible(int index) {
			return false;
		}
	};

	private void initResourcesIfNecessary() {
		if (topShadow == null) {
			topShadow = new GradientDrawable(Orientation.TOP_BOTTOM, SHADOWS_COLORS);
			bottomShadow = new GradientDrawable(Orientation.BOTTOM_TOP, SHADOWS_COLORS);
			centerPaint = new Paint();
			centerPaint.setColor(0xFFCCCCCC);
			centerPaint.setStrokeWidth(2);
		}
	}

	private int getDesiredHeight(LinearLayout layout) {
		if (layout != null && layout.getChildAt(0) != null) {
			itemHeight = layout.getChildAt(0).getMeasuredHeight();
		}
		// One fifth of an item is cut from the top and bottom rows.
		int desired = itemHeight * visibleItems - itemHeight / 5;
		return Math.max(desired, getSuggestedMinimumHeight());
	}

	private int getItemHeight() {
		if (itemHeight != 0) {
			return itemHeight;
		}
		if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
			itemHeight = itemsLayout.getChildAt(0).getHeight();
			return itemHeight;
		}
		// Before any row exists, the height is split evenly between the visible rows.
		return getHeight() / visibleItems;
	}

	private int calculateLayoutWidth(int widthSize, int mode) {
		initResourcesIfNecessary();
		itemsLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// An unspecified width lets the rows report their natural width.
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int width = itemsLayout.getMeasuredWidth();
		if (mode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			width += 2 * PADDING;
			width = Math.max(width, getSuggestedMinimumWidth());
			// Under AT_MOST the padded width is capped by the offered size.
			if (mode == MeasureSpec.AT_MOST && widthSize < width) {
				width = widthSize;
			}
		}
		// The second measure fixes every row to the final width minus both paddings.
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(width - 2 * PADDING, 0), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return width;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// The rows must exist before measuring so that their height and width can be read.
		buildViewForMeasuring();

		int width = calculateLayoutWidth(widthSize, widthMode);
		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			height = getDesiredHeight(itemsLayout);
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutItems(r - l, b - t);
	}

	private void layoutItems(int width, int height) {
		int itemsWidth = width - 2 * PADDING;
		// The rows are laid out without padding; drawItems adds PADDING on the left through
		// translation.
		itemsLayout.layout(0, 0, itemsWidth, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter != null && adapter.getItemCount() > 0) {
			updateView();
			drawItems(canvas);
			drawCenterLines(canvas);
		}
		// The shadows are drawn even when there are no items.
		drawShadows(canvas);
	}

	private void drawShadows(Canvas canvas) {
		initResourcesIfNecessary();
		int height = (int) (1.5 * getItemHeight());
		topShadow.setBounds(0, 0, getWidth(), height);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, getHeight() - height, getWidth(), getHeight());
		bottomShadow.draw(canvas);
	}

	private void drawItems(Canvas canvas) {
		canvas.save();
		// Example: current item 10, first item 7, row 50, height 240 gives top = 150 + (50 - 240)
		// / 2 = 55, so row 10 spans 95 to 145 and is centred on 120.
		int top = (currentItem - firstItem) * getItemHeight() + (getItemHeight() - getHeight()) / 2;
		canvas.translate(PADDING, -top + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
	}

	// 中间选中项的上下两条线
	private void drawCenterLines(Canvas canvas) {
		// Both lines frame the centre row, half a row above and below the middle.
		int center = getHeight() / 2;
		int offset = getItemHeight() / 2;
		canvas.drawLine(0, center - offset, getWidth(), center - offset, centerPaint);
		canvas.drawLine(0, center + offset, getWidth(), center + offset, centerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled wheel takes the touch but does not move.
		if (!isEnabled() || adapter == null) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
			// Stops a scrolling parent from taking over the drag once the finger moves.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return scroller.onTouchEvent(event);
	}

	/**
	 * Moves the items by delta pixels. Each whole item passed changes the current item.
	 */
	private void doScroll(int delta) {
		scrollingOffset += delta;

		int itemHeight = getItemHeight();
		if (itemHeight == 0 || adapter == null) {
			return;
		}
		// Example with row 50 and offset 130: count is 2 and the remainder is 30, which is more
		// than 25, so on a non-cyclic wheel pos moves one row further, count becomes 3 and the new
		// offset is 130 - 150 = -20.
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;
		int itemCount = adapter.getItemCount();

		int fixPos = scrollingOffset % itemHeight;
		// A remainder of half a row or less stays with the current item.
		if (Math.abs(fixPos) <= itemHeight / 2) {
			fixPos = 0;
		}
		if (isCyclic && itemCount > 0) {
			if (fixPos > 0) {
				pos--;
				count++;
			} else if (fixPos < 0) {
				pos++;
				count--;
			}
			// fix position by rotating
			while (pos < 0) {
				pos += itemCount;
			}
			pos %= itemCount;
		} else {
			if (pos < 0) {
				// At the top end the wheel stops on item 0, and only currentItem whole rows are
				// taken off the offset.
				count = currentItem;
				pos = 0;
			} else if (pos >= itemCount) {
				// At the bottom end the wheel stops on the last item in the same way.
				count = currentItem - itemCount + 1;
				pos = itemCount - 1;
			} else if (pos > 0 && fixPos > 0) {
				pos--;
				count++;
			} else if (pos < itemCount - 1 && fixPos < 0) {
				pos++;
				count--;
			}
		}

		// setCurrentItem resets scrollingOffset, so the offset is saved first and restored below
		// minus the rows passed.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		} else {
			invalidate();
		}

		// update offset
		scrollingOffset = offset - count * itemHeight;
		if (scrollingOffset > getHeight() && getHeight() > 0) {
			scrollingOffset = scrollingOffset % getHeight() + getHeight();
		}
	}

	/**
	 * The indexes the wheel shows now: enough around the current item to fill the height, plus the
	 * ones the scrolling offset brings in.
	 */
	private int[] getItemsRange() {
		// Example with row 50 and height 240: the loop grows to first = current - 2 and count = 5.
		// An offset of 70 then adds one row above and one more for the whole row passed, giving
		// first = current - 4 and count = 7.
		int first = currentItem;
		int count = 1;
		while (count * getItemHeight() < getHeight()) {
			first--;
			count += 2; // top + bottom items
		}
		if (scrollingOffset != 0) {
			if (scrollingOffset > 0) {
				first--;
			}
			count++;
			// the offset may pass several items
			int emptyItems = scrollingOffset / getItemHeight();
			first -= emptyItems;
			count += Math.abs(emptyItems);
		}
		return new int[] { first, count };
	}

	private boolean rebuildItems() {
		boolean updated;
		int[] range = getItemsRange();
		final int rangeFirst = range[0];
		final int rangeCount = range[1];
		if (itemsLayout != null) {
			// Children outside the range go to the recycler; the return value is the index of the
			// first kept child.
			int first = recycler.recycleInvisibleItems(itemsLayout, firstItem, new ItemFilter() {
				@Override
				public boolean isItemVisible(int index) {
					return index >= rangeFirst && index < rangeFirst + rangeCount;
				}
			});
			updated = firstItem != first;
			firstItem = first;
		} else {
			createItemsLayout();
			updated = true;
		}
		if (!updated) {
			// The layout also changes when the range starts elsewhere or holds a different number
			// of rows.
			updated = firstItem != rangeFirst || itemsLayout.getChildCount() != rangeCount;
		}

		// When kept rows start below rangeFirst, the missing rows above them are prepended one by
		// one.
		if (firstItem > rangeFirst && firstItem <= rangeFirst + rangeCount - 1) {
			for (int i = firstItem - 1; i >= rangeFirst; i--) {
				if (!addViewItem(i, true)) {
					break;
				}
				firstItem = i;
			}
		} else {
			// Otherwise the append loop below fills the range from rangeFirst.
			firstItem = rangeFirst;
		}

		int first = firstItem;
		// Rows are appended after the existing children until the layout holds rangeCount of them.
		for (int i = itemsLayout.getChildCount(); i < rangeCount; i++) {
			if (!addViewItem(firstItem + i, false) && itemsLayout.getChildCount() == 0) {
				first++;
			}
		}
		firstItem = first;
		return updated;
	}

	private void updateView() {
		if (rebuildItems()) {
			// Changed children are measured at the view's exact width and laid out again before
			// drawing.
			calculateLayoutWidth(getWidth(), MeasureSpec.EXACTLY);
			layoutItems(getWidth(), getHeight());
		}
	}

	private void createItemsLayout() {
		if (itemsLayout == null) {
			itemsLayout = new LinearLayout(getContext());
			itemsLayout.setOrientation(LinearLayout.VERTICAL);
		}
	}

	private void buildViewForMeasuring() {
		// clear all items
		if (itemsLayout != null) {
			recycler.recycleInvisibleItems(itemsLayout, firstItem, NONE_VISIBLE);
		} else {
			createItemsLayout();
		}
		// add views
		int addItems = visibleItems / 2;
		// Example with 5 visible rows and current item 3: indexes 5 down to 1 are each put at the
		// front, so firstItem ends at 1.
		for (int i = currentItem + addItems; i >= currentItem - addItems; i--) {
			if (addViewItem(i, true)) {
				firstItem = i;
			}
		}
	}

	private boolean addViewItem(int index, boolean first) {
		View view = getItemView(index);
		if (view != null) {
			if (first) {
				itemsLayout.addView(view, 0);
			} else {
				itemsLayout.addView(view);
			}
			return true;
		}
		return false;
	}

	private boolean isValidItemIndex(int index) {
		return adapter != null && adapter.getItemCount() > 0
				&& (isCyclic || index >= 0 && index < adapter.getItemCount());
	}

	private View getItemView(int index) {
		if (adapter == null || adapter.getItemCount() == 0) {
			return null;
		}
		int count = adapter.getItemCount();
		if (!isValidItemIndex(index)) {
			// Out-of-range rows on a non-cyclic wheel become blank views from the recycler's other
			// cache.
			return adapter.getEmptyView(recycler.getOtherView(), itemsLayout);
		}
		// Wraps a cyclic index into range, for example -2 with 5 items becomes 3.
		while (index < 0) {
			index = count + index;
		}
		index %= count;
		return adapter.getItemView(index, recycler.getCurrentView(), itemsLayout);
	}
}
