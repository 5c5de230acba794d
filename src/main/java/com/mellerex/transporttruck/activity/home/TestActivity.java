/*
 * Hosts a pull-to-refresh layout around a list whose own pull-up and pull-down are switched off,
 * and answers both refresh and load-more by ending the refresh one second later through a Handler.
 */
package com.mellerex.transporttruck.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.view.pullableview.PullToRefreshLayout;
import com.mellerex.transporttruck.view.pullableview.PullableListView;

@SuppressLint("CutPasteId")
public class TestActivity extends Activity
{
	private PullToRefreshLayout refreshLayout;
	private PullableListView contentListView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		refreshLayout = ((PullToRefreshLayout) findViewById(R.id.prfl_contain));
		contentListView = ((PullableListView) findViewById(R.id.plv_content));
		contentListView.setPullUpEnabled(false);
		contentListView.setPullDownEnabled(false);
		refreshLayout.setOnRefreshListener(listener);
	}

	PullToRefreshLayout.RefreshListener listener = new PullToRefreshLayout.RefreshListener()
	{
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
		{
			// 下拉刷新操作
			refreshHandler.sendEmptyMessageDelayed(0, 1000);
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
		{
			// 加载操作
			refreshHandler.sendEmptyMessageDelayed(0, 1000);
		}
	};

	private Handler refreshHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// The handler was built on the main thread during construction, so this runs there and
			// may update the layout directly.
			refreshLayout.refreshFinish(0);
		}

	};

}
