/*
 * A horizontal row holding inflated content that slides sideways by scrolling its own content by
 * up to menuWidth pixels to reveal a menu. The owning list forwards touch events to
 * handleTouchEvent, which drags the scroll position on moves and snaps it open or shut on release.
 * Both the release and closeMenu animate through a Scroller that computeScroll steps on each
 * redraw. A SlideStateListener, if set, hears state 1 on touch-down, and 2 or 0 when the release
 * snaps open or shut.
 */
package com.mellerex.transporttruck.view.pullableview.slideview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.mellerex.transporttruck.R;

import java.io.Serializable;

public class SlideView extends LinearLayout implements Serializable
{
	private Context context;

	// 用于接收内容布局的实例变量
	private LinearLayout contentLayout;

	// 定义滑动对象
	private Scroller scroller;

	// 最大的距离，即菜单项总体宽度，初始为100dp
	private int menuWidth = 100;

	private int lastX = 0;
	private int lastY = 0;

	private int downX = 0;
	private int downY = 0;
	private int upX = 0;
	private int upY = 0;

	public SlideView(Context context)
	{
		super(context);
		initView();
	}

	public SlideView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	private void initView()
	{
		this.context = getContext();

		// 初始化滑动对象
		scroller = new Scroller(context);
		// 设置为水平的linearLayout
		setOrientation(LinearLayout.HORIZONTAL);

		// 加载滑动删除布局
		View.inflate(context, R.layout.activity_listview_delete_slide_view_merge, this);
		// 获取内容布局
		contentLayout = (LinearLayout) findViewById(R.id.view_content);

		int unit = TypedValue.COMPLEX_UNIT_DIP;
		// The 100 set above is taken as dp and becomes pixels here; at a display density of 3.0
		// menuWidth is 300.
		menuWidth = Math.round(TypedValue.applyDimension(unit, menuWidth, getResources().getDisplayMetrics()));
	}

	public interface SlideStateListener
	{
		void onSlideStateChanged(View slideView, int state);
	}

	// 自定义的状态监听接口变量
	private SlideStateListener listener;

	public void addContentView(View view)
	{
		contentLayout.addView(view);
	}

	public void setListener(SlideStateListener listener)
	{
		this.listener = listener;
	}

	public void closeMenu()
	{
		// 获取视图偏移量水平位置
		int scrollPosition = getScrollX();

		// 如果菜单已处于打开状态
		if (scrollPosition != 0)
		{
			// 修改状态为关闭
			animateScrollTo(0, 0);
		}
	}

	/**
	 * 处理滑动逻辑
	 *
	 * @param event
	 */
	public void handleTouchEvent(MotionEvent event)
	{
		int x = (int) event.getX(); // x坐标
		int y = (int) event.getY(); // y坐标
		int scrollPosition = getScrollX(); // 获取视图偏移量水平位置（坐标）

		Log.d("SlideView", "x=" + x + "  y=" + y);

		switch (event.getAction())
		{

			// 按下
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;

				if (!scroller.isFinished())
				{ // 滚动没有结束
					// 中止当前滚动操作
					scroller.abortAnimation();
				}
				if (listener != null)
				{ // 监听器不为空
					// 调用监听器的状态改变方法，状态为1
					listener.onSlideStateChanged(this, 1);
				}
				break;

			// 手指抬起
			case MotionEvent.ACTION_UP:
				upX = x;
				upY = y;

				int newPosition = 0; // 设置偏移量新的坐标（默认为0）
				// 偏移量已过菜单宽度的75%，则设置新的偏移量位置坐标为最大（菜单全部伸出）
				if ((upX - downX) > 40)
				{
					// 菜单折回
					newPosition = 0;
				}
				else if ((double) scrollPosition - (0.75 * menuWidth) > 0)
				{
					// 菜单全部伸出
					newPosition = menuWidth;
				}
				// The release snaps shut when the finger ended more than 40 px right of where it
				// went down; otherwise it opens fully only past three quarters of menuWidth. With
				// menuWidth 300, scrollX 240 opens and 200 closes.
				animateScrollTo(newPosition, 0); // 设置新的偏移量（缓慢伸出或折回菜单）

				if (listener != null)
				{ // 监听器不为空
					// 调用监听器的状态改变方法
					listener.onSlideStateChanged(this, newPosition != 0 ? 2 : 0);
				}
				break;

			case MotionEvent.ACTION_MOVE:
				// 偏移量x轴的坐标
				int deltaX = x - lastX;
				// A move counts only when horizontal movement is at least twice the vertical: dx
				// -10 with dy 4 scrolls, while dx -10 with dy 6 does nothing.
				int deltaY = y - lastY;

				// 敏感度
				if (Math.abs(deltaX) < (Math.abs(deltaY) * 2))
				{
					// DO Nothing
				}
				else
				{
					// 设置新的偏移量位置
					int newScrollPosition = scrollPosition - deltaX;
					// Moving the finger left gives a negative deltaX and raises the scroll
					// position. Past 40 it jumps straight to menuWidth, so from 30 a deltaX of -15
					// gives 45, which becomes menuWidth.
					if (deltaX != 0)
					{
						// 如果新的位置小于0，则设置位置为0，表示不能往回收了
						if (newScrollPosition < 0)
							newScrollPosition = 0;
							// 如果新位置大于40，则设置为菜单项宽度，表示展开位置为最大
						else if (newScrollPosition > 40)
							newScrollPosition = menuWidth;
						scrollTo(newScrollPosition, 0); // 移动滚动坐标
					}
				}
				break;
		}

		// Down events also set the last point, so the first move is measured from where the finger
		// went down.
		lastX = x; // 手指按下或移动的位置将影响到后续偏移量位置的计算
		lastY = y;
	}

	/**
	 * 关闭和打开菜单
	 *
	 * @param x
	 * @param y
	 */
	private void animateScrollTo(int x, int y)
	{
		// 获取偏移量水平位置
		int scrollX = getScrollX();
		// 计算偏移量x轴偏移量
		int delta = x - scrollX;
		// 开启滑动操作
		scroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
		// 刷新视图
		invalidate();
	}

	/**
	 * Each pass moves to the Scroller's current position and asks for another redraw until the
	 * animation ends. animateScrollTo gives it three milliseconds per pixel, so closing from 300
	 * takes 900 ms.
	 */
	@Override
	public void computeScroll()
	{
		if (scroller.computeScrollOffset())
		{ // 如果还没滑动完成
			scrollTo(scroller.getCurrX(), scroller.getCurrY()); // xy轴偏移量位置
			postInvalidate(); // 刷新当前View
		}
	}
}
