/*
 * Shows a help page in a WebView, loading the URL passed in the html extra.
 */
package com.mellerex.transporttruck.activity.mine;

import android.webkit.WebView;

import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;

/**
 * 使用帮助详情：显示UserHelpActivity传入的帮助页面（html）
 */
public class UserHelpDetailActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

	@ViewInject(R.id.wv_content)
	private WebView contentView;

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void initViews() {
		setLeftListener(this);
		setTitle("使用帮助");
		String url = getIntent().getStringExtra("html");
		// An absent or empty extra leaves the WebView blank; UTF-8 becomes the default encoding
		// for pages that declare none.
		if (url != null && !"".equals(url)) {
			contentView.getSettings().setDefaultTextEncodingName("UTF-8");
			contentView.loadUrl(url);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_userhelp_detail;
	}

}
