/*
 * Manages the areas the user follows for goods sources. On start the list is fetched from
 * area/getMyCareArea and copied into areas, which the adapter displays. Adding opens
 * CitySelectActivity; the returned area_no is posted to area/addCareArea, and success triggers a
 * full reload. Deleting comes from the adapter's listener: the tapped position is remembered, the
 * entry is posted to area/delCareArea, and success removes that position locally. After each local
 * change, saveAreaListFlag writes whether any area remains into the stored login entity. Every
 * request cancels an earlier pending one under the same URL, so only the newest reply reaches its
 * callback.
 */
package com.mellerex.transporttruck.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.AreaGoodSourceAdapter;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.entity.home.AddCareAreaBackEntity;
import com.mellerex.transporttruck.entity.home.AddCareAreaEntity;
import com.mellerex.transporttruck.entity.home.DelCareAreaBackEntity;
import com.mellerex.transporttruck.entity.home.DelCareAreaEntity;
import com.mellerex.transporttruck.entity.home.MyCareAreaEntity;
import com.mellerex.transporttruck.entity.home.MyCareAreaListBackEntity;
import com.mellerex.transporttruck.entity.home.MyCareAreaListEntity;
import com.mellerex.transporttruck.entity.login.LoginBackEntity;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区货源设置：关注的地区列表，可添加（城市选择）和删除
 */
public class AreaGoodSourceActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

	/** 城市选择的请求码 */
	private static final int REQUEST_SELECT_CITY = 1001;

	@ViewInject(R.id.lv_content)
	private ListView listView;

	private AreaGoodSourceAdapter adapter;
	/**
	 * Passed to the adapter at creation and changed in place (cleared and refilled, or one entry
	 * removed); each change is followed by notifyDataSetChanged so the list view shows it.
	 */
	private List<MyCareAreaEntity> areas = new ArrayList<MyCareAreaEntity>();
	/** 正在删除的位置 */
	private int deletePosition = -1;

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void initViews() {
		setLeftListener(this);
		setTitle("地区货源");

		adapter = new AreaGoodSourceAdapter(activity, areas);
		adapter.setListener(deleteListener);
		listView.setAdapter(adapter);

		loadMyCareAreas();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_area_good_source;
	}

	@Override
	@OnClick({ R.id.btn_add_adress })
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()) {
		case R.id.btn_add_adress:
			// 地区货源只需选到城市一级
			Intent intent = new Intent(activity, CitySelectActivity.class);
			intent.putExtra("isAreaGoodSourceActivity", true);
			startActivityForResult(intent, REQUEST_SELECT_CITY);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed pick from the city screen is handled. A cancelled pick, or one
		// returning a missing or blank area_no, adds nothing.
		if (requestCode == REQUEST_SELECT_CITY && resultCode == RESULT_OK && data != null) {
			String areaNo = data.getStringExtra("area_no");
			if (StringUtil.isBlank(areaNo)) {
				return;
			}
			addCareArea(areaNo);
		}
	}

	private AreaGoodSourceAdapter.OnAreaDeleteListener deleteListener = new AreaGoodSourceAdapter.OnAreaDeleteListener() {

		@Override
		public void onDeleteClick(int position) {
			// The position is stored because the delete reply carries no index;
			// delCareAreaCallback removes the entry at this position once the server confirms. A
			// second delete tapped before the first reply overwrites it, and delCareArea cancels
			// the first request.
			deletePosition = position;
			delCareArea(areas.get(position));
		}
	};

	/**
	 * 关注地区有无决定用户的area_list_flag（0-无，1有区域），同步到保存的登录信息
	 */
	private void saveAreaListFlag() {
		// Does nothing when no login is stored. Otherwise the flag follows the local list:
		// removing the last area writes "0", and loading a non-empty list writes "1".
		LoginBackEntity login = AppUtils.getLoginEntity();
		if (login != null && login.data != null) {
			login.data.area_list_flag = areas.isEmpty() ? "0" : "1";
			AppUtils.saveLoginEntity(login);
		}
	}

	/**
	 * 获取我关注的地区
	 */
	private void loadMyCareAreas() {
		showWaitDialog("", "加载数据中，请稍等...", null);
		MyCareAreaListEntity entity = new MyCareAreaListEntity();
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("area/getMyCareArea"));
		NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("area/getMyCareArea"),
				ApiUrls.buildUrl("area/getMyCareArea"), entity.toString(), myCareAreaCallback, MyCareAreaListBackEntity.class);
	}

	/**
	 * 添加关注地区
	 */
	private void addCareArea(String areaNo) {
		showWaitDialog("", "提交中，请稍等...", null);
		AddCareAreaEntity entity = new AddCareAreaEntity();
		entity.no = areaNo;
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("area/addCareArea"));
		NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("area/addCareArea"),
				ApiUrls.buildUrl("area/addCareArea"), entity.toString(), addCareAreaCallback, AddCareAreaBackEntity.class);
	}

	/**
	 * 取消关注地区
	 */
	private void delCareArea(MyCareAreaEntity area) {
		showWaitDialog("", "提交中，请稍等...", null);
		DelCareAreaEntity entity = new DelCareAreaEntity();
		entity.no = area.no;
		entity.id = area.id;
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("area/delCareArea"));
		NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("area/delCareArea"),
				ApiUrls.buildUrl("area/delCareArea"), entity.toString(), delCareAreaCallback, DelCareAreaBackEntity.class);
	}

	private RequestCallback<MyCareAreaListBackEntity> myCareAreaCallback = new RequestCallback<MyCareAreaListBackEntity>(
			ApiUrls.buildUrl("area/getMyCareArea")) {

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(MyCareAreaListBackEntity result) {
			dismissDialog();
			// A failed reply, or one with null data, leaves the current list and stored flag as
			// they were. A reply with an empty list clears the list and stores "0".
			if (result != null && result.requestSuccess(activity, true) && result.data != null) {
				areas.clear();
				areas.addAll(result.data);
				adapter.notifyDataSetChanged();
				saveAreaListFlag();
			}
		}
	};

	private RequestCallback<AddCareAreaBackEntity> addCareAreaCallback = new RequestCallback<AddCareAreaBackEntity>(
			ApiUrls.buildUrl("area/addCareArea")) {

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(AddCareAreaBackEntity result) {
			dismissDialog();
			if (result != null && result.requestSuccess(activity, true)) {
				ToastUtils.showToast(activity, "关注地区成功");
				// 重新获取关注的地区
				loadMyCareAreas();
			}
		}
	};

	private RequestCallback<DelCareAreaBackEntity> delCareAreaCallback = new RequestCallback<DelCareAreaBackEntity>(
			ApiUrls.buildUrl("area/delCareArea")) {

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(DelCareAreaBackEntity result) {
			dismissDialog();
			if (result != null && result.requestSuccess(activity, true)) {
				// The bounds check skips the local removal if the list shrank since the tap, for
				// example through a reload in between. The server-side delete has still succeeded
				// and the toast still shows.
				if (deletePosition >= 0 && deletePosition < areas.size()) {
					areas.remove(deletePosition);
					adapter.notifyDataSetChanged();
					saveAreaListFlag();
				}
				deletePosition = -1;
				ToastUtils.showToast(activity, "取消关注成功");
			}
		}
	};
}
