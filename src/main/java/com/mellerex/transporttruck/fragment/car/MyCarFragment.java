/*
 * Lists the team's cars from carTeam/getCarList and caches each successful response under
 * AppConstants.myCarKey. NoDataView is shown when the request fails or the list is empty. Both
 * initData and initView start the request, and each call cancels any request still pending under
 * the same key first. Tapping a row opens DeleteCarActivity with that car, started from the
 * fragment so the result comes back to it.
 */
package com.mellerex.transporttruck.fragment.car;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ContentView;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.mine.DeleteCarActivity;
import com.mellerex.transporttruck.adapter.CarListAdapter;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.fragment.BaseFragment;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.CacheUtil;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.entity.BaseEntity;
import com.mellerex.transporttruck.entity.mine.CarListEntity;
import com.mellerex.transporttruck.entity.mine.GetCarListBackEntity;
import com.mellerex.transporttruck.view.NoDataView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.fragment_my_car)
public class MyCarFragment extends BaseFragment implements View.OnClickListener {
	
	@ViewInject(R.id.lv_content)
	private ListView listView = null;

	@ViewInject(R.id.ndv_state)
	private NoDataView noDataView;

	private CarListAdapter adapter;

	/**
	 * The same list instance is given to the adapter, so it is cleared and refilled in place.
	 */
	private List<CarListEntity> carList = new ArrayList<CarListEntity>();

	public static MyCarFragment newInstance() {
		return new MyCarFragment();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void initData() {
		requestCarList();
		noDataView.setOnRetryListener(noDataRetryListener);
	}

	@Override
	public void initView() {
		adapter = new CarListAdapter(activity, carList);
		listView.setAdapter(adapter);
		requestCarList();
		noDataView.setOnRetryListener(noDataRetryListener);
		listView.setOnItemClickListener(itemClickListener);
		
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			Intent intent = new Intent(activity, DeleteCarActivity.class);
			// This putExtra call compiles only because CarListEntity is Serializable or
			// Parcelable; the receiver gets the entry under "carDetail".
			intent.putExtra("carDetail", carList.get(position));
			// Starting through the fragment routes the result for request code 1001 to this
			// fragment's onActivityResult.
			MyCarFragment.this.startActivityForResult(intent, 1001);
		}
	};

	/**
	 * 更新界面状态：0、1、2 显示对应的无数据状态，3 隐藏无数据视图
	 * 
	 * @param state
	 */
	private void updateViewState(int state) {
		// Only NoDataView's visibility changes here; the list view is never hidden, and states
		// outside 0 to 3 do nothing.
		if (state == 0) {
			noDataView.setVisibility(View.VISIBLE);
			noDataView.setState(state);

		} else if (state == 1) {
			noDataView.setVisibility(View.VISIBLE);
			noDataView.setState(state);

		} else if (state == 2) {
			noDataView.setVisibility(View.VISIBLE);
			noDataView.setState(state);

		} else if (state == 3) {

			noDataView.setVisibility(View.GONE);
		}
	}

	/** 没有数据的重试按钮接口实现 */
	private NoDataView.OnRetryListener noDataRetryListener = new NoDataView.OnRetryListener() {

		@Override
		public void onRetry() {
		}
	};

	private void requestCarList() {
		Log.e("tag","request car data...");
		BaseEntity entity = new BaseEntity();

		// The cancel key matches the callback's URL, so a later call replaces any earlier request
		// still pending.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("carTeam/getCarList"));
		NetworkRequest.postRequest(1, ApiUrls.buildUrl("carTeam/getCarList"),
				ApiUrls.buildUrl("carTeam/getCarList"), entity.toString(), requestCallback,
				GetCarListBackEntity.class);
	}

	private RequestCallback<GetCarListBackEntity> requestCallback = new RequestCallback<GetCarListBackEntity>(
			ApiUrls.buildUrl("carTeam/getCarList")) {

		@Override
		public void handleResponse(GetCarListBackEntity backEntity) {
			Log.e("tag", "response car data is well  " + backEntity);
			if (backEntity == null || !backEntity.requestSuccess(activity, backEntity.msg, true) || backEntity.data == null) {
				
				// A present but failed response shows the server's msg; a null response skips the
				// toast and only shows state 2.
				if(backEntity != null) ToastUtils.showToast(activity, backEntity.msg);

				updateViewState(2);
				return;
					
			}

			Log.e("tag", "response data is " + backEntity.data.toString());

			// Only a successful response is cached, and it is stored whole before the list is
			// updated.
			CacheUtil.putObject2(activity,AppConstants.myCarKey, backEntity);
			// Clearing before refilling makes each response replace the list instead of adding to
			// it.
			carList.clear();
			carList.addAll(backEntity.data);
			adapter.notifyDataSetChanged();

			
			// A successful but empty list still shows state 2.
			if (carList.size() <= 0) {
				updateViewState(2);
			} else {
				updateViewState(3);
			}
		}

		@Override
		public void handleError(VolleyError error) {
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
			// A network error leaves carList and the cache as they were.
			updateViewState(2);
		}
	};

}
