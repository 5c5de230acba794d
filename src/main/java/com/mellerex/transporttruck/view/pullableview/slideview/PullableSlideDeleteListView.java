/*
 * A ListView whose rows are SlideView items with a swipe-out menu, and which also answers the
 * Pullable checks for pull-down and pull-up. On each touch-down it closes the other rows' menus
 * and remembers the touched row's SlideView. It then hands every touch event to that SlideView
 * before ListView's own handling. On release it records whether the gesture was a tap, which
 * isTapped reports. Pulling either way is allowed only after the matching setter has enabled it,
 * since both flags start false.
 */
package com.mellerex.transporttruck.view.pullableview.slideview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mellerex.transporttruck.entity.message.MyMessageSlideViewEntity;
import com.mellerex.transporttruck.view.pullableview.Pullable;

public class PullableSlideDeleteListView extends ListView implements Pullable
{
	private final String TAG = PullableSlideDeleteListView.class.getSimpleName();
	/**
	 * SlideView of the row last touched; it is replaced on each touch-down over a row and receives
	 * every touch event in onTouchEvent.
	 */
	private SlideView focusedSlideView;
	private int downX = 0;
	private int downY = 0;
	private boolean tapped = false;

	private boolean pullDownEnabled;
	private boolean pullUpEnabled;

	public PullableSlideDeleteListView(Context context)
	{
		super(context);
	}

	public PullableSlideDeleteListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PullableSlideDeleteListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setPullUpEnabled(boolean pullUpEnabled)
	{
		this.pullUpEnabled = pullUpEnabled;
	}

	public void setPullDownEnabled(boolean pullDownEnabled)
	{
		this.pullDownEnabled = pullDownEnabled;
	}

	@Override
	public boolean canPullDown()
	{
		boolean flag = false;
		// Pull-down is allowed on an empty list, or when the first adapter item is shown and its
		// top edge is not above the list's top.
		if (pullDownEnabled)
		{
			if (getCount() == 0)
			{
				// 没有item的时候也可以下拉刷新
				flag = true;
			}
			else if (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0)
			{
				// 滑到ListView的顶部了
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public boolean canPullUp()
	{
		boolean flag = false;
		// Pull-up needs the last adapter item to be visible and that row's bottom edge to be
		// within the measured height; its child index is that position minus the first visible
		// one.
		if (pullUpEnabled)
		{
			if (getCount() == 0)
			{
				// 没有item的时候也可以上拉加载
				flag = true;
			}
			else if (getLastVisiblePosition() == (getCount() - 1))
			{
				// 滑到底部了
				if (getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null && getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getBottom() <= getMeasuredHeight())
				{
					flag = true;
				}
			}
		}
		return flag;
	}

	/**
	 * 收起指定listitem
	 *
	 * @param i
	 */
	public void shrinkItem(int i)
	{
		// i is a child index among the visible rows, not an adapter position; a child that is not
		// a SlideView only gets its ClassCastException printed.
		View itemView = getChildAt(i);
		if (itemView != null)
		{
			SlideView slideView;
			try
			{
				slideView = (SlideView) itemView;
				slideView.closeMenu();
			}
			catch (ClassCastException e)
			{
				e.printStackTrace();
			}

			Log.i(TAG, "shrinkListItem, index = " + i);
		}
	}

	/**
	 * 收起其他所有listem，当前选中listItem除外
	 *
	 * @param position
	 */
	private void shrinkOtherItems(int position)
	{
		for (int i = 0; i < getAdapter().getCount(); i++)
		{
			if (position != i)
			{
				// shrinkItem takes a child index, so the adapter position is shifted by the first
				// visible one.
				shrinkItem(i - getFirstVisiblePosition());
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		int action = ev.getAction();
		int postion = -1;
		int x = 0;
		int y = 0;
		switch (action)
		{

			// 手指按下
			case MotionEvent.ACTION_DOWN:
				x = (int) ev.getX();
				y = (int) ev.getY();
				postion = pointToPosition(x, y);

				// When the touch misses every row, position is INVALID_POSITION and no index
				// equals it, so every row's menu is closed.
				shrinkOtherItems(postion);
				Log.e(TAG, "postion=" + postion);
				if (postion != AdapterView.INVALID_POSITION)
				{
					// Adapter items must be MyMessageSlideViewEntity, or this cast throws; their
					// slideView field becomes the target for this and the following touch events.
					MyMessageSlideViewEntity data = (MyMessageSlideViewEntity) getItemAtPosition(postion);
					focusedSlideView = data.slideView;
					Log.e(TAG, "FocusedItemView=" + focusedSlideView);
				}

				downX = x;
				downY = y;

				break;
			// 手指抬起
			case MotionEvent.ACTION_UP:
				x = (int) ev.getX();

				int deltaX = x - downX;
				Log.i(TAG, "deltaX=" + deltaX);
				// tapped is true when the finger moved 40 px or less sideways. For example, down
				// at 100 and up at 130 gives deltaX 30, so tapped is true.
				if (Math.abs(deltaX) > 40)
				{ // 左右移动超过40像素
					tapped = false;
				}
				else
				{
					tapped = true;
				}

				postion = pointToPosition(x, y);
				break;
		}

		// Forwarding happens for every action, including the down that just set the target, so the
		// SlideView sees the whole gesture.
		if (focusedSlideView != null) focusedSlideView.handleTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	public boolean isTapped()
	{
		return tapped;
	}
}
