/*
 * Runs the form for adding a driver by name and mobile number. A tap on the add button validates
 * the trimmed inputs in a fixed order and, if all checks pass, posts carTeam/addDriverInfo. On a
 * confirmed success it leaves the screen.
 */
package com.mellerex.transporttruck.fragment.car;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ContentView;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.fragment.BaseFragment;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.util.ValidateUtils;
import com.mellerex.transporttruck.entity.mine.AddDriverInfoBackEntity;
import com.mellerex.transporttruck.entity.mine.AddDriverInfoEntity;

@ContentView(R.layout.fragment_add_my_car_man)
public class AddDriverFragment extends BaseFragment implements View.OnClickListener{

	@ViewInject(R.id.ll_btn_add)
	private LinearLayout addButtonLayout = null;

	@ViewInject(R.id.ll_bottom)
	private LinearLayout bottomLayout = null;
	
	@ViewInject(R.id.et_name)
	private EditText nameEditText = null;
	
	@ViewInject(R.id.et_phone)
	private EditText phoneEditText = null;
	public static AddDriverFragment newInstance() {
		return new AddDriverFragment();
	}

	@Override
	@OnClick({R.id.ll_btn_add, R.id.ll_bottom })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_btn_add:// 添加司机
			// Both inputs are trimmed before validation, so surrounding spaces neither fail the
			// checks nor reach the server.
			String name = nameEditText.getText().toString().trim();
			String phone = phoneEditText.getText().toString().trim();
			
			// The checks run in order: blank name, non-Chinese name, blank phone, invalid phone.
			// The first one that fails shows its toast and stops, so only one message appears per
			// tap.
			if (StringUtil.isBlank(name)) {
				ToastUtils.showToast(activity, "请输入姓名");
				return;
			}
			
			if(!ValidateUtils.isChinese(name)) {
				ToastUtils.showToast(activity, "姓名只能输入中文");
				return;
			}
			
			if (StringUtil.isBlank(phone)) {
				ToastUtils.showToast(activity, "请输入手机号");
				return;
			}
			
			if(!ValidateUtils.isMobileNumber(phone)) {
				ToastUtils.showToast(activity, "请输入正确的手机号");
				return;
			}

			// The phone goes first and the name is sent as the driver's remark_name.
			addDriver(phone, name);

			break;
		case R.id.ll_bottom:
			ToastUtils.hideSoftInput(activity);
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
	}

	/**
	 * 添加司机
	 * 
	 * @param phone
	 *            司机手机号
	 * @param remark_name
	 *            司机备注名称
	 */
	private void addDriver(String phone, String remark_name) {
		AddDriverInfoEntity entity = new AddDriverInfoEntity();
		entity.phone = phone;
		entity.remark_name = remark_name;

		// Any pending add-driver request is cancelled before this one is posted.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("carTeam/addDriverInfo"));
		NetworkRequest.postRequest(1, ApiUrls.buildUrl("carTeam/addDriverInfo"),
				ApiUrls.buildUrl("carTeam/addDriverInfo"), entity.toString(), addDriverCallback,
				AddDriverInfoBackEntity.class);
	}

	/** 请求添加司机接口 */
	private RequestCallback<AddDriverInfoBackEntity> addDriverCallback = new RequestCallback<AddDriverInfoBackEntity>(
			ApiUrls.buildUrl("carTeam/addDriverInfo")) {

		@Override
		public void handleResponse(AddDriverInfoBackEntity backEntity) {

			// A null response, a failed requestSuccess check or null data returns here and keeps
			// the form open.
			if (backEntity == null || !backEntity.requestSuccess(activity, backEntity.msg, true) || backEntity.data == null) {
				return;
			}
			// The screen is popped before the success toast is shown.
			activity.onBackPressed();
			ToastUtils.showToast(activity, "添加成功");
		}

		@Override
		public void handleError(VolleyError error) {
			ToastUtils.showToast(activity, getResources().getString(R.string.str_net_request_error));
		}
	};
	
	
}
