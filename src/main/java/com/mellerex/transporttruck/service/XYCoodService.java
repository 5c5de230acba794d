/*
 * Keeps location updates running through LocationHelper and caches the latest position under
 * loginUserLocationKey. onCreate attaches the listener, applies the default option and starts the
 * helper. onDestroy detaches the listener and stops the helper. A null fix, or one whose type is
 * not on the accepted list, is cached as fixed default coordinates with an unfilled area. A usable
 * fix caches its coordinates with city, city code, province and district. The cached text
 * "longitude,latitude|area" is what UploadLocationService reads.
 */
package com.mellerex.transporttruck.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.util.location.LocationHelper;
import com.mellerex.transporttruck.util.CacheUtil;
import com.mellerex.transporttruck.entity.LocationAreaEntity;

import java.util.Arrays;

/***
 * 获取经纬度与地址的服务
 */
public class XYCoodService extends Service {
	public LocationHelper locationHelper;
	public static String xCoodKey = "xCood";
	public static String yCoodKey = "yCood";
	private BDLocationListener locationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {

			// 存入缓存
			locationArea = new LocationAreaEntity();
			// 61 GPS、65 缓存、66 离线、68 网络失败时的离线结果、161 网络定位为有效位置，其余类型均为定位失败
			if (location == null || !Arrays.asList(61, 65, 66, 68, 161).contains(location.getLocType())) {
				// 定位失败时使用默认坐标
				String xCood = "23.144832";
				String yCood = "113.344076";

				// A failed fix still overwrites the cache, so readers find coordinates after any
				// callback. The area part is the text of a fresh entity with no fields set.
				CacheUtil.putString2(XYCoodService.this,
						AppConstants.loginUserLocationKey, yCood + "," + xCood
								+ "|" + locationArea.toString());

				Log.i("wan", "------定位 :" + yCood + "," + xCood + "|"
						+ locationArea.toString());
				// Skips the log text built below.
				return;
			}

			// sb only feeds the log line at the end, and none of it is cached.
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			// xCood is the latitude and yCood the longitude, and the cache writes yCood first.
			// Example: latitude 23.1 and longitude 113.3 cache as "113.3,23.1|" followed by the
			// area.
			String xCood = location.getLatitude() + "";
			String yCood = location.getLongitude() + "";
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			sb.append("\nradius : ");
			sb.append(location.getRadius());
			sb.append("\nCountryCode : ");
			sb.append(location.getCountryCode());
			sb.append("\nCountry : ");
			sb.append(location.getCountry());
			sb.append("\ncitycode : ");
			sb.append(location.getCityCode());
			sb.append("\ncity : ");
			sb.append(location.getCity());
			sb.append("\nDistrict : ");
			sb.append(location.getDistrict());
			sb.append("\nStreet : ");
			sb.append(location.getStreet());
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
			sb.append("\nDescribe: ");
			sb.append(location.getLocationDescribe());
			sb.append("\nDirection(not all devices have value): ");
			sb.append(location.getDirection());
			sb.append("\nPoi: ");
			// Only these four address fields go into the cached area.
			locationArea.city = location.getCity();
			locationArea.city_code = location.getCityCode();
			locationArea.province = location.getProvince();
			locationArea.district = location.getDistrict();

			// The cache is written before POI and type details are appended, so those details
			// never reach what UploadLocationService sends.
			CacheUtil.putString2(XYCoodService.this,
					AppConstants.loginUserLocationKey, yCood + "," + xCood
							+ "|" + locationArea.toString());
			if (location.getPoiList() != null
					&& !location.getPoiList().isEmpty()) {
				for (int i = 0; i < location.getPoiList().size(); i++) {
					Poi poi = location.getPoiList().get(i);
					sb.append(poi.getName() + ";");
				}
			}
			// The type-specific branches below add detail to the log only.
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
				sb.append("\nheight : ");
				sb.append(location.getAltitude());
				sb.append("\ndescribe : ");
				sb.append("gps定位成功");
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				sb.append("\noperationers : ");
				sb.append(location.getOperators());
				sb.append("\ndescribe : ");
				sb.append("网络定位成功");
			} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
				sb.append("\ndescribe : ");
				sb.append("离线定位成功，离线定位结果也是有效的");
			} else if (location.getLocType() == BDLocation.TypeServerError) {
				sb.append("\ndescribe : ");
				sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
				sb.append("\ndescribe : ");
				sb.append("网络不同导致定位失败，请检查网络是否通畅");
			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
				sb.append("\ndescribe : ");
				sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
			}
			Log.i("wan", "------定位 :" + sb.toString());

		}
	};

	private LocationAreaEntity locationArea;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("zhi", "-------create serivce");
		// Uses the application context rather than the service itself.
		locationHelper = new LocationHelper(getApplicationContext());
		// The listener is attached and the option applied before start, so the first fix goes to
		// the listener.
		locationHelper.addLocationListener(locationListener);
		locationHelper.setOption(locationHelper.getDefaultOption());
		locationHelper.start();

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		Log.i("zhi", "-------destroy serivce");
		// The listener is removed before stopping, so no callback reaches the service as it is
		// destroyed.
		locationHelper.removeLocationListener(locationListener);
		locationHelper.stop();
		super.onDestroy();
	}

}
