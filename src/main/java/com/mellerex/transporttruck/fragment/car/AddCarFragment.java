/*
 * Runs the form for adding a vehicle. The user picks a province prefix from a dialog, types the
 * plate and may choose a driver from a drop-down of unbound drivers. Tapping add first posts the
 * full plate to the "ygx/querytrackInOutInfo" service with function "QE" while a loading dialog is
 * shown. Only when that reply's data.result is "Y" does it post carTeam/addCarInfo and leave the
 * screen. The province and plateNumber fields carry the values captured at click time into that
 * second step. The driver list starts as a single placeholder entry and is replaced when the
 * unbound-driver request returns a non-empty list.
 */
package com.mellerex.transporttruck.fragment.car;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.fragment.BaseFragment;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.MaskTransformation;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.entity.BaseEntity;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;
import com.mellerex.transporttruck.entity.mine.AddCarInfoBackEntity;
import com.mellerex.transporttruck.entity.mine.AddCarInfoEntity;
import com.mellerex.transporttruck.entity.mine.CarCorListEntity;
import com.mellerex.transporttruck.entity.mine.CarCorrelationBackEntity;
import com.mellerex.transporttruck.entity.mine.CheckCarBackEntity;
import com.mellerex.transporttruck.entity.mine.CheckCarEntity;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.LicensePlateDialog;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;
import com.mellerex.transporttruck.view.dropedittextview.DropEditText;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.fragment_add_my_car)
public class AddCarFragment extends BaseFragment implements View.OnClickListener {

	@ViewInject(R.id.ll_btn_add)
	private LinearLayout addButtonLayout = null;

	@ViewInject(R.id.ll_bottom)
	private LinearLayout bottomLayout = null;

	@ViewInject(R.id.et_car_paihao)
	private EditText plateEditText = null;

	@ViewInject(R.id.img_left)
	private ImageView leftImage = null;

	@ViewInject(R.id.img_right)
	private ImageView rightImage = null;

	@ViewInject(R.id.bt_license_plate_provinces)
	private Button provinceButton = null;

	@ViewInject(R.id.et_car_resource)
	private DropEditText resourceEditText = null;

	private List<DictionaryEntity> dictionaryList = new ArrayList<DictionaryEntity>();

	/**
	 * Backs the driver drop-down; indexes here line up with the drop-down's selected position,
	 * which addCar uses to pick driver_id.
	 */
	private List<CarCorListEntity> driverList = new ArrayList<CarCorListEntity>();

	/**
	 * Captured when add is tapped and read again in checkCarCallback, so the plate that is checked
	 * is the same one that gets added.
	 */
	private String province = "";

	private String plateNumber = "";

	/** 车辆类型，默认为集装箱车 */
	private String carType = "集装箱车";

	/** 空的对话框监听器 */
	private BaseDialog.OnDialogClickListener emptyDialogListener = new BaseDialog.OnDialogClickListener() {

		@Override
		public void onDialogClick(BaseDialog dialog, int which, String msg) {
		}
	};

	public static AddCarFragment newInstance() {
		return new AddCarFragment();
	}

	@Override
	@OnClick({ R.id.ll_btn_add, R.id.bt_license_plate_provinces, R.id.ll_bottom })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_btn_add:// 添加车辆
			// Whatever text the province button shows becomes the prefix, including its layout
			// text if no province was ever chosen.
			province = provinceButton.getText().toString();
			// Trimmed and upper-cased, so " ab123 " becomes "AB123" before the prefix is joined
			// on.
			plateNumber = plateEditText.getText().toString().trim().toUpperCase();

			if (StringUtil.isBlank(plateNumber)) {
				ToastUtils.showToast(activity, "请输入车牌号");
				return;
			}

			// 先判断车牌号是否已备案
			checkCar(province + plateNumber, "QE");
			break;
		case R.id.ll_bottom:
			ToastUtils.hideSoftInput(activity);
			break;
		case R.id.bt_license_plate_provinces:// 车牌号省份
			// The dialog is shown before its texts and listener are set. The chosen value comes
			// back through plateSelectListener.
			LicensePlateDialog dialog = new LicensePlateDialog(activity);
			dialog.show();
			dialog.setTitle("请选择车辆信息");
			dialog.setOkText("确定");
			dialog.setCancelText("取消");
			dialog.setButtonVisibility(View.VISIBLE, View.VISIBLE);
			dialog.setListener(plateSelectListener);
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		// A transformation method changes only how the text is drawn; getText still returns the
		// typed characters, which are what get submitted.
		plateEditText.setTransformationMethod(new MaskTransformation());
		// This placeholder shows "无" until the server list arrives; its driver_id is never
		// assigned.
		CarCorListEntity car = new CarCorListEntity();
		car.remark_name = "无";
		driverList.add(car);
		setDriverAdapter();
	}

	/**
	 * 添加车辆
	 * 
	 * @param car_number
	 *            车牌号
	 * @param car_source
	 *            车牌号来源
	 * @param car_type
	 *            车辆类型
	 */
	private void addCar(String car_number, String car_source, String car_type) {
		AddCarInfoEntity entity = new AddCarInfoEntity();
		entity.car_number = car_number;
		entity.car_source = car_source;
		entity.car_type = car_type;
		// A driver is attached only when the drop-down shows some text. setDriverAdapter blanks it
		// at start, so with no selection driver_id is left unset.
		if (!StringUtil.isBlank(resourceEditText.getText().toString().trim())) {
			entity.driver_id = driverList.get(resourceEditText.getSelectedPosition()).driver_id;
		}
		Log.e("tag","model is " + entity.toString());

		// Cancelling the pending add first keeps repeated taps down to one request in flight.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("carTeam/addCarInfo"));
		NetworkRequest.postRequest(1, ApiUrls.buildUrl("carTeam/addCarInfo"),
				ApiUrls.buildUrl("carTeam/addCarInfo"), entity.toString(), addCarCallback,
				AddCarInfoBackEntity.class);
	}

	/** 请求添加车辆接口 */
	private RequestCallback<AddCarInfoBackEntity> addCarCallback = new RequestCallback<AddCarInfoBackEntity>(
			ApiUrls.buildUrl("carTeam/addCarInfo")) {

		@Override
		public void handleResponse(AddCarInfoBackEntity backEntity) {

			// A null response, a failed requestSuccess check or missing data stops here, and the
			// form stays open.
			if (backEntity == null || !backEntity.requestSuccess(activity, backEntity.msg, true) || backEntity.data == null) {
				return;
			}
			ToastUtils.showToast(activity, "添加成功");
			// Leaves the form only after a confirmed add.
			activity.onBackPressed();
			
		}

		@Override
		public void handleError(VolleyError error) {
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}
	};

	/** 请求未绑定的司机列表接口 */
	private RequestCallback<CarCorrelationBackEntity> driverListCallback = new RequestCallback<CarCorrelationBackEntity>(
			ApiUrls.buildUrl("carTeam/unRelDriverList")) {

		@Override
		public void handleResponse(CarCorrelationBackEntity backEntity) {
			
			// A failed or empty reply keeps the current list, so the placeholder stays until real
			// drivers arrive.
			if (backEntity == null || !backEntity.requestSuccess(activity, backEntity.msg, true) || backEntity.data == null || backEntity.data.size() < 1) {
				return;
			}
			driverList.clear();
			driverList.addAll(backEntity.data);
			// The list is mutated in place, so the drop-down has to be told to redraw.
			resourceEditText.refreshAdapter();
		}

		@Override
		public void handleError(VolleyError error) {
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}
	};

	private void requestDriverList() {
		BaseEntity entity = new BaseEntity();

		ESWebAccess.cancelRequest(ApiUrls.buildUrl("carTeam/unRelDriverList"));
		NetworkRequest.postRequest(1, ApiUrls.buildUrl("carTeam/unRelDriverList"),
				ApiUrls.buildUrl("carTeam/unRelDriverList"), entity.toString(), driverListCallback,
				CarCorrelationBackEntity.class);
	}

	private void setDriverAdapter() {
		// With typing disabled, the field can only be filled by choosing an item, which keeps its
		// text tied to a driverList index.
		resourceEditText.setInputEnabled(false);
		resourceEditText.setDisplayText("");
		resourceEditText.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return driverList.size();
			}

			@Override
			public Object getItem(int position) {
				return driverList.get(position);
			}

			@Override
			public long getItemId(int position) {
				// Positions double as ids because the entries carry no id of their own here.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new view is inflated for every row, and the cast requires the root of
				// item_str_left to be a TextView.
				TextView temp = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_str_left, null);
				temp.setText(driverList.get(position).remark_name);
				return temp;
			}

		});

		resourceEditText.setOnArrowClickListener(new DropEditText.OnArrowClickListener() {

			@Override
			public void onArrowClick() {
				// An empty list triggers a fetch instead of opening an empty drop-down.
				if (driverList.size() <= 0) {
					requestDriverList();
				} else {
					resourceEditText.toggleDropDown();
				}
			}
		});
		// Fetches the drivers as soon as the drop-down is wired, without waiting for a tap on the
		// arrow.
		requestDriverList();
	}

	private BaseDialog.OnDialogClickListener plateSelectListener = new BaseDialog.OnDialogClickListener() {

		@Override
		public void onDialogClick(BaseDialog dialog, int which, String msg) {
			// A which of 0 leaves the button unchanged; any other value takes msg as the new
			// province prefix.
			if (which == 0)
				return;
			provinceButton.setText(msg);
			provinceButton.setTextColor(getResources().getColor(R.color.color_000000));
		}
	};

	private LoadingDialog.BackPressedListener backListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			// Uses the same key as checkCar, so backing out of the loading dialog drops the
			// pending plate check.
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("ygx/querytrackInOutInfo"));
		}
	};

	/**
	 * 判断车牌号是否存在
	 */
	private void checkCar(String tractorNo, String function) {
		// Both callback paths dismiss this dialog, and its back listener cancels the request.
		showLoading("", "正在操作，请稍等...", backListener);

		CheckCarEntity entity = new CheckCarEntity();
		entity.tractorNo = tractorNo;
		entity.function = function;

		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ygx/querytrackInOutInfo"));
		NetworkRequest.postRequest(1, ApiUrls.buildUrl("ygx/querytrackInOutInfo"),
				ApiUrls.buildUrl("ygx/querytrackInOutInfo"), entity.toString(), checkCarCallback,
				CheckCarBackEntity.class);
	}

	/** 请求查询车牌是否存在接口 */
	private RequestCallback<CheckCarBackEntity> checkCarCallback = new RequestCallback<CheckCarBackEntity>(
			ApiUrls.buildUrl("ygx/querytrackInOutInfo")) {

		@Override
		public void handleResponse(CheckCarBackEntity backEntity) {
			// Dismissing first means every outcome, including the early returns below, closes the
			// loading dialog.
			dismissLoading();

			if (backEntity == null || !backEntity.requestSuccess(activity, true) || backEntity.data == null) {
				return;
			}
			// Only the exact string "Y" proceeds, and a null result fails the equals check. The
			// add is sent with an empty car_source and the carType field.
			if ("Y".equals(backEntity.data.result)) {
				addCar(province + plateNumber, "", carType);
			} else {
				ToastUtils.showToast(activity, "车牌未备案");
			}
		}

		@Override
		public void handleError(VolleyError error) {
			// Errors also clear the loading dialog before the toast, matching the success path.
			dismissLoading();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}
	};
}
