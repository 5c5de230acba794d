/*
 * Base for request bodies. The constructor stamps each instance with the app version code, the
 * stored token and user id, and the static platform and channel values. When toString serializes
 * the object with Gson, subclass fields go out alongside these.
 */
package com.mellerex.transporttruck.entity;

import com.mellerex.transporttruck.util.AppUtils;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 请求基本bean对象
 * 
 * @ClassName: BaseEntity
 */
public class BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public String clientVersion = "";
	public String platform = "android";
	public String channelId = "00001";
	public String token = "";
	public String user_id = "";

	public static String mplatform = "android";
	public static String mchannelId = "00001";
	public static String mEncrypKey = "ENCRYPTION_KEY_PLACEHOLDER";//秘钥
	
	public BaseEntity() {
		// The int version code becomes a string; it is "0" when the package lookup in AppUtils
		// fails.
		clientVersion = AppUtils.getAppVersionCode()+"";
		token = AppUtils.getToken();
		platform = mplatform;
		channelId = mchannelId;
		user_id = AppUtils.getUserId();
	}
	
	@Override
	public String toString() {
		Gson gson = new Gson();
		String jsonString = gson.toJson(this);
		return jsonString;
	}
}
