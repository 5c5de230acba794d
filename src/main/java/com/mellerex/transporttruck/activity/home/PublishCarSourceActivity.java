/*
 * Collects a truck-availability listing through dialogs and a city-picker screen, then posts it to
 * the "resource/addCarSource" endpoint. The listing covers start area, car type, free date,
 * remaining weight, transport type and remark. Choices are mirrored into sourceEntity as codes
 * while the visible text views hold names, and submit reconciles the two before sendRequest posts
 * sourceEntity.toString(). The right button submits at once. The left button validates with
 * isFormValid and opens SelectMyFriendActivity; the finishAction broadcast sent back then stores
 * rel_user_ids and calls submit. A "car_source_item" extra puts the screen in edit mode: the form
 * is prefilled, and a successful publish returns RESULT_OK.
 */
package com.mellerex.transporttruck.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.libs.utils.StringUtils;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.InjectItemBaseActivity.ActivityCallback;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.db.service.AreaTbService;
import com.mellerex.transporttruck.db.service.DictionaryTbService;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.DateUtil;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.entity.home.AddCarSourceBackEntity;
import com.mellerex.transporttruck.entity.home.AddCarSourceEntity;
import com.mellerex.transporttruck.entity.home.AreasEntity;
import com.mellerex.transporttruck.entity.home.MyCarSourceEntity;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.BaseDialog.OnDialogClickListener;
import com.mellerex.transporttruck.view.dialog.DateDialog;
import com.mellerex.transporttruck.view.dialog.DictionaryDialog;
import com.mellerex.transporttruck.view.dialog.EditTextDialog;
import com.mellerex.transporttruck.view.dialog.ListDialog;
import com.mellerex.transporttruck.view.dialog.LoadingDialog.BackPressedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * "发布车源"
 * 
 */
public class PublishCarSourceActivity extends InjectItemBaseActivity implements
		ActivityCallback {
	/**
	 * Holds the free date shown to the user; submit and isFormValid read this text and check it
	 * with DateUtil.isDateValid, so its text is what gets sent.
	 */
	@ViewInject(R.id.tv_datetime)
	private TextView datetimeView;
	@ViewInject(R.id.tv_cartype)
	private TextView carTypeView;
	@ViewInject(R.id.tv_zhongliang)
	private TextView weightView;
	@ViewInject(R.id.tv_beizhu)
	private TextView remarkView;
	@ViewInject(R.id.tv_adress)
	private TextView addressView;
	/**
	 * Only the number is typed here; the unit comes from weightView and is appended in submit.
	 */
	@ViewInject(R.id.et_zhongliang)
	private EditText weightEdit;
	@ViewInject(R.id.tv_chezaizai)
	private TextView carStatusView;
	@ViewInject(R.id.tv_car_source_type)
	private TextView sourceTypeView;

	/**
	 * Non-null only in edit mode; it drives fillForm and decides whether a successful publish sets
	 * RESULT_OK.
	 */
	MyCarSourceEntity editedCarSource;

	/** 出发地 */
	AreasEntity startArea = new AreasEntity();
	/** 车类型集合 */
	private List<DictionaryEntity> carTypes = new ArrayList<DictionaryEntity>();
	/** 重量单位 */
	private List<String> weightOptions = new ArrayList<String>();
	/** 是否有拖挂车 */
	private List<DictionaryEntity> sourceTypes = new ArrayList<DictionaryEntity>();
	/** 选择城市页面请求码 */
	private final int areaRequestCode = 1000;
	/**
	 * Request body built up from several places: the dialog listeners, onActivityResult, the
	 * broadcast receiver and submit. sendRequest posts it via toString().
	 */
	private AddCarSourceEntity sourceEntity = new AddCarSourceEntity();

	/**
	 * Registered in initViews and unregistered in onDestroy. The friend ids are stored before
	 * submit so they are part of the posted body.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context paramContext, Intent paramIntent) {
			String action = paramIntent.getAction();
			if (action.equals(SelectMyFriendActivity.finishAction)) {
				sourceEntity.rel_user_ids = paramIntent.getStringExtra("rel_user_ids");
				submit();
			}
		}
	};

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void initViews() {
		setLeftListener(this);

		setTitle("发布车源");

		// Null when the extra is absent, which means a new listing rather than an edit.
		editedCarSource = (MyCarSourceEntity) getIntent().getSerializableExtra(
				"car_source_item");

		carTypes.addAll(DictionaryTbService.queryAll(activity,
				"CAR_TYPE"));
		sourceTypes.addAll(DictionaryTbService.queryAll(activity,
				"CAR_SOURCE_TYPE"));

		// This is the only unit offered, so the weight dialog can only return position 0.
		weightOptions.add("吨");

		// Labels the transport-type row with the first CAR_SOURCE_TYPE entry's dict_type_name;
		// submit reuses this label in its "请选择" toast. An empty dictionary leaves the label
		// unchanged.
		if (sourceTypes != null && sourceTypes.size() > 0) {
			sourceTypeView.setText(sourceTypes.get(0).dict_type_name);
		}

		// 注册广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction(SelectMyFriendActivity.finishAction);
		// Must stay paired with the unregisterReceiver call in onDestroy.
		registerReceiver(refreshReceiver, filter);

		// Runs after the dictionaries are loaded, so fillForm's code-to-name lookups have data.
		if (editedCarSource != null) {
			fillForm(editedCarSource);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_publish_car_source;
	}

	@OnClick({ R.id.ll_begin_adress, R.id.ll_cartypes, R.id.ll_datetime_select,
			R.id.ll_zhongliang, R.id.ll_beizhu, R.id.ll_chezaizai,
			R.id.btn_left, R.id.btn_right })
	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		// 选择出发地
		case R.id.ll_begin_adress:
			Intent intent = new Intent(activity, CitySelectActivity.class);
			// The chosen area comes back in onActivityResult, matched by areaRequestCode.
			startActivityForResult(intent, areaRequestCode);
			break;

		// 选择车类型
		case R.id.ll_cartypes:
			DictionaryDialog dictionaryDialog = new DictionaryDialog(activity);
			dictionaryDialog.show();

			dictionaryDialog.setTitle("");
			dictionaryDialog.setTitleBarHidden(true);
			// The listener receives the picked position as choiceStr and maps it into carTypes, so
			// the items set here must be that same list.
			dictionaryDialog.setListener(carTypeDialogListener);
			dictionaryDialog.setItems(carTypes);
			break;

		// 选择时间
		case R.id.ll_datetime_select:
			DateDialog dateDialog = new DateDialog(activity);
			dateDialog.show();

			dateDialog.setTitle("日期时间");
			dateDialog.setOkText("确定");
			dateDialog.setCancelText("取消");
			dateDialog.setButtonBackgrounds(0, 0);
			dateDialog.setListener(dateDialogListener);
			break;

		// 选择重量
		case R.id.ll_zhongliang:
			ListDialog listDialog = new ListDialog(activity);
			listDialog.show();

			listDialog.setTitle("");
			listDialog.setTitleBarHidden(true);
			listDialog.setListener(weightDialogListener);
			listDialog.setItems(weightOptions);
			break;

		// 选择车辆状态
		case R.id.ll_chezaizai:
			DictionaryDialog dialog = new DictionaryDialog(activity);
			dialog.show();

			dialog.setTitle("");
			dialog.setTitleBarHidden(true);
			dialog.setListener(statusDialogListener);
			dialog.setItems(sourceTypes);
			break;

		// 填写备注
		case R.id.ll_beizhu:
			EditTextDialog editDialog = new EditTextDialog(activity);
			editDialog.show();

			editDialog.setTitle("备注");
			editDialog.setOkText("确定");
			editDialog.setCancelText("取消");
			editDialog.setButtonBackgrounds(0, 0);
			editDialog.setListener(remarkDialogListener);
			// Seeds the dialog with the current remark so the user edits it rather than retyping
			// it.
			editDialog.setText(remarkView.getText().toString());
			break;

		// 选择好友
		case R.id.btn_left:
			// Only validates and opens the friend picker; the actual submit happens later, when
			// the picker's finishAction broadcast reaches refreshReceiver. Unlike submit, this
			// path also requires a car type.
			if (isFormValid()) {
				Intent shareIntent = new Intent(activity,
						SelectMyFriendActivity.class);
				startActivity(shareIntent);
			}

			break;

		// 提交
		case R.id.btn_right:
			// Direct submit without picking friends; sourceEntity.rel_user_ids keeps whatever
			// value it already had.
			submit();
			break;
		}
	}

	/**
	 * Turns stored codes back into names for display. Only car_type is copied into sourceEntity
	 * here. submit later recomputes support_twin from the displayed name and start_place from
	 * startArea.
	 */
	private void fillForm(MyCarSourceEntity entity) {
		if (entity != null) {
			// These are fresh local lists that shadow the carTypes field.
			List<DictionaryEntity> carSourceTypes = DictionaryTbService
					.queryAll(activity,
							"CAR_SOURCE_TYPE");
			List<DictionaryEntity> carTypes = DictionaryTbService.queryAll(
					activity, "CAR_TYPE");
			carTypeView.setText(DictionaryTbService.getNameFromDictionaryCode(
					carTypes, entity.car_type));
			sourceEntity.car_type = entity.car_type;
			carStatusView.setText(DictionaryTbService
					.getNameFromDictionaryCode(carSourceTypes,
							entity.support_twin));

			String remainWeight = "";
			// The stored weight carries a unit suffix (see submit), so the last character is
			// dropped; for example "12吨" becomes "12". This assumes a one-character unit.
			if (entity.remain_weight != null && entity.remain_weight.length() > 0) {
				remainWeight = entity.remain_weight.substring(0,
						entity.remain_weight.length() - 1);
			}

			weightEdit.setText(remainWeight);
			remarkView.setText(entity.remark);
			if (!StringUtils.isEmpty(entity.free_start_time)) {
				// When splitting on a space gives exactly two parts, only the first part (the
				// date) is shown; any other shape is shown whole.
				if (entity.free_start_time.split(" ").length == 2) {
					datetimeView.setText(entity.free_start_time.split(" ")[0]);
				} else {
					datetimeView.setText(entity.free_start_time);
				}
			}

			// Replaces startArea with the listing's start place. A failed lookup leaves startArea
			// null and the address text empty.
			startArea = AreaTbService.queryByParams(activity,
					entity.start_place);
			addressView.setText(startArea != null ? startArea.allName : "");
		}
	}

	/**
	 * 提交
	 */
	private void submit() {
		String carType = carTypeView.getText().toString().trim();
		String address = addressView.getText().toString().trim();
		String date = datetimeView.getText().toString().trim();
		String weight = weightEdit.getText().toString().trim();
		String remarkInfo = remarkView.getText().toString().trim();
		String weigthUnit = weightView.getText().toString().trim();
		String carStatus = carStatusView.getText().toString().trim();

		// Checks run in order and the first failure shows a toast and stops. A field whose text
		// still contains "请选择" counts as unselected.
		if (address.contains("请选择")) {
			ToastUtils.showToast(activity, "请选择出发地");
		} else if (date.contains("请选择")) {
			ToastUtils.showToast(activity, "请选择有空时间");
		} else if (!DateUtil.isDateValid(date)) {
			ToastUtils.showToast(activity, "有空时间不能比当前时间早，请重新输入");
		} else if (!StringUtil.isBlank(weight) && Float.parseFloat(weight) >= 99f
				|| !StringUtil.isBlank(weight) && Float.parseFloat(weight) <= 0f) {
			ToastUtils.showToast(activity, "重量不符合，请重新输入");
		} else if (carStatus.contains("请选择")) {
			ToastUtils.showToast(activity, "请选择" + sourceTypeView.getText().toString());
		} else {
			// Falls back to code "1" when no car type was picked.
			if (StringUtils.isEmpty(sourceEntity.car_type)) sourceEntity.car_type = "1";
			// Recomputed from the displayed name, so the sent code matches the screen even after
			// fillForm, which did not set it.
			sourceEntity.support_twin = DictionaryTbService
					.getCodeFromDictionaryName(sourceTypes, carStatus);
			sourceEntity.free_start_time = date;

			// A start_place set by onActivityResult wins; otherwise, in edit mode, the area looked
			// up in fillForm supplies it.
			if (StringUtils.isEmpty(sourceEntity.start_place)
					&& startArea != null && !StringUtils.isEmpty(startArea.no)) {
				sourceEntity.start_place = startArea.no;
			}

			// 如果没有填写重量则为空
			if (StringUtil.isBlank(weight)) {
				sourceEntity.remain_weight = weight;
			} else {
				sourceEntity.remain_weight = weight + weigthUnit;
			}

			sourceEntity.remark = remarkInfo;

			sendRequest();
		}
	}

	/**
	 * In every listener below, index 0 is ignored and any other index applies choiceStr.
	 */
	private OnDialogClickListener remarkDialogListener = new OnDialogClickListener() {
		@Override
		public void onDialogClick(BaseDialog baseDialog, int index,
				String choiceStr) {
			if (index != 0) {
				remarkView.setText(choiceStr);
			}
		}
	};

	private OnDialogClickListener dateDialogListener = new OnDialogClickListener() {
		@Override
		public void onDialogClick(BaseDialog baseDialog, int index,
				String free_start_time) {
			if (index != 0) {
				datetimeView.setText(free_start_time);
				datetimeView.setTextColor(getResources().getColor(
						R.color.color_000000));
				// submit overwrites free_start_time with the displayed date anyway, so the two
				// always agree at send time.
				sourceEntity.free_start_time = free_start_time;
			}
		}
	};

	private OnDialogClickListener statusDialogListener = new OnDialogClickListener() {
		@Override
		public void onDialogClick(BaseDialog baseDialog, int index,
				String choiceStr) {
			if (index != 0) {
				// choiceStr is a position in sourceTypes; for example "1" picks the second entry.
				int result = Integer.parseInt(choiceStr);
				carStatusView.setText(sourceTypes.get(result).dict_name);
				carStatusView.setTextColor(getResources().getColor(
						R.color.color_000000));
				sourceEntity.support_twin = sourceTypes.get(result).dict_code;
			}
		}
	};

	private OnDialogClickListener carTypeDialogListener = new OnDialogClickListener() {
		@Override
		public void onDialogClick(BaseDialog baseDialog, int index,
				String choiceStr) {
			if (index != 0) {
				int result = Integer.parseInt(choiceStr);
				carTypeView.setText(carTypes.get(result).dict_name);
				sourceEntity.car_type = carTypes.get(result).dict_code;
			}
		}
	};

	/**
	 * Updates only the unit label; submit reads the label when it builds remain_weight.
	 */
	private OnDialogClickListener weightDialogListener = new OnDialogClickListener() {
		@Override
		public void onDialogClick(BaseDialog baseDialog, int index,
				String choiceStr) {
			if (index != 0) {
				int result = Integer.parseInt(choiceStr);
				String tempStr = weightOptions.get(result);
				weightView.setText(tempStr);
				weightView.setTextColor(getResources().getColor(
						R.color.color_000000));
			}
		}
	};

	/**
	 * 判断发布车源表单是否填写正确
	 * 
	 * @return boolean
	 */
	private boolean isFormValid() {
		// Runs the same checks as submit, plus a car-type check first. Its transport-type toast
		// uses fixed text instead of the row label.
		boolean result = false;

		String carType = carTypeView.getText().toString().trim();
		String address = addressView.getText().toString().trim();
		String date = datetimeView.getText().toString().trim();
		String weight = weightEdit.getText().toString().trim();
		String remarkInfo = remarkView.getText().toString().trim();
		String weigthUnit = weightView.getText().toString().trim();
		String carStatus = carStatusView.getText().toString().trim();

		if (carType.contains("请选择")) {
			ToastUtils.showToast(activity, "请选择车辆类型");
		} else if (address.contains("请选择")) {
			ToastUtils.showToast(activity, "请选择出发地");
		} else if (date.contains("请选择")) {
			ToastUtils.showToast(activity, "请选择有空时间");
		} else if (!DateUtil.isDateValid(date)) {
			ToastUtils.showToast(activity, "有空时间不能比当前时间早，请重新输入");
		} else if (!StringUtil.isBlank(weight) && Float.parseFloat(weight) >= 99f
				|| !StringUtil.isBlank(weight) && Float.parseFloat(weight) <= 0f) {
			ToastUtils.showToast(activity, "重量不符合，请重新输入");
		} else if (carStatus.contains("请选择")) {
			ToastUtils.showToast(activity, "请选择运输类型");
		} else {
			result = true;
		}

		return result;
	}

	/**
	 * Shows a cancellable wait dialog, then calls ESWebAccess.cancelRequest with the same URL
	 * before posting. That way a repeated tap does not leave an earlier request pending alongside
	 * the new one.
	 */
	private void sendRequest() {
		showWaitDialog("", "提交数据中，请稍等...", cancelListener);

		ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/addCarSource"));

		NetworkRequest.postRequest(Method.POST,
				ApiUrls.buildUrl("resource/addCarSource"),
				ApiUrls.buildUrl("resource/addCarSource"),
				sourceEntity.toString(), submitCallback,
				AddCarSourceBackEntity.class);
	}

	/**
	 * Backing out of the wait dialog cancels the in-flight submit, using the same URL that
	 * sendRequest posts to.
	 */
	private BackPressedListener cancelListener = new BackPressedListener() {
		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls
					.buildUrl("resource/addCarSource"));
		}
	};

	private RequestCallback<AddCarSourceBackEntity> submitCallback = new RequestCallback<AddCarSourceBackEntity>(
			ApiUrls.buildUrl("resource/addCarSource")) {
		@Override
		public void handleError(VolleyError error) {
			dismissDialog();

			ToastUtils.showToast(
					activity,
					AppUtils.getStringRes(activity,
							R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(AddCarSourceBackEntity response) {
			dismissDialog();
			// On failure, visible fields are rewritten from sourceEntity so the user can retry
			// without re-entering anything.
			if (response == null || !response.requestSuccess(activity, true)) {
				// 恢复表单填写的信息
				datetimeView.setText(sourceEntity.free_start_time);
				remarkView.setText(sourceEntity.remark);

				String caryType = DictionaryTbService.getNameFromDictionaryCode(
						carTypes, sourceEntity.car_type);
				if (!StringUtils.isEmpty(caryType)) {
					carTypeView.setText(caryType);
				}

				String resourceType = DictionaryTbService
						.getNameFromDictionaryCode(sourceTypes,
								sourceEntity.support_twin);
				if (!StringUtils.isEmpty(resourceType)) {
					carStatusView.setText(resourceType);
				}
				// Strips the unit suffix added by submit, as fillForm does; for example "12吨"
				// becomes "12".
				if (!StringUtils.isEmpty(sourceEntity.remain_weight)
						&& sourceEntity.remain_weight.length() > 0) {
					weightEdit.setText(sourceEntity.remain_weight.subSequence(
							0, sourceEntity.remain_weight.length() - 1));
				}

				startArea = AreaTbService.queryByParams(activity,
						sourceEntity.start_place);
				addressView.setText(startArea != null ? startArea.allName : "");

			} else {
				ToastUtils.showToast(activity, "发布完成");

				// RESULT_OK is reported only in edit mode.
				if (editedCarSource != null) {
					activity.setResult(RESULT_OK);
				}

				// Closes the screen after a successful publish.
				onBackPressed();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only handles the city picker returning RESULT_OK. The "area_no" extra is looked up, and
		// on a miss both the address text and start_place become empty.
		if (requestCode == areaRequestCode && resultCode == RESULT_OK) {
			String print_address_value = data.getStringExtra("area_no");
			AreasEntity areaEntity = AreaTbService.queryByParams(activity,
					print_address_value);
			addressView.setText(areaEntity != null ? areaEntity.allName : "");
			addressView
					.setTextColor(getResources().getColor(R.color.color_000000));
			sourceEntity.start_place = areaEntity != null ? areaEntity.no : "";
		}
	}
}
