/*
 * Shows a read-only container number and seal number taken from the "cntrNo" and "shipSealNo"
 * extras. Both the OK button and the back control only close the screen.
 */
package com.mellerex.transporttruck.activity.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;

/**
 * 补料详情
 */
public class BuLiaoInfoActvity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {
	@ViewInject(R.id.ll_btn_ok)
	private LinearLayout okLayout = null;
	@ViewInject(R.id.et_jizhuangxianghao)
	private TextView cntrNoText = null;/* 集装箱号 */
	@ViewInject(R.id.et_fengtiaohao)
	private TextView sealNoText = null;/* 封条号 */
	private String shipSealNo = "";/* 封条号 */
	private String cntrNo = "";/* 集装箱号 */

	
	@Override
	public int getLayoutId() {
		return R.layout.activity_buliao_info;
	}

	@Override
	public void initViews() {
		setLeftListener(this);

			setTitle("补料详情");
			// A missing extra gives null and replaces the "" default. TextView.setText displays
			// null as empty text.
			shipSealNo = getIntent().getStringExtra("shipSealNo");
			cntrNo = getIntent().getStringExtra("cntrNo");
			cntrNoText.setText(cntrNo);
			sealNoText.setText(shipSealNo);
	
	}

	/**
	 * The OK button has no submit step here. It behaves the same as back.
	 */
	@OnClick({ R.id.ll_btn_ok })
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_btn_ok:
			activity.onBackPressed();
			break;
		}
	}

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
