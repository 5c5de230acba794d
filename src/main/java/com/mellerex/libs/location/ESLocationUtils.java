/*
 * Wraps a Baidu LocationClient as a process-wide singleton that starts and stops location updates.
 * initLocation must be called first to create the client, because startLocation and stopLocation
 * use it directly. startLocation turns the byte mode and coordinate-system flags into a
 * LocationClientOption, swaps the registered listener for the new one and starts the client. The
 * interval set with setScanSpanTime is read only when startLocation builds the option.
 */
package com.mellerex.libs.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mellerex.libs.ESObject;

public class ESLocationUtils extends ESObject {
	/**
	 * Hight_Accuracy（默认） 高精度定位模式：这种定位模式下，会同时使用网络定位和GPS定位，优先返回最高精度的定位结果；<br>
	 * 以及对应的地址信息。
	 */
	public static final byte LOCATIONMODE_HIGHT_ACCURACY = 0;
	/**
	 * Battery_Saving 低功耗定位模式：这种定位模式下，不会使用GPS，只会使用网络定位（Wi-Fi和基站定位）；
	 */
	public static final byte LOCATIONMODE_BATTERY_SAVING = 1;
	/**
	 * Device_Sensors 仅用设备定位模式：这种定位模式下，不需要连接网络，只使用GPS进行定位，这种模式下不支持室内环境的定位。
	 */
	public static final byte LOCATIONMODE_DEVICE_SENSORS = 2;

	/**
	 * BD09LL
	 */
	public static final byte COORDINATE_SYSTEM_BD09LL = 0x41;

	/**
	 * BD09（百度坐标）
	 */
	public static final byte COORDINATE_SYSTEM_BD09 = 0x42;

	/**
	 * GCJ02（国测局加密坐标）
	 */
	public static final byte COORDINATE_SYSTEM_GCJ02 = 0x40;

	/**
	 * Set again on every startLocation call from the mode flag.
	 */
	private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;

	/**
	 * Baidu coordinate type string, rebuilt by startLocation; unknown flags give "bd09ll".
	 */
	private String coordinateSystem = "gcj02";

	/**
	 * Milliseconds between requests; values of 0 or below become 1000 on the next start and are
	 * stored back here.
	 */
	private int scanSpanTime;

	/**
	 * The single listener currently registered with the client, kept so it can be unregistered
	 * later.
	 */
	private BDLocationListener listener;

	private LocationClient client;

	private static ESLocationUtils instance = null;

	/**
	 * Lazily created under the class lock, so concurrent first calls share one instance.
	 */
	public synchronized static ESLocationUtils getInstance() {
		if (null == instance)
			instance = new ESLocationUtils();
		return instance;
	}

	public void initLocation(Context context) {
		System.out.println("ESLocationUtils.initLocation()");
		client = new LocationClient(context);
	}

	public void setBDLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置发起定位请求的间隔，不大于0时使用1000ms
	 */
	public void setScanSpanTime(int scanSpanTime) {
		this.scanSpanTime = scanSpanTime;
	}

	/**
	 * 开始定位，会耗电，使用完之后务必调用 stopLocation()
	 * 
	 * LOCATIONMODE_HIGHT_ACCURACY（默认） 高精度定位模式：这种定位模式下，会同时使用网络定位和GPS定位，优先返回最高精度的定位结果；<br>
	 * LOCATIONMODE_BATTERY_SAVING 低功耗定位模式：这种定位模式下，不会使用GPS，只会使用网络定位（Wi-Fi和基站定位）；<br>
	 * LOCATIONMODE_DEVICE_SENSORS 仅用设备定位模式：这种定位模式下，不需要连接网络，只使用GPS进行定位，这种模式下不支持室内环境的定位。<br>
	 * 
	 * COORDINATE_SYSTEM_BD09LL（百度经纬度坐标） COORDINATE_SYSTEM_BD09（百度墨卡托坐标）
	 * COORDINATE_SYSTEM_GCJ02（国测局经纬度坐标）<br>
	 * 
	 * @see LocationClientOption
	 * 
	 * @param locationModeFlag
	 */
	public void startLocation(byte locationModeFlag, byte coorSystem, BDLocationListener listener) {
		// Removes the listener from the previous start, so only the new one receives results.
		if (null != this.listener)
			client.unRegisterLocationListener(this.listener);
		setBDLocationListener(listener);
		System.out.println("ESLocationUtils.startLocation()");
		// Unknown mode flags, LOCATIONMODE_HIGHT_ACCURACY (0) included, fall to Hight_Accuracy.
		switch (locationModeFlag) {
		case LOCATIONMODE_BATTERY_SAVING:
			locationMode = LocationClientOption.LocationMode.Battery_Saving;
			break;
		case LOCATIONMODE_DEVICE_SENSORS:
			locationMode = LocationClientOption.LocationMode.Device_Sensors;
			break;
		default:
			locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
			break;
		}
		switch (coorSystem) {
		case COORDINATE_SYSTEM_BD09:
			coordinateSystem = "bd09";
			break;
		case COORDINATE_SYSTEM_GCJ02:
			coordinateSystem = "gcj02";
			break;
		case COORDINATE_SYSTEM_BD09LL:
		// Any unrecognised flag is treated as BD09LL, e.g. passing a mode constant such as 1 here
		// gives "bd09ll".
		default:
			coordinateSystem = "bd09ll";
			break;
		}
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(locationMode);
		option.setCoorType(coordinateSystem);
		if (0 >= scanSpanTime) {
			scanSpanTime = 1000;
		}
		option.setScanSpan(scanSpanTime);
		// Requests address information with each result.
		option.setIsNeedAddress(true);
		client.setLocOption(option);
		// A null listener starts the client with no listener registered.
		if (null != this.listener)
			client.registerLocationListener(this.listener);
		client.start();
	}

	/**
	 * 停止定位 （如不再进行定位操作务必调用）
	 */
	public void stopLocation() {
		System.out.println("ESLocationUtils.stopLocation()");
		// The listener reference is kept, so a later startLocation unregisters it again before
		// registering its own.
		if (null != listener)
			client.unRegisterLocationListener(listener);
		client.stop();
	}
}
