/*
 * Base listener for ESWebAccess requests. It logs each response or error with the tag passed to
 * its constructor, then hands it to the subclass's handleResponse or handleError; the tag is used
 * only in these log lines.
 */
package com.mellerex.transporttruck.util;

import android.util.Log;

import com.android.volley.VolleyError;
import com.mellerex.libs.network.ESNetworkListener;

public abstract class RequestCallback<T> implements ESNetworkListener<T> {

	private String requestTag = "";

	public RequestCallback(String tag) {
		this.requestTag = tag;
	}

	@Override
	public void onResponse(T response) {
		Log.i("lognetrequest", "------response---"+requestTag+"---"+String.valueOf(response));
		
		handleResponse(response);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The error is logged before handleError runs, so subclasses need not log it again.
		error.printStackTrace();
		Log.i("lognetrequest", "------error---"+requestTag+"---"+error.getMessage());
		handleError(error);
	}

	public abstract void handleResponse(T response);

	public abstract void handleError(VolleyError error);
}
