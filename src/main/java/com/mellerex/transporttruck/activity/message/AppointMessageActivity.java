/*
 * Shows the driver's list of appointed goods-source messages, with pull-to-refresh paging,
 * swipe-to-delete and tap-to-open. initViews wires the list, adapter and listeners, then calls
 * loadMessages. loadMessages posts a page request; its callback appends rows to the shared
 * messages list and advances pageIndex. Tapping a row pulls a goods source id out of the message's
 * app_url and calls loadGoodsInfo. That callback either opens SearchGoodSourceInfoActivity with a
 * formatted GoodsSourceEntity or, when the source is gone, quietly deletes the message.
 * selectedPosition and showToast are set before each delete request and read by deleteCallback
 * when the response arrives.
 */
package com.mellerex.transporttruck.activity.message;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.libs.utils.StringUtils;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.home.SearchGoodSourceInfoActivity;
import com.mellerex.transporttruck.adapter.AppointMessageSlideAdapter;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.db.service.AreaTbService;
import com.mellerex.transporttruck.db.service.DictionaryTbService;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.mellerex.transporttruck.entity.home.AreasEntity;
import com.mellerex.transporttruck.entity.home.GetRecGoodsInfoBackEntity;
import com.mellerex.transporttruck.entity.home.GetRecGoodsInfoEntity;
import com.mellerex.transporttruck.entity.home.GoodsSourceEntity;
import com.mellerex.transporttruck.entity.home.MyOrderGoodsEntity;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;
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
import java.util.HashMap;
import java.util.List;

/**
 * 指定货源单界面
 */
public class AppointMessageActivity extends InjectItemBaseActivity implements
		InjectItemBaseActivity.ActivityCallback, SlideView.SlideStateListener {

	@ViewInject(R.id.prfl_contain)
	private PullToRefreshLayout refreshLayout; // 刷新界面
	@ViewInject(R.id.plv_content)
	private PullableSlideDeleteListView listView;
	@ViewInject(R.id.ndv_state)
	private NoDataView noDataView;

	private AppointMessageSlideAdapter adapter; // 适配器
	private SlideView selectedSlideView; // 被打开slideview
	/**
	 * The same list instance goes to the adapter, and the load and delete callbacks change it in
	 * place. The click handlers index it directly with the row position they receive.
	 */
	private List<MyMessageSlideViewEntity> messages = new ArrayList<MyMessageSlideViewEntity>(); // 集合对象
	/**
	 * Page to request next. It starts at 1, goes back to 1 on pull-down refresh, and rises only
	 * after a successful page response, so a failed load retries the same page.
	 */
	private int pageIndex = 1; // 第几页
	/**
	 * Set by a row tap or a delete-button tap and read later by deleteMessage and deleteCallback.
	 * It is never cleared after use.
	 */
	private int selectedPosition = -1; // 删除、点击消息的位置
	/**
	 * Written by deleteMessage and read by deleteCallback, so the toast choice follows the most
	 * recent delete request.
	 */
	private boolean showToast = true; // 默认是否显示删除提示信息

	@Override
	public int getLayoutId() {
		return R.layout.activity_appoint_message;
	}

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void initViews() {
		setLeftListener(this);
		setTitle("指定货源");
		// Both directions start enabled. After each successful page, the response callback turns
		// pull-up off once the last page is reached.
		listView.setPullDownEnabled(true);
		listView.setPullUpEnabled(true);
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.RefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				pageIndex = 1; // 重置pageindex参数
				// Because pageIndex is now 1, the response callback clears messages before
				// appending, so a refresh replaces the list instead of duplicating it.
				loadMessages();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Uses the pageIndex already advanced by the previous successful load, so no
				// increment is needed here.
				loadMessages();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Acts only when the list reports the event as a tap.
				if(listView.isTapped()) {
					String goods_source_id = "";
					MyMessageSlideViewEntity entity = messages.get(position);
					try {
						if (entity != null
								&& entity.myMessageEntity != null
								&& !StringUtils
										.isEmpty(entity.myMessageEntity.app_url)) {
							selectedPosition = position; // 被选中的位置
							// app_url is read as comma-separated key|value pairs, and the first
							// pair that starts with goods_source_id gives the id. Example:
							// "type|2,goods_source_id|88" splits into two pairs; the second
							// matches, and the text after its first "|" gives "88".
							if (entity.myMessageEntity.app_url.contains("|")) {
								String[] urls = entity.myMessageEntity.app_url
										.split(",");
								for (String strUrl : urls) {
									if (strUrl.contains("|")
											&& strUrl
													.startsWith("goods_source_id")) {
										goods_source_id = strUrl
												.substring(strUrl.indexOf("|") + 1);
										break;
									}
								}
							}
						}
					} catch (Exception e) {
					}
					// An exception while parsing, or a url with no matching pair, leaves the id
					// empty. That ends in the failure toast and no request is sent.
					if (!StringUtils.isEmpty(goods_source_id)) {
						loadGoodsInfo(goods_source_id); // 根据货源单ID加载货源单详细信息
					} else {
						ToastUtils.showToast(activity,
								"指定货源单获取失败，请稍后重试");
					}
				}
				
			}
		});

		adapter = new AppointMessageSlideAdapter(activity, messages);
		listView.setAdapter(adapter);
		noDataView.setOnRetryListener(noDataListener);
		adapter.setListener(new AppointMessageSlideAdapter.OnAppointClickListener() {

			@Override
			public void onItemClick(int i) {
				// Out-of-range indexes are ignored, so no dialog opens and selectedPosition keeps
				// its previous value.
				if (i >= 0 && i < messages.size()) {
					selectedPosition = i;
					MessageDialog messageDialog = new MessageDialog(activity);
					messageDialog.show();
					messageDialog.setTitle("温馨提示");
					messageDialog.setContent("确定要删除吗？");
					messageDialog.setOkText("确定");
					messageDialog.setCancelText("取消");
					messageDialog.setButtonBackgrounds(0, 0);
					// Only the confirm button sends the delete; the other button does nothing in
					// deleteDialogListener.
					messageDialog.setListener(deleteDialogListener);
				}
			}
		});
		
		// The first page is requested as soon as the views are set up.
		loadMessages();
	}

	/**
	 * 更新视图状态
	 * 
	 * @param state
	 */
	private void updateViewState(int state) {
		// 更新视图状态
		if (state == 0) {
			// Codes 0, 1 and 2 all hide the list and pass the code on to NoDataView. Only 2 is
			// used in this class, when a load fails while no rows are shown.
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
		} else if (state == 3) { // 请求数据成功
			// State 3 is set on every successful page, so the list comes back after an earlier
			// error screen.
			refreshLayout.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
	}

	private NoDataView.OnRetryListener noDataListener = new NoDataView.OnRetryListener() {
		@Override
		public void onRetry() {
		}
	};

	/**
	 * 加载指定页数据
	 */
	private void loadMessages() {
		// The back listener lets the user back out of the wait dialog, which cancels both the list
		// and the delete requests.
		showWaitDialog("", "加载数据中，请稍等...", cancelMessageListener);
		// pageIndex is sent as a string, together with the app's default page size.
		SysMessageEntity sysMessageEntity = new SysMessageEntity(
				new StringBuilder().append(pageIndex).toString(),
				AppConstants.defaultPageSize);
		// Before posting, ESWebAccess is asked to cancel any pending request for this URL. This
		// keeps an overlapping refresh and load-more from both feeding messageCallback.
		ESWebAccess
				.cancelRequest(ApiUrls.buildUrl("mes/myAppointMessage"));
		NetworkRequest.postRequest(
				1,
				ApiUrls.buildUrl("mes/myAppointMessage"),
				ApiUrls.buildUrl("mes/myAppointMessage"),
				sysMessageEntity.toString(), messageCallback,
				MyMessageBackEntity.class);
	}

	/**
	 * 删除消息，根据提示信息判断是否显示成功和错误信息
	 * 
	 * @param showToast
	 *            是否显示成功或错误提示信息
	 */
	private void deleteMessage(boolean showToast) {
		// Reads the message id at selectedPosition, so it must hold a valid row before this is
		// called. The row itself is removed only when the server confirms.
		DelMessageEntity delMessageEntity = new DelMessageEntity(
				messages.get(selectedPosition).myMessageEntity.message_id);
		// A quiet delete (showToast false) also skips the wait dialog, but deleteCallback still
		// calls dismissDialog.
		if(showToast) {
			this.showToast = true; // 是否显示提示信息
			showWaitDialog("", "删除数据中，请稍等...", cancelMessageListener);
		} else {
			this.showToast = false;
		}
		
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("mes/delMessage"));
		NetworkRequest.postRequest(
				1,
				ApiUrls.buildUrl("mes/delMessage"),
				ApiUrls.buildUrl("mes/delMessage"),
				delMessageEntity.toString(), deleteCallback,
				BaseBackEntity.class);
	}

	/**
	 * 消息返回监听
	 */
	private RequestCallback<MyMessageBackEntity> messageCallback = new RequestCallback<MyMessageBackEntity>(
			ApiUrls.buildUrl("mes/myAppointMessage")) {

		@Override
		public void handleError(VolleyError error) {
			// Both the refresh and load-more indicators are finished, whichever gesture started
			// the load.
			dismissDialog(); // 取消加载提示框
			refreshLayout.refreshFinish(0);
			refreshLayout.loadMoreFinish(0);
			ToastUtils
					.showToast(activity,
							AppUtils.getStringRes(activity,
									R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(MyMessageBackEntity result) {
			dismissDialog(); // 取消加载提示框
			refreshLayout.refreshFinish(0);
			refreshLayout.loadMoreFinish(0);
			if (result != null
					&& result.requestSuccess(activity, result.msg, true)
					&& result.data != null) { // 请求数据成功
				updateViewState(3);
				if (1 == pageIndex) // 如果是第一页
					messages.clear(); // 清空当前消息队列
				for (MyMessageInstanceEntity instance : result.data) { // 添加数据到里面去
					MyMessageSlideViewEntity myMessageSlideViewEntity = new MyMessageSlideViewEntity();
					myMessageSlideViewEntity.myMessageEntity = instance;
					myMessageSlideViewEntity.slideView = null;
					messages.add(myMessageSlideViewEntity);
				}
				// Passes the same list instance the adapter already holds, after the in-place
				// changes above.
				adapter.setData(messages); // 更新listview数据
				// Example: with totalPage "3" and pageIndex 3, pull-up is disabled and pageIndex
				// then becomes 4. A non-numeric totalPage leaves pull-up as it was.
				try {
					// 是否含有下一页
					if (pageIndex < Integer.parseInt(result.totalPage)) {
						listView.setPullUpEnabled(true);
					} else {
						listView.setPullUpEnabled(false);
					}
				} catch (NumberFormatException ex) {
				}
				pageIndex++; // 下一页数加一
			} else {
				// On a failed or empty response the existing rows stay; the error screen appears
				// only when nothing is listed.
				if (null == messages || messages.size() <= 0) {
					updateViewState(2);
				}
			}
		}
	};

	/**
	 * 加载提示框返回时取消消息列表请求
	 */
	private LoadingDialog.BackPressedListener cancelMessageListener = new LoadingDialog.BackPressedListener() {
		@Override
		public void onBack() {
			// One back press cancels both endpoints, whichever of the two dialogs was showing.
			ESWebAccess
					.cancelRequest(ApiUrls.buildUrl("mes/myAppointMessage"));
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("mes/delMessage"));
		}
	};

	/**
	 * 删除对话框点击事件监听
	 */
	private BaseDialog.OnDialogClickListener deleteDialogListener = new BaseDialog.OnDialogClickListener() {

		@Override
		public void onDialogClick(BaseDialog dialog, int which, String result) {
			if (which == 1) { // 确定按钮
				deleteMessage(true); // 发起删消息的网络请求
			}
		}
	};

	/**
	 * 删除消息网络请求
	 */
	private RequestCallback<BaseBackEntity> deleteCallback = new RequestCallback<BaseBackEntity>(
			ApiUrls.buildUrl("mes/delMessage")) {

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			if(showToast) {
				ToastUtils
				.showToast(activity,
						AppUtils.getStringRes(activity,
								R.string.str_net_request_error));
			}
		}

		@Override
		public void handleResponse(BaseBackEntity result) {
			// Also runs after a quiet delete, which opened no dialog of its own. goodsInfoCallback
			// has already dismissed its dialog by then.
			dismissDialog();
			if (result != null
					&& result.requestSuccess(activity, result.msg, true)) {
				if(showToast) {
					ToastUtils.showToast(activity, "删除成功"); // 吐出成功提示信息
				}
				// The removed row is whatever selectedPosition holds when the response arrives. A
				// tap on another row in the meantime changes it.
				if (messages != null && selectedPosition >= 0
						&& selectedPosition < messages.size()) {
					messages.remove(selectedPosition); // 删除被选中项
					adapter.notifyDataSetChanged();
				}
			} else {
				if(showToast) {
					ToastUtils.showToast(activity, "删除失败，请重试");
				}
			}
		}
	};

	@Override
	public void onSlideStateChanged(View view, int state) {
		// Any state change on a different row closes the previously recorded one, so this listener
		// keeps at most one row menu open.
		if (null != selectedSlideView && selectedSlideView != view) {
			selectedSlideView.closeMenu(); // 关闭上次打开的slideview
		}
		// Only state 2 records the view; other states leave the earlier reference in place.
		if (state == 2) {
			selectedSlideView = (SlideView) view;
		}
	}

	/**
	 * 根据货源单ID获取单子详细信息
	 * 
	 * @param goods_source_id
	 */
	public void loadGoodsInfo(String goods_source_id) {
		// 加载数据
		showWaitDialog("", "加载数据中，请稍等...", cancelGoodsListener);
		GetRecGoodsInfoEntity getRecGoodsInfoEntity = new GetRecGoodsInfoEntity();
		getRecGoodsInfoEntity.goods_source_id = goods_source_id;
		// Same cancel-then-post pattern as loadMessages. The wait dialog uses cancelGoodsListener,
		// so backing out cancels only this request.
		ESWebAccess
				.cancelRequest(ApiUrls.buildUrl("resource/getAppointGoodsInfo"));
		NetworkRequest.postRequest(
				1,
				ApiUrls.buildUrl("resource/getAppointGoodsInfo"),
				ApiUrls.buildUrl("resource/getAppointGoodsInfo"),
				getRecGoodsInfoEntity.toString(), goodsInfoCallback,
				GetRecGoodsInfoBackEntity.class);

	}

	private RequestCallback<GetRecGoodsInfoBackEntity> goodsInfoCallback = new RequestCallback<GetRecGoodsInfoBackEntity>(
			ApiUrls.buildUrl("resource/getAppointGoodsInfo")) {

		@Override
		public void handleResponse(GetRecGoodsInfoBackEntity result) {
			dismissDialog();
			// Uses the two-argument requestSuccess, unlike the message and delete callbacks, which
			// pass result.msg.
			if (result != null && result.data != null
					&& result.requestSuccess(activity, true)) {
				MyOrderGoodsEntity entity = result.data;
				// Copies the response fields into a GoodsSourceEntity, the type sent to the detail
				// screen as the "item" extra. formatGoodsSource then rewrites place codes and
				// distances into display text.
				GoodsSourceEntity goodsSourceEntity = new GoodsSourceEntity();
				// 初始化数据
				goodsSourceEntity.goods_source_id = entity.goods_source_id;
				goodsSourceEntity.goods_source_code = entity.goods_source_code;
				goodsSourceEntity.carry_type = entity.carry_type;
				goodsSourceEntity.loading_place = entity.loading_place;
				goodsSourceEntity.unloading_place = entity.unloading_place;
				goodsSourceEntity.get_place = entity.get_place;
				goodsSourceEntity.back_place = entity.back_place;
				goodsSourceEntity.loading_time = entity.loading_time;
				goodsSourceEntity.mileage = entity.mileage;
				goodsSourceEntity.distance = entity.distance;
				goodsSourceEntity.container_type = entity.container_type;
				goodsSourceEntity.container_type_desc = entity.container_type_desc;
				goodsSourceEntity.weight = entity.weight;
				goodsSourceEntity.clearance_type = entity.clearance_type;
				goodsSourceEntity.clearance_type_desc = entity.clearance_type_desc;
				goodsSourceEntity.pay_style = entity.pay_style;
				goodsSourceEntity.guarantee_type = entity.guarantee_type;
				goodsSourceEntity.remark = entity.remark;
				goodsSourceEntity.first_fee = entity.first_fee;
				goodsSourceEntity.publish_time = entity.publish_time;
				goodsSourceEntity.goods_user_name = entity.goods_user_name;
				goodsSourceEntity.goods_user_type = entity.goods_user_type;
				goodsSourceEntity.goods_user_type_desc = entity.goods_user_type_desc;
				goodsSourceEntity.goods_user_photo = entity.goods_user_photo;
				goodsSourceEntity.goods_user_id = entity.goods_user_id;
				goodsSourceEntity.goods_user_level = entity.goods_user_level;
				goodsSourceEntity.goods_user_sign = entity.goods_user_sign;
				goodsSourceEntity.goods_user_phone = entity.goods_user_phone;
				goodsSourceEntity.pub_num = entity.pub_num;
				goodsSourceEntity.rec_num = entity.rec_num;
				// 预约数
				goodsSourceEntity.booking_num = entity.booking_num;
				goodsSourceEntity.booking_flag = entity.booking_flag;
				formatGoodsSource(goodsSourceEntity);
				// An empty id together with an empty carry_type is taken to mean the source no
				// longer exists. The message at selectedPosition, set by the row tap, is then
				// deleted with no toasts.
				if (TextUtils.isEmpty(goodsSourceEntity.goods_source_id)
						&& TextUtils
								.isEmpty(goodsSourceEntity.carry_type)) {
					Toast.makeText(activity, "该单已经不存在", Toast.LENGTH_SHORT)
							.show();
					deleteMessage(false); // 不显示提示信息
				} else {
					Intent intent = new Intent(activity,
							SearchGoodSourceInfoActivity.class);
					intent.putExtra("item", goodsSourceEntity);
					startActivity(intent);
				}

			} else if (result != null) {
				// A failed response that has a body shows the server's msg; a null result shows
				// nothing.
				ToastUtils.showToast(activity, result.msg);
			}
		}

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils
					.showToast(activity,
							AppUtils.getStringRes(activity,
									R.string.str_net_request_error));
		}
	};

	/**
	 * 加载提示框返回时取消货源详情请求
	 */
	private LoadingDialog.BackPressedListener cancelGoodsListener = new LoadingDialog.BackPressedListener() {
		@Override
		public void onBack() {
			ESWebAccess
					.cancelRequest(ApiUrls.buildUrl("resource/getAppointGoodsInfo"));
		}
	};

	private void formatGoodsSource(GoodsSourceEntity source) {
		// Entries of the dictionary group "GET_BACK_PLACE" become a code-to-name map for the
		// pick-up and return places.
		List<DictionaryEntity> entitys = DictionaryTbService.queryAll(
				activity, "GET_BACK_PLACE");
		HashMap<String, String> names2 = new HashMap<String, String>();
		for (DictionaryEntity entity : entitys) {
			names2.put(entity.dict_code, entity.dict_name);
		}

		// 装货地
		AreasEntity area = AreaTbService.queryByParams(activity,
				source.loading_place);
		// Unknown area codes become empty strings instead of keeping the raw code.
		source.loading_place = null != area ? area.allName : "";
		// 卸货地
		area = AreaTbService.queryByParams(activity,
				source.unloading_place);
		source.unloading_place = null != area ? area.allName : "";
		// HashMap.get returns null for a code missing from the dictionary, so these two fields can
		// end up null.
		source.get_place = names2.get(source.get_place);
		source.back_place = names2.get(source.back_place);

		// The literal text "null" is treated like a blank. Example: "120" becomes "120公里"
		// (kilometres), while "null" or "  " become "". distance follows the same rule below.
		if ("null".equals(source.mileage)
				|| StringUtil.isBlank(source.mileage)) {
			source.mileage = "";
		} else {
			source.mileage = source.mileage + "公里";
		}

		if ("null".equals(source.distance)
				|| StringUtil.isBlank(source.distance)) {
			source.distance = "";
		} else {
			source.distance = source.distance + "公里";
		}
	}
}
