/*
 * Lets the user enter or edit a booking number for an order and post it to the
 * resource/addBookingNo endpoint. initViews reads the order id and any existing booking number
 * from the launching intent and prefills the field. The add button checks the trimmed input and
 * calls addBookingNo, which shows a cancellable wait dialog and posts the request. Both a
 * successful response and onBackClick return RESULT_OK with the order id under goodssourceid.
 */
package com.mellerex.transporttruck.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.entity.home.AddBookingNoBackEntity;
import com.mellerex.transporttruck.entity.home.AddBookingNoEntity;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.MaskTransformation;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;

/**
 * @ClassName: CompleteDingCangHaoActvity
 * @Description: 补充订舱号的页面
 */
public class CompleteDingCangHaoActvity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {
	@ViewInject(R.id.et_dingCangHao)
	private EditText etDingCangHao = null;
	private String orderId = "";
	private String bookingNo = "";
	/** 添加订舱响应回调 */
	private RequestCallback<AddBookingNoBackEntity> addBookingCallback = new RequestCallback<AddBookingNoBackEntity>(ApiUrls.buildUrl("resource/addBookingNo")) {

		@Override
		public void handleResponse(AddBookingNoBackEntity entity) {
			dismissDialog();
			// The wait dialog is dismissed before the result is checked. A null entity or a failed
			// requestSuccess shows the generic network error toast, and the page stays open.
			if (entity != null && entity.requestSuccess(activity, true)) {
				ToastUtils.showToast(activity, "订舱号添加成功");
				Intent intent = new Intent();
				intent.putExtra("goodssourceid", orderId);
				setResult(RESULT_OK, intent);
				onBackPressed();
			} else {
				ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
			}

		}

		@Override
		public void handleError(VolleyError e) {
			dismissDialog();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));

		}

	};

	/**
	 * When the user backs out of the wait dialog, this cancels the pending addBookingNo request,
	 * identified by the same URL that addBookingNo passes.
	 */
	private LoadingDialog.BackPressedListener cancelListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/addBookingNo"));
		}
	};

	@Override
	public void onBackClick() {
		Intent intent = new Intent();
		intent.putExtra("goodssourceid", orderId);
		setResult(RESULT_OK, intent);
		onBackPressed();
	}

	@Override
	public void initViews() {
		setTitle("补充订舱号");
		orderId = getIntent().getStringExtra("orderID");
		bookingNo = getIntent().getStringExtra("bookingNo");
		setLeftListener(this);
		etDingCangHao.setTransformationMethod(new MaskTransformation());
		// The field is prefilled only when the existing booking number is not blank; otherwise it
		// keeps its layout default.
		if (!StringUtil.isBlank(bookingNo)) {
			etDingCangHao.setText(bookingNo);
		}
	}

	@Override
	public int getLayoutId() {

		return R.layout.activity_buchong_ding_cang_hao;
	}

	@OnClick({ R.id.ll_btn_add })
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_btn_add:

			// Trimming first means an entry made only of spaces is checked as an empty string.
			String dingCangHao = etDingCangHao.getText().toString().trim();
			if (StringUtil.isBlank(dingCangHao)) {
				ToastUtils.showToast(activity, "请输入订舱号");
				return;
			}
			addBookingNo(orderId, dingCangHao);
			break;
		}
	}

	/**
	 * @Description: 补充订舱号
	 * @param goods_source_id
	 * @param bookingNo
	 * @return void
	 */
	private void addBookingNo(String goods_source_id, String bookingNo) {
		showWaitDialog("", "数据提交中，请稍等...", cancelListener);

		AddBookingNoEntity entity = new AddBookingNoEntity();
		entity.goods_source_id = goods_source_id;
		// The booking number is upper-cased before sending, so "abc123" goes out as "ABC123"; the
		// text in the field stays as typed.
		entity.booking_no = bookingNo.toUpperCase();

		// Cancelling any earlier request on this URL first means a second tap replaces the pending
		// submission instead of duplicating it.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/addBookingNo"));
		NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("resource/addBookingNo"), ApiUrls.buildUrl("resource/addBookingNo"), entity.toString(), addBookingCallback,
				AddBookingNoBackEntity.class);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

}
