/*
 * Shows the user's car-order messages as a paged, pull-to-refresh list, lets a row be deleted
 * after a confirmation dialog, and opens car source details when a row is tapped. initViews wires
 * the listeners and the adapter, then starts the first load. pageIndex is shared by the refresh
 * listener and the list callback: a pull-down resets it, and each response with data advances it.
 * selectedPosition is set when a delete is requested and is read by deleteMessage and
 * deleteCallback. A tap parses the message's app_url, requests the car source, and on success
 * starts MyPublishCarInfoActivity with the result.
 */
package com.mellerex.transporttruck.activity.message;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.libs.utils.StringUtils;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.CarOrderMessageSlideAdapter;
import com.mellerex.transporttruck.activity.home.MyPublishCarInfoActivity;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.mellerex.transporttruck.entity.home.MyCarSourceBackEntity;
import com.mellerex.transporttruck.entity.home.MyCarSourceInfoEntity;
import com.mellerex.transporttruck.entity.message.DelMessageEntity;
import com.mellerex.transporttruck.entity.message.MyMessageBackEntity;
import com.mellerex.transporttruck.entity.message.MyMessageInstanceEntity;
import com.mellerex.transporttruck.entity.message.MyMessageSlideViewEntity;
import com.mellerex.transporttruck.entity.message.SysMessageEntity;
import com.mellerex.transporttruck.view.NoDataView;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;
import com.mellerex.transporttruck.view.dialog.MessageDialog;
import com.mellerex.transporttruck.view.pullableview.PullToRefreshLayout;
import com.mellerex.transporttruck.view.pullableview.slideview.PullableSlideDeleteListView;
import com.mellerex.transporttruck.view.pullableview.slideview.SlideView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：订车消息信息
 */
public class CarOrderMessageActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback,
		SlideView.SlideStateListener {

	@ViewInject(R.id.prfl_contain)
	private PullToRefreshLayout pullToRefreshLayout;
	@ViewInject(R.id.plv_content)
	private PullableSlideDeleteListView messageListView;
	@ViewInject(R.id.ndv_state)
	private NoDataView noDataView;

	/**
	 * Built over the messages list. Rows are removed from that list and then announced with
	 * notifyDataSetChanged.
	 */
	private CarOrderMessageSlideAdapter adapter;
	// 存储打开的SlideView
	private SlideView openedSlideView;
	/**
	 * Rows in display order. Positions from list clicks and from the adapter's delete callback
	 * index straight into this list.
	 */
	private List<MyMessageSlideViewEntity> messages = new ArrayList<MyMessageSlideViewEntity>();
	/**
	 * Next page to request. After the first successful load it is 2, so a pull-up asks for page 2
	 * and appends it.
	 */
	private int pageIndex = 1;
	/**
	 * Stays -1 until a delete is requested. It is checked against the list size again in
	 * deleteCallback, because a refresh can change the list while the delete is pending.
	 */
	private int selectedPosition = -1;

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void initViews() {
		setLeftListener(this);
		setTitle("车源信息");
		// Pull-up starts enabled; messageListCallback turns it off once the last page has arrived.
		messageListView.setPullDownEnabled(true);
		messageListView.setPullUpEnabled(true);

		// 下拉刷新
		pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.RefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// With pageIndex back at 1, the response clears the list instead of appending to
				// it.
				pageIndex = 1;
				loadMessages();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				loadMessages();
			}
		});

		messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The message is parsed and opened only while isTapped() returns true. Otherwise
				// the click does nothing.
				if (messageListView.isTapped()) {
					// The click position is used as the list index with no offset.
					MyMessageSlideViewEntity entity = messages.get(position);
					String url = "";
					String carSourceId = "";
					try {
						if (entity != null) {
							// app_url is read as comma-separated key|value pairs, for example
							// "url|x/myCarSourceInfo,car_source_id|42", which gives url
							// "x/myCarSourceInfo" and carSourceId "42". The loop stops at the
							// first car_source_id pair, so a url pair after it is never read. A
							// value with no comma is skipped.
							if (null != entity.myMessageEntity && !StringUtils.isEmpty(entity.myMessageEntity.app_url)
									&& entity.myMessageEntity.app_url.contains(",")) {
								String[] urlInfo = entity.myMessageEntity.app_url.split(",");
								for (String info : urlInfo) {
									if (info.contains("|") && info.startsWith("url")) {
										url = info.substring(info.indexOf("|") + 1);
									}

									if (info.contains("|") && info.startsWith("car_source_id")) {
										carSourceId = info.substring(info.indexOf("|") + 1);
										break;
									}
								}
							}
						}
					} catch (Exception e) {
						// Clearing the id makes the check below fail, so a parse error ends in the
						// failure toast.
						carSourceId = "";
					}

					// Details are requested only when the url names myCarSourceInfo and an id was
					// found. Anything else shows a toast and sends no request.
					if (!StringUtils.isEmpty(url) && url.contains("myCarSourceInfo") && !StringUtils.isEmpty(carSourceId)) {
						loadCarSourceInfo(carSourceId);
					} else {
						ToastUtils.showToast(activity, "请求失败");
					}
				}
			}
		});

		adapter = new CarOrderMessageSlideAdapter(activity, messages);
		messageListView.setAdapter(adapter);

		noDataView.setOnRetryListener(noDataListener);

		// 点击删除时弹出确认框
		adapter.setListener(new CarOrderMessageSlideAdapter.OnCarOrderClickListener() {

			@Override
			public void onItemClick(int position) {
				// Ignores positions outside the current list.
				if (position >= 0 && position < messages.size()) {
					// Stored because the dialog listener receives only the button, not the row.
					selectedPosition = position;
					MessageDialog dialog = new MessageDialog(activity);
					dialog.show();
					dialog.setTitle("温馨提示");
					dialog.setContent("确定要删除吗？");
					dialog.setOkText("确定");
					dialog.setCancelText("取消");
					dialog.setButtonVisibility(View.VISIBLE, View.VISIBLE);
					dialog.setListener(deleteConfirmListener);
				}
			}
		});

		// 加载数据
		loadMessages();

	}

	// 数据为空或者请求失败
	private NoDataView.OnRetryListener noDataListener = new NoDataView.OnRetryListener() {

		@Override
		public void onRetry() {
			// 不做处理
		}
	};

	/**
	 * Built with the same URL that loadMessages passes to postRequest and that
	 * loadingCancelListener cancels.
	 */
	private RequestCallback<MyMessageBackEntity> messageListCallback = new RequestCallback<MyMessageBackEntity>(
			ApiUrls.buildUrl("/mes/myCarOrderMessage")) {

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			// Both finish calls are made because one handler serves pull-down and pull-up alike.
			pullToRefreshLayout.refreshFinish(0);
			pullToRefreshLayout.loadMoreFinish(0);
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(MyMessageBackEntity response) {
			dismissDialog();
			// 关闭下拉刷新
			pullToRefreshLayout.refreshFinish(0);
			pullToRefreshLayout.loadMoreFinish(0);

			if (response != null && response.requestSuccess(activity, response.msg, true)) {
				if (response.data != null) {
					showState(3);
					// Page 1 replaces the rows; later pages append to them.
					if (1 == pageIndex) {
						messages.clear();
					}

					for (MyMessageInstanceEntity one : response.data) {

						MyMessageSlideViewEntity entity = new MyMessageSlideViewEntity();
						entity.myMessageEntity = one;
						entity.slideView = null;

						messages.add(entity);
					}
					adapter.setData(messages);
					try {
						// totalPage arrives as a string. With pageIndex 2 and totalPage "2",
						// pull-up is disabled. If the text is not a number, the current pull-up
						// setting is left as it is.
						if (pageIndex < Integer.parseInt(response.totalPage)) {
							messageListView.setPullUpEnabled(true);
						} else {
							messageListView.setPullUpEnabled(false);
						}
					} catch (NumberFormatException e) {
					}
					// Advances after every response with non-null data, even if that data is an
					// empty list.
					pageIndex++;
				} else if (messages == null || messages.size() <= 0) {
					showState(2);
				}
			} else if (messages == null || messages.size() <= 0) {
				showState(2);
			}
		}
	};

	private LoadingDialog.BackPressedListener loadingCancelListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			// Backing out of the loading dialog cancels both the list request and the delete
			// request, using the same URL strings they were posted with.
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("/mes/myCarOrderMessage"));
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("mes/delMessage"));
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.activity_order_message;
	}

	// 加载数据
	private void loadMessages() {
		showWaitDialog("", "加载数据中，请稍等...", loadingCancelListener);

		// The page number is sent as a string, together with the app's default page size.
		SysMessageEntity entity = new SysMessageEntity(pageIndex + "", AppConstants.defaultPageSize);
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("/mes/myCarOrderMessage"));
		NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("/mes/myCarOrderMessage"), ApiUrls.buildUrl("/mes/myCarOrderMessage"), entity.toString(), messageListCallback, MyMessageBackEntity.class);
	}

	@Override
	public void onSlideStateChanged(View view, int state) {
		// Keeps at most one row menu open: a change on another row closes the one recorded before.
		if (openedSlideView != null && openedSlideView != view) {
			openedSlideView.closeMenu();
		}
		// Only state 2 records the view; other states leave the stored reference as it is.
		if (state == 2) {
			openedSlideView = (SlideView) view;
		}
	}

	// 删除数据
	private void deleteMessage() {
		showWaitDialog("", "删除数据中，请稍等...", loadingCancelListener);

		// Uses the row chosen when the dialog opened; that position was bounds-checked at the
		// time.
		DelMessageEntity entity = new DelMessageEntity(messages.get(selectedPosition).myMessageEntity.message_id);
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("mes/delMessage"));
		NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("mes/delMessage"), ApiUrls.buildUrl("mes/delMessage"), entity.toString(), deleteCallback, BaseBackEntity.class);
	}

	/**
	 * 删除请求回调
	 */
	private RequestCallback<BaseBackEntity> deleteCallback = new RequestCallback<BaseBackEntity>(ApiUrls.buildUrl("mes/delMessage")) {
		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(BaseBackEntity response) {
			dismissDialog();
			if (response != null && response.requestSuccess(activity, response.msg, true)) {
				ToastUtils.showToast(activity, "删除成功");
				// The bounds check is repeated because a refresh may have replaced the list while
				// the request was in flight.
				if (messages != null && selectedPosition >= 0 && selectedPosition < messages.size()) {
					messages.remove(selectedPosition);
					adapter.notifyDataSetChanged();
				}
			} else {
				ToastUtils.showToast(activity, "删除失败，请重试");
			}
		}
	};

	private BaseDialog.OnDialogClickListener deleteConfirmListener = new BaseDialog.OnDialogClickListener() {

		@Override
		public void onDialogClick(BaseDialog dialog, int which, String result) {
			// Only which == 1 starts the deletion; any other value sends no request.
			if (which == 1) {
				deleteMessage();
			}
		}
	};

	/**
	 * States 0, 1 and 2 hide the list and hand the state to noDataView. State 3 shows the list.
	 * Any other value changes nothing.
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

	// 加载车源详情
	private void loadCarSourceInfo(String car_source_id) {

		MyCarSourceInfoEntity entity = new MyCarSourceInfoEntity();
		entity.car_source_id = car_source_id;
		// Unlike the list and delete requests, no wait dialog is shown here, so failures are
		// reported only by a toast.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/myCarSourceInfo"));

		Log.i("wan", "" + entity.toString());
		NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("resource/myCarSourceInfo"), ApiUrls.buildUrl("resource/myCarSourceInfo"), entity.toString(), carSourceCallback, MyCarSourceBackEntity.class);
	}

	// 车源详情请求回调
	private RequestCallback<MyCarSourceBackEntity> carSourceCallback = new RequestCallback<MyCarSourceBackEntity>(ApiUrls.buildUrl("resource/myCarSourceInfo")) {
		@Override
		public void handleError(VolleyError error) {
			ToastUtils.showToast(activity, "请求失败，请重试");
		}

		@Override
		public void handleResponse(MyCarSourceBackEntity response) {
			if (response != null) {
				// This overload takes no message argument, unlike the one used in the list and
				// delete callbacks.
				if (response.requestSuccess(activity, true)) {
					if (null != response.data) {
						Intent intent = new Intent(activity, MyPublishCarInfoActivity.class);
						// Only a non-null data object is passed on, under the "item" key, to the
						// detail screen.
						intent.putExtra("item", response.data);
						startActivity(intent);
					} else {
						ToastUtils.showToast(activity, "请求失败，请重试");
					}
				} else {
					ToastUtils.showToast(activity, "请求失败，请重试");
				}
			} else {
				ToastUtils.showToast(activity, "请求失败，请重试");
			}
		}
	};
}
