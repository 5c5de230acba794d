package com.mellerex.transporttruck.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerex.transporttruck.R;

/**
 * 加载框内容: a hint line on top, a spinner, and the message under it. A blank text hides its
 * line.
 */
public class MyLoadingProgressBar extends LinearLayout
{
	private TextView topTitleView;
	private TextView titleView;

	public MyLoadingProgressBar(Context context)
	{
		super(context);
		init(context);
	}

	public MyLoadingProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.view_progress_bar, this, true);
		topTitleView = (TextView) findViewById(R.id.tv_title_top);
		titleView = (TextView) findViewById(R.id.tv_loading_title);
	}

	/**
	 * 设置提示内容 (under the spinner)
	 */
	public void setTitle(String title)
	{
		setText(titleView, title);
	}

	/**
	 * 设置顶部提示 (above the spinner)
	 */
	public void setTopTitle(String title)
	{
		setText(topTitleView, title);
	}

	private static void setText(TextView view, String text)
	{
		view.setText(text);
		view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}
}
