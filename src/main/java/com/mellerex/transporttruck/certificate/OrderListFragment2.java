/*
 * Shows one status tab's goods-source orders as a paged list, with the tab's status code passed in
 * through the "position" argument. initView reads that status, wires pull-down refresh, pull-up
 * load-more and the NoDataView retry, and requests the first page. Each request sends status, page
 * and the default page size. Its callback either replaces or appends to the orders list the
 * adapter displays, enables pull-up only while more pages remain, and switches between the list
 * and the empty state. The page field is shared by every path: refresh, retry and refresh() reset
 * it to 1, and each successful response advances it by one.
 */
package com.mellerex.transporttruck.certificate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ContentView;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.MyOrderAdapter;
import com.mellerex.transporttruck.activity.home.MyOrderInfoActivity;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.fragment.BaseFragment;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.entity.mine.GoodsSourceListEntity;
import com.mellerex.transporttruck.entity.mine.MyGoodsSourceListBackEntity;
import com.mellerex.transporttruck.entity.mine.MyGoodsSourceListEntity;
import com.mellerex.transporttruck.view.NoDataView;
import com.mellerex.transporttruck.view.pullableview.PullToRefreshLayout;
import com.mellerex.transporttruck.view.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.fragment_order)
public class OrderListFragment2 extends BaseFragment implements View.OnClickListener {

	@ViewInject(R.id.prfl_contain)
	private PullToRefreshLayout refreshLayout;

	@ViewInject(R.id.plv_content)
	private PullableListView listView;

	@ViewInject(R.id.ndv_state)
	private NoDataView noDataView;

	private MyOrderAdapter adapter;

	/**
	 * Overwritten in initView with the "position" argument, so this default only stands until the
	 * view is built; the value is sent to the server and also forms part of the request cancel
	 * key.
	 */
	private String status = "0";
	/**
	 * Holds the page the next request will ask for; a value of 1 makes the response replace the
	 * list instead of appending to it.
	 */
	private int page = 1; // 当前请求的页码
	/**
	 * The same list instance is handed to the adapter, so mutating it and then calling
	 * notifyDataSetChanged is how the screen updates.
	 */
	private List<GoodsSourceListEntity> orders = new ArrayList<GoodsSourceListEntity>();

	/**
	 * initView reads this argument back with getArguments(), so a fragment created without this
	 * factory has no arguments bundle and fails there.
	 */
	public static OrderListFragment2 newInstance(String position) {
		OrderListFragment2 fragment = new OrderListFragment2();
		Bundle mBundle = new Bundle();
		mBundle.putString("position", position);
		fragment.setArguments(mBundle);
		return fragment;
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		status = getArguments().getString("position");
		// Pull-up stays off until a response reports more pages than the one just loaded.
		listView.setAutoLoad(false);
		listView.setPullUpEnabled(false);

		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.RefreshListener() {
			// 下拉刷新
			@Override
			public void onRefresh(PullToRefreshLayout refreshLayout) {
				page = 1;
				requestOrderList();
			}

			@Override
			// 上拉加载更多
			public void onLoadMore(PullToRefreshLayout refreshLayout) {
				// Unlike refresh, page is not reset: it already holds the next page because the
				// previous response advanced it.
				requestOrderList();
			}
		});

		adapter = new MyOrderAdapter(activity, orders);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		noDataView.setOnRetryListener(retryListener);
		requestOrderList();
	}

	@Override
	public void onClick(View v) {
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The request code goes through the host activity, so the result is delivered to the
			// activity's onActivityResult, not this fragment's.
			Intent intent = new Intent(activity, MyOrderInfoActivity.class);
			intent.putExtra("orderID", orders.get(position).goods_source_id);
			intent.putExtra("statusDesc", orders.get(position).carry_type);
			// 跳转到订单详情界面
			activity.startActivityForResult(intent, 10000);
		}
	};

	/** 更新界面状态：0、1、2 显示对应的无数据状态，3 显示列表 */
	private void updateViewState(int state) {
		// States 0 to 2 hide the list and hand the state to NoDataView, 3 shows the list, and any
		// other value leaves both views unchanged.
		if (state == 0) {
			refreshLayout.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
			noDataView.setState(state);

		} else if (state == 1) {
			refreshLayout.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
			noDataView.setState(state);

		} else if (state == 2) {
			refreshLayout.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
			noDataView.setState(state);

		} else if (state == 3) {
			refreshLayout.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);

		}
	}

	private NoDataView.OnRetryListener retryListener = new NoDataView.OnRetryListener() {

		@Override
		public void onRetry() {
			page = 1;
			requestOrderList();
		}
	};

	/** 请求货源列表 */
	private void requestOrderList() {
		MyGoodsSourceListEntity entity = new MyGoodsSourceListEntity();
		entity.status = status;
		// The page is sent as text, for example page 2 becomes "2".
		entity.page = page + "";
		entity.pageSize = AppConstants.defaultPageSize;

		// Cancels this tab's pending list request (tagged with the URL and the tab's status), so a
		// late response cannot append out of order.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/myGoodsSourceList") + status);
		NetworkRequest.postRequest(1, ApiUrls.buildUrl("resource/myGoodsSourceList") + status,
				ApiUrls.buildUrl("resource/myGoodsSourceList"), entity.toString(), requestCallback,
				MyGoodsSourceListBackEntity.class);
	}

	private RequestCallback<MyGoodsSourceListBackEntity> requestCallback = new RequestCallback<MyGoodsSourceListBackEntity>(
			ApiUrls.buildUrl("resource/myGoodsSourceList")) {

		@Override
		public void handleResponse(MyGoodsSourceListBackEntity backEntity) {
			// Both spinners are stopped on every response, because the callback cannot tell
			// whether a pull-down or a pull-up started the request.
			refreshLayout.refreshFinish(0);
			refreshLayout.loadMoreFinish(0);
			// On this path page is not advanced, so the next load-more asks for the same page
			// again. State 2 replaces the list even if earlier pages had loaded.
			if (backEntity == null || !backEntity.requestSuccess(activity, backEntity.msg, true) || backEntity.data == null) {
				// 请求失败或没有数据时显示空页面
				updateViewState(2);
				return;
			}

			// 判断是刷新还是加载更多
			if (1 == page) {
				// Only a page-1 response clears the list; later pages append to it.
				orders.clear();
			}
			orders.addAll(backEntity.data);
			adapter.notifyDataSetChanged();

			try {
				// With totalPage "3", page 1 or 2 enables pull-up and page 3 disables it. A null
				// or non-numeric totalPage throws NumberFormatException, which is caught below.
				if (page < Integer.parseInt(backEntity.totalPage)) {
					listView.setPullUpEnabled(true);
				} else {// 已是最后一页，没有更多数据
					listView.setPullUpEnabled(false);
				}
			} catch (NumberFormatException e) {
				// 总页数无法解析时保持加载更多的状态不变
			}

			// 下一页请求的页码＋1
			page++;
			// page has already moved on by this point, for example from 3 to 4 on the last of 3
			// pages. Pull-up is off then, so only a reset to 1 requests again.
			if (orders.size() <= 0) {
				updateViewState(2);
			} else {
				updateViewState(3);
			}
		}

		@Override
		public void handleError(VolleyError error) {
			// A network error leaves page and the list untouched and shows state 2.
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
			updateViewState(2);
		}
	};
	
	/** 从第一页重新请求，刷新界面 */
	public void refresh() {
		// This is the same reset-and-reload as pull-down and retry, for callers outside the
		// fragment.
		page = 1;
		requestOrderList();
	}

}
