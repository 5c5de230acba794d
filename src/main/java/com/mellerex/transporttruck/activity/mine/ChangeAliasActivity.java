/*
 * Edits the user's display name. The save button trims the input, rejects blank or non-Chinese
 * text, and posts a ytgUser/modUserInfo request in which only user_name is filled and every other
 * field is an empty string. On a successful reply that carries data, the returned login entity is
 * saved and the name is cached under userAliasKey. The name is then handed back to the caller as
 * the "data" extra with RESULT_OK, and the screen closes. A wait dialog covers the request, and
 * pressing back on it cancels the request by its URL.
 */
package com.mellerex.transporttruck.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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
import com.mellerex.transporttruck.entity.login.LoginBackEntity;
import com.mellerex.transporttruck.entity.login.ModUserInfoEntity;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.CacheUtil;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.util.ValidateUtils;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;

/**
 * 更改姓名<br>
 *
 */
public class ChangeAliasActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

	@ViewInject(R.id.et_content)
	private EditText aliasInput;

	private LoadingDialog.BackPressedListener loadingCancelListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			// The URL matches the one modifyUserInfo posts with, so backing out of the wait dialog
			// drops the pending save.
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
		setTitle("姓名");

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_change_alias;
	}

	@Override
	@OnClick({ R.id.btn_save })
	public void onClick(View viwe) {
		super.onClick(viwe);
		switch (viwe.getId()) {
		case R.id.btn_save:
			// Trimming turns all-space input into an empty string, so it is caught by the blank
			// check.
			String user_name = aliasInput.getText().toString().trim();
			// The blank check comes before the Chinese check, so empty input gets the "enter a
			// name" prompt instead of the character-type message.
			if (StringUtil.isBlank(user_name)) {
				ToastUtils.showToast(activity, "请输入姓名");
			} else if (!ValidateUtils.isChinese(user_name)) {
				ToastUtils.showToast(activity, "姓名只能输入中文");
			} else {
				// Only the name is sent, and each other profile field is passed as an empty
				// string.
				modifyUserInfo("", "", user_name, "", "", "", "", "");
			}

			break;

		default:
			break;
		}
	}

	private void modifyUserInfo(String phone, String user_type, String user_name, String gender, String face_url, String area_flag,
			String near_flag, String radius) {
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

		// A save still in flight is cancelled first, so repeated taps leave only one request whose
		// reply closes the screen.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgUser/modUserInfo"));
		NetworkRequest.postRequest(Method.POST, ApiUrls.buildUrl("ytgUser/modUserInfo"),
				ApiUrls.buildUrl("ytgUser/modUserInfo"), entity.toString(), saveCallback, LoginBackEntity.class);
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
				// Both a successful status and a non-null data block are needed. In every other
				// case the dialog closes and the screen stays open for another try.
				if (obj.requestSuccess(activity, true) && obj.data != null) {
					AppUtils.saveLoginEntity(obj);
					// The cached name is taken from the server's reply, not from the input field.
					CacheUtil.putString2(activity, AppConstants.userAliasKey, obj.data.user_name);
					Intent intent = new Intent();
					intent.putExtra("data", obj.data.user_name);
					// The result is set before closing, so the calling screen receives RESULT_OK
					// with the new name under "data".
					setResult(Activity.RESULT_OK, intent);
					onBackPressed();
				}
			}
		}
	};
}
