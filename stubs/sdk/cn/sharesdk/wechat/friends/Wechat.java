// Stand-in for ShareSDK's WeChat-friends platform: its client is the WeChat app (com.tencent.mm), not installed here.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context, "com.tencent.mm");
	}
}
