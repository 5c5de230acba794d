/*
 * Drives a form for publishing a container goods source. It fills pickers from local dictionary
 * tables and constants, and gathers picked codes, typed weight, price and remark into one shared
 * AddGoodsSourceEntity. The form is then validated, and the entity is either posted to the server
 * or handed to a friend-selection screen. Picker listeners and the city result write both the
 * visible label and the matching code, so labels and codes change together. When newInstance was
 * given an existing source, initView switches to edit mode, fills the form from it and copies its
 * codes into the entity before any picker is used.
 */
package com.mellerex.transporttruck.certificate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request.Method;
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
import com.mellerex.transporttruck.view.dialog.BaseDialog.OnDialogClickListener;
import com.mellerex.transporttruck.view.dialog.DateTimeDialog;
import com.mellerex.transporttruck.view.dialog.DictionaryDialog;
import com.mellerex.transporttruck.view.dialog.ListDialog;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Views are bound through the ViewInject annotations rather than findViewById. Every handler below
 * reads these fields, so a renamed view id has to change in the layout and in its annotation
 * together.
 */
@ContentView(R.layout.fragment_publish_good_source_left)
public class PublishGoodSourceFragment extends BaseFragment implements
		View.OnClickListener {

	@ViewInject(R.id.tv_good1)
	public TextView tvTitle = null;
	@ViewInject(R.id.tv_good2)
	public TextView tvCity;
	@ViewInject(R.id.tv_good3)
	public TextView tvGetPlace;
	@ViewInject(R.id.tv_good4)
	public TextView tvBackPlace;
	@ViewInject(R.id.tv_good5)
	public TextView tvContainerType;
	@ViewInject(R.id.tv_good6)
	public TextView tvLoadingTime;
	@ViewInject(R.id.tv_good7)
	public TextView tvClearanceType;
	@ViewInject(R.id.tv_good8)
	public TextView tvGoodsType;
	@ViewInject(R.id.tv_good9)
	public TextView tvGoodsName;
	@ViewInject(R.id.tv_good10)
	public EditText etRemark;
	@ViewInject(R.id.tv_good11)
	public TextView tvPayStyle;

	@ViewInject(R.id.et_good8)
	public EditText etWeight;
	@ViewInject(R.id.et_good9)
	public EditText etFirstFee;

	private List<DictionaryEntity> goodsCategoryDicts = new ArrayList<DictionaryEntity>();
	/**
	 * getPlaceDicts and backPlaceDicts are both loaded from the same GET_BACK_PLACE category in
	 * initView. They are kept as two lists, each read by its own picker.
	 */
	private List<DictionaryEntity> getPlaceDicts = new ArrayList<DictionaryEntity>();
	private List<DictionaryEntity> backPlaceDicts = new ArrayList<DictionaryEntity>();
	private List<DictionaryEntity> containerTypeDicts = new ArrayList<DictionaryEntity>();
	private List<DictionaryEntity> clearanceTypeDicts = new ArrayList<DictionaryEntity>();
	/**
	 * goodsTypeNames holds AppConstants.getWeightUnits() and goodsNames holds getPriceUnits().
	 * Their pickers write the chosen string only into tvGoodsType and tvGoodsName; nothing from
	 * them reaches goodsSourceEntity.
	 */
	private List<String> goodsTypeNames = new ArrayList<String>();
	private List<String> goodsNames = new ArrayList<String>();
	private List<String> remarkOptions = new ArrayList<String>();
	private List<DictionaryEntity> payStyleDicts = new ArrayList<DictionaryEntity>();
	/**
	 * The two request codes let onActivityResult tell a city pick apart from a return from friend
	 * selection.
	 */
	private final int cityRequestCode = 1000;
	private final int friendRequestCode = 2000;
	/**
	 * Toggled by both ll_left and img_left. Mapped to guarantee_type "1" when true and "0" when
	 * false in both validation paths.
	 */
	private boolean guaranteeChecked = false;

	@ViewInject(R.id.img_left)
	public ImageView imgGuaranteeLeft;
	@ViewInject(R.id.img_right)
	public ImageView imgGuaranteeRight;
	/**
	 * Toggled by both tv_right and img_right, which swap the right check-box icon to match.
	 */
	private boolean rightChecked;

    /**
     * Static, so the value set by the last newInstance call is shared by every instance and stays
     * set until the next call. initView reads it to decide between edit mode and a new entry.
     */
    public static MGoodsSourceInfoEntity sourceInfo;

    /**
     * When true, the placeholder checks for city, places, container type and pay style are
     * skipped. In that mode goodsSourceEntity.loading_place is not overwritten with areaNo.
     */
    private boolean editMode = false;
	/**
	 * Stores the given source in the static field instead of a Bundle argument. Passing null
	 * therefore puts the next initView into new-entry mode.
	 */
	public static PublishGoodSourceFragment newInstance(MGoodsSourceInfoEntity sourceinfo) {
		
		PublishGoodSourceFragment fragment = new PublishGoodSourceFragment();
		sourceInfo = sourceinfo;
		return fragment;
	}
	
	
	public PublishGoodSourceFragment() {
		editMode = false;
	}
	
	/**
	 * Runs a full validate-and-publish and finishes the host activity only when validateAndPublish
	 * returns true. That happens once the request has been sent.
	 */
	@Override
	public void initData() {
		if(validateAndPublish()) {
			activity.finish();
		}
	}

    private BaseDialog.OnDialogClickListener remarkPicker = new BaseDialog.OnDialogClickListener() {
        @Override
        public void onDialogClick(BaseDialog dialog, int which, String data) {
            if (0 != which) {
                etRemark.setText(data);
            }
        }
    };

    /**
     * Fills the labels and inputs from an existing source and turns each label black. Place names
     * are looked up from their codes in the local area and dictionary tables. It only touches
     * views; initView copies the codes into goodsSourceEntity after this call.
     */
    public void fillForm(MGoodsSourceInfoEntity sourceinfo){

        String designation = "";
        DictionaryEntity dictionaryEntity;
        AreasEntity areasEntity                   = new AreasEntity();

        //装卸地点
        areasEntity = AreaTbService.queryByParams(activity,sourceinfo.loading_place);
        tvCity.setText(areasEntity.allName);
        tvCity.setTextColor(getResources().getColor(R.color.color_000000));

        //提柜地点
        dictionaryEntity = DictionaryTbService.queryOne(activity,sourceinfo.get_place,"GET_BACK_PLACE");
        tvGetPlace.setText(dictionaryEntity.dict_name);
        tvGetPlace.setTextColor(getResources().getColor(R.color.color_000000));

        //还柜地点
        dictionaryEntity = DictionaryTbService.queryOne(activity,sourceinfo.back_place,"GET_BACK_PLACE");
        tvBackPlace.setText(dictionaryEntity.dict_name);
        tvBackPlace.setTextColor(getResources().getColor(R.color.color_000000));

        //柜型
        tvContainerType.setText(sourceinfo.container_type_desc);
        tvContainerType.setTextColor(getResources().getColor(R.color.color_000000));

        //装车时间
        tvLoadingTime.setText(sourceinfo.loading_time);
        tvLoadingTime.setTextColor(getResources().getColor(R.color.color_000000));
        //报关类型
        tvClearanceType.setText(sourceinfo.clearance_type_desc);
        tvClearanceType.setTextColor(getResources().getColor(R.color.color_000000));
        //付款方式
        tvPayStyle.setText("现金结算");
        tvPayStyle.setTextColor(getResources().getColor(R.color.color_000000));

        // Strips the unit suffix so the input holds only the number. For example "25吨" splits to
        // "25". A blank value, or one without the unit character such as "25", becomes "". On
        // submit, a non-blank input is saved as "25吨" again.
        designation = sourceinfo.weight;
        if(StringUtil.isBlank(designation) || designation.indexOf("吨")==-1){
            designation = "";
        }else{
            designation = designation.split("吨")[0];
        }
        etWeight.setText(designation);
        // A stored fee of exactly "0.00" is shown as an empty input, since the validators reject a
        // price of 0. Any other text, for example "0.0", is shown as it stands.
        designation = sourceinfo.first_fee;
        if("0.00".equals(designation))
            designation = "";
        etFirstFee.setText(designation);
        etRemark.setText(sourceinfo.remark);
    }
	
	/**
	 * Loads every picker list before the optional edit-mode fill. The dictionary lists are filled
	 * with addAll, so a second call would append duplicate entries.
	 */
	@Override
	public void initView() {
		
		getPlaceDicts.addAll(DictionaryTbService.queryAll(activity, "GET_BACK_PLACE"));
		backPlaceDicts.addAll(DictionaryTbService.queryAll(activity, "GET_BACK_PLACE"));
		containerTypeDicts.addAll(DictionaryTbService.queryAll(activity, "CONTAINER_TYPE"));
		clearanceTypeDicts.addAll(DictionaryTbService.queryAll(activity, "CLEARANCE_TYPE"));
		// These three lists come from AppConstants rather than the dictionary tables.
		goodsTypeNames.addAll(AppConstants.getWeightUnits());
		goodsNames.addAll(AppConstants.getPriceUnits());
		remarkOptions.addAll(AppConstants.getOperationOptions());
		payStyleDicts.addAll(DictionaryTbService.queryAll(activity, "PAY_STYLE_TYPE"));

        // A non-null sourceInfo switches to edit mode. The codes are copied into goodsSourceEntity
        // so that a resubmit keeps them even when the user never reopens a picker. In edit mode
        // the placeholder checks for city, places, container type and pay style are skipped, and
        // loading_place keeps the copied value unless a city is picked.
        if (null != sourceInfo) {
            this.editMode = true;
            fillForm(sourceInfo);

            //隐藏字段
            this.goodsSourceEntity.loading_place = sourceInfo.loading_place;
            this.goodsSourceEntity.get_place = sourceInfo.get_place;
            this.goodsSourceEntity.back_place = sourceInfo.back_place;
            this.goodsSourceEntity.container_type = sourceInfo.container_type;
            this.goodsSourceEntity.loading_time = sourceInfo.loading_time;
            this.goodsSourceEntity.clearance_type = sourceInfo.clearance_type;
            this.goodsSourceEntity.pay_style = sourceInfo.pay_style;
            this.goodsSourceEntity.weight = sourceInfo.weight;
            this.goodsSourceEntity.first_fee = sourceInfo.first_fee;
            this.goodsSourceEntity.remark = sourceInfo.remark;
        }
	}
	
	@OnClick({ R.id.ll_good1, R.id.ll_good2, R.id.ll_good3, R.id.ll_good4,
		R.id.ll_good11,
		R.id.ll_good6, R.id.ll_good5, R.id.ll_good7, R.id.ll_good8,
		R.id.ll_good9, R.id.iv_good10, R.id.img_left, R.id.btn_left,
		R.id.btn_right,R.id.ll_left,R.id.tv_right,R.id.img_right,
		R.id.ll_content
		})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the background content hides the soft keyboard.
		case R.id.ll_content:
			ToastUtils.hideSoftInput(activity);
			break;
		// The label and the icon toggle the same flag. tv_right and img_right, like ll_left and
		// img_left, run identical code and must stay in step.
		case R.id.tv_right:
        	rightChecked = !rightChecked;
			if (rightChecked) {
				imgGuaranteeRight.setImageResource(R.drawable.icon_check_box_check);
			} else {
				imgGuaranteeRight.setImageResource(R.drawable.icon_check_box_uncheck);
			}
			break;
		case R.id.img_right:
        	rightChecked = !rightChecked;
			if (rightChecked) {
				imgGuaranteeRight.setImageResource(R.drawable.icon_check_box_check);
			} else {
				imgGuaranteeRight.setImageResource(R.drawable.icon_check_box_uncheck);
			}
			break;
		case R.id.ll_left:
        	guaranteeChecked = !guaranteeChecked;
			if (guaranteeChecked) {
				imgGuaranteeLeft.setImageResource(R.drawable.icon_check_box_check);
			} else {
				imgGuaranteeLeft.setImageResource(R.drawable.icon_check_box_uncheck);
			}
			break;
		// Validates, fills the entity and opens friend selection instead of posting. The boolean
		// results of both buttons are ignored here because each path shows its own toast.
		case R.id.btn_left:
			validateAndSelectFriends();
			break;
		case R.id.btn_right:// 发布
			validateAndPublish();
			break;
		case R.id.ll_good1:
			DictionaryDialog dictionaryDialog1 = new DictionaryDialog(activity);
			dictionaryDialog1.show();
			dictionaryDialog1.setTitle("");
			dictionaryDialog1.setButtonBarHidden(true);
			dictionaryDialog1.setListener(goodsCategoryPicker);
			dictionaryDialog1.setItems(goodsCategoryDicts);
			break;
		case R.id.ll_good2:// 城市选择
			// The picked city arrives in onActivityResult under cityRequestCode.
			startActivityForResult(new Intent(activity, CitySelectActivity.class), cityRequestCode);
			break;
		case R.id.ll_good3:// 提柜地点
			// Each dictionary picker is shown first and then given its title, hidden button bar,
			// listener and items. Its listener receives the tapped row's index as a string.
			DictionaryDialog dictionaryDialog3 = new DictionaryDialog(activity);
			dictionaryDialog3.show();
			dictionaryDialog3.setTitle("");
			dictionaryDialog3.setButtonBarHidden(true);
			dictionaryDialog3.setListener(getPlacePicker);
			dictionaryDialog3.setItems(getPlaceDicts);
			break;
		case R.id.ll_good4:// 还柜地点
			DictionaryDialog dictionaryDialog4 = new DictionaryDialog(activity);
			dictionaryDialog4.show();
			dictionaryDialog4.setTitle("");
			dictionaryDialog4.setButtonBarHidden(true);
			dictionaryDialog4.setListener(backPlacePicker);
			dictionaryDialog4.setItems(backPlaceDicts);
			break;
		case R.id.ll_good11:
			DictionaryDialog dictionaryDialog11 = new DictionaryDialog(activity);
			dictionaryDialog11.show();
			dictionaryDialog11.setTitle("");
			dictionaryDialog11.setButtonBarHidden(true);
			dictionaryDialog11.setListener(payStylePicker);
			dictionaryDialog11.setItems(payStyleDicts);
			break;
		case R.id.ll_good6:// 到厂时间
			// The chosen date-time text becomes the label itself. The validators later read that
			// label, check it for the placeholder and pass it to DateUtil.isAfterNow.
			DateTimeDialog dateDialog6 = new DateTimeDialog(activity);
			dateDialog6.show();
			dateDialog6.setTitle("日期时间");
			dateDialog6.setOkText("确定");
			dateDialog6.setCancelText("取消");
			dateDialog6.setButtonVisibility(View.VISIBLE, View.VISIBLE);
			dateDialog6.setListener(timePicker);
			break;
		case R.id.ll_good5:// 柜型
			DictionaryDialog dictionaryDialog5 = new DictionaryDialog(activity);
			dictionaryDialog5.show();
			dictionaryDialog5.setTitle("");
			dictionaryDialog5.setButtonBarHidden(true);
			dictionaryDialog5.setListener(containerTypePicker);
			dictionaryDialog5.setItems(containerTypeDicts);
			break;
		case R.id.ll_good7:// 报关类型
			DictionaryDialog dictionaryDialog7 = new DictionaryDialog(activity);
			dictionaryDialog7.show();
			dictionaryDialog7.setTitle("");
			dictionaryDialog7.setButtonBarHidden(true);
			dictionaryDialog7.setListener(clearanceTypePicker);
			dictionaryDialog7.setItems(clearanceTypeDicts);
			break;
		case R.id.ll_good8:
			ListDialog listDialog8 = new ListDialog(activity);
			listDialog8.show();
			listDialog8.setTitle("");
			listDialog8.setButtonBarHidden(true);
			listDialog8.setListener(goodsTypePicker);
			listDialog8.setItems(goodsTypeNames);
			break;
		case R.id.ll_good9:
			ListDialog listDialog9 = new ListDialog(activity);
			listDialog9.show();
			listDialog9.setTitle("");
			listDialog9.setButtonBarHidden(true);
			listDialog9.setListener(goodsNamePicker);
			listDialog9.setItems(goodsNames);
			break;
		case R.id.iv_good10:
			ListDialog listDialog10 = new ListDialog(activity);
			listDialog10.show();
			listDialog10.setTitle("");
			listDialog10.setButtonBarHidden(true);
			listDialog10.setListener(remarkPicker2);
			listDialog10.setItems(remarkOptions);
			break;
		case R.id.img_left:// 发布担保
        	guaranteeChecked = !guaranteeChecked;
			if (guaranteeChecked) {
				imgGuaranteeLeft.setImageResource(R.drawable.icon_check_box_check);
			} else {
				imgGuaranteeLeft.setImageResource(R.drawable.icon_check_box_uncheck);
			}
			break;

		default:
			break;
		}
	}
	
    /**
     * Only a non-zero which is acted on. Here data is the formatted date-time text, used as the
     * label as it stands.
     */
    private OnDialogClickListener timePicker = new OnDialogClickListener() {	
		@Override
		public void onDialogClick(BaseDialog dialog, int which, String data) {
			if (0 != which) {
				tvLoadingTime.setText(data);
				tvLoadingTime.setTextColor(getResources().getColor(R.color.color_000000));
			}
		}
	};
	
    private OnDialogClickListener goodsCategoryPicker = new OnDialogClickListener() {	
		@Override
		public void onDialogClick(BaseDialog dialog, int which, String data) {
		}
	};
	
    /**
     * data is parsed as a row index into getPlaceDicts. The label gets the row's dict_name and the
     * entity gets its dict_code, so label and code change together; for example data "2" picks the
     * third entry.
     */
    private OnDialogClickListener getPlacePicker = new OnDialogClickListener() {	
		@Override
		public void onDialogClick(BaseDialog dialog, int which, String data) {
			if (0 != which) {
				tvGetPlace.setText(getPlaceDicts.get(Integer.parseInt(data)).dict_name);
				tvGetPlace.setTextColor(getResources().getColor(R.color.color_000000));
				goodsSourceEntity.get_place = getPlaceDicts.get(Integer.parseInt(data)).dict_code;
			}
		}
	};
	
    private OnDialogClickListener backPlacePicker = new OnDialogClickListener() {	
		@Override
		public void onDialogClick(BaseDialog dialog, int which, String data) {
			if (0 != which) {
				tvBackPlace.setText(backPlaceDicts.get(Integer.parseInt(data)).dict_name);
				tvBackPlace.setTextColor(getResources().getColor(R.color.color_000000));
				goodsSourceEntity.back_place = backPlaceDicts.get(Integer.parseInt(data)).dict_code;
			}
		}
	};
	
    private OnDialogClickListener containerTypePicker = new OnDialogClickListener() {	
		@Override
		public void onDialogClick(BaseDialog dialog, int which, String data) {
			if (0 != which) {
				tvContainerType.setText(containerTypeDicts.get(Integer.parseInt(data)).dict_name);
				tvContainerType.setTextColor(getResources().getColor(R.color.color_000000));
				goodsSourceEntity.container_type = containerTypeDicts.get(Integer.parseInt(data)).dict_code;
			}
		}
	};
	
    private OnDialogClickListener clearanceTypePicker = new OnDialogClickListener() {	
		@Override
		public void onDialogClick(BaseDialog dialog, int which, String data) {
			if (0 != which) {
				tvClearanceType.setText(clearanceTypeDicts.get(Integer.parseInt(data)).dict_name);
				tvClearanceType.setTextColor(getResources().getColor(R.color.color_000000));
				goodsSourceEntity.clearance_type = clearanceTypeDicts.get(Integer.parseInt(data)).dict_code;
			}
		}
	};
	
    /**
     * Updates only the label; goodsSourceEntity is left unchanged.
     */
    private OnDialogClickListener goodsTypePicker = new OnDialogClickListener() {	
		@Override
		public void onDialogClick(BaseDialog dialog, int which, String data) {
			if (0 != which) {
				tvGoodsType.setText(goodsTypeNames.get(Integer.parseInt(data)));
				tvGoodsType.setTextColor(getResources().getColor(R.color.color_000000));
			}
		}
	};
	
    private OnDialogClickListener goodsNamePicker = new OnDialogClickListener() {	
		@Override
		public void onDialogClick(BaseDialog dialog, int which, String data) {
			if (0 != which) {
				tvGoodsName.setText(goodsNames.get(Integer.parseInt(data)));
				tvGoodsName.setTextColor(getResources().getColor(R.color.color_000000));
			}
		}
	};
	
    /**
     * Puts the chosen option text into the remark input. The user can still edit it, and the
     * trimmed input is what the validators copy into the entity.
     */
    private OnDialogClickListener remarkPicker2 = new OnDialogClickListener() {	
		@Override
		public void onDialogClick(BaseDialog dialog, int which, String data) {
			if (0 != which) {
				etRemark.setText(remarkOptions.get(Integer.parseInt(data)));
			}
		}
	};
	
    /**
     * After a pick, pay_style holds a real code, so the "1" default applied in the validators no
     * longer applies.
     */
    private OnDialogClickListener payStylePicker = new OnDialogClickListener() {	
		@Override
		public void onDialogClick(BaseDialog dialog, int which, String data) {
			if (0 != which) {
				tvPayStyle.setText(payStyleDicts.get(Integer.parseInt(data)).dict_name);
				tvPayStyle.setTextColor(getResources().getColor(R.color.color_000000));
				goodsSourceEntity.pay_style = payStyleDicts.get(Integer.parseInt(data)).dict_code;
			}
		}
	};
	
  /**
   * Checks the form, writes the remaining fields into goodsSourceEntity and opens
   * SelectMyFriendActivity with the entity. It returns false at the first failing check after a
   * toast. Fields set before a failing check stay set on the shared entity.
   */
  private boolean validateAndSelectFriends() {
		String title = tvTitle.getText().toString().trim();
		String city = tvCity.getText().toString().trim();
		String getPlace = tvGetPlace.getText().toString().trim();
		String backPlace = tvBackPlace.getText().toString().trim();
		String containerType = tvContainerType.getText().toString().trim();
		String time = tvLoadingTime.getText().toString().trim();
		String clearanceType = tvClearanceType.getText().toString().trim();
		String goodsType = tvGoodsType.getText().toString().trim();
		String goodsName = tvGoodsName.getText().toString().trim();
		String remark = etRemark.getText().toString().trim();
		String payStyle = tvPayStyle.getText().toString().trim();
		
		String weight = etWeight.getText().toString().trim();
	
		String price = etFirstFee.getText().toString().trim();
		
		// A label still containing the placeholder text counts as not picked. The checks run in
		// on-screen order and stop at the first hit.
		if(!editMode) {
            if(city.contains("请选择")) {
                ToastUtils.showToast(activity, "请选择装卸地地点");
                return false;
            }
            if(getPlace.contains("请选择")) {
                ToastUtils.showToast(activity, "请选择提柜地点");
                return false;
            }
            if(backPlace.contains("请选择")) {
                ToastUtils.showToast(activity, "请选择还柜地点");
                return false;
            }
            if(containerType.contains("请选择")) {
                ToastUtils.showToast(activity, "请选择柜型");
                return false;
            }
            if(payStyle.contains("请选择")) {
                ToastUtils.showToast(activity, "请选择结算方式");
                return false;
            }

            // areaNo is only set in onActivityResult and stays "" until a city result arrives.
            goodsSourceEntity.loading_place = this.areaNo;
		}

		if(time.contains("请选择")) {
            ToastUtils.showToast(activity, "请选择到厂时间");
            return false;
		}
		// The time must be after the current time, as judged by DateUtil.isAfterNow; otherwise a
		// toast asks for a new one.
		if(!DateUtil.isAfterNow(time)) {
			ToastUtils.showToast(activity, "到厂时间不能比当前时间早，请重新输入");
			return false;
        }
        // carry_type and unloading_place are fixed values on every submission from this form.
        goodsSourceEntity.carry_type = "1";
        goodsSourceEntity.unloading_place = "";
        goodsSourceEntity.loading_time = time;

		// The weight string is written with its unit before the numeric checks run. A rejected
		// weight therefore still leaves this value on the shared entity.
		if(StringUtil.isBlank(weight)) {
            goodsSourceEntity.weight = "";
		} else {
			goodsSourceEntity.weight = weight+"吨";
		}
        if(!StringUtil.isBlank(weight)){
            // Non-numeric text is rejected with a toast. Accepted weights are 0 to 40 inclusive:
            // 40 passes and 40.1 is rejected.
            if(!StringUtil.isNumber(weight)) {
                ToastUtils.showToast(activity, "重量无效，请重新输入");
                return false;
            }
            float fWeight = Float.parseFloat(weight);
            if(fWeight>40) {
                ToastUtils.showToast(activity, "重量超重，请重新输入");
                return false;
            } else if (fWeight < 0) {
                ToastUtils.showToast(activity, "重量不能为负数，请重新输入");
                return false;
            }
        }
        if(!StringUtil.isBlank(price)){
            // Accepted prices are greater than 0 and at most 99999: 99999 passes, while 0 and
            // 99999.5 are rejected. Non-numeric text is rejected with a toast.
            if(!StringUtil.isNumber(price)) {
                ToastUtils.showToast(activity, "价格无效，请重新输入");
                return false;
            }
            float fFirstFee = Float.parseFloat(price);
            if (fFirstFee > 99999) {
                ToastUtils.showToast(activity, "意向价格过高，请重新输入");
                return false;
            } else if (fFirstFee == 0) {
                ToastUtils.showToast(activity, "价格无效，请重新输入");
                return false;
            } else if (fFirstFee < 0) {
                ToastUtils.showToast(activity, "意向价格不能为负数，请重新输入");
                return false;
            }
        }
        // An empty price is stored as "". Otherwise the trimmed text is stored exactly as typed,
        // for example "1200.50".
        goodsSourceEntity.first_fee = price;

		goodsSourceEntity.remark = remark;
		// rel_user_ids is cleared here, before the entity is handed to friend selection.
		goodsSourceEntity.rel_user_ids = "";
		
        // With no pay style picked, for example a new entry whose label was changed some other
        // way, the entity falls back to code "1". An edit keeps the copied code.
        if(TextUtils.isEmpty(goodsSourceEntity.pay_style)) {
            goodsSourceEntity.pay_style = "1";
        }
        if(guaranteeChecked) {
        	goodsSourceEntity.guarantee_type = "1";
        } else {
        	goodsSourceEntity.guarantee_type = "0";
        }
        // The entity travels as a Serializable extra under "quedata". A RESULT_OK return under
        // friendRequestCode finishes the host activity.
        Intent intent = new  Intent(activity, SelectMyFriendActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("quedata", goodsSourceEntity);
        intent.putExtras(bundle);
        startActivityForResult(intent, friendRequestCode);
		return true;
	}

	

  /**
   * Runs the same checks as validateAndSelectFriends but posts the entity directly instead of opening friend
   * selection. It returns true once the request is sent, not when the server accepts it.
   */
  private boolean validateAndPublish() {
	  	// Same check order and field writes as validateAndSelectFriends. The final step is
	  	// submitGoodsSource instead of starting friend selection.
	  	boolean result = false;
		String title = tvTitle.getText().toString().trim();
		String city = tvCity.getText().toString().trim();
		String getPlace = tvGetPlace.getText().toString().trim();
		String backPlace = tvBackPlace.getText().toString().trim();
		String containerType = tvContainerType.getText().toString().trim();
		String time = tvLoadingTime.getText().toString().trim();
		String clearanceType = tvClearanceType.getText().toString().trim();
		String goodsType = tvGoodsType.getText().toString().trim();
		String goodsName = tvGoodsName.getText().toString().trim();
		String remark = etRemark.getText().toString().trim();
		String payStyle = tvPayStyle.getText().toString().trim();
		
		String weight = etWeight.getText().toString().trim();
	
		String price = etFirstFee.getText().toString().trim();
		
		if(!editMode) {
            if(city.contains("请选择")) {
                ToastUtils.showToast(activity, "请选择装卸地地点");
                return result;
            }
            if(getPlace.contains("请选择")) {
                ToastUtils.showToast(activity, "请选择提柜地点");
                return result;
            }
            if(backPlace.contains("请选择")) {
                ToastUtils.showToast(activity, "请选择还柜地点");
                return result;
            }
            if(containerType.contains("请选择")) {
                ToastUtils.showToast(activity, "请选择柜型");
                return result;
            }
            if(payStyle.contains("请选择")) {
                ToastUtils.showToast(activity, "请选择结算方式");
                return result;
            }

            goodsSourceEntity.loading_place = this.areaNo;
		}

		if(time.contains("请选择")) {
            ToastUtils.showToast(activity, "请选择到厂时间");
            return result;
		}
		// Rejects a time that DateUtil.isAfterNow does not report as later than now. An edited
		// source whose saved time has passed needs a new time before it can be resent.
		if(!DateUtil.isAfterNow(time)) {
			ToastUtils.showToast(activity, "到厂时间不能比当前时间早，请重新输入");
			return result;
        }
        goodsSourceEntity.carry_type = "1";
        goodsSourceEntity.unloading_place = "";
        goodsSourceEntity.loading_time = time;

		if(StringUtil.isBlank(weight)) {
            goodsSourceEntity.weight = "";
		} else {
			goodsSourceEntity.weight = weight+"吨";
		}
        if(!StringUtil.isBlank(weight)){
            if(!StringUtil.isNumber(weight)) {
                ToastUtils.showToast(activity, "重量无效，请重新输入");
                return false;
            }
            float fWeight = Float.parseFloat(weight);
            if(fWeight>40) {
                ToastUtils.showToast(activity, "重量超重，请重新输入");
                return false;
            } else if (fWeight < 0) {
                ToastUtils.showToast(activity, "重量不能为负数，请重新输入");
                return false;
            }
        }
        if(!StringUtil.isBlank(price)){
            if(!StringUtil.isNumber(price)) {
                ToastUtils.showToast(activity, "价格无效，请重新输入");
                return false;
            }
            float fFirstFee = Float.parseFloat(price);
            if (fFirstFee > 99999) {
                ToastUtils.showToast(activity, "意向价格过高，请重新输入");
                return false;
            } else if (fFirstFee == 0) {
                ToastUtils.showToast(activity, "价格无效，请重新输入");
                return false;
            } else if (fFirstFee < 0) {
                ToastUtils.showToast(activity, "意向价格不能为负数，请重新输入");
                return false;
            }
        }
        goodsSourceEntity.first_fee = price;

		goodsSourceEntity.remark = remark;
		goodsSourceEntity.rel_user_ids = "";
		
        if(TextUtils.isEmpty(goodsSourceEntity.pay_style)) {
            goodsSourceEntity.pay_style = "1";
        }
        
        if(guaranteeChecked) {
        	goodsSourceEntity.guarantee_type = "1";
        } else {
        	goodsSourceEntity.guarantee_type = "0";
        }
		// Sends the request asynchronously. The server's answer is handled later in
		// submitCallback, so result below only says the request went out.
		submitGoodsSource(goodsSourceEntity);
		
        result = true;
        return result;
	}

	/**
	 * The one entity shared by initView, the pickers, onActivityResult and both validation paths.
	 * It keeps values across attempts until they are overwritten.
	 */
	public AddGoodsSourceEntity goodsSourceEntity = new AddGoodsSourceEntity();
	/**
	 * Area code from the last city pick, copied into loading_place on new entries.
	 */
	private String areaNo ="";
	/**
	 * Handles results for the two codes used above. A non-OK result changes nothing, so the city
	 * label and code keep their previous values.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == cityRequestCode) {
			if (resultCode == Activity.RESULT_OK) {
				// Label and code are taken from the "description" and "area_no" extras. In edit
				// mode this is the only place loading_place changes.
				tvCity.setText(data.getStringExtra("description"));
				tvCity.setTextColor(getResources().getColor(R.color.color_000000));
				
	            areaNo = data.getStringExtra("area_no");
	            goodsSourceEntity.loading_place = areaNo;
			}
		} else if(requestCode == friendRequestCode) {
		    if (resultCode == Activity.RESULT_OK) {
		    	getActivity().finish();
		   }
		}
	}
	
    /**
     * Back-press on the loading dialog cancels the submit request by the same built URL used when
     * posting.
     */
    private LoadingDialog.BackPressedListener cancelCallback = new LoadingDialog.BackPressedListener() {
        
        @Override
        public void onBack() {
            ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/addGoodsSource"));
        }
    };
	
    /**
     * Shows the loading dialog and cancels any request already queued under this URL before
     * posting a new one. The same built URL is used in cancelCallback, here, in postRequest and in
     * submitCallback's constructor, so an endpoint change must reach all of them.
     */
    private void submitGoodsSource(AddGoodsSourceEntity source) {
  	  this.showLoading("", "数据提交中，请稍等...", cancelCallback);
  	  ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/addGoodsSource"));
  	  // The request body is whatever AddGoodsSourceEntity.toString returns. The reply is parsed
  	  // into AddCarSourceBackEntity.
  	  NetworkRequest.postRequest(Method.POST, ApiUrls.buildUrl("resource/addGoodsSource"), ApiUrls.buildUrl("resource/addGoodsSource"), source.toString(), submitCallback, AddCarSourceBackEntity.class);
    }
    
    /**
     * Both outcomes dismiss the loading dialog first. A network error shows the generic
     * request-error string.
     */
    private RequestCallback<AddCarSourceBackEntity> submitCallback = new RequestCallback<AddCarSourceBackEntity>(ApiUrls.buildUrl("resource/addGoodsSource")) {
        @Override
        public void handleError(VolleyError error) {
            dismissLoading();
            ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
        }

        @Override
        public void handleResponse(AddCarSourceBackEntity result) {
            dismissLoading();
            // A null reply counts as failure. Success is decided by result.requestSuccess and
            // leads to a toast and a back press that leaves the screen.
            if (null != result && result.requestSuccess(activity, result.msg, true)) {
            	ToastUtils.showToast(activity, "货源发布成功！");
            	activity.onBackPressed();
            } else {
            	ToastUtils.showToast(activity, "货源发布失败！");
            }
        }
    };
}
