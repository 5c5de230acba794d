/*
 * Lists order messages page by page in a pull-to-refresh list whose rows can slide open a delete
 * menu. loadMessages posts the current pageIndex, and messageCallback either replaces the list
 * (page 1) or appends to it, then advances pageIndex and enables pull-up only while pages remain.
 * Tapping a row reads target keys out of the message's app_url and opens one of two order screens.
 * A delete click in the adapter stores selectedPosition, asks for confirmation, and deleteMessage
 * and deleteCallback then use that position to send the request and remove the row.
 * onSlideStateChanged closes a previously opened slide menu when another row reports a state
 * change.
 */
package com.mellerex.transporttruck.activity.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.libs.utils.StringUtils;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.home.MyOrderInfoActivity;
import com.mellerex.transporttruck.activity.home.MySelectOrderInfoActivity;
import com.mellerex.transporttruck.adapter.OrderMessageAdapter;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.mellerex.transporttruck.entity.message.DelMessageEntity;
import com.mellerex.transporttruck.entity.message.MyMessageBackEntity;
import com.mellerex.transporttruck.entity.message.MyMessageInstanceEntity;
import com.mellerex.transporttruck.entity.message.MyMessageSlideViewEntity;
import com.mellerex.transporttruck.entity.message.SysMessageEntity;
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

/**
 * 运单动态
 * 
 */
public class OrderMessageActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback, SlideView.SlideStateListener {

	// 刷新控件
	@ViewInject(R.id.prfl_contain)
	private PullToRefreshLayout refreshLayout;
	// 数据列表
	@ViewInject(R.id.plv_content)
	private PullableSlideDeleteListView listView;
	// 消息数据
	private List<MyMessageSlideViewEntity> messages = new ArrayList<MyMessageSlideViewEntity>();
	// 当前加载的页数
	private int pageIndex = 1;
	// 当前的展开的滑动组件
	private SlideView openedSlideView;
	// 消息适配器
	private OrderMessageAdapter messageAdapter;
	// 数据状态显示
	@ViewInject(R.id.ndv_state)
	private NoDataView noDataView;
	// 当前选择的位置，比如删除的操作会设置此属性
	private int selectedPosition = -1;

	@Override
	public void initViews() {
		setLeftListener(this);
		setTitle("运单动态");
		// 设置上下拉
		listView.setPullDownEnabled(true);
		listView.setPullUpEnabled(true);
		// Pull-down resets to page 1, so the callback clears the list; pull-up asks for the next
		// page and appends to it.
		refreshLayout.setOnRefreshListener(new com.mellerex.transporttruck.view.pullableview.PullToRefreshLayout.RefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				pageIndex = 1;
				loadMessages();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				loadMessages();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks do nothing unless listView.isTapped() returns true.
				if (listView.isTapped()) {
					// position indexes the shared messages list, which the adapter shows in the
					// same order.
					MyMessageSlideViewEntity slideViewEntity =  messages.get(position);
					String url = "";
					String goods_source_id = "";
					try {
						// app_url is read as comma-separated key|value pairs:
						// "url|a/myGoodsSourceInfo,goods_source_id|12" gives url
						// "a/myGoodsSourceInfo" and id "12". The loop stops at goods_source_id, so
						// a url entry after it is never read; a string without a comma, or any
						// exception, leaves both values empty.
						if (slideViewEntity != null && slideViewEntity.myMessageEntity != null && !StringUtils.isEmpty(slideViewEntity.myMessageEntity.app_url) && slideViewEntity.myMessageEntity.app_url.contains(",")){
							String[] temp = slideViewEntity.myMessageEntity.app_url.split(",");
							for (String string : temp) {
								if (string.contains("|") && string.startsWith("url")) {
									url = string.substring(string.indexOf("|") + 1);
								}
								if (string.contains("|") && string.startsWith("goods_source_id")) {
									goods_source_id = string.substring(string.indexOf("|") + 1);
									break;
								}
							}
						}
					} catch (Exception e) {
					}
					// Only a url containing myGoodsSourceInfo opens MyOrderInfoActivity under the
					// key "orderID"; every other case, even an empty url, opens
					// MySelectOrderInfoActivity with the possibly empty id under "goodsSourceId".
					if (!StringUtils.isEmpty(url) && url.contains("myGoodsSourceInfo")) {
						Intent intent = new Intent(activity, MyOrderInfoActivity.class);
						intent.putExtra("orderID", goods_source_id);
						startActivity(intent);
					} else {
						// 跳到我选择的页面，默认是要跳到这个界面
						Intent intent = new Intent(activity, MySelectOrderInfoActivity.class);
						intent.putExtra("goodsSourceId", goods_source_id);
						startActivity(intent);
					}
				}
			}
		});
		// The adapter gets the same list instance that messageCallback and deleteCallback change.
		messageAdapter = new OrderMessageAdapter(activity, messages);
		listView.setAdapter(messageAdapter);
		noDataView.setOnRetryListener(noDataRetryListener);
		
		// 注册删除消息的事件监听
		messageAdapter.setOnItemClickListener(new com.mellerex.transporttruck.adapter.OrderMessageAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(int position) {
				// 删除消息
				if (position >= 0 && position < messages.size()) {
					// Stored for deleteMessage and deleteCallback, which run later once the dialog
					// is confirmed.
					selectedPosition = position;
					MessageDialog messageDialog = new MessageDialog(activity);
					messageDialog.show();
					messageDialog.setTitle("温馨提示");
					messageDialog.setContent("确定要删除吗？");
					messageDialog.setOkText("确定");
					messageDialog.setCancelText("取消");
					messageDialog.setButtonVisibility(View.VISIBLE, View.VISIBLE);
					messageDialog.setListener(confirmDeleteListener);
				}
			}
		});
		
		// The first load uses pageIndex 1, so the list starts from a cleared state.
		loadMessages();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_order_message;
	}

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	/**
	 * 显示某种状态
	 * 
	 * @param state
	 *            0无网络连接 1网络错误 2暂无数据 3隐藏状态显示
	 */
	private void showState(int state) {
		// States 0 to 2 hide the list and pass the state to noDataView; 3 shows the list again;
		// any other value changes nothing.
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

	/**
	 * 加载消息数据
	 */
	private void loadMessages() {
		showWaitDialog("", "加载数据中，请稍等...", cancelListener);
		// The page number is sent as a string together with the default page size.
		SysMessageEntity entity = new SysMessageEntity(pageIndex + "", AppConstants.defaultPageSize);
		// Cancels a pending load with the same tag, so a refresh and a load-more cannot both
		// deliver pages.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("mes/myOrderMessage"));
		NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("mes/myOrderMessage"),
				ApiUrls.buildUrl("mes/myOrderMessage"), entity.toString(), messageCallback, MyMessageBackEntity.class);
	}
	
	/**
	 * 无数据事件监听
	 */
	private NoDataView.OnRetryListener noDataRetryListener = new NoDataView.OnRetryListener() {
		@Override
		public void onRetry() {

		}
	};
	
	/**
	 * 等待框取消时取消请求
	 */
	private LoadingDialog.BackPressedListener cancelListener = new LoadingDialog.BackPressedListener(){
		@Override
		public void onBack() {
			// Both the load and the delete wait dialogs use this listener, so both request tags
			// are cancelled.
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("mes/myOrderMessage"));
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("mes/delMessage"));
		}
	};
	
	/**
	 * 加载数据回调
	 */
	private RequestCallback<MyMessageBackEntity> messageCallback = new RequestCallback<MyMessageBackEntity>(ApiUrls.buildUrl("mes/myOrderMessage")){
		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity,R.string.str_net_request_error));
			// Both finish calls are made because the callback cannot tell whether a pull-down or a
			// pull-up started the load.
			refreshLayout.refreshFinish(0);
			refreshLayout.loadMoreFinish(0);
		}

		@Override
		public void handleResponse(MyMessageBackEntity response) {
			dismissDialog();
			refreshLayout.refreshFinish(0);
			refreshLayout.loadMoreFinish(0);
			if (response != null && response.requestSuccess(activity,response.msg, true) && response.data != null) {
				showState(3);
				// Page 1 replaces the old rows; later pages are appended. Each row starts with no
				// slide view attached.
				if (1 == pageIndex) {
					messages.clear();
				}
				for (MyMessageInstanceEntity instance : response.data) {
					MyMessageSlideViewEntity entity = new MyMessageSlideViewEntity();
					entity.myMessageEntity = instance;
					entity.slideView = null;
					messages.add(entity);
				}
				messageAdapter.setMessageList(messages);
				try {
					// With pageIndex 2 and totalPage "3", pull-up stays enabled and pageIndex
					// becomes 3; a non-numeric totalPage leaves pull-up as it was, but pageIndex
					// still advances.
					int totalPage = Integer.parseInt(response.totalPage);
					if (pageIndex < totalPage) {
						listView.setPullUpEnabled(true);
					} else {
						listView.setPullUpEnabled(false);
					}
				} catch (NumberFormatException e) {
				}
				pageIndex = pageIndex+1;
			} else {
				// The empty state appears only when no rows are shown; a failed later page keeps
				// the rows already loaded.
				if (messages == null || messages.size() <= 0) {
					showState(2);
				}
			}
		}
	};
	
	/**
	 * 确定删除
	 */
	private BaseDialog.OnDialogClickListener confirmDeleteListener = new BaseDialog.OnDialogClickListener(){
		@Override
		public void onDialogClick(BaseDialog dialog, int command, String data) {
			// Only command 1, the confirm button, starts the delete; any other command closes
			// nothing here.
			if (command == 1) {
				deleteMessage();
			}
		}
	};
	
	/**
	 * 删除选中的消息
	 */
	private void deleteMessage(){
		showWaitDialog("", "删除数据中，请稍等...", cancelListener);
		// Uses the selectedPosition stored by the adapter's delete click.
		DelMessageEntity entity = new DelMessageEntity(messages.get(selectedPosition).myMessageEntity.message_id);
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("mes/delMessage"));
		NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("mes/delMessage"),
				ApiUrls.buildUrl("mes/delMessage"), entity.toString(), deleteCallback, BaseBackEntity.class);
	}
	
	/**
	 * 删除结果回调
	 */
	private RequestCallback<BaseBackEntity> deleteCallback = new RequestCallback<BaseBackEntity>(ApiUrls.buildUrl("mes/delMessage")){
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
				// The bounds are checked again because the list may have been refreshed while the
				// request was pending.
				if (messages != null && selectedPosition >= 0 && selectedPosition < messages.size()) {
					// The row is removed locally without a reload, so pageIndex and the later
					// pages stay unchanged.
					messages.remove(selectedPosition);
					messageAdapter.notifyDataSetChanged();
				}
			} else {
				ToastUtils.showToast(activity, "删除失败，请重试");
			}
		}
	};

	@Override
	public void onSlideStateChanged(View view, int state) {
		// Any state change from a different row closes the menu recorded earlier; state 2 then
		// records this row as the open one.
		if (openedSlideView != null && openedSlideView != view) {
			openedSlideView.closeMenu();
		}
		// 2：滑动菜单已展开
		if (state == 2) {
			openedSlideView = (SlideView) view;
		}
	}
}
