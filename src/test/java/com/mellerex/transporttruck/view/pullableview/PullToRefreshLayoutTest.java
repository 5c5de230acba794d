/*
 * Drives PullToRefreshLayout from activity_test with synthetic touch drags on a 480 by 800 layout.
 * Dragging the list down far enough calls onRefresh, and dragging it up calls onLoadMore. The
 * caller ends each with refreshFinish or loadMoreFinish, whose code picks the success or failure
 * text before the header or footer returns to rest. Every drag step and every 20 ms step of the
 * main looper is followed by a fresh measure and layout, so the list's position can be read back
 * afterwards.
 */
package com.mellerex.transporttruck.view.pullableview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mellerex.transporttruck.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshLayoutTest {

	private View root;
	private PullToRefreshLayout layout;
	private PullableListView listView;
	/**
	 * Each callback appends its name, so the order and count of refreshes and load-mores are
	 * compared as one string.
	 */
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		root = LayoutInflater.from(activity).inflate(R.layout.activity_test, null);
		layout = (PullToRefreshLayout) root.findViewById(R.id.prfl_contain);
		listView = (PullableListView) root.findViewById(R.id.plv_content);
		layout.setOnRefreshListener(new PullToRefreshLayout.RefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout l) {
				calls.add("refresh");
			}

			@Override
			public void onLoadMore(PullToRefreshLayout l) {
				calls.add("loadMore");
			}
		});
		// The layout is measured and placed once before any drag, so the first drag starts from a
		// laid-out view.
		relayout();
	}

	@Test
	public void pullingDownRefreshesAndTheFinishCodeBringsItBackToRest() {
		// pull-down is on without being switched on
		drag(100, 700);
		assertEquals("[refresh]", calls.toString());
		// The header shows the refreshing text right after the release, before any finish call.
		assertEquals("正在刷新…", text(R.id.state_tv));

		// a reply to an earlier load-more finishes nothing here
		layout.loadMoreFinish(0);
		assertEquals("正在刷新…", text(R.id.state_tv));

		// Code 0 gives 刷新成功; in the load-more test, code 1 gives 加载失败.
		layout.refreshFinish(0);
		assertEquals("刷新成功", text(R.id.state_tv));
		// After settling, the header text is back to 下拉刷新 and the list is at top 0 again.
		settle();
		assertEquals("下拉刷新", text(R.id.state_tv));
		assertEquals(0, listView.getTop());

		// a second pull refreshes again
		drag(100, 700);
		assertEquals("[refresh, refresh]", calls.toString());
	}

	@Test
	public void pullingUpLoadsMoreUntilTheListHasNoMore() {
		// Dragging from y 700 to 100 pulls up by 600 px.
		drag(700, 100);
		assertEquals("[loadMore]", calls.toString());
		assertEquals("正在加载…", text(R.id.loadstate_tv));

		layout.loadMoreFinish(1);
		assertEquals("加载失败", text(R.id.loadstate_tv));
		settle();
		assertEquals("上拉加载更多", text(R.id.loadstate_tv));
		assertEquals(0, listView.getTop());

		// With pull-up switched off on the list, the same drag calls nothing, so calls still holds
		// a single loadMore.
		listView.setPullUpEnabled(false);
		drag(700, 100);
		settle();
		assertEquals("[loadMore]", calls.toString());
	}

	@Test
	public void aShortPullSpringsBackWithoutRefreshing() {
		// A 40 px pull, from 100 to 140, is too short to refresh, and the list returns to top 0.
		drag(100, 140);
		settle();
		assertEquals("[]", calls.toString());
		assertEquals(0, listView.getTop());
	}

	private String text(int id) {
		return ((TextView) layout.findViewById(id)).getText().toString();
	}

	private void relayout() {
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	private void settle() {
		// 400 steps of 20 ms run the main looper through 8 seconds, laying the view out after each
		// step so the moving header and list are placed as they go.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			relayout();
		}
	}

	private void drag(float fromY, float toY) {
		// All events share the down time t. Ten MOVE events step evenly from fromY to toY 10 ms
		// apart, so 100 to 700 moves 60 px per step, and UP lands on toY at t + 200.
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 200, fromY + (toY - fromY) * i / 10, 0));
			// Laying out after each move lets the layout's new offsets take effect before the next
			// event.
			relayout();
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 200, toY, 0));
	}
}
