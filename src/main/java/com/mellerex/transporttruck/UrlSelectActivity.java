/*
 * Screen with a radio group and an OK button. Changing the selection only writes a log line, OK
 * opens InitActivity and then backs out of this screen, and the header's right area is hidden.
 */
package com.mellerex.transporttruck;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;

public class UrlSelectActivity extends InjectItemBaseActivity {

	@ViewInject(R.id.radioGroup)
	private RadioGroup radioGroup;
	@Override
	public int getLayoutId() {
		return R.layout.activity_select_url;
	}

	@Override
	public void initViews() {

		setTopRightVisibility(View.GONE);
		
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {// 给radioGroup添加事件监听

					@Override
					// 勾选事件
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Only the two known buttons log; other ids are ignored, and the choice is
						// not stored anywhere.
						switch (checkedId) {
						case R.id.rb_btn1:
							Log.i("devlog", "---------111------------");
							break;
						case R.id.rb_btn2:
							Log.i("devlog", "---------222------------");
							break;
							
						}

					}
				});
		
	}

	
	@Override
	@OnClick({R.id.btn_ok})
	public void onClick(View v) {
		// Called first so header back and right clicks still reach the base class listeners.
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btn_ok:
			startActivity(new Intent(activity,InitActivity.class));
			// Runs after startActivity so the next screen is launched before this one backs out.
			onBackPressed();
			break;
			

		default:
			break;
		}
	}

}
