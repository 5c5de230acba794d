/*
 * Switches three inflated child views so that for states 0, 1 and 2 exactly one of them shows:
 * loading, network error or no data. init finds the views, wires the error view's click and starts
 * in the loading state. After that, setState only toggles visibility, and a tap on the error view
 * goes back to loading before calling the retry listener, if one is set.
 */
package com.mellerex.transporttruck.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mellerex.transporttruck.R;

/**
 * 列表的状态页: 0 加载中, 1 网络错误 (点击重试), 2 无数据. Callers hide the view themselves once
 * data is shown.
 */
public class NoDataView extends FrameLayout
{
	private View loadingView;
	private View netErrorView;
	private View noDataView;
	private OnRetryListener retryListener;

	public NoDataView(Context context)
	{
		super(context);
		init(context);
	}

	public NoDataView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		LayoutInflater.from(context).inflate(R.layout.view_nodata_layout, this, true);
		loadingView = findViewById(R.id.id_progressbar);
		netErrorView = findViewById(R.id.id_lay_neterror);
		noDataView = findViewById(R.id.ll_nodata);
		// 网络错误时点击重试: the page shows loading again and the caller reloads
		netErrorView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Loading shows before the listener runs, so a retry that fails at once can still
				// switch to the error state afterwards.
				setState(0);
				if (retryListener != null)
				{
					retryListener.onRetry();
				}
			}
		});
		// A fresh view starts as loading until a caller reports the outcome.
		setState(0);
	}

	/**
	 * @param state 0 加载中, 1 网络错误, 2 无数据
	 */
	public void setState(int state)
	{
		// A value outside 0 to 2 matches none of the three tests and hides every child.
		loadingView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
		netErrorView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
		noDataView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
	}

	public void setOnRetryListener(OnRetryListener listener)
	{
		retryListener = listener;
	}

	/**
	 * 重试回调
	 */
	public interface OnRetryListener
	{
		void onRetry();
	}
}
