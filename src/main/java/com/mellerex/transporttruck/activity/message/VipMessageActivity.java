/*
 * Lists messages of one fixed type from "/mes/myMessageByMessageType" in a paged pull-to-refresh
 * list whose rows slide to reveal a delete button. pageNo selects the page; messageCallback wraps
 * each returned message in a MyMessageSlideViewEntity, appends it to messages and advances pageNo,
 * and a pull-down resets pageNo to 1 so the list is replaced. Deleting takes three steps sharing
 * selectedPosition: the adapter's delete click stores the row and opens a confirm dialog,
 * dialogListener calls deleteMessage, and deleteCallback removes that row on success.
 * onSlideStateChanged keeps track of the one row last slid open.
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
import com.mellerex.transporttruck.adapter.MessageSlideAdapter;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.mellerex.transporttruck.entity.message.DelMessageEntity;
import com.mellerex.transporttruck.entity.message.MyMessageBackEntity;
import com.mellerex.transporttruck.entity.message.MyMessageByMessageEntity;
import com.mellerex.transporttruck.entity.message.MyMessageInstanceEntity;
import com.mellerex.transporttruck.entity.message.MyMessageSlideViewEntity;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.NoDataView;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;
import com.mellerex.transporttruck.view.dialog.MessageDialog;
import com.mellerex.transporttruck.view.pullableview.PullToRefreshLayout;
import com.mellerex.transporttruck.view.pullableview.slideview.PullableSlideDeleteListView;
import com.mellerex.transporttruck.view.pullableview.slideview.SlideView;

import java.util.ArrayList;
import java.util.List;

public class VipMessageActivity extends InjectItemBaseActivity implements
		InjectItemBaseActivity.ActivityCallback, SlideView.SlideStateListener {

	@ViewInject(R.id.prfl_contain)
	private PullToRefreshLayout pullToRefreshLayout;

	@ViewInject(R.id.plv_content)
	private PullableSlideDeleteListView listView;

	@ViewInject(R.id.ndv_state)
	private NoDataView noDataView;

	private MessageSlideAdapter adapter;
	/**
	 * Row last reported in slide state 2; closed when a different row reports a slide change.
	 */
	private SlideView currentSlideView;

	/**
	 * Each entry pairs a server message with a SlideView slot; the list is shared with the
	 * adapter.
	 */
	private List<MyMessageSlideViewEntity> messages = new ArrayList<MyMessageSlideViewEntity>();
	private int pageNo = 1;
	/**
	 * Row chosen for deletion; -1 until a delete button is clicked, then read by deleteMessage and
	 * deleteCallback.
	 */
	private int selectedPosition = -1;

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void initViews() {

		setLeftListener(this);
		setTitle("易得讯VIP订阅");

		listView.setPullDownEnabled(true);
		listView.setPullUpEnabled(true);

		pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.RefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				pageNo = 1;
				loadMessages();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				loadMessages();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {// 列表项的点击监听
				// Clicks are ignored unless the list reports a tap; the message's title and
				// content then go as extras to VipMessageListActivity, which splits content into
				// its rows.
				if (listView.isTapped()) {
					Intent intent = new Intent(activity,
							VipMessageListActivity.class);
					intent.putExtra(
							"title",
							(messages.get(position).myMessageEntity.title));
					intent.putExtra(
							"content",
							(messages.get(position).myMessageEntity.content));
					startActivity(intent);
				}
			}
		});

		adapter = new MessageSlideAdapter(activity, messages);
		listView.setAdapter(adapter);

		noDataView.setOnRetryListener(noDataListener);

		adapter.setListener(new MessageSlideAdapter.OnMessageClickListener() {

			@Override
			public void onItemClick(int position) {// 删除按钮的点击监听

				// The bounds check keeps an invalid position from being stored, since
				// deleteMessage indexes messages with it without checking again.
				if (position >= 0 && position < messages.size()) {
					selectedPosition = position;

					MessageDialog dialog = new MessageDialog(activity);
					dialog.show();
					dialog.setTitle("温馨提示");
					dialog.setContent("确定要删除吗？");
					dialog.setOkText("确定");
					dialog.setCancelText("取消");
					dialog.setButtonBackgrounds(0, 0);
					// The dialog only confirms; the delete request is started from dialogListener.
					dialog.setListener(dialogListener);
				}
			}
		});

		loadMessages();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_vip_message;
	}

	private NoDataView.OnRetryListener noDataListener = new NoDataView.OnRetryListener() {

		@Override
		public void onRetry() {
		}
	};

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

		// Besides page number and page size, the request carries a fixed message type string on
		// every page.
		MyMessageByMessageEntity request = new MyMessageByMessageEntity(
				new StringBuilder(String.valueOf(pageNo)).toString(),
				AppConstants.defaultPageSize, "YDX");
		// Any pending list request for this URL is cancelled first so only one page response
		// arrives.
		ESWebAccess.cancelRequest(ApiUrls
				.buildUrl("/mes/myMessageByMessageType"));
		NetworkRequest.postRequest(1,
				ApiUrls.buildUrl("/mes/myMessageByMessageType"),
				ApiUrls.buildUrl("/mes/myMessageByMessageType"),
				request.toString(), messageCallback, MyMessageBackEntity.class);
	}

	private LoadingDialog.BackPressedListener cancelListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			// The same wait dialog is shown for loading and for deleting, so backing out of it
			// cancels both requests.
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("/mes/myMessageByMessageType"));
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("mes/delMessage"));
		}
	};

	private RequestCallback<MyMessageBackEntity> messageCallback = new RequestCallback<MyMessageBackEntity>(
			ApiUrls.buildUrl("/mes/myMessageByMessageType")) {

		@Override
		public void handleError(VolleyError error) {
			// On error the list or no-data view is left as it is; only the indicators, dialog and
			// toast change.
			dismissDialog();
			pullToRefreshLayout.refreshFinish(0);
			pullToRefreshLayout.loadMoreFinish(0);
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
				// Each server message becomes a fresh wrapper whose slideView starts null.
				for (MyMessageInstanceEntity myMessageInstanceEntity : response.data) {
					MyMessageSlideViewEntity myMessageSlideViewEntity = new MyMessageSlideViewEntity();
					myMessageSlideViewEntity.myMessageEntity = myMessageInstanceEntity;
					myMessageSlideViewEntity.slideView = null;
					messages.add(myMessageSlideViewEntity);
				}
				// setData hands the same messages list to the adapter after the page is appended.
				adapter.setData(messages);

				try {
					// With pageNo 1 and totalPage "1", pull-up is turned off after the first page;
					// with totalPage "2" it stays on. An unparsable totalPage leaves it unchanged.
					if (pageNo < Integer.parseInt(response.totalPage)) {
						listView.setPullUpEnabled(true);
					} else {
						listView.setPullUpEnabled(false);
					}
				} catch (NumberFormatException e) {
				}
				pageNo++;
			} else {
				// The empty state is shown only when no rows are loaded; existing rows stay on a
				// failed page.
				if (messages == null || messages.size() <= 0) {
					showState(2);
				}
			}
		}
	};

	@Override
	public void onSlideStateChanged(View slideView, int state) {
		// close the previously opened item when another one starts sliding
		if (currentSlideView != null && currentSlideView != slideView) {
			currentSlideView.closeMenu();
		}

		// Only state 2 makes this row the tracked one; other states just close a different tracked
		// row.
		if (state == 2) {
			currentSlideView = (SlideView) slideView;
		}
	}

	private BaseDialog.OnDialogClickListener dialogListener = new BaseDialog.OnDialogClickListener() {

		@Override
		public void onDialogClick(BaseDialog dialog, int which, String text) {
			// Only which == 1 starts deletion; any other value does nothing here.
			if (which == 1) {
				deleteMessage();
			}
		}
	};

	private RequestCallback<BaseBackEntity> deleteCallback = new RequestCallback<BaseBackEntity>(
			ApiUrls.buildUrl("mes/delMessage")) {

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(
					activity,
					AppUtils.getStringRes(activity,
							R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(BaseBackEntity response) {
			dismissDialog();
			if (response != null
					&& response.requestSuccess(activity, response.msg, true)) {
				ToastUtils.showToast(activity, "删除成功");

				// The position is checked again because a refresh may have shrunk the list while
				// the delete was pending.
				if (messages != null && selectedPosition >= 0
						&& selectedPosition < messages.size()) {
					// The row is removed locally instead of reloading; notifyDataSetChanged
					// redraws from the shared list.
					messages.remove(selectedPosition);
					adapter.notifyDataSetChanged();
				}
			} else {
				ToastUtils.showToast(activity, "删除失败，请重试");
			}
		}
	};

	/**
	 * Requires selectedPosition to index messages; the delete click handler ensures that before it
	 * opens the dialog.
	 */
	private void deleteMessage() {
		showWaitDialog("", "删除数据中，请稍等...", cancelListener);

		DelMessageEntity request = new DelMessageEntity(
				messages.get(selectedPosition).myMessageEntity.message_id);
		// An earlier delete request still pending for this URL is cancelled before the new one is
		// posted.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("mes/delMessage"));
		NetworkRequest.postRequest(1,
				ApiUrls.buildUrl("mes/delMessage"),
				ApiUrls.buildUrl("mes/delMessage"), request.toString(),
				deleteCallback, BaseBackEntity.class);
	}
}
