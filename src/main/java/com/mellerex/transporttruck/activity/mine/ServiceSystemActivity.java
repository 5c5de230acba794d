/*
 * Shows a static service-system page: it sets the title and back listener and loads the
 * activity_servicesystem layout, with no data loading or network work.
 */
package com.mellerex.transporttruck.activity.mine;

import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;

/**
 * 服务体系
 *
 */

public class ServiceSystemActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {
	
	@Override
	public void onBackClick() {
		onBackPressed();
	}
	
	@Override
	public void initViews() {
		setLeftListener(this);
		setTitle("服务体系");
	}


	@Override
	public int getLayoutId() {
		return R.layout.activity_servicesystem;
	}

}
