package com.mellerex.transporttruck.view.pullableview;

/**
 * A content view inside PullToRefreshLayout tells through this whether it stands at its top (may
 * be pulled down to refresh) or at its bottom (may be pulled up to load more).
 */
public interface Pullable
{
	boolean canPullDown();

	boolean canPullUp();
}
