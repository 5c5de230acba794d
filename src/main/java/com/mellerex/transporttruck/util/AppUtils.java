/*
 * Static helpers tied to the running app through MyApplication.instance. They cover package
 * version lookups, reading and writing the cached login data and token, a resource-string getter,
 * an installed-package check and a full logout. getToken and getUserId fall back to fixed default
 * strings when nothing usable is cached. logout wipes the disk cache, closes the tracked
 * activities, stops the location upload service and opens LoginActivity in a new task.
 */
package com.mellerex.transporttruck.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.mellerex.transporttruck.MyApplication;
import com.mellerex.transporttruck.activity.LoginActivity;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.entity.login.LoginBackEntity;
import com.mellerex.transporttruck.service.UploadLocationService;

import java.util.ArrayList;
import java.util.List;

/**
 * App工具类
 * 
 * @ClassName: AppUtils
 */
public class AppUtils {
	/**
	 * 获取应用版本名称
	 * 
	 * @Title: getAppVersionName
	 * @return String
	 */
	public static String getAppVersionName() {
		// An empty string is returned if the package lookup throws.
		String versionName = "";
		try {
			// Flag 0 asks only for basic package info, which already carries versionName and
			// versionCode.
			PackageInfo pi = MyApplication.instance.getPackageManager().getPackageInfo(MyApplication.instance.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 获取版本号
	 * 
	 * @Title:getAppVersionCode
	 * @return int
	 */
	public static int getAppVersionCode() {
		// Returns 0 when the lookup fails, so BaseEntity then sends clientVersion "0".
		int vCode = 0;
		PackageInfo pi;
		try {
			pi = MyApplication.instance.getPackageManager().getPackageInfo(MyApplication.instance.getPackageName(), 0);
			vCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return vCode;
	}

	/**
	 * 获取token
	 * 
	 * @return
	 */
	public static String getToken() {
		String token = CacheUtil.getString2(MyApplication.instance, AppConstants.loginUserTokenKey);
		// A missing or blank cached token is replaced by the literal "token", so requests always
		// carry a non-empty value.
		if (null == token || StringUtil.isBlank(token)) {
			token = "token";
		}
		return token;
	}

	/**
	 * 获取userId
	 * 
	 * @return
	 */
	public static String getUserId() {
		LoginBackEntity entity2 = getLoginEntity();
		// Default id, kept when no login data is cached, when its data part is null, or when the
		// cached user_id is blank.
		String userId = "1234";
		if (null != entity2 && null != entity2.data) {
			userId = entity2.data.user_id;
			if (StringUtil.isBlank(userId)) {
				userId = "1234";
			}
		}
		return userId;
	}

	/**
	 * 获取登录后保存的数据
	 * 
	 * @return
	 */
	public static LoginBackEntity getLoginEntity() {
		// Reads the same cache key that saveLoginEntity writes.
		LoginBackEntity loginEntity = CacheUtil.getObject2(MyApplication.instance, AppConstants.loginUserInfoKey, LoginBackEntity.class);
		return loginEntity;
	}

	public static void saveLoginEntity(LoginBackEntity loginEntity) {
		CacheUtil.putObject2(MyApplication.instance, AppConstants.loginUserInfoKey, loginEntity);
	}

	public static String getStringRes(Context mContext, int id) {
		return mContext.getResources().getString(id);
	}

	/**
	 * 检查指定app是否已经安装.
	 * @param packageName
	 * @return
	 */
	public static boolean isPackageInstalled(Context context,String packageName) {
		// Collects the name of every installed package and then checks membership; flag 0 requests
		// no extra detail per package.
		List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if(pinfo != null){
			for (int i = 0; i < pinfo.size(); i++) {
				pName.add(pinfo.get(i).packageName);
			}
		}
		return pName.contains(packageName);
	}
	/**
	 * 退出登陆
	 * @param mContext
	 */
	public static void logout(Context mContext){
		// The cache under the app's jkyl disk directory is cleared first, so stale login data is
		// gone before LoginActivity starts.
		CacheManager.clearAll(mContext, StorageUtil.getDiskDirectory(mContext, "jkyl").getAbsolutePath());
		//杀死所有的Activity
		ActivityStack.getInstance().finishAllActivities();
		//结束应用程序后台的服务
		mContext.stopService(new Intent(mContext, UploadLocationService.class));
		//回到登录页
		Intent loginIntent = new Intent();
		// NEW_TASK is needed because mContext may not be an Activity, as when logout is reached
		// from BaseBackEntity with any Context.
		loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		loginIntent.setClass(mContext, LoginActivity.class);
		mContext.startActivity(loginIntent);
	} 
}
