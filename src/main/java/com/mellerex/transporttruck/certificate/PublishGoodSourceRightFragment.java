/*
 * Collects the fields of a goods source (container type, pick-up and return places, pick-up time,
 * fee, pay style and remark) and either posts them to the resource/addGoodsSource endpoint or
 * passes them to SelectMyFriendActivity. Picker rows open dictionary, list or date-time dialogs.
 * Their listeners write the chosen label into a TextView and, for dictionary fields, the chosen
 * dict_code into the shared sourceEntity. Both submit paths run the same checks against the
 * visible texts, then put fixed values onto sourceEntity before sending. When a source was handed
 * to newInstance, initView fills the views, copies its codes into sourceEntity and switches on
 * edit mode, which skips the container and place checks.
 */
package com.mellerex.transporttruck.certificate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ContentView;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.home.SelectMyFriendActivity;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.db.service.DictionaryTbService;
import com.mellerex.transporttruck.entity.home.AddCarSourceBackEntity;
import com.mellerex.transporttruck.entity.home.AddGoodsSourceEntity;
import com.mellerex.transporttruck.entity.home.MGoodsSourceInfoEntity;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;
import com.mellerex.transporttruck.fragment.BaseFragment;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.DateUtil;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.BaseDialog.OnDialogClickListener;
import com.mellerex.transporttruck.view.dialog.DateTimeDialog;
import com.mellerex.transporttruck.view.dialog.DictionaryDialog;
import com.mellerex.transporttruck.view.dialog.ListDialog;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布界面fragment右内容界面
 */
@ContentView(R.layout.fragment_publish_good_source_right)
public class PublishGoodSourceRightFragment extends BaseFragment implements View.OnClickListener {

	// 编辑已有货源时传入的数据
	public static MGoodsSourceInfoEntity sourceInfo;

	/**
	 * sourceInfo is static, so the value passed here is shared by every instance and stays until
	 * the next call. Passing null makes the next initView open the form in create mode.
	 */
	public static PublishGoodSourceRightFragment newInstance(MGoodsSourceInfoEntity pSourceInfo) {
		PublishGoodSourceRightFragment vHomeFragment = new PublishGoodSourceRightFragment();
		sourceInfo = pSourceInfo;
		return vHomeFragment;
	}

	@ViewInject(R.id.tv_good1)
	public TextView containerTypeView = null;
	@ViewInject(R.id.tv_good2)
	public TextView getPlaceView = null;
	@ViewInject(R.id.tv_good3)
	public TextView backPlaceView = null;
	@ViewInject(R.id.tv_good4)
	public TextView loadingTimeView = null;

	@ViewInject(R.id.tv_good5)
	public TextView goodsTypeView = null;

	@ViewInject(R.id.tv_good6)
	public TextView remarkView = null;

	@ViewInject(R.id.img_center)
	public ImageView checkImage = null;

	@ViewInject(R.id.et_good5)
	public EditText feeInput = null;
	@ViewInject(R.id.tv_good11)
	public TextView payStyleView = null;

	@ViewInject(R.id.ll_content)
	public LinearLayout contentLayout = null;

	/**
	 * Option lists are filled once in initView. A dialog listener parses its param as an index
	 * into the matching list, so each list must keep the order it had when handed to its dialog.
	 */
	private List<DictionaryEntity> containerTypes = new ArrayList<DictionaryEntity>();
	private List<DictionaryEntity> getPlaces = new ArrayList<DictionaryEntity>();
	private List<DictionaryEntity> backPlaces = new ArrayList<DictionaryEntity>();
	private List<String> goodsTypeNames = new ArrayList<String>();
	private List<String> remarkOptions = new ArrayList<String>();
	private List<DictionaryEntity> payStyles = new ArrayList<DictionaryEntity>();

	/**
	 * Request body built up in steps: the dictionary listeners set container_type, get_place,
	 * back_place and pay_style, and the validate methods fill the remaining fields just before
	 * submitting.
	 */
	private AddGoodsSourceEntity sourceEntity = new AddGoodsSourceEntity();
	private boolean agreeChecked = false;

	/**
	 * Set only when sourceInfo was present at initView. Both validators then skip the container
	 * type and place checks, since those codes were copied from the existing source.
	 */
	private boolean isEditMode = false;

	@Override
	public void initData() {
		if (validateAndPublish()) {
			activity.finish();
		}
	}

	/**
	 * Loads the picker options first, then, if an existing source was supplied, mirrors it into
	 * the views and into sourceEntity.
	 */
	@Override
	public void initView() {
		// 查询字典表里面对应数据
		containerTypes.addAll(DictionaryTbService.queryAll(activity, "CONTAINER_TYPE"));
		// Pick-up and return places come from the same GET_BACK_PLACE type but are held in
		// separate lists, each indexed by its own dialog.
		getPlaces.addAll(DictionaryTbService.queryAll(activity, "GET_BACK_PLACE"));
		backPlaces.addAll(DictionaryTbService.queryAll(activity, "GET_BACK_PLACE"));
		goodsTypeNames.addAll(AppConstants.getPriceUnits());
		remarkOptions.addAll(AppConstants.getOperationOptions());
		payStyles.addAll(DictionaryTbService.queryAll(activity, "PAY_STYLE_TYPE"));

		if (sourceInfo != null) {
			isEditMode = true;

			// Must run after payStyles is filled, because fillViews looks the pay-style name up in
			// that list.
			fillViews(sourceInfo);

			// The views hold only display names, so the codes are copied here. This way a submit
			// without touching the pickers still sends the original codes.
			sourceEntity.container_type = sourceInfo.container_type;
			sourceEntity.get_place = sourceInfo.get_place;
			sourceEntity.back_place = sourceInfo.back_place;
			sourceEntity.loading_time = sourceInfo.loading_time;
			sourceEntity.pay_style = sourceInfo.pay_style;
			sourceEntity.first_fee = sourceInfo.first_fee;
			sourceEntity.remark = sourceInfo.remark;
		}
	}

	public void fillViews(MGoodsSourceInfoEntity pEntity) {
		containerTypeView.setText(pEntity.container_type_desc);
		containerTypeView.setTextColor(getResources().getColor(R.color.color_000000));
		// Place codes are turned into display names through the dictionary table. Container type
		// instead arrives with its own description field.
		getPlaceView.setText(DictionaryTbService.queryOne(activity, pEntity.get_place, "GET_BACK_PLACE").dict_name);
		getPlaceView.setTextColor(getResources().getColor(R.color.color_000000));
		backPlaceView.setText(DictionaryTbService.queryOne(activity, pEntity.back_place, "GET_BACK_PLACE").dict_name);
		backPlaceView.setTextColor(getResources().getColor(R.color.color_000000));
		loadingTimeView.setText(pEntity.loading_time);
		loadingTimeView.setTextColor(getResources().getColor(R.color.color_000000));
		String payStyleName = DictionaryTbService.getNameFromDictionaryCode(payStyles, pEntity.pay_style);
		// If pay_style matches no entry in payStyles, the label shows the fallback text while
		// sourceEntity.pay_style keeps the original code.
		payStyleView.setText(StringUtil.isBlank(payStyleName) ? "现金结算" : payStyleName);
		payStyleView.setTextColor(getResources().getColor(R.color.color_000000));
		// A stored fee of exactly "0.00" shows as an empty input. On submit an empty fee passes
		// every check and is sent as an empty first_fee.
		if ("0.00".equals(pEntity.first_fee)) {
			feeInput.setText("");
		} else {
			feeInput.setText(pEntity.first_fee);
		}
		remarkView.setText(pEntity.remark);
	}

	/**
	 * ll_content hides the soft keyboard, ll_center flips the check-box image, btn_left submits
	 * through friend selection, btn_right publishes directly, and the other ids open pickers.
	 */
	@OnClick({ R.id.ll_good1, R.id.ll_good2, R.id.ll_good3, R.id.ll_good4, R.id.ll_good5, R.id.iv_good6, R.id.btn_left, R.id.btn_right,
			R.id.ll_center, R.id.ll_good11, R.id.ll_content })
	@Override
	public void onClick(View v) {
		DictionaryDialog vDictionaryDialog = null;
		switch (v.getId()) {
		case R.id.ll_content:
			ToastUtils.hideSoftInput(activity);
			break;
		case R.id.ll_center:
			agreeChecked = !agreeChecked;
			if (agreeChecked) {
				checkImage.setImageResource(R.drawable.icon_check_box_check);
			} else {
				checkImage.setImageResource(R.drawable.icon_check_box_uncheck);
			}
			break;
		case R.id.btn_left:
			validateAndSelectFriends();
			break;
		case R.id.btn_right:
			validateAndPublish();
			break;
		case R.id.ll_good1:// 柜型
			vDictionaryDialog = new DictionaryDialog(activity);
			vDictionaryDialog.show();
			vDictionaryDialog.setTitle("");
			vDictionaryDialog.setButtonBarHidden(true);
			vDictionaryDialog.setListener(containerTypeListener);
			vDictionaryDialog.setItems(containerTypes);
			break;
		case R.id.ll_good2:// 提柜
			vDictionaryDialog = new DictionaryDialog(activity);
			vDictionaryDialog.show();
			vDictionaryDialog.setTitle("");
			vDictionaryDialog.setButtonBarHidden(true);
			vDictionaryDialog.setListener(getPlaceListener);
			vDictionaryDialog.setItems(getPlaces);
			break;
		case R.id.ll_good3:// 还柜
			vDictionaryDialog = new DictionaryDialog(activity);
			vDictionaryDialog.show();
			vDictionaryDialog.setTitle("");
			vDictionaryDialog.setButtonBarHidden(true);
			vDictionaryDialog.setListener(backPlaceListener);
			vDictionaryDialog.setItems(backPlaces);
			break;
		case R.id.ll_good4:// 提柜时间
			// Both buttons are shown. Its listener treats which 0 as cancel; any other value means
			// param is the text to display, which is later tested by DateUtil.isAfterNow.
			DateTimeDialog vTimeDialog = new DateTimeDialog(activity);
			vTimeDialog.show();
			vTimeDialog.setTitle("日期时间");
			vTimeDialog.setOkText("确定");
			vTimeDialog.setCancelText("取消");
			vTimeDialog.setButtonVisibility(View.VISIBLE, View.VISIBLE);
			vTimeDialog.setListener(loadingTimeListener);
			break;

		case R.id.ll_good5:// 价格单位
			ListDialog vPriceDialog = new ListDialog(activity);
			vPriceDialog.show();
			vPriceDialog.setTitle("");
			vPriceDialog.setButtonBarHidden(true);
			vPriceDialog.setListener(goodsTypeListener);
			vPriceDialog.setItems(goodsTypeNames);
			break;
		case R.id.iv_good6:
			ListDialog vRemarkDialog = new ListDialog(activity);
			vRemarkDialog.show();
			vRemarkDialog.setTitle("");
			vRemarkDialog.setButtonBarHidden(true);
			vRemarkDialog.setListener(remarkOptionListener);
			vRemarkDialog.setItems(remarkOptions);
			break;
		case R.id.ll_good11:
			DictionaryDialog vDictionaryDialog2 = new DictionaryDialog(activity);
			vDictionaryDialog2.show();
			vDictionaryDialog2.setTitle("");
			vDictionaryDialog2.setButtonBarHidden(true);
			vDictionaryDialog2.setListener(payStyleListener);
			vDictionaryDialog2.setItems(payStyles);
			break;
		}
	}

	/**
	 * Every picker listener treats which 0 as a no-op; any other value means param holds the
	 * chosen position as a string. For example, param "2" selects payStyles.get(2), whose
	 * dict_name is shown and whose dict_code is stored. A param that is not an integer, or is out
	 * of range, throws.
	 */
	private OnDialogClickListener payStyleListener = new OnDialogClickListener() {
		@Override
		public void onDialogClick(BaseDialog dialog, int which, String param) {
			if (which == 0) {
			} else {
				payStyleView.setText(payStyles.get(Integer.parseInt(param)).dict_name);
				payStyleView.setTextColor(getResources().getColor(R.color.color_000000));
				sourceEntity.pay_style = payStyles.get(Integer.parseInt(param)).dict_code;
			}
		}
	};

	private OnDialogClickListener remarkInputListener = new OnDialogClickListener() {
		@Override
		public void onDialogClick(BaseDialog dialog, int which, String param) {
			if (which == 0) {
			} else {
				remarkView.setText(param);
			}
		}
	};

	/**
	 * The chosen time is only displayed here. It reaches sourceEntity.loading_time when a
	 * validator copies the label text.
	 */
	private OnDialogClickListener loadingTimeListener = new OnDialogClickListener() {
		@Override
		public void onDialogClick(BaseDialog dialog, int which, String param) {
			if (which == 0) {
				// 取消
			} else {
				loadingTimeView.setText(param);
				loadingTimeView.setTextColor(getResources().getColor(R.color.color_000000));
			}
		}
	};

	private OnDialogClickListener containerTypeListener = new OnDialogClickListener() {
		@Override
		public void onDialogClick(BaseDialog dialog, int which, String param) {
			if (which == 0) {
			} else {
				containerTypeView.setText(containerTypes.get(Integer.parseInt(param)).dict_name);
				containerTypeView.setTextColor(getResources().getColor(R.color.color_000000));
				sourceEntity.container_type = containerTypes.get(Integer.parseInt(param)).dict_code;
			}
		}
	};

	private OnDialogClickListener getPlaceListener = new OnDialogClickListener() {
		@Override
		public void onDialogClick(BaseDialog dialog, int which, String param) {
			if (which == 0) {
			} else {
				getPlaceView.setText(getPlaces.get(Integer.parseInt(param)).dict_name);
				getPlaceView.setTextColor(getResources().getColor(R.color.color_000000));
				sourceEntity.get_place = getPlaces.get(Integer.parseInt(param)).dict_code;
			}
		}
	};

	private OnDialogClickListener backPlaceListener = new OnDialogClickListener() {
		@Override
		public void onDialogClick(BaseDialog dialog, int which, String param) {
			if (which == 0) {
			} else {
				backPlaceView.setText(backPlaces.get(Integer.parseInt(param)).dict_name);
				backPlaceView.setTextColor(getResources().getColor(R.color.color_000000));
				sourceEntity.back_place = backPlaces.get(Integer.parseInt(param)).dict_code;
			}
		}
	};

	private OnDialogClickListener goodsTypeListener = new OnDialogClickListener() {
		@Override
		public void onDialogClick(BaseDialog dialog, int which, String param) {
			if (which == 0) {
			} else {
				goodsTypeView.setText(goodsTypeNames.get(Integer.parseInt(param)));
				goodsTypeView.setTextColor(getResources().getColor(R.color.color_000000));
			}
		}
	};

	/**
	 * A chosen option replaces the whole remark text. On submit that text is trimmed and stored as
	 * sourceEntity.remark.
	 */
	private OnDialogClickListener remarkOptionListener = new OnDialogClickListener() {
		@Override
		public void onDialogClick(BaseDialog dialog, int which, String param) {
			if (which == 0) {
			} else {
				remarkView.setText(remarkOptions.get(Integer.parseInt(param)));
			}
		}
	};

	/**
	 * Runs the same checks as validateAndPublish. On success it passes sourceEntity to
	 * SelectMyFriendActivity under the key "quedata" instead of posting it, and returns true only
	 * when that activity was started.
	 */
	private boolean validateAndSelectFriends() {
		boolean vResult = false;

		if (!isEditMode) {
			String vGoodType = containerTypeView.getText().toString().trim();
			String vGetGoodPlace = getPlaceView.getText().toString().trim();
			String vBackPlace = backPlaceView.getText().toString().trim();
			// A field still showing its placeholder contains "请选择", so the checks look for that
			// substring rather than for an empty value.
			if (vGoodType.contains("请选择")) {
				ToastUtils.showToast(activity, "请选择柜型");
				return vResult;
			}
			if (vGetGoodPlace.contains("请选择")) {
				ToastUtils.showToast(activity, "请选择提柜地点");
				return vResult;
			}
			if (vBackPlace.contains("请选择")) {
				ToastUtils.showToast(activity, "请选择还柜地点");
				return vResult;
			}

		}

		String vLoadingTime = loadingTimeView.getText().toString().trim();
		String vGoodsType = goodsTypeView.getText().toString().trim();
		String vRemark = remarkView.getText().toString().trim();
		String vFee = feeInput.getText().toString().trim();
		String vPayment = payStyleView.getText().toString().trim();
		// Checks run in order and stop at the first failure, each showing one toast. Fee examples:
		// a blank fee passes; "abc" fails isNumber; "120000" fails because it is above 99999; "0"
		// is rejected as zero; "12.5" passes.
		if (vLoadingTime.contains("请选择")) {
			ToastUtils.showToast(activity, "请输入提柜时间");
		} else if (!DateUtil.isAfterNow(vLoadingTime)) {
			ToastUtils.showToast(activity, "提柜时间不能比当前时间早，请重新输入");
		} else if (!StringUtil.isBlank(vFee) && !StringUtil.isNumber(vFee)) {
			ToastUtils.showToast(activity, "价格无效，请重新输入");
		} else if (!StringUtil.isBlank(vFee) && (Float.parseFloat(vFee) > 99999)) {
			ToastUtils.showToast(activity, "意向价格过高，请重新输入");
		} else if (!StringUtil.isBlank(vFee) && (Float.parseFloat(vFee) == 0)) {
			ToastUtils.showToast(activity, "价格无效，请重新输入");
		} else if (!StringUtil.isBlank(vFee) && (Float.parseFloat(vFee) < 0)) {
			ToastUtils.showToast(activity, "意向价格不能为负数，请重新输入");
		} else if (vPayment.contains("请选择")) {
			ToastUtils.showToast(activity, "请选择结算方式");
		} else {
			// Fields that have no input on this form are set to empty strings, and carry_type is
			// fixed to "3".
			sourceEntity.im_ex_type = "";
			sourceEntity.carry_type = "3";
			sourceEntity.loading_place = "";
			sourceEntity.unloading_place = "";
			sourceEntity.loading_time = vLoadingTime;
			sourceEntity.clearance_type = "";
			sourceEntity.weight = "";

			sourceEntity.first_fee = vFee;
			sourceEntity.remark = vRemark;
			sourceEntity.rel_user_ids = "";
			// Pay style falls back to code "1" only when neither a picker choice nor a copied code
			// has set it.
			if (TextUtils.isEmpty(sourceEntity.pay_style)) {
				sourceEntity.pay_style = "1";
			}
			sourceEntity.guarantee_type = "";
			Intent vIntent = new Intent(activity, SelectMyFriendActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("quedata", sourceEntity);
			vIntent.putExtras(bundle);
			// Request code 2000 is the one matched in onActivityResult.
			startActivityForResult(vIntent, 2000);
			vResult = true;
		}
		return vResult;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A RESULT_OK from the friend selection closes the host activity. Any other result leaves
		// the form open, with sourceEntity still holding the values set before the launch.
		if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
			getActivity().finish();
		}
	}

	/**
	 * Validates like validateAndSelectFriends and, on success, fills sourceEntity and starts the
	 * network post. Returning true means the post was started, not that the server accepted it.
	 */
	private boolean validateAndPublish() {
		boolean vResult = false;

		if (!isEditMode) {
			String vGoodType = containerTypeView.getText().toString().trim();
			String vGetGoodPlace = getPlaceView.getText().toString().trim();
			String vBackPlace = backPlaceView.getText().toString().trim();
			if (vGoodType.contains("请选择")) {
				ToastUtils.showToast(activity, "请选择柜型");
				return vResult;
			}
			if (vGetGoodPlace.contains("请选择")) {
				ToastUtils.showToast(activity, "请选择提柜地点");
				return vResult;
			}
			if (vBackPlace.contains("请选择")) {
				ToastUtils.showToast(activity, "请选择还柜地点");
				return vResult;
			}

		}

		String vLoadingTime = loadingTimeView.getText().toString().trim();
		String vGoodsType = goodsTypeView.getText().toString().trim();
		String vRemark = remarkView.getText().toString().trim();
		String vFee = feeInput.getText().toString().trim();
		String vPayment = payStyleView.getText().toString().trim();
		if (vLoadingTime.contains("请选择")) {
			ToastUtils.showToast(activity, "请输入提柜时间");
		} else if (!DateUtil.isAfterNow(vLoadingTime)) {
			ToastUtils.showToast(activity, "提柜时间不能比当前时间早，请重新输入");
		} else if (!StringUtil.isBlank(vFee) && !StringUtil.isNumber(vFee)) {
			ToastUtils.showToast(activity, "价格无效，请重新输入");
		} else if (!StringUtil.isBlank(vFee) && (Float.parseFloat(vFee) > 99999)) {
			ToastUtils.showToast(activity, "意向价格过高，请重新输入");
		} else if (!StringUtil.isBlank(vFee) && (Float.parseFloat(vFee) == 0)) {
			ToastUtils.showToast(activity, "价格无效，请重新输入");
		} else if (!StringUtil.isBlank(vFee) && (Float.parseFloat(vFee) < 0)) {
			ToastUtils.showToast(activity, "意向价格不能为负数，请重新输入");
		} else if (vPayment.contains("请选择")) {
			ToastUtils.showToast(activity, "请选择结算方式");
		} else {
			sourceEntity.im_ex_type = "";
			sourceEntity.carry_type = "3";
			sourceEntity.loading_place = "";
			sourceEntity.unloading_place = "";
			sourceEntity.loading_time = vLoadingTime;
			sourceEntity.clearance_type = "";
			sourceEntity.weight = "";

			sourceEntity.first_fee = vFee;
			sourceEntity.remark = vRemark;
			sourceEntity.rel_user_ids = "";
			if (TextUtils.isEmpty(sourceEntity.pay_style)) {
				sourceEntity.pay_style = "1";
			}
			sourceEntity.guarantee_type = "";
			publishGoodSource(sourceEntity);
			vResult = true;
		}
		return vResult;
	}

	private void publishGoodSource(AddGoodsSourceEntity pEntity) {
		// Pressing back on the loading dialog runs cancelRequestListener, which cancels this same
		// request by its URL.
		showLoading("", "数据提交中，请稍等...", cancelRequestListener);

		// 先取消之前未完成的同一请求
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/addGoodsSource"));
		// Any earlier request still keyed by this URL is cancelled first, so repeated submits do
		// not stack. The same built URL is also given to the callback and to the cancel listener.
		NetworkRequest.postRequest(1, ApiUrls.buildUrl("resource/addGoodsSource"), ApiUrls.buildUrl("resource/addGoodsSource"), pEntity.toString(),
				addSourceCallback, AddCarSourceBackEntity.class);
	}

	/**
	 * Both paths dismiss the loading dialog before anything else. A network error shows the shared
	 * request-error string.
	 */
	private RequestCallback<AddCarSourceBackEntity> addSourceCallback = new RequestCallback<AddCarSourceBackEntity>(ApiUrls.buildUrl("resource/addGoodsSource")) {

		@Override
		public void handleError(VolleyError error) {
			dismissLoading();

			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(AddCarSourceBackEntity pData) {
			dismissLoading();

			// Success needs a non-null response for which requestSuccess returns true. The
			// activity then goes back through onBackPressed; otherwise only a failure toast is
			// shown and the form stays filled.
			if ((pData != null) && pData.requestSuccess(activity, pData.msg, true)) {
				ToastUtils.showToast(activity, "货源发布成功！");
				activity.onBackPressed();
			} else {
				ToastUtils.showToast(activity, "货源发布失败!");
			}
		}
	};

	/**
	 * Runs when the loading dialog is backed out of, cancelling the pending addGoodsSource request
	 * by the same URL used to post it.
	 */
	private LoadingDialog.BackPressedListener cancelRequestListener = new LoadingDialog.BackPressedListener() {
		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/addGoodsSource"));
		}
	};

}
