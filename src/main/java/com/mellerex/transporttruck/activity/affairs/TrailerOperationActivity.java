/*
 * Lets a driver look up tractor operation records by plate, operation type and date, then opens
 * the result screen. On start it loads the operation types from the local dictionary table and
 * sets the date button to today. It also wires the plate field's drop-down to carNumbers and
 * requests the driver's car list. Tapping query reads the buttons and plate field, checks them and
 * posts the query. Its callback copies the returned records into queryResponse and passes that to
 * TrailerOperationInfoActivity under "queresponse". Each request shows a wait dialog that its
 * callback dismisses, and backing out of that dialog cancels the request by its URL.
 */
package com.mellerex.transporttruck.activity.affairs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.db.service.DictionaryTbService;
import com.mellerex.transporttruck.entity.BaseEntity;
import com.mellerex.transporttruck.entity.affairs.QueryTractorOperInfoBackEntity;
import com.mellerex.transporttruck.entity.affairs.QueryTractorOperInfoEntity;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;
import com.mellerex.transporttruck.entity.mine.CarListEntity;
import com.mellerex.transporttruck.entity.mine.GetCarListBackEntity;
import com.mellerex.transporttruck.util.CacheUtil;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.DateDialog;
import com.mellerex.transporttruck.view.dialog.DictionaryListDialog;
import com.mellerex.transporttruck.view.dialog.LicensePlateDialog;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;
import com.mellerex.transporttruck.view.dropedittextview.DropEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Title: 拖车业务
 */
public class TrailerOperationActivity extends InjectItemBaseActivity implements
		InjectItemBaseActivity.ActivityCallback {
	
	/** 车牌号码省份 */
	@ViewInject(R.id.bt_license_plate_provinces)
	private Button licensePlateButton;
	/** 车牌号码 */
	@ViewInject(R.id.et_license_plate_provinces)
	private DropEditText licensePlateEdit;
	/** 拖柜类型 */
	@ViewInject(R.id.bt_tigui)
	private Button tiguiButton;
	/** 日期时间 */
	@ViewInject(R.id.bt_date)
	private Button dateButton;
	
	private LayoutInflater inflater;
	/**
	 * Plate numbers shown in the drop-down; carListCallback refills them, and refreshAdapter is
	 * called after each refill.
	 */
	private List<String> carNumbers = new ArrayList<String>();
	/**
	 * Reused holder for query results; each successful response replaces its data list before it
	 * goes into the Intent.
	 */
	private QueryTractorOperInfoBackEntity queryResponse = new QueryTractorOperInfoBackEntity();

	/**
	 * Sent as phoneNo in every query; stays empty when no login data is present.
	 */
	private String phoneNo = "";
	/**
	 * Entries of the TRACTOR_OPER_TYPE dictionary. The tigui button shows a dict_name, and the
	 * query turns that name back into its code through this list.
	 */
	private List<DictionaryEntity> operTypes = new ArrayList<DictionaryEntity>();
	
	// 查询参数
	private String provinceText = ""; // 省份简称
	private String plateNumber = ""; // 车牌号
	private String operType = ""; // 类型
	private String operDate = ""; // 日期
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_traileroperation;
	}

	@Override
	public void initViews() {
		
		setLeftListener(this);
		setTitle("司机报柜");
		
		// loginInfo comes from the base class; both null checks keep phoneNo empty rather than
		// failing when no login is stored.
		if (loginInfo != null && loginInfo.data != null) {
			phoneNo = loginInfo.data.phone;
		}
		
		operTypes.addAll(DictionaryTbService.queryAllNoSort(
				activity, "TRACTOR_OPER_TYPE"));
		
		// With no types the button shows a placeholder and is disabled. The query branch checks
		// isEnabled and refuses to send, so the placeholder is never mapped to a code.
		if (operTypes.size() > 0) {
			tiguiButton.setText(operTypes.get(0).dict_name);
		} else {
			tiguiButton.setText("暂无");
			tiguiButton.setEnabled(false);
		}

		// Defaults to today as yyyy-MM-dd, which the query sends unchanged unless the date dialog
		// replaces it.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		dateButton.setText(format.format(new Date()));

		inflater = LayoutInflater.from(activity);
		licensePlateEdit.setDisplayText("");
		// The adapter reads carNumbers live, so the count and rows follow the list after each
		// refreshAdapter.
		licensePlateEdit.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView textView = (TextView) inflater.inflate(
						R.layout.item_str_left, null);
				textView.setText(carNumbers.get(position));
				return textView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return carNumbers.get(position);
			}

			@Override
			public int getCount() {
				return carNumbers.size();
			}
		});

		licensePlateEdit.setOnArrowClickListener(new DropEditText.OnArrowClickListener() {

			@Override
			public void onArrowClick() {
				// An empty list means the first load failed or returned nothing, so the arrow
				// retries the request instead of opening an empty drop-down.
				if (carNumbers.size() <= 0) {
					queryCarList();
				} else {
					licensePlateEdit.toggleDropDown();
				}
			}
		});
		
		// 查询车辆列表
		queryCarList();
	}

	@Override
	@OnClick({ R.id.bt_license_plate_provinces, R.id.bt_tigui, R.id.bt_date,
			R.id.bt_query })
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		
		case R.id.bt_license_plate_provinces: // 选择省份
			LicensePlateDialog dialog = new LicensePlateDialog(activity);
			dialog.show();
			dialog.setTitle("请选择车辆信息");
			dialog.setOkText("确定");
			dialog.setCancelText("取消");
			dialog.setButtonVisibility(View.VISIBLE, View.VISIBLE);
			dialog.setListener(provinceListener);
			break;
		case R.id.bt_tigui: // 拖柜类型
			DictionaryListDialog dictionaryDialog = new DictionaryListDialog(
					activity);
			dictionaryDialog.show();
			dictionaryDialog.setTitle("");
			dictionaryDialog.setButtonBarHidden(true);
			dictionaryDialog.setTitleBarHidden(true);
			dictionaryDialog.setOnResultListener(tiguiListener);
			dictionaryDialog.setDictionaries(operTypes);
			break;
		case R.id.bt_date: // 日期时间
			DateDialog dateDialog = new DateDialog(activity);
			dateDialog.show();
			dateDialog.setTitle("日期时间");
			dateDialog.setOkText("确定");
			dateDialog.setCancelText("取消");
			dateDialog.setButtonVisibility(View.VISIBLE, View.VISIBLE);
			dateDialog.setListener(dateListener);
			break;
		case R.id.bt_query: // 查询
			
			// The query uses whatever the buttons display, so the dialog callbacks only have to
			// update button text.
			provinceText = licensePlateButton.getText().toString().trim();
			// The typed plate is trimmed and upper-cased, then joined to the province text:
			// province "X" and input " ab123 " give tractor number "XAB123".
			plateNumber = licensePlateEdit.getText().toString().trim()
					.toUpperCase();
			operType = tiguiButton.getText().toString().trim();
			operDate = dateButton.getText().toString().trim();

			// An empty plate is reported first, then a disabled type button; the request is sent
			// only when both checks pass.
			if (StringUtil.isBlank(plateNumber)) {
				ToastUtils.showToast(activity, "请输入车牌号！");
			} else if (!tiguiButton.isEnabled()) {
				ToastUtils.showToast(activity, "查询无效！");
			} else {
				queryTractorOperInfo(provinceText + plateNumber, operType,
						operDate, phoneNo);
			}

			break;
		}
	}
	
	/**
	 * 请选择车辆信息回调
	 */
	private BaseDialog.OnDialogClickListener provinceListener = new BaseDialog.OnDialogClickListener() {

		@Override
		public void onDialogClick(BaseDialog dlg, int which,
				String extra) {
			// A which of 0 leaves the button unchanged. Any other value copies extra into the
			// button and switches it to color_000000; dateListener and tiguiListener follow the
			// same pattern.
			if (which != 0) {
				licensePlateButton.setText(extra);
				licensePlateButton.setTextColor(getResources().getColor(
						R.color.color_000000));
			}
		}
	};
	
	/**
	 * 日期时间回调
	 */
	private BaseDialog.OnDialogClickListener dateListener = new BaseDialog.OnDialogClickListener() {

		@Override
		public void onDialogClick(BaseDialog dlg, int which,
				String extra) {
			// The chosen text becomes the date sent by the next query.
			if (which != 0) {
				dateButton.setText(extra);
				dateButton.setTextColor(getResources().getColor(
						R.color.color_000000));
			}
		}
	};
	
	/**
	 * 拖柜类型回调
	 */
	private BaseDialog.OnDialogClickListener tiguiListener = new BaseDialog.OnDialogClickListener() {

		@Override
		public void onDialogClick(BaseDialog dlg, int which,
				String extra) {
			// The chosen name is mapped back to a code through operTypes when the query is built.
			if (which != 0) {
				tiguiButton.setText(extra);
				tiguiButton.setTextColor(getResources().getColor(
						R.color.color_000000));
			}
		}
	};
	
	/**
	 * 查询请求
	 */
	private void queryTractorOperInfo(String tractorNo, String typeName,
			String date, String phoneNo) {
		
		// 显示加载框
		showWaitDialog("", "加载数据中，请稍等...", queryCancelListener);
		
		// The type sent is the dictionary code found for the displayed name, not the name itself.
		QueryTractorOperInfoEntity entity = new QueryTractorOperInfoEntity();
		
		entity.tractorNo = tractorNo;
		entity.type = DictionaryTbService.getCodeFromDictionaryName(
				operTypes, typeName);
		entity.date = date;
		entity.phoneNo = phoneNo;

		// Drops a pending query under the same URL key before posting; queryCancelListener and
		// queryCallback use that key too.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ygx/queryTractorOperInfo"));

		// The body is entity.toString(), and the reply is parsed into
		// QueryTractorOperInfoBackEntity for queryCallback.
		NetworkRequest.postRequest(1,
				ApiUrls.buildUrl("ygx/queryTractorOperInfo"),
				ApiUrls.buildUrl("ygx/queryTractorOperInfo"),
				entity.toString(), queryCallback,
				QueryTractorOperInfoBackEntity.class);
	}
	
	/**
	 * 查询请求的回调
	 */
	private RequestCallback<QueryTractorOperInfoBackEntity> queryCallback = new RequestCallback<QueryTractorOperInfoBackEntity>(
			ApiUrls.buildUrl("ygx/queryTractorOperInfo")) {
		
		@Override
		public void handleError(VolleyError error) {
			
			// Closes the wait dialog opened in queryTractorOperInfo before reporting the network
			// error.
			dismissDialog();
			
			ToastUtils.showToast(activity, getResources()
					.getString(R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(QueryTractorOperInfoBackEntity response) {
			
			dismissDialog();
			
			// Navigation happens only when the response passes requestSuccess and carries data.
			// Otherwise a non-null response's msg is shown, and a null one only closes the dialog.
			if (response != null
					&& response.requestSuccess(
							TrailerOperationActivity.this.activity,
							response.msg, true) && response.data != null) {
				// Clearing first keeps records from an earlier query out of the new result.
				queryResponse.data.clear();
				queryResponse.data.addAll(response.data);
				
				Intent intent = new Intent(TrailerOperationActivity.this.activity,
						TrailerOperationInfoActivity.class);
				Bundle bundle = new Bundle();
				// This key must match the one TrailerOperationInfoActivity reads in its initViews.
				bundle.putSerializable("queresponse", queryResponse);
				intent.putExtras(bundle);
				
				startActivity(intent);
			} else if (response != null) {
				ToastUtils.showToast(activity, response.msg);
			}
		}

	};
	
	/**
	 * 查询请求取消的监听
	 */
	private LoadingDialog.BackPressedListener queryCancelListener = new LoadingDialog.BackPressedListener() {
		@Override
		public void onBack() {
			// Runs when the wait dialog is backed out and cancels the query by its URL key.
			ESWebAccess.cancelRequest(ApiUrls
					.buildUrl("ygx/queryTractorOperInfo"));
		}
	};
	
	/**
	 * 车辆列表请求取消的监听
	 */
	private LoadingDialog.BackPressedListener carListCancelListener = new LoadingDialog.BackPressedListener() {
		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("carTeam/getCarList"));
		}
	};
	
	/**
	 * 查询车辆信息
	 */
	private void queryCarList() {
		// 显示加载框
		showWaitDialog("", "加载数据中，请稍等...", carListCancelListener);
		// The list request sends a plain BaseEntity with no fields set here.
		BaseEntity entity = new BaseEntity();
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("carTeam/getCarList"));
		NetworkRequest.postRequest(1,
				ApiUrls.buildUrl("carTeam/getCarList"),
				ApiUrls.buildUrl("carTeam/getCarList"), entity.toString(),
				carListCallback, GetCarListBackEntity.class);
	}

	private RequestCallback<GetCarListBackEntity> carListCallback = new RequestCallback<GetCarListBackEntity>(
			ApiUrls.buildUrl("carTeam/getCarList")) {
		
		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(activity,
					getResources().getString(R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(GetCarListBackEntity response) {
			
			dismissDialog();
			
			if (response != null
					&& response.requestSuccess(activity, response.msg, true)
					&& response.data != null) {
				
				// The list is rebuilt from scratch on each success, and the whole response is then
				// cached under AppConstants.myCarKey.
				carNumbers.clear();
				
				for (CarListEntity entity : response.data) {
					// Each car_number is kept from its third character on, so "AB12345" becomes
					// "12345". A number shorter than two characters makes substring throw.
					carNumbers.add(entity.car_number.substring(2,
							entity.car_number.length()));
				}
				
				// Makes the drop-down redraw from the refilled carNumbers.
				licensePlateEdit.refreshAdapter();
				
				// 保存
				CacheUtil.putObject2(activity, AppConstants.myCarKey,
						response);
			} else if (response != null) {
				ToastUtils.showToast(activity, response.msg);
			}
		}
		
	};
	
	@Override
	public void onBackClick() {
		// The title bar's back arrow behaves like the system back key.
		onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
}
