// Stand-in for the Baidu location SDK's LocationClient. No device gives a position here: start() delivers one report,
// through the main looper, to the registered listeners: the location handed to setNextLocation, or by default a
// failed fix (TypeServerError), as the SDK reports when it cannot locate.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private static BDLocation nextLocation;

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	/** What every client reports from now on; null brings back the failed fix. */
	public static synchronized void setNextLocation(BDLocation location) {
		nextLocation = location;
	}

	private static synchronized BDLocation report() {
		if (nextLocation != null) {
			return nextLocation;
		}
		BDLocation failed = new BDLocation();
		failed.setLocType(BDLocation.TypeServerError);
		return failed;
	}

	public void setLocOption(LocationClientOption option) {
	}

	public synchronized void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public synchronized boolean isStarted() {
		return started;
	}

	public synchronized void start() {
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				List<BDLocationListener> targets;
				synchronized (LocationClient.this) {
					// A client stopped before the report comes reports nothing.
					if (!started) {
						return;
					}
					targets = new ArrayList<BDLocationListener>(listeners);
				}
				BDLocation location = report();
				for (BDLocationListener listener : targets) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public synchronized void stop() {
		started = false;
	}
}
