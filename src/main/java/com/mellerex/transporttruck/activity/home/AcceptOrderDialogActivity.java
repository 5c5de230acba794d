/*
 * Lets a driver submit a price quote for one goods source. The screen shows the owner's intended
 * price from the itemInfo extra, checks the typed quote, and posts it together with the orderID
 * extra to resource/acceptOrder. A loading dialog covers the request, and backing out of that
 * dialog cancels the request by its URL. A successful reply closes the screen with RESULT_OK; a
 * network error or an unsuccessful reply leaves it open for another try.
 */
package com.mellerex.transporttruck.activity.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.entity.home.AcceptOrderEntity;
import com.mellerex.transporttruck.entity.home.GetAcceptOrderResultEntity;
import com.mellerex.transporttruck.entity.home.GoodsSourceEntity;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;

/**
 * 接单：司机对货源报价，成功后返回RESULT_OK
 */
public class AcceptOrderDialogActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

	@ViewInject(R.id.tv_first_price)
	private TextView firstPriceText;
	@ViewInject(R.id.et_baojia)
	private EditText quoteInput;

	/** 货源ID */
	private String orderId = "";

	private LoadingDialog.BackPressedListener loadingCancelListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			// Uses the same URL key that acceptOrder posts with, so the pending quote submission
			// stops when the loading dialog is backed out of.
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/acceptOrder"));
		}
	};

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void initViews() {
		setLeftListener(this);
		setTitle("接单");

		// getStringExtra returns null when the extra is absent, so orderId is then null rather
		// than the empty default.
		orderId = getIntent().getStringExtra("orderID");
		GoodsSourceEntity goodsSource = (GoodsSourceEntity) getIntent().getSerializableExtra("itemInfo");
		// 显示货主的意向价格
		if (goodsSource != null && !StringUtil.isBlank(goodsSource.first_fee)) {
			firstPriceText.setText("意向价格: " + goodsSource.first_fee);
		} else {
			firstPriceText.setText("意向价格：未提供");
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_accept_order_dialog;
	}

	@Override
	@OnClick({ R.id.btn_ok, R.id.btn_cancel })
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()) {
		case R.id.btn_ok:
			// The text is trimmed so a quote of only spaces counts as blank and gets a toast
			// instead of being sent.
			String quote = quoteInput.getText().toString().trim();
			if (StringUtil.isBlank(quote)) {
				ToastUtils.showToast(activity, "请输入报价");
			} else {
				acceptOrder(orderId, quote);
			}
			break;
		case R.id.btn_cancel:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * 接单
	 *
	 * @param goods_source_id 货源ID
	 * @param first_fee 报价
	 */
	private void acceptOrder(String goods_source_id, String first_fee) {
		showWaitDialog("", "提交中，请稍等...", loadingCancelListener);
		AcceptOrderEntity entity = new AcceptOrderEntity();
		entity.goods_source_id = goods_source_id;
		entity.first_fee = first_fee;

		// Cancels any earlier submission still in flight under this URL, so a repeated tap does
		// not deliver two replies to acceptCallback.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/acceptOrder"));
		NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("resource/acceptOrder"),
				ApiUrls.buildUrl("resource/acceptOrder"), entity.toString(), acceptCallback, GetAcceptOrderResultEntity.class);
	}

	private RequestCallback<GetAcceptOrderResultEntity> acceptCallback = new RequestCallback<GetAcceptOrderResultEntity>(
			ApiUrls.buildUrl("resource/acceptOrder")) {

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(GetAcceptOrderResultEntity result) {
			dismissDialog();
			// The dialog is dismissed on every reply. The screen only closes when the reply parses
			// and requestSuccess accepts it; otherwise it stays open with the quote still typed.
			if (result != null && result.requestSuccess(activity, true)) {
				ToastUtils.showToast(activity, "接单成功");
				setResult(RESULT_OK);
				finish();
			}
		}
	};
}
