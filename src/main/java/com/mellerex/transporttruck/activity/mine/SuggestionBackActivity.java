/*
 * Sends the feedback typed by the user to the ytgUser/addAdvice endpoint. The submit button calls
 * submitAdvice, which shows a loading dialog and posts the trimmed text. submitCallback then
 * closes the dialog; on success it shows a toast and leaves the screen, and otherwise it shows the
 * server message or a network error and stays. Backing out of the dialog cancels the request by
 * its URL tag.
 */
package com.mellerex.transporttruck.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.mellerex.transporttruck.entity.mine.AddAdviceEntity;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;

/**
 * @类名：SuggestionBackActivity
 * @功能描述：意见反馈
 * 
 */
public class SuggestionBackActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

	// ----------------------------------------------------------------------------------------------------------
	// 控件设置
	// ----------------------------------------------------------------------------------------------------------
	
	/**
	 * 控件：提交按钮
	 */
	@ViewInject(R.id.btn_tijiao)
	private Button submitButton = null;

	/**
	 * 控件：反馈内容文本框
	 */
	@ViewInject(R.id.id_et_content)
	private EditText contentInput = null;


	/**
	 * Only the submit button is wired to this listener, and any other id falls through without
	 * action.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_tijiao:
				submitAdvice();
				break;
			}
		}
	};

	// ----------------------------------------------------------------------------------------------------------
	// 父类方法的继承和重写
	// ----------------------------------------------------------------------------------------------------------

	
	@Override
	public void onBackClick() {
		onBackPressed();
	}
	
	@Override
	public void initViews() {
		setLeftListener(this);
		setTitle("意见反馈");
		submitButton.setOnClickListener(clickListener);
	}
	
	/**
	 * 提交反馈意见
	 */
	private void submitAdvice(){
		showWaitDialog("", "加载数据中，请稍等...", loadingCancelListener);
		
		AddAdviceEntity requestEntity = new AddAdviceEntity();
		// Surrounding whitespace is trimmed, and an empty entry is sent as is, since there is no
		// length check here.
		requestEntity.content = contentInput.getText().toString().trim();
		
		// The same URL is used as the tag for cancelling and posting, so a second tap cancels the
		// first request before sending again.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgUser/addAdvice"));
		NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("ytgUser/addAdvice"), ApiUrls.buildUrl("ytgUser/addAdvice"), requestEntity.toString(),
				submitCallback, BaseBackEntity.class);
	}
	
	private LoadingDialog.BackPressedListener loadingCancelListener = new LoadingDialog.BackPressedListener() {
		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgUser/addAdvice"));
		}
	};
	
	/**
	 * 网络请求回调的方法
	 */
	private RequestCallback<BaseBackEntity> submitCallback = new RequestCallback<BaseBackEntity>(
			ApiUrls.buildUrl("ytgUser/addAdvice")) {

		@Override
		public void handleResponse(BaseBackEntity response) {
			dismissDialog();
			// Success means the response is non-null and accepted by requestSuccess; the screen
			// then closes through onBackPressed.
			if (response != null && response.requestSuccess(activity, response.msg, true)) {
				ToastUtils.showToast(activity, getResources().getString(R.string.upload_suggestion_success));
				onBackPressed();
			} else {
				// A null response only closes the dialog and shows no message.
				if(response != null){
					ToastUtils.showToast(activity, response.msg);
				}
			}
		}

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			// On a network error the screen stays open with the typed text still in place, so the
			// user can submit again.
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}
	};
	
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_suggestionback;
	}




}
