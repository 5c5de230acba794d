/*
 * Shows the license page from the app's assets in a WebView, with this screen's title and back
 * handling.
 */
package com.mellerex.transporttruck.activity;

import android.webkit.WebView;

import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;

/**
 * 软件许可使用协议
 */
public class WebViewActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

	/** 协议页面的地址 */
	public static String LICENSE_URL = "file:///android_asset/license.html";

	@ViewInject(R.id.webview)
	private WebView webView;

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void initViews() {
		setLeftListener(this);
		setTitle("软件许可使用协议");
		// UTF-8 is used for any page that does not declare its own encoding.
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.loadUrl(LICENSE_URL);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_webview;
	}

}
