package com.mellerex.transporttruck.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 首页广告轮播: a Gallery whose fling moves one banner at a time, that tells through isTouching
 * whether a finger is on it (auto-scroll waits meanwhile), and that does not move at all while it
 * holds a single banner.
 */
@SuppressWarnings("deprecation")
public class SlowMainGallery extends Gallery
{
	/**
	 * 是否正在被触摸
	 */
	public boolean isTouching = false;
	// 实际的广告数 (the adapter repeats them endlessly)
	private int itemCount = 0;

	public SlowMainGallery(Context context)
	{
		super(context);
	}

	public SlowMainGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setItemCount(int count)
	{
		itemCount = count;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)
		{
			isTouching = true;
		}
		else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
		{
			isTouching = false;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		if (itemCount == 1)
		{
			return true;
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		if (itemCount == 1)
		{
			return true;
		}
		// 一次只滑动一张: a fling moves to the neighbouring banner in its direction
		int keyCode = velocityX > 0 ? android.view.KeyEvent.KEYCODE_DPAD_LEFT : android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, null);
		return true;
	}
}
