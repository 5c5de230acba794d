/*
 * Left page of the home pager: four menu entries that open activities, plus two background fetches
 * of the car list and the driver list, whose successful replies are cached through CacheUtil under
 * AppConstants keys. initView calls initData, which fires the driver request and then the car
 * request, each preceded by a cancel on its own URL. Network errors and unsuccessful replies write
 * nothing to the cache and show nothing.
 */
package com.mellerex.transporttruck.fragment;

import android.content.Intent;
import android.view.View;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ContentView;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.home.MyPublishCarListActivity;
import com.mellerex.transporttruck.activity.home.OrdersActivity;
import com.mellerex.transporttruck.activity.home.PublishCarSourceActivity;
import com.mellerex.transporttruck.activity.home.SearchGoodSourceListActivity;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.entity.BaseEntity;
import com.mellerex.transporttruck.entity.mine.GetCarListBackEntity;
import com.mellerex.transporttruck.entity.mine.GetDriverListBackEntitiy;
import com.mellerex.transporttruck.util.CacheUtil;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;

@ContentView(R.layout.fragment_menu_left)
public class LeftMenuFragment extends BaseFragment implements View.OnClickListener {

	public static LeftMenuFragment newInstance() {
		return new LeftMenuFragment();
	}

	@Override
	public void initData() {
		// The driver list is requested before the car list; the two replies are independent and
		// may arrive in either order.
		loadDriverList();
		loadCarList();
	}

	@Override
	public void initView() {
		// Because initView runs initData, both fetches start whenever this page's view is built.
		initData();
	}

	@Override
	@OnClick({ R.id.ll_menu_left1, R.id.ll_menu_left2, R.id.ll_menu_left3, R.id.ll_menu_left4 })
	public void onClick(View v) {

		Intent intent;
		switch (v.getId()) {
		case R.id.ll_menu_left1:// 查找货源
			startActivity(new Intent(activity, SearchGoodSourceListActivity.class));

			break;

		case R.id.ll_menu_left2:// 订单列表
			intent = new Intent(activity, OrdersActivity.class);
			// isSendGoods 2 selects this page's order list; RightMenuFragment opens the same
			// activity with 1.
			intent.putExtra("isSendGoods", 2);
			startActivity(intent);
			break;
		case R.id.ll_menu_left3:// 发布车源
			startActivity(new Intent(activity, PublishCarSourceActivity.class));

			break;

		case R.id.ll_menu_left4:// 我的车源
			startActivity(new Intent(activity, MyPublishCarListActivity.class));
			break;
		}
	}

	// 获取车队信息
	private RequestCallback<GetCarListBackEntity> carListCallback = new RequestCallback<GetCarListBackEntity>(
			ApiUrls.buildUrl("carTeam/getCarList")) {

		// Errors are swallowed: no message is shown and nothing is cached.
		@Override
		public void handleError(VolleyError error) {

		}

		@Override
		public void handleResponse(GetCarListBackEntity result) {
			if (result != null && result.requestSuccess(activity, result.msg, true) && result.data != null) {
				// Only a reply that passes requestSuccess with non-null data is cached, whole,
				// under myCarKey.
				CacheUtil.putObject2(activity, AppConstants.myCarKey, result);
			}
		}
	};

	// 获取司机信息
	private RequestCallback<GetDriverListBackEntitiy> driverListCallback = new RequestCallback<GetDriverListBackEntitiy>(
			ApiUrls.buildUrl("carTeam/getDriverList")) {

		@Override
		public void handleError(VolleyError error) {

		}

		@Override
		public void handleResponse(GetDriverListBackEntitiy result) {
			if (result != null && result.requestSuccess(activity, result.msg, true) && result.data != null) {
				// Same rule as the car list, stored under carManKey.
				CacheUtil.putObject2(activity, AppConstants.carManKey, result);
			}
		}
	};

	private void loadCarList() {
		// The body is a fresh BaseEntity's toString(), the same form loadDriverList sends.
		BaseEntity baseEntity = new BaseEntity();
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("carTeam/getCarList"));
		NetworkRequest.postRequest(Method.POST, ApiUrls.buildUrl("carTeam/getCarList"), ApiUrls.buildUrl("carTeam/getCarList"),
				baseEntity.toString(), carListCallback, GetCarListBackEntity.class);
	}

	private void loadDriverList() {
		BaseEntity baseEntity = new BaseEntity();
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("carTeam/getDriverList"));
		NetworkRequest.postRequest(Method.POST, ApiUrls.buildUrl("carTeam/getDriverList"), ApiUrls.buildUrl("carTeam/getDriverList"),
				baseEntity.toString(), driverListCallback, GetDriverListBackEntitiy.class);
	}
}
