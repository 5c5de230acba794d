package com.mellerex.transporttruck.activity.home;

import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;

/**
 * banner详情
 */
public class BannerInfoActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {


	@Override
	public int getLayoutId() {
		return R.layout.activity_banner_info;
	}

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void initViews() {
		// The left title button goes to this activity, which is its ActivityCallback.
		setLeftListener(this);
		setTitle("Banner图详情");
		
		
	}
}
