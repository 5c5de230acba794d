/*
 * Collects a ship name and/or voyage plus a date range, posts them to ygx/queryShippingBox, and
 * chooses the next screen by how many records come back. The two text fields can be filled by a
 * scan screen started for a result, and the two date labels by DateDialog listeners. A query click
 * validates the fields and shows a wait dialog whose back press cancels the request. queryCallback
 * dismisses that dialog and opens ShipPeriodTrackingListActivity for zero or several records, or
 * ShipPeriodTrackingDetailActivity for exactly one.
 */
package com.mellerex.transporttruck.activity.affairs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.libs.utils.StringUtils;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.entity.affairs.QueryShippingBoxBackEntity;
import com.mellerex.transporttruck.entity.affairs.QueryShippingBoxEntity;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.DateUtil;
import com.mellerex.transporttruck.util.MaskTransformation;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.DateDialog;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 船期跟踪查询
 */
@SuppressLint("ResourceAsColor")
public class ShipPeriodTrackingQueryActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {	

	@ViewInject(R.id.tv_title)//标题
	private TextView title;

	@ViewInject(R.id.et_shipName)//船名
	private EditText shipNameEdit;
	@ViewInject(R.id.et_shipNumber)//航次
	private EditText shipNumberEdit;
	@ViewInject(R.id.tv_begintime_select)//开始时间
	private TextView beginTimeView;
	@ViewInject(R.id.tv_endtime_select)//终止时间
	private TextView endTimeView;
	
	private QueryShippingBoxBackEntity queryResult = null;
	private String phone = "", beginDate = "", endDate = "";
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_ship_period_tracking;
	}

	@Override
	public void initViews() {
		setLeftListener(this);
		title.setText("船期跟踪");
		
        shipNameEdit.setTransformationMethod(new MaskTransformation());
		shipNumberEdit.setTransformationMethod(new MaskTransformation());
		
		// Created once here and reused; each successful response clears its data list and copies
		// the new records in.
		queryResult = new QueryShippingBoxBackEntity();
		
		if (loginInfo != null && loginInfo.data != null) {
			phone = loginInfo.data.phone;
		}
		
		/** 默认为当前日期以及7天之后的日期 */
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		// The yyyy-MM-dd text is what DateUtil.addDays receives and what is later sent as
		// dateFrom, unless a dialog replaces the label.
		beginDate = sdf.format(date);
		endDate = DateUtil.addDays(beginDate, 7);
		// color_999999 marks the default dates; picking a date in a dialog switches that label to
		// color_333333.
		beginTimeView.setTextColor(activity.getResources().getColor(R.color.color_999999));
		endTimeView.setTextColor(activity.getResources().getColor(R.color.color_999999));
		beginTimeView.setText(beginDate);
		endTimeView.setText(endDate);
	}

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	@OnClick({R.id.b_query, R.id.ll_begintime_select, R.id.tv_begintime_select, R.id.ll_endtime_select,
			R.id.tv_endtime_select, R.id.b_shipName_scan, R.id.b_shipNumber_scan})
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.b_query:
			// The query goes ahead when at least one of ship name and voyage is non-empty; for
			// example, a voyage with an empty name passes. Both date labels must then be
			// non-empty, with the begin date checked first.
			if (!(StringUtils.isEmpty(shipNameEdit.getText().toString()) 
					&& StringUtils.isEmpty(shipNumberEdit.getText().toString()))) {
				if (StringUtils.isEmpty(beginTimeView.getText().toString())) {
					ToastUtils.showToast(activity, "请选择开始时间");
					break;
				} else if(StringUtils.isEmpty(endTimeView.getText().toString())) {
					ToastUtils.showToast(activity, "请选择终止时间");
					break;
				} else{
					// Both inputs are upper-cased before sending. The dates come from the label
					// text, so they are the defaults unless a dialog changed them.
					queryShippingBox(shipNameEdit.getText().toString().toUpperCase(), shipNumberEdit.getText().toString().toUpperCase(), 
						beginTimeView.getText().toString(), endTimeView.getText().toString(), phone);
				}
			} else {
				// Reached only when both fields are empty, so the ship name prompt is the one
				// shown.
				if (StringUtils.isEmpty(shipNameEdit.getText().toString())) {
					ToastUtils.showToast(activity, "请输入船名");
					break;
				} else {
					ToastUtils.showToast(activity, "请输入航次");
					break;
				}
			}
			break;
		case R.id.b_shipName_scan: {
			Intent intent = new Intent();
			intent.setClass(this,MipcaActivityCapture.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 1 sends the scanned text to the ship name field in onActivityResult;
			// code 2 below sends it to the voyage field.
			startActivityForResult(intent, 1);
			break;
		}
		case R.id.b_shipNumber_scan: {
			Intent intent = new Intent();
			intent.setClass(this,MipcaActivityCapture.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 2);
			break;
		}
			
		case R.id.ll_begintime_select:
		case R.id.tv_begintime_select:
			// A new dialog is built on each click, and the listener chosen here decides which
			// label receives the picked text.
			DateDialog dialogBD = new DateDialog(activity);
			dialogBD.show();
			dialogBD.setTitle("日期时间");
			dialogBD.setOkText("确定");
			dialogBD.setCancelText("取消");
			dialogBD.setButtonVisibility(View.VISIBLE, View.VISIBLE);
			dialogBD.setListener(beginTimeListener);
			break;
			
		case R.id.ll_endtime_select:
		case R.id.tv_endtime_select:
			DateDialog dialogED = new DateDialog(activity);
			dialogED.show();
			dialogED.setTitle("日期时间");
			dialogED.setOkText("确定");
			dialogED.setCancelText("取消");
			dialogED.setButtonVisibility(View.VISIBLE, View.VISIBLE);
			dialogED.setListener(endTimeListener);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are used: the value is read from the "result" extra and replaces
		// the field text. Other request codes are ignored.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				shipNameEdit.setText(bundle.getString("result"));
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				shipNumberEdit.setText(bundle.getString("result"));
			}
			break;
		}
	}
	
	private BaseDialog.OnDialogClickListener beginTimeListener = new BaseDialog.OnDialogClickListener() {
		@Override
		public void onDialogClick(BaseDialog dialog, int which, String text) {
			// A which of 0 leaves the label and its colour untouched; any other value writes the
			// dialog text.
			if (which == 0) {
				return;
			}
			beginTimeView.setTextColor(activity.getResources().getColor(R.color.color_333333));
			beginTimeView.setText(text);
		}
	};

	private BaseDialog.OnDialogClickListener endTimeListener = new BaseDialog.OnDialogClickListener() {
		public void onDialogClick(BaseDialog dialog, int which, String text) {
			if (which == 0) {
				return;
			}
			endTimeView.setTextColor(activity.getResources().getColor(R.color.color_333333));
			endTimeView.setText(text);
		}
	};

	/**
	 * Passed to showWaitDialog, so backing out of the wait dialog cancels the pending box query by
	 * its URL.
	 */
	private LoadingDialog.BackPressedListener cancelListener = new LoadingDialog.BackPressedListener() {
		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("ygx/queryShippingBox"));
		}
	};

	private RequestCallback<QueryShippingBoxBackEntity> queryCallback = new RequestCallback<QueryShippingBoxBackEntity>(ApiUrls.buildUrl("ygx/queryShippingBox")) {
		@Override
		public void handleResponse(QueryShippingBoxBackEntity response) {
			// Both callbacks dismiss the wait dialog first, so it closes whatever the outcome.
			dismissDialog();
			if (response != null && response.requestSuccess(activity, response.msg, true) && response.data != null) {
				queryResult.data.clear();
				queryResult.data.addAll(response.data);
				
				// With 3 records the list screen opens with the whole queryResult. With 1 record
				// the detail screen opens with that single ShippingBoxEntity. With 0 records the
				// list screen still opens, and shows its no-data view.
				if(queryResult.data.size() > 0){
					if(queryResult.data.size() > 1){/** 条数大于1条直接进入船期跟踪结果列表 */
						Intent intent = new Intent();
						intent.setClass(activity, ShipPeriodTrackingListActivity.class);
						Bundle bundle = new Bundle();  
						bundle.putSerializable("queresponse", queryResult);  
						intent.putExtras(bundle);
						startActivity(intent);
					}else{/** 条数等于1条直接进入船期跟踪结果详情 */
						Intent intent = new Intent();
						intent.setClass(activity, ShipPeriodTrackingDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("onedata", queryResult.data.get(0));
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}else{/** 条数=0条直接进入船期跟踪结果列表，页面无数据 */
					Intent intent = new Intent();
					intent.setClass(activity, ShipPeriodTrackingListActivity.class);
					Bundle bundle = new Bundle();  
					bundle.putSerializable("queresponse", queryResult);  
					intent.putExtras(bundle);
					startActivity(intent);
				}
			} else {
				// A null response only closes the dialog and shows no toast.
				if (response != null) {
					ToastUtils.showToast(activity, response.msg);
				}
			}
		}

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}
	};
	
	private void queryShippingBox(String vessel, String voyage, String from, String to, String phoneNo) {
		showWaitDialog("", "加载数据中，请稍等...", cancelListener);
		QueryShippingBoxEntity entity = new QueryShippingBoxEntity();
		entity.vessel = vessel;
		entity.voyage = voyage;
		entity.dateFrom = from;
		entity.dateTo = to;
		entity.phoneNo = phoneNo;
		
		// Calls cancelRequest with the same URL the post is sent under, before posting it.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ygx/queryShippingBox"));
		NetworkRequest.postRequest(1, ApiUrls.buildUrl("ygx/queryShippingBox"), ApiUrls.buildUrl("ygx/queryShippingBox"),
				entity.toString(), queryCallback, QueryShippingBoxBackEntity.class);
	}
}
