/*
 * Combines Volley's success and error callbacks in one interface, so one object can handle both.
 */
package com.mellerex.libs.network;

import com.android.volley.Response;

public interface ESNetworkListener<T> extends Response.ErrorListener, Response.Listener<T> {

}
