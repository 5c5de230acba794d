// Stand-in for the Baidu map SDK's SDKInitializer: no map engine or key check here, so initialize has nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
