package com.mellerex.transporttruck.view.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.ListView;

/**
 * ListView for PullToRefreshLayout. Pull-down (refresh) is on unless switched off; pull-up (load
 * more) is on until the caller learns there is no more.
 */
public class PullableListView extends ListView implements Pullable
{
	private boolean pullDownEnabled = true;
	private boolean pullUpEnabled = true;
	// 是否滑到底部时自动加载更多
	private boolean autoLoad = false;

	public PullableListView(Context context)
	{
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setPullDownEnabled(boolean pullDownEnabled)
	{
		this.pullDownEnabled = pullDownEnabled;
	}

	public void setPullUpEnabled(boolean pullUpEnabled)
	{
		this.pullUpEnabled = pullUpEnabled;
	}

	public void setAutoLoad(boolean autoLoad)
	{
		this.autoLoad = autoLoad;
	}

	@Override
	public boolean canPullDown()
	{
		if (!pullDownEnabled)
		{
			return false;
		}
		// 没有item的时候也可以下拉刷新; otherwise only at the very top
		return getCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean canPullUp()
	{
		if (!pullUpEnabled)
		{
			return false;
		}
		if (getCount() == 0)
		{
			// 没有item的时候也可以上拉加载
			return true;
		}
		// 滑到底部了: the last item is shown whole
		android.view.View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
		return getLastVisiblePosition() == getCount() - 1 && last != null && last.getBottom() <= getMeasuredHeight();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		// AbsListView calls this on every list scroll. With autoLoad on, reaching the bottom of a
		// filled list starts loading more without a pull.
		ViewParent parent = getParent();
		if (autoLoad && getCount() > 0 && canPullUp() && parent instanceof PullToRefreshLayout)
		{
			((PullToRefreshLayout) parent).autoLoad();
		}
	}
}
