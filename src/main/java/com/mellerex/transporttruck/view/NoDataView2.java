/*
 * Shows either a loading indicator or a notice panel whose text tells "no data" apart from a
 * failed load. It also offers a back button that finishes an activity once bindActivity has been
 * called. init inflates the layout, finds the views and starts in the no-data state, and setState
 * then toggles the two areas and sets the text.
 */
package com.mellerex.transporttruck.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mellerex.transporttruck.R;

/**
 * 查询结果的空页面: a notice and a back button that closes the bound screen. States: 0 加载中,
 * 1 无数据, 2 加载失败.
 */
public class NoDataView2 extends FrameLayout
{
	private View loadingView;
	private View noticeLayout;
	private TextView noticeView;
	private View backButton;

	public NoDataView2(Context context)
	{
		super(context);
		init(context);
	}

	public NoDataView2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		LayoutInflater.from(context).inflate(R.layout.view_nodata_layout2, this, true);
		loadingView = findViewById(R.id.id_progressbar);
		noticeLayout = findViewById(R.id.ll_nodata);
		noticeView = (TextView) findViewById(R.id.id_tv_notice);
		backButton = findViewById(R.id.tv_back);
		// A fresh view starts on the notice panel rather than on loading.
		setState(1);
	}

	/**
	 * @param state 0 加载中, 1 无数据, 2 加载失败
	 */
	public void setState(int state)
	{
		loadingView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
		// Any state other than 0 shows the notice panel, so an unknown value reads as no data,
		// because only 2 selects the failure text.
		noticeLayout.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
		noticeView.setText(state == 2 ? "加载失败" : "暂无数据");
	}

	/**
	 * 返回按钮关闭该页面
	 */
	public void bindActivity(final Activity activity)
	{
		backButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				activity.finish();
			}
		});
	}
}
