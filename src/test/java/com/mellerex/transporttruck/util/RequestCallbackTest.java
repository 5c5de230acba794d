/*
 * Checks that RequestCallback.onResponse hands a null reply straight to handleResponse instead of
 * failing on it.
 */
package com.mellerex.transporttruck.util;

import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.mellerex.transporttruck.entity.BaseBackEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestCallbackTest {

	@Test
	public void emptyReplyReachesHandleResponseAsNull() {
		// A one-slot array lets the anonymous subclass record the outcome; it stays false if
		// handleResponse never runs or receives a non-null value.
		final boolean[] handled = new boolean[1];
		RequestCallback<BaseBackEntity> callback = new RequestCallback<BaseBackEntity>("tag") {
			@Override
			public void handleResponse(BaseBackEntity response) {
				handled[0] = response == null;
			}

			@Override
			public void handleError(VolleyError error) {
			}
		};

		// ESGsonRequest 对空的返回内容交付 null
		callback.onResponse(null);

		assertTrue(handled[0]);
	}
}
