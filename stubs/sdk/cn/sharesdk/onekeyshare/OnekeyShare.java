// Stand-in for ShareSDK's one-key share (its platform-picking dialog). No share client is installed here:
// show() hands the fields it was given straight to the share listener (onComplete with a map of the fields set),
// whose default, as in the SDK, shows "分享成功". share(map) shares each platform's fields on that platform.
package cn.sharesdk.onekeyshare;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
	private final HashMap<String, Object> params = new HashMap<String, Object>();

	// SSO and silent mode only steer the dialog, which is not shown here.
	public void disableSSOWhenAuthorize() {
	}

	public void setSilent(boolean silent) {
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void share(HashMap<Platform, HashMap<String, Object>> shareParamsMap) {
		for (Map.Entry<Platform, HashMap<String, Object>> entry : shareParamsMap.entrySet()) {
			entry.getKey().share(entry.getValue());
		}
	}

	public void show(final Context context) {
		PlatformActionListener callback = new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(Platform platform, int action) {
				Toast.makeText(context, "分享已取消", Toast.LENGTH_SHORT).show();
			}
		};
		callback.onComplete(null, Platform.ACTION_SHARE, new HashMap<String, Object>(params));
	}
}
