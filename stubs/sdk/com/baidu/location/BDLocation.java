// Stand-in for the Baidu location SDK's BDLocation: one location report. No device gives a position here, so only
// the result type, the coordinates and the city are held (set by whoever hands the report to
// LocationClient.setNextLocation); the device readings (speed, satellites, direction, ...) stay empty.
package com.baidu.location;

import java.util.List;

public class BDLocation {
	/** GPS 定位结果 */
	public static final int TypeGpsLocation = 61;
	/** 无法获取有效定位依据，定位失败 */
	public static final int TypeCriteriaException = 62;
	/** 网络异常，定位失败 */
	public static final int TypeNetWorkException = 63;
	/** 离线定位结果 */
	public static final int TypeOffLineLocation = 66;
	/** 网络定位结果 */
	public static final int TypeNetWorkLocation = 161;
	/** 服务端定位失败 */
	public static final int TypeServerError = 167;

	private int locType;
	private double latitude;
	private double longitude;
	private String city;

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	// 以下为设备读数与详细地址，此处无设备，均为空
	public double getAltitude() {
		return 0;
	}

	public float getRadius() {
		return 0;
	}

	public float getDirection() {
		return 0;
	}

	public float getSpeed() {
		return 0;
	}

	public int getSatelliteNumber() {
		return 0;
	}

	public int getOperators() {
		return 0;
	}

	public String getTime() {
		return null;
	}

	public String getProvince() {
		return null;
	}

	public String getCityCode() {
		return null;
	}

	public String getDistrict() {
		return null;
	}

	public String getCountryCode() {
		return null;
	}

	public String getCountry() {
		return null;
	}

	public String getStreet() {
		return null;
	}

	public String getAddrStr() {
		return null;
	}

	public String getLocationDescribe() {
		return null;
	}

	public List<Poi> getPoiList() {
		return null;
	}
}
