/*
 * Login screen for a phone number and an SMS code. The send-code button checks the number, starts
 * a 60-second countdown on the button and posts the code request. The login button checks the
 * number and code, shows a cancellable wait dialog and posts the login request. A successful login
 * stores the returned entity and token, opens MainActivity and closes this screen.
 */
package com.mellerex.transporttruck.activity;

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
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.entity.login.GetIdentifyCodeBackEntity;
import com.mellerex.transporttruck.entity.login.GetIdentifyCodeEntity;
import com.mellerex.transporttruck.entity.login.LoginBackEntity;
import com.mellerex.transporttruck.entity.login.LoginEntity;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.CacheUtil;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.util.ValidateUtils;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;

/**
 * 登录界面：手机号+短信验证码登录
 */
public class LoginActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

	@ViewInject(R.id.et_phone)
	private EditText phoneInput;
	@ViewInject(R.id.et_code)
	private EditText codeInput;
	@ViewInject(R.id.btn_send_msg)
	private Button sendCodeButton;

	/**
	 * Seconds left before another code may be requested; 0 or less means the button is free.
	 */
	private int countdown = 0;

	/**
	 * Handler on the creating thread's looper. Each message takes one second off and re-posts
	 * itself until countdown reaches 0, so a start of 60 shows 59s down to 1s and then the reset
	 * text.
	 */
	private Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			countdown--;
			if (countdown <= 0) {
				sendCodeButton.setText("获取");
			} else {
				sendCodeButton.setText(countdown + "s");
				countdownHandler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	};

	private LoadingDialog.BackPressedListener loadingCancelListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			// Pressing back on the wait dialog cancels the login request queued under the login
			// URL tag.
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgUser/login"));
		}
	};

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void initViews() {
		setLeftListener(this);
		setTitle("登录");
		setBackHomeVisibility(View.GONE);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	@OnClick({ R.id.ll_btn_login, R.id.img_clear, R.id.btn_send_msg, R.id.tv_xieyi })
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()) {
		case R.id.img_clear: //清空电话号码
			phoneInput.setText("");
			break;
		case R.id.ll_btn_login: //登录
			String phone = phoneInput.getText().toString().trim();
			String code = codeInput.getText().toString().trim();
			// The checks run in order: blank number, malformed number, blank code. Only the first
			// one that fails shows a toast.
			if (StringUtil.isBlank(phone)) {
				ToastUtils.showToast(activity, "请输入手机号");
			} else if (!ValidateUtils.isMobileNumber(phone)) {
				ToastUtils.showToast(activity, "请输入正确的手机号");
			} else if (StringUtil.isBlank(code)) {
				ToastUtils.showToast(activity, "请输入验证码");
			} else {
				login(phone, code);
			}
			break;
		case R.id.btn_send_msg: //获取验证码
			String phoneNum = phoneInput.getText().toString().trim();
			// An invalid number is rejected before the countdown check, so it shows a toast even
			// while the countdown runs.
			if (!ValidateUtils.isMobileNumber(phoneNum)) {
				ToastUtils.showToast(activity, "请输入正确的手机号");
				return;
			}
			// 倒计时结束前不重复发送
			if (countdown <= 0) {
				countdown = 60;
				sendCodeButton.setText(countdown + "s");
				countdownHandler.sendEmptyMessageDelayed(0, 1000);
				requestIdentifyCode(phoneNum);
			}
			break;
		case R.id.tv_xieyi: //软件许可使用协议
			startActivity(new Intent(activity, WebViewActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping pending ticks keeps the handler from touching the button after the activity is
		// destroyed.
		countdownHandler.removeMessages(0);
	}

	/**
	 * 获取验证码
	 */
	private void requestIdentifyCode(String phone) {
		GetIdentifyCodeEntity entity = new GetIdentifyCodeEntity();
		entity.phone = phone;

		// Cancelling by the URL first drops an earlier identical request still queued, when
		// requests are tagged by URL through ESWebAccess.setMakeURLTagType(1).
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgUser/getIdentifyCode"));
		NetworkRequest.postRequest(Method.POST, ApiUrls.buildUrl("ytgUser/getIdentifyCode"),
				ApiUrls.buildUrl("ytgUser/getIdentifyCode"), entity.toString(), codeCallback, GetIdentifyCodeBackEntity.class);
	}

	/**
	 * 登录
	 */
	private void login(String phone, String code) {
		showWaitDialog("", "登录中，请稍等...", loadingCancelListener);
		LoginEntity entity = new LoginEntity();
		entity.phone = phone;
		entity.identify_code = code;

		// This uses the same cancel-then-post order as requestIdentifyCode, so with URL tags a
		// second tap replaces the first login request.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgUser/login"));
		NetworkRequest.postRequest(Method.POST, ApiUrls.buildUrl("ytgUser/login"),
				ApiUrls.buildUrl("ytgUser/login"), entity.toString(), loginCallback, LoginBackEntity.class);
	}

	private RequestCallback<GetIdentifyCodeBackEntity> codeCallback = new RequestCallback<GetIdentifyCodeBackEntity>(ApiUrls.buildUrl("ytgUser/getIdentifyCode")) {

		@Override
		public void handleError(VolleyError error) {
			// A failed code request only shows a toast; the countdown keeps running.
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(GetIdentifyCodeBackEntity obj) {
			if (null != obj) {
				obj.requestSuccess(activity, true);
			}
		}
	};

	private RequestCallback<LoginBackEntity> loginCallback = new RequestCallback<LoginBackEntity>(ApiUrls.buildUrl("ytgUser/login")) {

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(LoginBackEntity obj) {
			dismissDialog();
			// Only a non-null response that requestSuccess accepts and that carries data counts as
			// logged in; otherwise the user stays on this screen with the dialog already closed.
			if (null != obj && obj.requestSuccess(activity, true) && obj.data != null) {
				// 保存用户信息和token，请求时由AppUtils.getToken读取
				AppUtils.saveLoginEntity(obj);
				CacheUtil.putString2(activity, AppConstants.loginUserTokenKey, obj.token);
				startActivity(new Intent(activity, MainActivity.class));
				// finish removes the login screen, so pressing back from MainActivity does not
				// return to it.
				finish();
			}
		}
	};
}
