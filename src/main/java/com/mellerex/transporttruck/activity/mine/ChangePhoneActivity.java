/*
 * Changes the account phone number through two requests that share a 60-second countdown. The
 * send-code button first checks the phone format. If no countdown is running, it starts one at 60,
 * updated once a second by countdownHandler, and posts ytgUser/getIdentifyCode. A code reply that
 * succeeds, or any error, stops the countdown and resets the button at once. The save button
 * checks, in order, that the phone is non-blank, that it is a valid mobile number and that a code
 * was typed. It then posts ytgUser/modUserInfo with the phone and the typed code. A successful
 * reply saves the returned login entity, returns the server's phone number as "data" with
 * RESULT_OK, and closes the screen.
 */
package com.mellerex.transporttruck.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.entity.login.GetIdentifyCodeBackEntity;
import com.mellerex.transporttruck.entity.login.GetIdentifyCodeEntity;
import com.mellerex.transporttruck.entity.login.LoginBackEntity;
import com.mellerex.transporttruck.entity.login.ModUserInfoEntity;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.util.ValidateUtils;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;

/**
 * 更改手机号<br>
 *
 */
public class ChangePhoneActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

	@ViewInject(R.id.et_phone)
	private EditText phoneInput;
	@ViewInject(R.id.et_code)
	private EditText codeInput;
	@ViewInject(R.id.btn_send_msg)
	private Button sendCodeButton;

	/**
	 * Seconds left before another code may be requested. Zero means no countdown is running.
	 */
	private int countdown = 0;

	private String identifyCode = "";

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so ticks
	 * run on the UI thread and can change the button. Each message takes one second off: from 60
	 * the first tick shows "59s", and the sixtieth tick reaches 0, shows "获取" and opens the
	 * keyboard on the code field without scheduling another tick.
	 */
	private Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			countdown--;
			if (countdown == 0) {
				sendCodeButton.setText("获取");
				ToastUtils.showKeyboard(codeInput);
			} else {
				sendCodeButton.setText(countdown + "s");
				countdownHandler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	};

	private LoadingDialog.BackPressedListener loadingCancelListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			// The back press on the wait dialog cancels only the modUserInfo save that
			// modifyPhoneInfo started.
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgUser/modUserInfo"));
		}
	};

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void initViews() {
		setLeftListener(this);
		setTitle("更改手机");

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_change_phone;
	}

	@Override
	@OnClick({ R.id.btn_save, R.id.img_clear, R.id.btn_send_msg })
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()) {
		case R.id.img_clear:
			phoneInput.setText("");
			break;
		case R.id.btn_save:
			String phone = phoneInput.getText().toString().trim();
			String code = codeInput.getText().toString().trim();
			// The phone is checked for blank, then for format, then the code for blank. The first
			// failure shows its toast and stops the save.
			if (StringUtil.isBlank(phone)) {
				ToastUtils.showToast(activity, "请输入手机号");
			} else if (!ValidateUtils.isMobileNumber(phone)) {
				ToastUtils.showToast(activity, "请输入正确的手机号");
			} else if (StringUtil.isBlank(code)) {
				ToastUtils.showToast(activity, "请输入验证码");
			} else {
				modifyPhoneInfo(phone, "", "", "", "", "", "", "", code);
			}

			break;
		case R.id.btn_send_msg:
			// The keyboard is hidden before validation, so the toast or the countdown label is not
			// covered.
			ToastUtils.hideSoftInput(activity, sendCodeButton);
			String phoneNum = phoneInput.getText().toString().trim();
			if (!ValidateUtils.isMobileNumber(phoneNum)) {

				ToastUtils.showToast(activity, "请输入正确的手机号");
				return;
			}

			// While a countdown is running, further taps do nothing and send no new request.
			if (countdown <= 0) {
				countdown = 60;
				// The label is set right away because the first handler tick comes only after 1000
				// ms.
				sendCodeButton.setText(countdown + "s");
				countdownHandler.sendEmptyMessageDelayed(0, 1000);
				requestIdentifyCode(phoneNum);
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending ticks are removed so the handler does not update the button after the activity
		// is destroyed.
		countdownHandler.removeMessages(0);
	}

	private void modifyPhoneInfo(String phone, String user_type, String user_name, String gender, String face_url, String area_flag,
			String near_flag, String radius, String identify_code) {
		showWaitDialog("", "加载数据中，请稍等...", loadingCancelListener);
		ModUserInfoEntity entity = new ModUserInfoEntity();
		entity.phone = phone;
		entity.user_type = user_type;
		entity.user_name = user_name;
		entity.gender = gender;
		entity.face_url = face_url;
		entity.area_flag = area_flag;
		entity.near_flag = near_flag;
		entity.radius = radius;
		// The code the user typed is sent as identify_code, together with the phone, while every
		// other profile field is empty.
		entity.identify_code = identify_code;

		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgUser/modUserInfo"));
		NetworkRequest.postRequest(Method.POST, ApiUrls.buildUrl("ytgUser/modUserInfo"),
				ApiUrls.buildUrl("ytgUser/modUserInfo"), entity.toString(), saveCallback, LoginBackEntity.class);
	}

	/**
	 * 获取验证码<br>
	 *
	 * @param phone 手机号
	 */
	private void requestIdentifyCode(String phone) {
		GetIdentifyCodeEntity entity = new GetIdentifyCodeEntity();
		entity.phone = phone;

		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgUser/getIdentifyCode"));
		NetworkRequest.postRequest(Method.POST, ApiUrls.buildUrl("ytgUser/getIdentifyCode"),
				ApiUrls.buildUrl("ytgUser/getIdentifyCode"), entity.toString(), codeCallback, GetIdentifyCodeBackEntity.class);
	}

	private RequestCallback<LoginBackEntity> saveCallback = new RequestCallback<LoginBackEntity>(ApiUrls.buildUrl("ytgUser/modUserInfo")) {

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(LoginBackEntity obj) {
			dismissDialog();

			if (null != obj) {
				if (obj.requestSuccess(activity, true) && obj.data != null) {
					AppUtils.saveLoginEntity(obj);
					Intent intent = new Intent();
					// The phone number returned to the caller comes from the server's reply rather
					// than from the input field.
					intent.putExtra("data", obj.data.phone);
					setResult(Activity.RESULT_OK, intent);
					onBackPressed();
				}
			}
		}
	};

	private RequestCallback<GetIdentifyCodeBackEntity> codeCallback = new RequestCallback<GetIdentifyCodeBackEntity>(ApiUrls.buildUrl("ytgUser/getIdentifyCode")) {

		@Override
		public void handleError(VolleyError error) {
			// On a network error the countdown is stopped and reset to 0, so the user can request
			// a code again straight away.
			countdownHandler.removeMessages(0);
			countdown = 0;
			sendCodeButton.setText("获取验证码");
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(GetIdentifyCodeBackEntity obj) {
			if (null != obj) {
				if (obj.requestSuccess(activity, false) && obj.data != null) {
					// A reply accepted by requestSuccess with a non-null data block stores the
					// returned code in identifyCode. It also ends the countdown early and moves
					// the keyboard to the code field.
					identifyCode = obj.data.identify_code;
					countdownHandler.removeMessages(0);
					countdown = 0;
					sendCodeButton.setText("获取验证码");
					ToastUtils.showKeyboard(codeInput);
				}
			}

		}
	};
}
