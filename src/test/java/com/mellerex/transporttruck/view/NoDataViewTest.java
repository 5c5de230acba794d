/*
 * Drives NoDataView and NoDataView2, whose setState picks which panel is visible. State 1 shows
 * the network-error panel; clicking it calls the retry listener and swaps the panel for the
 * progress bar. State 2 shows the no-data panel, which calls no retry. NoDataView2's back link
 * finishes the activity it was bound to.
 */
package com.mellerex.transporttruck.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.mellerex.transporttruck.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoDataViewTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void retryOnTheNetworkErrorReachesTheListenerAndShowsLoading() {
		NoDataView view = new NoDataView(activity);
		final int[] retries = new int[1];
		view.setOnRetryListener(new NoDataView.OnRetryListener() {
			@Override
			public void onRetry() {
				retries[0]++;
			}
		});

		// State 1 is the network-error panel.
		view.setState(1);
		assertEquals(View.VISIBLE, view.findViewById(R.id.id_lay_neterror).getVisibility());
		view.findViewById(R.id.id_lay_neterror).performClick();

		assertEquals(1, retries[0]);
		// Besides calling the listener, the retry click hides the error panel and shows the
		// progress bar.
		assertEquals(View.VISIBLE, view.findViewById(R.id.id_progressbar).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.id_lay_neterror).getVisibility());

		// "no data" offers no retry
		view.setState(2);
		assertEquals(View.VISIBLE, view.findViewById(R.id.ll_nodata).getVisibility());
		view.findViewById(R.id.ll_nodata).performClick();
		// Still 1: the click on the no-data panel did not reach the listener.
		assertEquals(1, retries[0]);
	}

	@Test
	public void noDataView2BackClosesTheBoundScreen() {
		NoDataView2 view = new NoDataView2(activity);
		view.setState(1);
		// The back click finishes only the activity passed to bindActivity.
		view.bindActivity(activity);

		view.findViewById(R.id.tv_back).performClick();

		assertTrue(activity.isFinishing());
	}
}
