/*
 * Wraps a Baidu LocationClient. The constructor creates the client with a default option;
 * listeners are then registered on it or removed. start and stop skip the call when the client is
 * already in the wanted state. setOption stops a running client before swapping its configuration,
 * and start must be called again to resume.
 */
package com.mellerex.transporttruck.util.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位帮助类
 * 
 * @ClassName: LocationHelper
 */
public class LocationHelper {
	/**
	 * 客户端对象
	 */
	private LocationClient client = null;
	/**
	 * option对象
	 */
	private LocationClientOption defaultOption;
	/**
	 * option对象
	 */
	private LocationClientOption option;

	/**
	 * Per-instance lock, so it orders construction, start and stop only on this helper, not across
	 * helpers.
	 */
	private Object lock = new Object();

	/**
	 * <strong>Constructor</strong> 初始化定位客户端并设置默认配置
	 * 
	 * @param context
	 */
	public LocationHelper(Context context) {
		synchronized (lock) {
			if (null == client) {
				client = new LocationClient(context);
				client.setLocOption(getDefaultOption());
			}
		}
	}

	/**
	 * 添加定位监听
	 * 
	 * @param locationListener
	 * @return
	 */
	public boolean addLocationListener(BDLocationListener locationListener) {
		boolean b = false;
		if (locationListener != null) {
			// Returns true only when a non-null listener was registered; a null listener is
			// ignored and gives false.
			client.registerLocationListener(locationListener);
			b = true;
		}
		return b;
	}

	/**
	 * 移除定位监听
	 * 
	 * @param locationListener
	 */
	public void removeLocationListener(BDLocationListener locationListener) {
		if (locationListener != null) {
			client.unRegisterLocationListener(locationListener);
		}
	}

	/**
	 * 设置新的定位configuration
	 * 
	 * @param option
	 * @return
	 */
	public boolean setOption(LocationClientOption option) {
		if (option != null) {
			if (client.isStarted()) {
				// The client is stopped first so the new option takes effect on the next start.
				client.stop();
			}
			this.option = option;
			client.setLocOption(option);
		}
		// The result is always false, so it does not tell the caller whether the option was
		// applied.
		return false;
	}

	/**
	 * @return
	 * @discription get the default option
	 */
	public LocationClientOption getDefaultOption() {
		// Built once and cached, so later calls return the same object, and changes to it reach
		// every holder.
		if (null == defaultOption) {
			defaultOption = new LocationClientOption();
			defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			// Coordinates come back in Baidu's bd09ll latitude/longitude form.
			defaultOption.setCoorType("bd09ll");
			// Requests a fix every 3000 ms while the client is started.
			defaultOption.setScanSpan(3000);
			defaultOption.setIsNeedAddress(true);
			defaultOption.setIsNeedLocationDescribe(true);
			defaultOption.setNeedDeviceDirect(false);
			defaultOption.setLocationNotify(false);
			// Keeps the location service process from being killed when stop is called.
			defaultOption.setIgnoreKillProcess(true);
			defaultOption.setIsNeedLocationDescribe(true);
			defaultOption.setIsNeedLocationPoiList(true);
			defaultOption.SetIgnoreCacheException(false);
		}
		return defaultOption;
	}

	/**
	 * 
	 * @discription start location service
	 */
	public void start() {
		synchronized (lock) {
			if (null != client && !client.isStarted()) {
				client.start();
			}
		}
	}

	/**
	 * 
	 * @discription stop location service
	 */
	public void stop() {
		synchronized (lock) {
			if (null != client && client.isStarted()) {
				client.stop();
			}
		}
	}
}
