/*
 * Shows a paged, pull-to-refresh list of system messages fetched from "mes/mySysMessage" and opens
 * a detail screen for a tapped item. initViews wires the refresh and click listeners, binds the
 * adapter to the shared messages list and starts the first load. loadMessages posts a page request
 * whose result arrives in messageCallback, which fills that list and advances pageNo. pageNo links
 * these steps: a pull-down resets it to 1 so the next response replaces the list, while a pull-up
 * keeps it so the response is appended.
 */
package com.mellerex.transporttruck.activity.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.MyMessageAdapter;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.entity.message.MyMessageBackEntity;
import com.mellerex.transporttruck.entity.message.MyMessageInstanceEntity;
import com.mellerex.transporttruck.entity.message.SysMessageEntity;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.NoDataView;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;
import com.mellerex.transporttruck.view.pullableview.PullToRefreshLayout;
import com.mellerex.transporttruck.view.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

	@ViewInject(R.id.prfl_contain)
	private PullToRefreshLayout pullToRefreshLayout;

	@ViewInject(R.id.plv_content)
	private PullableListView listView;

	@ViewInject(R.id.ndv_state)
	private NoDataView noDataView;

	private MyMessageAdapter adapter;

	/**
	 * Backing list shared with the adapter by reference; the callback changes it and then calls
	 * notifyDataSetChanged.
	 */
	private List<MyMessageInstanceEntity> messages = new ArrayList<MyMessageInstanceEntity>();
	/**
	 * Next page to request, starting at 1; raised only after a successful response.
	 */
	private int pageNo = 1;
	private int selectedPosition = -1;

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void initViews() {

		setLeftListener(this);
		setTitle("系统消息");

		listView.setPullDownEnabled(true);
		listView.setPullUpEnabled(true);

		pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.RefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Page 1 makes handleResponse clear the list before adding, so a refresh replaces
				// rather than appends.
				pageNo = 1;
				loadMessages();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Load-more keeps pageNo, which already points past the last page received.
				loadMessages();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {// 列表项的点击监听
				MyMessageInstanceEntity myMessageInstanceEntity = messages
						.get(position);
				Intent intent = new Intent(activity,
						SysMessageDetailActivity.class);
				// The tapped entity is passed whole as the "sys_message_entity" extra.
				intent.putExtra("sys_message_entity", myMessageInstanceEntity);
				startActivity(intent);
			}
		});

		adapter = new MyMessageAdapter(activity, messages);
		listView.setAdapter(adapter);

		noDataView.setOnRetryListener(noDataListener);

		loadMessages();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_system_message;
	}

	private NoDataView.OnRetryListener noDataListener = new NoDataView.OnRetryListener() {

		@Override
		public void onRetry() {
		}
	};

	/**
	 * States 0, 1 and 2 hide the list and show the NoDataView in that state; 3 shows the list and
	 * hides the NoDataView; any other value changes nothing.
	 */
	private void showState(int state) {
		if (state == 0) {
			pullToRefreshLayout.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
			noDataView.setState(state);
		} else if (state == 1) {
			pullToRefreshLayout.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
			noDataView.setState(state);
		} else if (state == 2) {
			pullToRefreshLayout.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
			noDataView.setState(state);
		} else if (state == 3) {
			pullToRefreshLayout.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
	}

	private void loadMessages() {
		showWaitDialog("", "加载数据中，请稍等...", cancelListener);

		SysMessageEntity request = new SysMessageEntity(
				new StringBuilder(String.valueOf(pageNo)).toString(),
				AppConstants.defaultPageSize);
		// Cancelling the pending request for this URL first leaves one page request in flight, so
		// a refresh right after a load-more cannot deliver two responses.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("mes/mySysMessage"));
		NetworkRequest.postRequest(1,
				ApiUrls.buildUrl("mes/mySysMessage"),
				ApiUrls.buildUrl("mes/mySysMessage"), request.toString(),
				messageCallback, MyMessageBackEntity.class);
	}

	private LoadingDialog.BackPressedListener cancelListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("mes/mySysMessage"));
		}
	};

	private RequestCallback<MyMessageBackEntity> messageCallback = new RequestCallback<MyMessageBackEntity>(
			ApiUrls.buildUrl("mes/mySysMessage")) {

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			// Both indicators are finished because the callback does not know whether a refresh or
			// a load-more started the request.
			pullToRefreshLayout.refreshFinish(0);
			pullToRefreshLayout.loadMoreFinish(0);
			// The error state appears only when nothing is loaded; earlier messages stay visible
			// and only the toast reports the failure.
			if (messages.isEmpty()) {
				showState(1);
			}
			ToastUtils.showToast(
					activity,
					AppUtils.getStringRes(activity,
							R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(MyMessageBackEntity response) {
			dismissDialog();
			pullToRefreshLayout.refreshFinish(0);
			pullToRefreshLayout.loadMoreFinish(0);

			if (response != null
					&& response.requestSuccess(activity, response.msg, true)
					&& response.data != null) {
				showState(3);
				if (1 == pageNo) {
					messages.clear();
				}

				messages.addAll(response.data);
				adapter.notifyDataSetChanged();

				try {
					// Pull-up stays on while more pages exist: with pageNo 2 and totalPage "3" it
					// remains enabled, with pageNo 3 it is turned off. An unparsable totalPage
					// leaves it as it was.
					if (pageNo < Integer.parseInt(response.totalPage)) {
						listView.setPullUpEnabled(true);
					} else {
						listView.setPullUpEnabled(false);
					}
				} catch (NumberFormatException e) {
				}
				// Raised only here, so a failed load-more asks for the same page again.
				pageNo++;
			} else {
				// A failed response shows the no-data state only when nothing is loaded yet.
				if (messages.isEmpty()) {
					showState(2);
				}
			}
		}
	};
}
