/*
 * Runs a form for publishing a goods source for container transport, either new or prefilled from
 * an existing record when editing. Picker dialogs and a city-selection screen fill the labels, and
 * the chosen codes go straight into a shared AddGoodsSourceEntity. Two validation paths read the
 * labels and inputs back and copy them into that entity. One posts it to the add-goods-source
 * endpoint behind a loading dialog. The other passes it in serialized form to a friend-selection
 * screen and closes the host activity when that screen returns OK.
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

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ContentView;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.home.CitySelectActivity;
import com.mellerex.transporttruck.activity.home.SelectMyFriendActivity;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.db.service.AreaTbService;
import com.mellerex.transporttruck.db.service.DictionaryTbService;
import com.mellerex.transporttruck.entity.home.AddCarSourceBackEntity;
import com.mellerex.transporttruck.entity.home.AddGoodsSourceEntity;
import com.mellerex.transporttruck.entity.home.AreasEntity;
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
import com.mellerex.transporttruck.view.dialog.DateTimeDialog;
import com.mellerex.transporttruck.view.dialog.DictionaryDialog;
import com.mellerex.transporttruck.view.dialog.ListDialog;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields marked with ViewInject are bound by the library's injection from the layout named above,
 * so they stay null until that binding runs and must not be touched earlier. Each picker row's
 * placeholder text contains "请选择" until a value is chosen, and validation relies on that text.
 */
@ContentView(R.layout.fragment_publish_good_source_center)
public class GoodsSourcePublishFragment extends BaseFragment implements
		View.OnClickListener {
	@ViewInject(R.id.tv_good1)
	public TextView tvContainerType = null;
	@ViewInject(R.id.tv_good2)
	public TextView tvLoadingPlace = null;
	@ViewInject(R.id.tv_good3)
	public TextView tvUnloadingPlace = null;
	@ViewInject(R.id.tv_good4)
	public TextView tvLoadingTime = null;
	@ViewInject(R.id.tv_good5)
	public TextView tvGoodsType = null;
	@ViewInject(R.id.tv_good6)
	public TextView tvGoodsKind = null;
	@ViewInject(R.id.tv_good7)
	public TextView tvRemark = null;
	@ViewInject(R.id.img_center)
	public ImageView imgAgree = null;
	@ViewInject(R.id.et_good5)
	public EditText etWeight = null;
	@ViewInject(R.id.et_good6)
	public EditText etFirstFee = null;
	@ViewInject(R.id.tv_good11)
	public TextView tvPayStyle = null;
	@ViewInject(R.id.ll_content)
	public LinearLayout llContent = null;

	/**
	 * Each list is filled once in initView and read by index in a dialog listener, so the
	 * listener's parsed index must fit the list that the dialog was given.
	 */
	private List<DictionaryEntity> containerTypeList = new ArrayList<DictionaryEntity>();
	private List<String> goodsTypeNames = new ArrayList<String>();
	private List<String> goodsKindNames = new ArrayList<String>();
	private List<String> remarkNames = new ArrayList<String>();
	private List<DictionaryEntity> payStyleList = new ArrayList<DictionaryEntity>();
	/**
	 * The single request body that is built up across the form: dialog listeners write
	 * container_type and pay_style into it as soon as a choice is made, and validation fills in
	 * the rest just before sending.
	 */
	private AddGoodsSourceEntity goodsSourceForm = new AddGoodsSourceEntity();

	/**
	 * Request codes that route results in onActivityResult. The two city codes share
	 * CitySelectActivity and differ only in which label and area number they update.
	 */
	private final int REQUEST_LOADING_CITY = 1000;
	private final int REQUEST_UNLOADING_CITY = 1001;
	private final int REQUEST_SELECT_FRIEND = 2000;

	/**
	 * Flipped by the agreement row and mirrored in the checkbox icon.
	 */
	private boolean agreeChecked = false;
	/**
	 * Area numbers returned by CitySelectActivity under "area_no". They are copied into the form
	 * only in non-edit mode.
	 */
	private String loadingAreaNo = "";
	private String unloadingAreaNo = "";
	/**
	 * Static, so the latest newInstance call sets it for every instance, and newInstance(null)
	 * clears it. initView reads it to decide between edit mode and new mode.
	 */
	public static MGoodsSourceInfoEntity sourceInfo;

	public static GoodsSourcePublishFragment newInstance(
			MGoodsSourceInfoEntity sourceInfo) {
		GoodsSourcePublishFragment fragment = new GoodsSourcePublishFragment();
		GoodsSourcePublishFragment.sourceInfo = sourceInfo;
		return fragment;
	}

	/**
	 * Runs validateAndSubmit and closes the host activity only when validation passes and a submit
	 * was started.
	 */
	@Override
	public void initData() {
		if (validateAndSubmit()) {

			activity.finish();
		}
	}

	/**
	 * Set once in initView when sourceInfo is present. In edit mode the container and place checks
	 * are skipped, and the form keeps the place codes copied from sourceInfo.
	 */
	private boolean isEditMode = false;

	/**
	 * Loads the picker sources from the dictionary tables and AppConstants before any dialog can
	 * open, then prefills the labels and the form when a source record is given.
	 */
	@Override
	public void initView() {
		// 获取集装箱类型
		containerTypeList.addAll(DictionaryTbService.queryAll(activity,
				"CONTAINER_TYPE"));

		// 获取货物类型
		goodsTypeNames.addAll(AppConstants.getWeightUnits());

		// 货物种类
		goodsKindNames.addAll(AppConstants.getPriceUnits());

		// 作业备注
		remarkNames.addAll(AppConstants.getOperationOptions());

		// 支付方式
		payStyleList.addAll(DictionaryTbService.queryAll(activity,
				"PAY_STYLE_TYPE"));

		// Copying these fields matters because the validation paths write only loading_place and
		// unloading_place when not editing. In edit mode the copied container_type and places are
		// what get sent unless the user picks new ones.
		if (sourceInfo != null) {

			isEditMode = true;

			fillForm(sourceInfo);

			goodsSourceForm.container_type = sourceInfo.container_type; // 柜型
			goodsSourceForm.loading_place = sourceInfo.loading_place; // 装货地地址
			goodsSourceForm.unloading_place = sourceInfo.unloading_place; // 卸货地地址
			goodsSourceForm.loading_time = sourceInfo.loading_time; // 装货时间
			goodsSourceForm.pay_style = sourceInfo.pay_style; // 支付方式
			goodsSourceForm.weight = sourceInfo.weight; // 重量
			goodsSourceForm.first_fee = sourceInfo.first_fee; // 意向价格
			goodsSourceForm.remark = sourceInfo.remark; // 作业备注
		}
	}

	/**
	 * Writes a record's values into the labels and inputs, resolving place codes to full area
	 * names through the local area table.
	 */
	public void fillForm(MGoodsSourceInfoEntity sourceInfo) {

		tvContainerType.setText(sourceInfo.container_type_desc);
		tvContainerType.setTextColor(getResources().getColor(
				R.color.color_000000));

		// The stored place is an area code. The label shows the area's allName looked up from it.
		AreasEntity area = AreaTbService.queryByParams(activity, sourceInfo.loading_place);
		tvLoadingPlace.setText(area.allName);
		tvLoadingPlace.setTextColor(getResources().getColor(R.color.color_000000));

		area = AreaTbService.queryByParams(activity,
				sourceInfo.unloading_place);
		tvUnloadingPlace.setText(area.allName);
		tvUnloadingPlace.setTextColor(getResources().getColor(
				R.color.color_000000));

		tvLoadingTime.setText(sourceInfo.loading_time);
		tvLoadingTime.setTextColor(getResources().getColor(R.color.color_000000));



		// The label shows the name matching sourceInfo.pay_style, or cash settlement when none
		// matches. The code sent is the one copied from sourceInfo.pay_style, unless the user
		// picks another.
		String payStyleName = DictionaryTbService.getNameFromDictionaryCode(payStyleList, sourceInfo.pay_style);
		tvPayStyle.setText(StringUtil.isBlank(payStyleName) ? "现金结算" : payStyleName);
		tvPayStyle.setTextColor(getResources().getColor(R.color.color_000000));

		// A stored price of exactly "0.00" is shown as an empty field. If it were shown as is,
		// resubmitting would hit the zero-price rejection.
		if ("0.00".equals(sourceInfo.first_fee)) {
			etFirstFee.setText("");
		} else {
			etFirstFee.setText(sourceInfo.first_fee);
		}

		// Weight is stored with a "吨" suffix. Splitting on it gives the number, e.g. "12.5吨" →
		// "12.5". A value without the suffix leaves the field empty.
		String weight = "";
		if (!StringUtil.isBlank(sourceInfo.weight) && sourceInfo.weight.indexOf("吨") != -1) {
			weight = sourceInfo.weight.split("吨")[0];
		}
		etWeight.setText(weight);

		tvRemark.setText(sourceInfo.remark);
	}

	/**
	 * One handler serves every listed row and button; the view id chooses the action.
	 */
	@OnClick({ R.id.ll_content, R.id.ll_good1, R.id.ll_good2, R.id.ll_good3,
			R.id.ll_good4, R.id.ll_good5, R.id.ll_good6, R.id.ll_good7,
			R.id.ll_good11, R.id.btn_left, R.id.btn_right, R.id.ll_center })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_left:
			validateAndSelectFriends();
			break;

		case R.id.btn_right:
			validateAndSubmit();
			break;

		case R.id.ll_content:
			ToastUtils.hideSoftInput(activity);
			break;
		case R.id.ll_good1:
			// 集装箱类型
			DictionaryDialog dictDialog = new DictionaryDialog(activity);
			dictDialog.show();
			dictDialog.setTitle("");
			dictDialog.setButtonBarHidden(true);
			dictDialog.setListener(containerPickListener);
			dictDialog.setItems(containerTypeList);
			break;
		case R.id.ll_good2:
			// 装货地点
			Intent intent = new Intent(activity, CitySelectActivity.class);
			startActivityForResult(intent, REQUEST_LOADING_CITY);
			break;
		case R.id.ll_good3:
			// 卸货地点
			Intent intent2 = new Intent(activity, CitySelectActivity.class);
			startActivityForResult(intent2, REQUEST_UNLOADING_CITY);
			break;
		case R.id.ll_good4:
			// 装货时间
			DateTimeDialog dateDialog = new DateTimeDialog(activity);
			dateDialog.show();
			dateDialog.setTitle("日期时间");
			dateDialog.setOkText("确定");
			dateDialog.setCancelText("取消");
			dateDialog.setButtonVisibility(View.VISIBLE, View.VISIBLE);
			dateDialog.setListener(dateTimeListener);
			break;
		case R.id.ll_good5:
			// 货物类型
			final ListDialog listDialog = new ListDialog(activity);
			listDialog.show();
			listDialog.setTitle("");
			listDialog.setButtonBarHidden(true);
			listDialog.setListener(goodsTypeListener);
			listDialog.setItems(goodsTypeNames);
			break;
		case R.id.ll_good6:
			// 货物种类
			final ListDialog listDialog2 = new ListDialog(activity);
			listDialog2.show();
			listDialog2.setTitle("");
			listDialog2.setButtonBarHidden(true);
			listDialog2.setListener(goodsKindListener);
			listDialog2.setItems(goodsKindNames);
			break;
		case R.id.ll_good7:
			// 作业备注
			final ListDialog listDialog3 = new ListDialog(activity);
			listDialog3.show();
			listDialog3.setTitle("");
			listDialog3.setButtonBarHidden(true);
			listDialog3.setListener(remarkPickListener);
			listDialog3.setItems(remarkNames);
			break;

		case R.id.ll_good11:
			// 支付方式
			DictionaryDialog dictDialog2 = new DictionaryDialog(activity);
			dictDialog2.show();
			dictDialog2.setTitle("");
			dictDialog2.setButtonBarHidden(true);
			dictDialog2.setListener(payStyleListener);
			dictDialog2.setItems(payStyleList);
			break;
		case R.id.ll_center:
			// 同意协议
			agreeChecked = !agreeChecked ? true : false;
			if (agreeChecked) {
				imgAgree.setImageResource(R.drawable.icon_check_box_check);
			} else {
				imgAgree.setImageResource(R.drawable.icon_check_box_uncheck);
			}
			break;

		default:
			break;

		}
	}

	/**
	 * Checks the form, then opens SelectMyFriendActivity with the form instead of posting it.
	 * Returns true only when that screen was started; each failed check shows a toast and returns
	 * false.
	 */
	private boolean validateAndSelectFriends(){

		boolean isOK = false;

		// Required-choice checks run in order: container, loading place, unloading place. The
		// first label still holding placeholder text stops the method.
		if (!isEditMode) { // 非编辑模式

			// 柜型,装货地地址，卸货地地址
			String tvContainerType_Text = tvContainerType.getText().toString()
					.trim();
			String tvLoadingPlace_Text = tvLoadingPlace.getText().toString()
					.trim();
			String tvUnloadingPlace_Text = tvUnloadingPlace.getText()
					.toString().trim();
			if (tvContainerType_Text.contains("请选择")) {
				ToastUtils.showToast(activity, "请选择柜型");
				return isOK;
			}
			if (tvLoadingPlace_Text.contains("请选择")) {
				ToastUtils.showToast(activity, "请选择装货地地点");
				return isOK;
			}

			if (tvUnloadingPlace_Text.contains("请选择")) {
				ToastUtils.showToast(activity, "请选择卸载地地点");
				return isOK;
			}

			// Area numbers come from onActivityResult. A label can only lose its placeholder
			// through that path, so these are set whenever the checks above pass.
			goodsSourceForm.loading_place = loadingAreaNo;
			goodsSourceForm.unloading_place = unloadingAreaNo;
		}

		// 装货时间
		String tvLoadingTime_Text = tvLoadingTime.getText().toString().trim();
		// 货物类型
		String tvGoodsType_Text = tvGoodsType.getText().toString().trim();
		// 货物种类
		String tvGoodsKind_Text = tvGoodsKind.getText().toString().trim();
		// 作业备注
		String tvRemark_Text = tvRemark.getText().toString().trim();
		// 重量
		String etWeight_Text = etWeight.getText().toString().trim();
		// 意向报价
		String etFirstFee_Text = etFirstFee.getText().toString().trim();

		// 支付方式
		String payStyle = tvPayStyle.getText().toString().trim();

		// Loading time must be picked and later than now, checked through DateUtil.isAfterNow on
		// the label text. A payment label still showing its placeholder fails too.
		if (tvLoadingTime_Text.contains("请选择")) {
			ToastUtils.showToast(activity, "请输入装货时间");
		}else if(!DateUtil.isAfterNow(tvLoadingTime_Text)){
			ToastUtils.showToast(activity, "装货时间不能比当前时间早，请重新输入");
		}else if(payStyle.contains("请选择")){
			ToastUtils.showToast(activity, "请选择结算方式");
		}else {

			// Fixed values for fields this screen does not collect; carry_type is always "2" here.
			goodsSourceForm.im_ex_type = ""; //进出口
			goodsSourceForm.carry_type = "2"; // 运输类型
			goodsSourceForm.get_place = ""; //提柜地
			goodsSourceForm.back_place = ""; //还柜地
			goodsSourceForm.loading_time = tvLoadingTime_Text; // 装货时间
			goodsSourceForm.clearance_type = ""; //清关方式

			// Weight is stored with the unit appended, e.g. input "20" becomes "20吨". This
			// assignment happens before the range checks below, so a rejected weight stays in the
			// form until the next attempt overwrites it.
			if (StringUtil.isBlank(etWeight_Text)) {
				goodsSourceForm.weight = ""; // 重量
			} else {
				goodsSourceForm.weight = etWeight_Text + "吨"; // 重量
			}


			// An empty price is allowed and sent as empty. A non-empty one must pass isNumber,
			// then must be above 0 and at most 99999, e.g. "100000" is too high and "0" is
			// invalid.
			if (!StringUtil.isBlank(etFirstFee_Text)) {
				if (!StringUtil.isNumber(etFirstFee_Text)) {
					ToastUtils.showToast(activity, "价格无效，请重新输入");
					return isOK;
				}
				float value = Float.parseFloat(etFirstFee_Text);

				if (value > 99999) {
					ToastUtils.showToast(activity, "意向价格过高，请重新输入");
					return isOK;
				}

				if (value == 0) {
					ToastUtils.showToast(activity, "价格无效，请重新输入");
					return isOK;
				}

				if (value < 0) {
					ToastUtils.showToast(activity, "意向价格不能为负数，请重新输入");
					return isOK;
				}
			}


			// Weight, when given, must lie between 0 and 40 tonnes inclusive, e.g. "40" passes and
			// "40.5" is rejected.
			if (!StringUtil.isBlank(etWeight_Text)) {
				float value = Float.parseFloat(etWeight_Text);

				if (value > 40) {
					ToastUtils.showToast(activity, "重量超重，请重新输入");
					return isOK;
				}

				if (value < 0) {
					ToastUtils.showToast(activity, "重量不能为负数，请重新输入");
					return isOK;
				}
			}


			goodsSourceForm.first_fee = etFirstFee_Text; // 意向报价
			goodsSourceForm.remark = tvRemark_Text; // 作业备注

			goodsSourceForm.rel_user_ids = ""; //关联用户

			// With no payment choice stored, "1" is sent. This matches the label fillForm shows
			// when the stored code has no dictionary name.
			if (TextUtils.isEmpty(goodsSourceForm.pay_style)) {
				goodsSourceForm.pay_style = "1";
			}

			goodsSourceForm.guarantee_type = ""; //担保方式

			// The form travels as a Serializable extra under "quedata". onActivityResult closes
			// the host activity when this screen reports OK.
			Intent intent = new Intent(activity, SelectMyFriendActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("quedata", goodsSourceForm);
			intent.putExtras(bundle);

			startActivityForResult(intent, REQUEST_SELECT_FRIEND);

			// Reached only after every check passed and the friend screen was started.
			isOK = true;
		}
		return isOK;
	}


	/**
	 * Same checks and form filling as validateAndSelectFriends, except that weight also passes
	 * isNumber before parsing. On success it posts the form and returns true.
	 */
	private boolean validateAndSubmit() {

		boolean isOK = false;

		// Skipped in edit mode, where container and place codes come from the record copied in
		// initView or from later picks.
		if (!isEditMode) { // 非编辑模式

			// 柜型,装货地地址，卸货地地址
			String tvContainerType_Text = tvContainerType.getText().toString()
					.trim();
			String tvLoadingPlace_Text = tvLoadingPlace.getText().toString()
					.trim();
			String tvUnloadingPlace_Text = tvUnloadingPlace.getText()
					.toString().trim();
			if (tvContainerType_Text.contains("请选择")) {
				ToastUtils.showToast(activity, "请选择柜型");
				return isOK;
			}
			if (tvLoadingPlace_Text.contains("请选择")) {
				ToastUtils.showToast(activity, "请选择装货地地点");
				return isOK;
			}

			if (tvUnloadingPlace_Text.contains("请选择")) {
				ToastUtils.showToast(activity, "请选择卸载地地点");
				return isOK;
			}

			goodsSourceForm.loading_place = loadingAreaNo;
			goodsSourceForm.unloading_place = unloadingAreaNo;
		}

		// 装货时间
		String tvLoadingTime_Text = tvLoadingTime.getText().toString().trim();
		// 货物类型
		String tvGoodsType_Text = tvGoodsType.getText().toString().trim();
		// 货物种类
		String tvGoodsKind_Text = tvGoodsKind.getText().toString().trim();
		// 作业备注
		String tvRemark_Text = tvRemark.getText().toString().trim();
		// 重量
		String etWeight_Text = etWeight.getText().toString().trim();
		// 意向报价
		String etFirstFee_Text = etFirstFee.getText().toString().trim();

		// 支付方式
		String payStyle = tvPayStyle.getText().toString().trim();

		// Time is checked first, then payment. Only one message is shown per attempt.
		if (tvLoadingTime_Text.contains("请选择")) {
			ToastUtils.showToast(activity, "请输入装货时间");
		}else if(!DateUtil.isAfterNow(tvLoadingTime_Text)){
			ToastUtils.showToast(activity, "装货时间不能比当前时间早，请重新输入");
		}else if(payStyle.contains("请选择")){
			ToastUtils.showToast(activity, "请选择结算方式");
		}else {

			goodsSourceForm.im_ex_type = ""; //进出口
			goodsSourceForm.carry_type = "2"; // 运输类型
			goodsSourceForm.get_place = ""; //提柜地
			goodsSourceForm.back_place = ""; //还柜地
			goodsSourceForm.loading_time = tvLoadingTime_Text; // 装货时间
			goodsSourceForm.clearance_type = ""; //清关方式

			if (StringUtil.isBlank(etWeight_Text)) {
				goodsSourceForm.weight = ""; // 重量
			} else {
				goodsSourceForm.weight = etWeight_Text + "吨"; // 重量
			}


			// Price bounds: more than 0 and at most 99999. A blank price skips these checks and is
			// sent empty.
			if (!StringUtil.isBlank(etFirstFee_Text)) {
				if (!StringUtil.isNumber(etFirstFee_Text)) {
					ToastUtils.showToast(activity, "价格无效，请重新输入");
					return isOK;
				}
				float value = Float.parseFloat(etFirstFee_Text);

				if (value > 99999) {
					ToastUtils.showToast(activity, "意向价格过高，请重新输入");
					return isOK;
				}

				if (value == 0) {
					ToastUtils.showToast(activity, "价格无效，请重新输入");
					return isOK;
				}

				if (value < 0) {
					ToastUtils.showToast(activity, "意向价格不能为负数，请重新输入");
					return isOK;
				}
			}


			// isNumber runs before Float.parseFloat, so text that fails it is rejected with a
			// toast and never reaches the parse. Accepted range is 0 to 40 inclusive.
			if (!StringUtil.isBlank(etWeight_Text)) {
				if (!StringUtil.isNumber(etWeight_Text)) {
					ToastUtils.showToast(activity, "重量无效，请重新输入");
					return isOK;
				}
				float value = Float.parseFloat(etWeight_Text);

				if (value > 40) {
					ToastUtils.showToast(activity, "重量超重，请重新输入");
					return isOK;
				}

				if (value < 0) {
					ToastUtils.showToast(activity, "重量不能为负数，请重新输入");
					return isOK;
				}
			}


			goodsSourceForm.first_fee = etFirstFee_Text; // 意向报价
			goodsSourceForm.remark = tvRemark_Text; // 作业备注

			goodsSourceForm.rel_user_ids = ""; //关联用户

			if (TextUtils.isEmpty(goodsSourceForm.pay_style)) {
				goodsSourceForm.pay_style = "1";
			}

			goodsSourceForm.guarantee_type = ""; //担保方式

			// The post is asynchronous; returning true here only means the request was started,
			// and the outcome arrives in submitCallback.
			submitGoodsSource(goodsSourceForm);

			isOK = true;
		}
		return isOK;
	}

	/**
	 * Results with any code other than RESULT_OK leave the form unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// CitySelectActivity returns the area code in "area_no" and display text in "description".
		// The label turns black to show a choice was made.
		if (requestCode == REQUEST_LOADING_CITY) {
			if (resultCode == Activity.RESULT_OK) {
				loadingAreaNo = data.getStringExtra("area_no");
				tvLoadingPlace.setText(data.getStringExtra("description"));
			tvLoadingPlace.setTextColor(getResources().getColor(R.color.color_000000));
			}
		} else if (requestCode == REQUEST_UNLOADING_CITY) {
			if (resultCode == Activity.RESULT_OK) {
				unloadingAreaNo = data.getStringExtra("area_no");
				tvUnloadingPlace.setText(data.getStringExtra("description"));
			tvUnloadingPlace.setTextColor(getResources().getColor(R.color.color_000000));
			}

		} else if (requestCode == REQUEST_SELECT_FRIEND) {
			// An OK result from the friend screen ends the whole publish flow by finishing the
			// host activity.
			if (resultCode == Activity.RESULT_OK) {
				getActivity().finish();
			}

		}

	}

	/**
	 * For this dictionary dialog, arg is the chosen row's index as text. The name goes to the
	 * label and the code goes straight into the form.
	 */
	private BaseDialog.OnDialogClickListener payStyleListener = new BaseDialog.OnDialogClickListener() {

		@Override
		public void onDialogClick(BaseDialog dialog, int which, String arg) {
			// Only a non-zero which updates anything, in this and the other picker listeners.
			if (which != 0) {
				tvPayStyle.setText(payStyleList.get(Integer.parseInt(arg)).dict_name);
			tvPayStyle.setTextColor(getResources().getColor(R.color.color_000000));
				goodsSourceForm.pay_style = payStyleList.get(Integer.parseInt(arg)).dict_code;
			}
		}
	};

	private BaseDialog.OnDialogClickListener remarkListener = new BaseDialog.OnDialogClickListener() {

		@Override
		public void onDialogClick(BaseDialog dialog, int which, String arg) {
			if (which != 0) {
				tvRemark.setText(arg);
			}
		}
	};

	/**
	 * Here arg is used directly as the loading-time text that validation later checks against the
	 * current time.
	 */
	private BaseDialog.OnDialogClickListener dateTimeListener = new BaseDialog.OnDialogClickListener() {

		@Override
		public void onDialogClick(BaseDialog dialog, int which, String arg) {
			if (which != 0) {
				tvLoadingTime.setText(arg);
				tvLoadingTime.setTextColor(getResources().getColor(R.color.color_000000));
			}
		}
	};

	/**
	 * The chosen container code is written into the form at once. In non-edit mode validation only
	 * checks that the label left its placeholder.
	 */
	private BaseDialog.OnDialogClickListener containerPickListener = new BaseDialog.OnDialogClickListener() {

		@Override
		public void onDialogClick(BaseDialog dialog, int which, String arg) {
			if (which != 0) {
				tvContainerType.setText(containerTypeList.get(Integer.parseInt(arg)).dict_name);
				tvContainerType.setTextColor(getResources().getColor(R.color.color_000000));
				goodsSourceForm.container_type = containerTypeList
						.get(Integer.parseInt(arg)).dict_code;
			}
		}
	};

	/**
	 * Only the label is updated. Neither validation path puts the goods type into the form.
	 */
	private BaseDialog.OnDialogClickListener goodsTypeListener = new BaseDialog.OnDialogClickListener() {
		@Override
		public void onDialogClick(BaseDialog dialog, int which, String arg) {
			if (which != 0) {
				tvGoodsType.setText(goodsTypeNames.get(Integer.parseInt(arg)));
			}
		}
	};
	private BaseDialog.OnDialogClickListener goodsKindListener = new BaseDialog.OnDialogClickListener() {
		@Override
		public void onDialogClick(BaseDialog dialog, int which, String arg) {
			if (which != 0) {
				tvGoodsKind.setText(goodsKindNames.get(Integer.parseInt(arg)));
				tvGoodsKind.setTextColor(getResources().getColor(R.color.color_000000));
			}
		}
	};
	/**
	 * The picked option becomes the label text, which both validation paths copy into the form's
	 * remark.
	 */
	private BaseDialog.OnDialogClickListener remarkPickListener = new BaseDialog.OnDialogClickListener() {
		@Override
		public void onDialogClick(BaseDialog dialog, int which, String arg) {
			if (which != 0) {
				tvRemark.setText(remarkNames.get(Integer.parseInt(arg)));
				tvRemark.setTextColor(getResources().getColor(R.color.color_000000));
			}
		}
	};

	/** 定义一个发布货源的回调 */
	private RequestCallback<AddCarSourceBackEntity> submitCallback = new RequestCallback<AddCarSourceBackEntity>(
			ApiUrls.buildUrl("resource/addGoodsSource")) {
		// Dismisses the loading dialog before showing the network error message, so the form stays
		// usable for another try.
		@Override
		public void handleError(VolleyError error) {
			dismissLoading();
			ToastUtils.showToast(activity,AppUtils.getStringRes(activity, R.string.str_net_request_error));

		}

		@Override
		public void handleResponse(AddCarSourceBackEntity entity) {
			// A null body or a failed requestSuccess check gives the same failure toast. Only
			// success leaves the screen through onBackPressed.
			dismissLoading();
			if(entity!=null){
				if(entity.requestSuccess(activity, entity.msg, true)){
					ToastUtils.showToast(activity, "货源发布成功！");
					activity.onBackPressed();
				} else {
					ToastUtils.showToast(activity, "货源发布失败!");
				}
			} else {
				ToastUtils.showToast(activity, "货源发布失败!");
			}

		}
	};

	/**
	 * Shows a loading dialog whose back press runs cancelListener, then posts the entity's
	 * toString output to the add-goods-source endpoint. The reply is parsed as
	 * AddCarSourceBackEntity.
	 */
	private void submitGoodsSource(AddGoodsSourceEntity enty) {
		showLoading("", "数据提交中，请稍等...", cancelListener);
		// Any request already pending for this URL is cancelled first, so repeated taps do not
		// leave two submissions in flight.
		ESWebAccess.cancelRequest(ApiUrls
				.buildUrl("resource/addGoodsSource"));
		// The built URL is passed twice, once as the address and once as the second argument. The
		// same URL is the key that ESWebAccess.cancelRequest is given above and in cancelListener.
		NetworkRequest.postRequest(Request.Method.POST, ApiUrls
				.buildUrl("resource/addGoodsSource"), ApiUrls
				.buildUrl("resource/addGoodsSource"), enty.toString(),
				submitCallback, AddCarSourceBackEntity.class);
	}

	/**
	 * Back pressed while the loading dialog is up cancels the pending submit by its URL, so
	 * submitCallback does not report it as a success.
	 */
	private LoadingDialog.BackPressedListener cancelListener = new LoadingDialog.BackPressedListener() {
		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls
					.buildUrl("resource/addGoodsSource"));
		}
	};

}
