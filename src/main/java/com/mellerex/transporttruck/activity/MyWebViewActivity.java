/*
 * Shows a web page inside a WebViewFragment under the shared title bar. The URL, title and
 * progress style come from Intent extras, with defaults when they are missing. The back button
 * first lets the fragment go back and closes the screen only when it cannot.
 */
package com.mellerex.transporttruck.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.fragment.WebViewFragment;

public class MyWebViewActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {
	/** 需要传入的url参数 */
	public static String EXTRA_URL = "weburl";
	/**
	 * This default is kept unless the Intent carries a non-empty EXTRA_URL.
	 */
	public String url = "http://www.baidu.com";
	
	public static String EXTRA_STYLE = "dialogstyle";
	public int dialogStyle = 1;
	
	/** fragment的加载 */
	private WebViewFragment webFragment;
	
	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void initViews() {
		setLeftListener(this);
		String title = "";
		
		Intent intent = getIntent();
		// A missing or empty "title" extra leaves the default title.
		if (intent != null) {
			title = intent.getStringExtra("title");
		}
		
		setTitle(TextUtils.isEmpty(title) ? "广告详情" : title);
		
		if (getIntent() != null && getIntent().getStringExtra(EXTRA_URL) != null && !"".equals(getIntent().getStringExtra(EXTRA_URL))) {
			url = getIntent().getStringExtra(EXTRA_URL);
			// The style extra is read only when a URL extra is present, so a style passed without
			// a URL is ignored and 1 is used.
			dialogStyle = getIntent().getIntExtra(EXTRA_STYLE, 1);
		}
		loadWebFragment(url, dialogStyle);
	}

	private void loadWebFragment(String url,int dialogStyle) {
		webFragment = new WebViewFragment();
		webFragment.setUrl(url);
		webFragment.setProgressStyle(dialogStyle);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// replace swaps out any fragment already in R.id.content instead of stacking a new one on
		// top.
		ft.replace(R.id.content, webFragment);
		ft.commit();
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_my_webview;
	}

	@Override
	public void onBackPressed() {
		// finish runs only when goBack2 returns false. This needs webFragment, which initViews
		// sets up.
		if (!this.webFragment.goBack2()){
			finish();
		}
	}

}
