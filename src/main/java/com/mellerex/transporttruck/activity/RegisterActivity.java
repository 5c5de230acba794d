/*
 * A registration screen with phone and code fields, and a button that starts a three-second
 * countdown. When the countdown ends, the code field is filled with a fixed value. Submitting
 * checks that both fields are non-blank, then opens the main screen and leaves this one.
 */
package com.mellerex.transporttruck.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;

public class RegisterActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {
	
	@ViewInject(R.id.btn_send_msg)
	private Button sendCodeButton;
	@ViewInject(R.id.et_phone)
	private EditText phoneEdit;
	@ViewInject(R.id.et_code)
	private EditText codeEdit;
	/**
	 * Seconds left on the send-code button; 0 means no countdown is running.
	 */
	private int countdown = 0;

	@Override
	public void initViews() {
		setLeftListener(this);
		setTitle("注册");
		setBackHomeVisibility(View.GONE);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_register;
	}
	
	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	@OnClick(value={R.id.ll_btn_ok, R.id.img_clear, R.id.btn_send_msg, R.id.tv_hasuser_login})
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_btn_ok: //注册
			String phone = phoneEdit.getText().toString().trim();
			String code = codeEdit.getText().toString().trim();
			// The phone is checked before the code, so only the first blank field is reported.
			if (StringUtil.isBlank(phone)) {
				ToastUtils.showToast(activity, "请输入手机号");
				return;
			}
			if (StringUtil.isBlank(code)) {
				ToastUtils.showToast(activity, "请输入验证码");
				return;
			}
			// The main screen is started first, and onBackPressed then closes this one.
			startActivity(new Intent(activity, MainActivity.class));
			onBackPressed();
			break;
		case R.id.img_clear: //清空电话号码
			phoneEdit.setText("");
			break;
		case R.id.btn_send_msg: //点击获取验证码
			ToastUtils.hideSoftInput(activity, sendCodeButton);
			
			// Taps while the countdown is above 0 are ignored, so only one chain of delayed
			// messages runs at a time.
			if(this.countdown <= 0){
				this.countdown = 3;
				sendCodeButton.setText(countdown + "s");
				// Trace: the tap shows "3s", then after each second the button shows "2s" and
				// "1s", and at 0 it is reset.
				countdownHandler.sendEmptyMessageDelayed(0, 1000);
			}
			break;
		case R.id.tv_hasuser_login: //进入登录界面
			startActivity(new Intent(activity, LoginActivity.class));
			onBackPressed();
			break;
			
		}
	}

	
	/**
	 * Each message takes one second off the countdown. At zero it restores the button text, fills
	 * the code field and moves the cursor to the end; above zero it posts the next message.
	 */
	private Handler countdownHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			countdown--;
			if(countdown == 0){
				sendCodeButton.setText("获取");
				codeEdit.setText("1234");
				ToastUtils.moveCursorToEnd(codeEdit);
			}else{
				sendCodeButton.setText(countdown + "s");
				countdownHandler.sendEmptyMessageDelayed(0, 1000);
			}
		};
	};
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending message stops the countdown from updating views after the activity
		// is destroyed.
		countdownHandler.removeMessages(0);
	}

}
