/*
 * Single-method callback that hands a new filter description back to its listener.
 */
package com.mellerex.transporttruck.listener;

public interface ResultCallback {
    void onResult(String newFilterDesc);
}
