// Stand-in for ShareSDK's entry class: no share service or app key here; getPlatform gives the named platform
// (only Wechat is known), or null for any other name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		if (Wechat.NAME.equals(name)) {
			return new Wechat(context);
		}
		return null;
	}
}
