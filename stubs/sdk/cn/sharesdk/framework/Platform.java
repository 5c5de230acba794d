// Stand-in for ShareSDK's Platform: one share target, backed by its client app. isClientValid() tells whether that
// app is installed (none is here, so it is false). A share needs the client: without it the listener gets onError,
// with it onComplete with the fields shared.
package cn.sharesdk.framework;

import java.util.HashMap;

import android.content.Context;
import android.content.pm.PackageManager;

public abstract class Platform {
	public static final int ACTION_SHARE = 9;

	private final Context context;
	private final String clientPackage;
	private PlatformActionListener listener;

	protected Platform(Context context, String clientPackage) {
		this.context = context;
		this.clientPackage = clientPackage;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public boolean isClientValid() {
		try {
			context.getPackageManager().getPackageInfo(clientPackage, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Used by OnekeyShare.share. */
	public void share(HashMap<String, Object> params) {
		if (listener == null) {
			return;
		}
		if (isClientValid()) {
			listener.onComplete(this, ACTION_SHARE, params);
		} else {
			listener.onError(this, ACTION_SHARE, new IllegalStateException(clientPackage + " is not installed"));
		}
	}
}
