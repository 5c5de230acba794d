/*
 * A static screen: it sets its title and back button and shows whatever the
 * activity_conpanyprofile layout holds; back closes it.
 */
package com.mellerex.transporttruck.activity.mine;

import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;

/**
 * 公司简介
 */
public class ConpanyProfileActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void initViews() {
		// 内容全部来自布局
		setLeftListener(this);
		setTitle("公司简介");
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_conpanyprofile;
	}

}
