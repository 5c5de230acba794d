/*
 * Edits the three extra fees of one order. initViews loads the current fees from
 * resource/otherFeeList, and fillFeeData shows them and sets up the lock and submit buttons from
 * the order and fee statuses. Submitting checks the three fee inputs and posts them to
 * resource/addOtherFee, or to resource/lockFee after a confirmation dialog; both paths go through
 * submitFees and share one wait-dialog cancel listener. Each response callback first dismisses the
 * wait dialog, and on success returns RESULT_OK with the order id under "goodssourceid" before
 * closing.
 */
package com.mellerex.transporttruck.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.mellerex.transporttruck.entity.home.AddOtherFeeBackEntity;
import com.mellerex.transporttruck.entity.home.AddOtherFeeEntity;
import com.mellerex.transporttruck.entity.home.OtherFeeListBackEntity;
import com.mellerex.transporttruck.entity.home.OtherFeeListEntity;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;
import com.mellerex.transporttruck.view.dialog.MessageDialog;

public class PriceManagerActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

	@ViewInject(R.id.et_price0)
	private EditText highwayFeeEdit; // 高速费
	@ViewInject(R.id.tv_yunfei)
	private TextView freightText; // 运费
	@ViewInject(R.id.et_price1)
	private EditText nightFeeEdit; // 压夜费
	@ViewInject(R.id.et_price2)
	private EditText otherFeeEdit; // 其他费用
	@ViewInject(R.id.tv_all_price)
	private TextView totalPriceText; // 总费用
	@ViewInject(R.id.bt_send_to_shenghe)
	private Button submitButton; // 提交按钮
	@ViewInject(R.id.bt_lock)
	private Button lockButton; // 锁定费用按钮
	/**
	 * Taken from the "orderID" extra. It is sent as goods_source_id and returned to the caller
	 * under "goodssourceid".
	 */
	private String orderId = ""; // 订单ID
	private String amount = "";
	/**
	 * The order status string, which fillFeeData compares with "4".
	 */
	private String status = ""; // 订单状态

	@Override
	public void onBackClick() {
		// The caller receives RESULT_OK with the order id whenever the screen is left through this
		// button, even if nothing was submitted.
		Intent intent = new Intent();
		intent.putExtra("goodssourceid", orderId);
		setResult(Activity.RESULT_OK, intent);
		onBackPressed();
	}

	@Override
	public void initViews() {
		setTitle("费用管理");
		orderId = getIntent().getStringExtra("orderID");
		amount = getIntent().getStringExtra("amount");
		status = getIntent().getStringExtra("status");
		// The "orderID" extra must hold a decimal long, because Long.parseLong throws
		// NumberFormatException when it is missing or non-numeric.
		loadFeeList(Long.parseLong(orderId));
		setLeftListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_price_manager;
	}

	/**
	 * A null reply, or one that requestSuccess rejects, leaves the fields unchanged; any other
	 * reply goes to fillFeeData.
	 */
	private RequestCallback<OtherFeeListBackEntity> otherFeeListCallback = new RequestCallback<OtherFeeListBackEntity>(ApiUrls.buildUrl("resource/otherFeeList")) {

		@Override
		public void handleResponse(OtherFeeListBackEntity response) {
			dismissDialog();
			if (response == null) {
				return;
			}
			if (response.requestSuccess(activity, true) == false) {
				return;
			}

			// 填充数据到界面
			fillFeeData(response);
		}

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			// A network error only shows a toast, and the screen stays open with the fields
			// unchanged.
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}
	};

	/**
	 * On success the screen closes with RESULT_OK and the order id, the same result that
	 * onBackClick reports.
	 */
	private RequestCallback<AddOtherFeeBackEntity> addOtherFeeCallback = new RequestCallback<AddOtherFeeBackEntity>(ApiUrls.buildUrl("resource/addOtherFee")) {

		@Override
		public void handleResponse(AddOtherFeeBackEntity response) {
			dismissDialog();
			if (response == null) {
				return;
			}
			if (response.requestSuccess(activity, true) == false) {
				return;
			}

			ToastUtils.showToast(activity, "费用管理提交成功");
			Intent intent = new Intent();
			intent.putExtra("goodssourceid", orderId);
			setResult(Activity.RESULT_OK, intent);
			onBackPressed();
		}

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}
	};

	/**
	 * Follows the same flow as addOtherFeeCallback, but is typed to BaseBackEntity for the lock
	 * endpoint and shows the same success text.
	 */
	private RequestCallback<BaseBackEntity> lockFeeCallback = new RequestCallback<BaseBackEntity>(ApiUrls.buildUrl("resource/lockFee")) {

		@Override
		public void handleResponse(BaseBackEntity response) {
			dismissDialog();
			if (response == null) {
				return;
			}
			if (response.requestSuccess(activity, true) == false) {
				return;
			}

			ToastUtils.showToast(activity, "费用管理提交成功");
			Intent intent = new Intent();
			intent.putExtra("goodssourceid", orderId);
			setResult(Activity.RESULT_OK, intent);
			onBackPressed();
		}

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}
	};

	/**
	 * The else branch blanks every field when called with null. handleResponse itself never passes
	 * null.
	 */
	public void fillFeeData(OtherFeeListBackEntity response) {
		if (response != null) {
			// 运费
			freightText.setText(response.data.deal_fee);
			// 总费用
			totalPriceText.setText(response.data.total_fee);
			// 高速费
			highwayFeeEdit.setText(response.data.fee1);
			// 压夜费
			nightFeeEdit.setText(response.data.fee2);
			// 其他费用
			otherFeeEdit.setText(response.data.fee3);

			// 订单状态为"4"且费用状态不为"2"时显示锁定费用按钮
			if ("4".equals(status) && !"2".equals(response.data.status)) {
				// For example, status "4" with fee status "1" shows the lock button and leaves
				// submit as it was. Status "4" with fee status "2" hides the lock button and greys
				// out submit. Any other order status hides the lock button.
				lockButton.setVisibility(View.VISIBLE);
			} else {// 不满足显示条件的，锁定费用按钮隐藏
				lockButton.setVisibility(View.GONE);
			}

			// 订单状态为"4"且费用状态为"2"时提交按钮不可点
			if ("4".equals(status) && "2".equals(response.data.status)) {
				// 置灰
				submitButton.setBackgroundResource(R.drawable.icon_btn_blue_press);
				// 字体颜色置暗
				submitButton.setTextColor(getResources().getColor(R.color.color_999999));
				// 点击事件不可触发
				submitButton.setClickable(false);
			}
		} else {
			// 运费
			freightText.setText("");
			// 总费用
			totalPriceText.setText("");
			// 高速费
			highwayFeeEdit.setText("");
			// 压夜费
			nightFeeEdit.setText("");
			// 其他费用
			otherFeeEdit.setText("");
		}
	}

	@Override
	@OnClick({ R.id.ll_price0, R.id.ll_price1, R.id.ll_price2, R.id.bt_lock, R.id.bt_send_to_shenghe })
	public void onClick(View v) {
		super.onClick(v);

		// The three ll_price layouts are bound to this method but have no case, so their clicks
		// reach only super.onClick.
		switch (v.getId()) {
		case R.id.bt_lock: // 锁定费用
			// 弹出锁定费用二次确认弹窗
			showLockConfirm();
			break;
		case R.id.bt_send_to_shenghe: // 提交费用
			// Passing false selects the addOtherFee endpoint. The lock path reaches submitFees
			// only through the confirmation dialog.
			submitFees(false);
			break;
		}
	}

	/**
	 * @Description: 加载费用列表
	 * @param orderId
	 */
	private void loadFeeList(Long orderId) {
		// The listener lets the back key cancel this load through the same URL.
		showWaitDialog("", "数据加载中，请稍等...", cancelOtherFeeListListener);
		OtherFeeListEntity requestEntity = new OtherFeeListEntity();
		requestEntity.goods_source_id = orderId;
		// cancelRequest is called with the same URL that the new request is posted to.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/otherFeeList"));
		NetworkRequest.postRequest(Method.POST, ApiUrls.buildUrl("resource/otherFeeList"), ApiUrls.buildUrl("resource/otherFeeList"), requestEntity.toString(),
				otherFeeListCallback, OtherFeeListBackEntity.class);
	}

	/**
	 * 提交费用信息
	 * 
	 * @param isLockFee
	 *            是否锁定费用
	 */
	private void submitFees(boolean isLockFee) {
		// The trimmed text is what gets checked and sent, and a blank field becomes "0".
		String strHighWayFee = highwayFeeEdit.getText().toString().trim(); // 高速费
		String strNightFee = nightFeeEdit.getText().toString().trim(); // 压夜费
		String strOtherFee = otherFeeEdit.getText().toString().trim(); // 其他费用

		// 如果高速费用为空,则默认费用为0
		if (StringUtil.isBlank(strHighWayFee)) {
			strHighWayFee = "0";
		}

		// 如果压夜费用为空,则默认费用为0
		if (StringUtil.isBlank(strNightFee)) {
			strNightFee = "0";
		}

		// 如果其他费用为空,则默认费用为0
		if (StringUtil.isBlank(strOtherFee)) {
			strOtherFee = "0";
		}

		// After the defaults above none of the strings is blank, so every range check runs. Each
		// fee must parse as a float from 0 to 99999 inclusive: "99999" passes, "100000" shows the
		// too-high toast and "-1" shows the negative toast. The first fee that fails stops the
		// submission.
		try {
		// 判断高速费,输入值不能超过99999元
		if (!StringUtil.isBlank(strHighWayFee)) {
			float highWayFee = Float.parseFloat(strHighWayFee); // 将高速费由字符型转换成浮点型
			if (highWayFee > 99999.0F) {
				ToastUtils.showToast(activity, "高速费价格过高，请重新输入");
				return;
			}
			if (highWayFee < 0.0F) {
				ToastUtils.showToast(activity, "高速费价格不能为负数，请重新输入");
				return;
			}
		}

		// 判断压夜费,输入值不能超过99999元
		if (!StringUtil.isBlank(strNightFee)) {
			float nightFee = Float.parseFloat(strNightFee); // 将压夜费由字符型转换成浮点型
			if (nightFee > 99999.0F) {
				ToastUtils.showToast(activity, "压夜费价格过高，请重新输入");
				return;
			}
			if (nightFee < 0.0F) {
				ToastUtils.showToast(activity, "压夜费价格不能为负数，请重新输入");
				return;
			}
		}

		// 判断其他费用,输入值不能超过99999元
		if (!StringUtil.isBlank(strOtherFee)) {
			float otherFee = Float.parseFloat(strOtherFee); // 将其他费用由字符型转换成浮点型
			if (otherFee > 99999.0F) {
				ToastUtils.showToast(activity, "其他价格过高，请重新输入");
				return;
			}
			if (otherFee < 0.0F) {
				ToastUtils.showToast(activity, "其他价格不能为负数，请重新输入");
				return;
			}
		}

		} catch (NumberFormatException e) {
			// Text such as "12a" fails Float.parseFloat and ends up here. Checking stops at the
			// first fee that cannot be parsed.
			ToastUtils.showToast(activity, "费用格式不正确，请重新输入");
			return;
		}

		// 发送一次请求数据给服务器
		showWaitDialog("", "数据提交中，请稍等...", cancelAddOtherFeeListener);
		AddOtherFeeEntity requestEntity = new AddOtherFeeEntity();
		requestEntity.goods_source_id = orderId;
		// The strings are sent as typed, not as the parsed floats. For example, "1e3" passes the
		// check as 1000 and is sent as "1e3".
		requestEntity.fee1 = strHighWayFee;
		requestEntity.fee2 = strNightFee;
		requestEntity.fee3 = strOtherFee;

		if (isLockFee) { // 锁定费用
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/lockFee"));
			NetworkRequest.postRequest(Method.POST, ApiUrls.buildUrl("resource/lockFee"), ApiUrls.buildUrl("resource/lockFee"), requestEntity.toString(), lockFeeCallback,
					BaseBackEntity.class);
		} else { // 提交费用
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/addOtherFee"));
			NetworkRequest.postRequest(Method.POST, ApiUrls.buildUrl("resource/addOtherFee"), ApiUrls.buildUrl("resource/addOtherFee"), requestEntity.toString(),
					addOtherFeeCallback, AddOtherFeeBackEntity.class);
		}
	}

	/**
	 * @Description: 显示锁定费用时的提示信息
	 */
	private void showLockConfirm() {
		// The dialog is shown before its texts and listener are set.
		MessageDialog messageDialog = new MessageDialog(activity);
		messageDialog.show();
		// 隐藏标题
		messageDialog.setTitleBarHidden(true);
		// 提示内容
		messageDialog.setContent("锁定费用后，费用不能再修改，确定锁定费用吗？");
		messageDialog.setOkText("确认");
		messageDialog.setCancelText("取消");
		messageDialog.setContentGravity(Gravity.CENTER);
		messageDialog.setListener(new BaseDialog.OnDialogClickListener() {
			@Override
			public void onDialogClick(BaseDialog dialog, int buttonId, String inputText) {
				// Only button id 1 leads to submitFees(true), and every button closes the dialog.
				if (buttonId == 1) {
					dialog.dismiss();
					// 发送一次请求锁定费用
					submitFees(true);
				} else {
					dialog.dismiss();
				}
			}
		});
	}

	/** 取消加载数据列表的网络请求 **/
	private LoadingDialog.BackPressedListener cancelOtherFeeListListener = new LoadingDialog.BackPressedListener() {
		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/otherFeeList"));
		}
	};

	/** 取消提交费用明细信息的网络请求 **/
	private LoadingDialog.BackPressedListener cancelAddOtherFeeListener = new LoadingDialog.BackPressedListener() {
		@Override
		public void onBack() {
			// Both URLs are cancelled because submitFees opens this same wait dialog for either
			// endpoint.
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/addOtherFee"));
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/lockFee"));
		}
	};
}
