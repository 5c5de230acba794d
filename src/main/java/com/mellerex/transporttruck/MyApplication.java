/*
 * Process-wide setup run once when the app starts. It publishes itself as a static instance and
 * configures the network layer with fixed request headers. It then sets up the database manager,
 * crash handler, image loader, push SDK, default HTTPS socket factory and map SDK, in that order,
 * and finally writes first-launch defaults. The ActivityStack it holds is the one that screens
 * register with through getActivityStack.
 */
package com.mellerex.transporttruck;

import android.annotation.SuppressLint;
import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.libs.sqlite.ESDBManager;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.db.ESDataBaseableDB;
import com.mellerex.transporttruck.entity.BaseEntity;
import com.mellerex.transporttruck.util.ActivityStack;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.CacheUtil;
import com.mellerex.transporttruck.util.CrashHandler;
import com.mellerex.transporttruck.util.StorageUtil;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class MyApplication extends Application {

	public static MyApplication instance = null;
	private ActivityStack activityStack = null;
	public boolean enabled = true;

	@Override
	public void onCreate() {
		// Set before anything else so code reached during setup, and any later caller, can use the
		// static instance.
		instance = this;
		super.onCreate();
		activityStack = ActivityStack.getInstance();

		BaseEntity entity = new BaseEntity();
		// 初始化请求参数
		Map<String, String> map = new HashMap<String, String>();

		// String.valueOf turns a null version name into the text "null" instead of throwing.
		map.put("client-version",
				new StringBuilder(String.valueOf(AppUtils.getAppVersionName())).toString());
		map.put("channel-id", entity.channelId);
		map.put("e-type", "1");

		String[] urlConfig = {};
		ESWebAccess.initVolley(instance.getApplicationContext(),
				"transporttruck", 1, map, urlConfig);
		// 设定异常情况的重试次数
		ESWebAccess.setMakeURLTagType(1);
		ESWebAccess.setRetries(0);
		ESDBManager.initDBManager(instance, new ESDataBaseableDB());

		// 初始化全局异常管理类
		CrashHandler.getInstance().init(getApplicationContext());
		// 初始化图片
		initImageLoader();

		/* 极光推送 */
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);

		// 使用系统默认的证书校验
		initSslContext();
		SDKInitializer.initialize(instance);
		// 设置区间商运货开关
		if (!CacheUtil.getBoolean2(instance, AppConstants.firstOpenKey)) {
			CacheUtil.putBoolean2(instance, AppConstants.areaGoodSourceNearSwitchKey,
					true);
			CacheUtil.putBoolean2(instance, AppConstants.areaGoodSourceSwitchKey, true);
			CacheUtil.putString2(this, AppConstants.loginUserLocationKey, "113.344076"
					+ "," + "23.144832");
			CacheUtil.putBoolean2(instance, AppConstants.firstOpenKey, true);
		}
	}

	/**
	 * 初始化图片异步下载
	 */
	private void initImageLoader() {
		try {
			// Three loader threads at priority NORM_PRIORITY - 2 (5 - 2 = 3); the disk cache is
			// capped at 10,000,000 bytes with MD5-hashed file names, and the memory cache at
			// 5,000,000 bytes, evicted first in, first out.
			ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
					instance)
					.threadPoolSize(3)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.discCache(
							new TotalSizeLimitedDiscCache(StorageUtil
									.getDiskDirectory(instance, "jkyl/pic"),
									10000000))
					.memoryCache(
							new FIFOLimitedMemoryCache(
									5000000))
					.writeDebugLogs()
					.build();
			ImageLoader.getInstance().init(configuration);
		} catch (Exception e) {
			// A failed setup is only printed, leaving ImageLoader uninitialized while the app
			// keeps starting.
			e.printStackTrace();
		}
	}

	/**
	 * 此方法在真正的手机上不会被调用，在模拟器上作为测试
	 */
	@Override
	public void onTerminate() {
		// Stops the shared request queue that initVolley set up.
		ESWebAccess.stopRequestQueue();
		super.onTerminate();
	}

	public ActivityStack getActivityStack() {
		return activityStack;
	}

	@SuppressLint("TrulyRandom")
	public static void initSslContext() {

		// Exceptions are swallowed, leaving HttpsURLConnection's previous default socket factory
		// in place; being static, it can be called without the application instance.
		try {
			// 不传入TrustManager时使用系统默认的证书校验
			SSLContext sc = SSLContext.getInstance("SSL");
			sc.init(null, null, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
		}
	}

}
