package com.mellerex.transporttruck.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ContentView;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.MessageAdapter;
import com.mellerex.transporttruck.activity.MainActivity;
import com.mellerex.transporttruck.activity.home.SearchGoodSourceListActivity;
import com.mellerex.transporttruck.activity.message.AppointMessageActivity;
import com.mellerex.transporttruck.activity.message.CarOrderMessageActivity;
import com.mellerex.transporttruck.activity.message.OrderMessageActivity;
import com.mellerex.transporttruck.activity.message.PortOperateMessageActivity;
import com.mellerex.transporttruck.activity.message.RelMessageActivity;
import com.mellerex.transporttruck.activity.message.SystemMessageActivity;
import com.mellerex.transporttruck.activity.message.VipMessageActivity;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.util.CacheUtil;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.entity.BaseEntity;
import com.mellerex.transporttruck.entity.MessageEntity;
import com.mellerex.transporttruck.entity.message.MyMessageBackEntity;
import com.mellerex.transporttruck.entity.message.MyMessageInstanceEntity;
import com.mellerex.transporttruck.view.NoDataView;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/** 
 * 消息页面
 */
@ContentView(R.layout.fragment_message)
public class MessageFragment extends BaseFragment {

	// 消息列表
	@ViewInject(R.id.lv_content)
	private ListView listView;
	@ViewInject(R.id.ndv_state)
	private NoDataView noDataView;
	private MessageAdapter adapter;

	// 各类型消息
	MessageEntity systemMessage;
	/**
	 * There is one cached entry per message type, each under its own AppConstants key; null means
	 * nothing is cached yet and no server item of that type has been seen.
	 */
	MessageEntity relMessage;
	MessageEntity nearMessage;
	MessageEntity areaMessage;
	MessageEntity appointMessage;
	MessageEntity orderMessage;
	MessageEntity carOrderMessage;
	MessageEntity vipMessage;
	MessageEntity portMessage;
	/**
	 * The adapter keeps this same list, so always change it in place (clear/add) and never
	 * reassign it, or the ListView stops seeing updates.
	 */
	private List<MessageEntity> messages = new ArrayList<MessageEntity>();

	public static MessageFragment newInstance() {
		MessageFragment fragment = new MessageFragment();
		return fragment;
	}

	@Override
	public void initData() {
		loadLocalMessages();
		requestMessages();
	}

	@Override
	public void initView() {
		// 添加头部高度
		View headerView = activity.getLayoutInflater().inflate(R.layout.view_listview_header_height, null);
		listView.addHeaderView(headerView);

		adapter = new MessageAdapter(activity, messages);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				// 列表有一个头部，位置需减1
				int index = position - 1;

				// Position 0 is the header view, so index is -1 there and the tap is ignored; the
				// upper bound skips positions that no longer match the list after a clear.
				if (index >= 0 && index < messages.size()) {
					MessageEntity messageEntity = messages.get(index);

					// The literal comes first so a null type falls through every branch instead of
					// throwing; the match ignores case.
					if ("SYS".equalsIgnoreCase(messageEntity.messgage_type)) {
						Intent intent = new Intent(activity, SystemMessageActivity.class);
						startActivity(intent);

						// 未读消息数设为0
						if (systemMessage != null) {
							// The field, not the tapped row, is reset and cached, so the zero
							// count survives the reload in onResume. A row added from this field
							// is the same object and shows 0 on the next refresh.
							systemMessage.number = "0";
							CacheUtil.putObject2(activity, AppConstants.messageSystemKey, systemMessage);
						}

					} else if ("REL".equalsIgnoreCase(messageEntity.messgage_type)) {
						Intent intent = new Intent(activity, RelMessageActivity.class);
						startActivity(intent);

						// 未读消息数设为0
						if (relMessage != null) {
							relMessage.number = "0";
							CacheUtil.putObject2(activity, AppConstants.messageFriendsKey, relMessage);
						}

					} else if ("NEAR".equalsIgnoreCase(messageEntity.messgage_type)) {
						Intent intent = new Intent(activity, SearchGoodSourceListActivity.class);
						// Near and area share one list screen; only the label and the entity's
						// url, passed as "type", tell them apart.
						intent.putExtra("data", "附近货源");
						intent.putExtra("type", messageEntity.url);
						startActivity(intent);

						// 未读消息数设为0
						if (nearMessage != null) {
							nearMessage.number = "0";
							CacheUtil.putObject2(activity, AppConstants.messageNearGoodSourceKey, nearMessage);
						}

					} else if ("AREA".equalsIgnoreCase(messageEntity.messgage_type)) {
						Intent intent = new Intent(activity, SearchGoodSourceListActivity.class);
						intent.putExtra("data", "地区货源");
						intent.putExtra("type", messageEntity.url);
						startActivity(intent);

						// 未读消息数设为0
						if (areaMessage != null) {
							areaMessage.number = "0";
							CacheUtil.putObject2(activity, AppConstants.messageAreaGoodSourceKey, areaMessage);
						}

					} else if ("APPT".equalsIgnoreCase(messageEntity.messgage_type)) {
						Intent intent = new Intent(activity, AppointMessageActivity.class);
						startActivity(intent);

						// 未读消息数设为0
						if (appointMessage != null) {
							appointMessage.number = "0";
							CacheUtil.putObject2(activity, AppConstants.messageAppointedGoodSourceKey, appointMessage);
						}

					} else if ("ORDER".equalsIgnoreCase(messageEntity.messgage_type)) {
						Intent intent = new Intent(activity, OrderMessageActivity.class);
						startActivity(intent);

						// 未读消息数设为0
						if (orderMessage != null) {
							orderMessage.number = "0";
							CacheUtil.putObject2(activity, AppConstants.messageWaybillStatusKey, orderMessage);
						}

					} else if ("CAR_ORDER".equalsIgnoreCase(messageEntity.messgage_type)) {
						Intent intent = new Intent(activity, CarOrderMessageActivity.class);
						startActivity(intent);

						// 未读消息数设为0
						if (carOrderMessage != null) {
							carOrderMessage.number = "0";
							CacheUtil.putObject2(activity, AppConstants.messageCarOrderStatusKey, carOrderMessage);
						}

					} else if ("YDX".equalsIgnoreCase(messageEntity.messgage_type)) {
						Intent intent = new Intent(activity, VipMessageActivity.class);
						startActivity(intent);

						// 未读消息数设为0
						if (vipMessage != null) {
							vipMessage.number = "0";
							CacheUtil.putObject2(activity, AppConstants.messageVipKey, vipMessage);
						}

					} else if ("PORT_ALLOCATION".equalsIgnoreCase(messageEntity.messgage_type)) {
						Intent intent = new Intent(activity, PortOperateMessageActivity.class);
						startActivity(intent);

						// 未读消息数设为0
						if (portMessage != null) {
							portMessage.number = "0";
							CacheUtil.putObject2(activity, AppConstants.messagePortOperatingKey, portMessage);
						}
					}
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		((MainActivity) activity).getHandler().sendEmptyMessage(2);

		// The cache is read before the request so that the count resets made in onItemClick show
		// while the response is still pending.
		loadLocalMessages();
		requestMessages();
	}

	/** 
	 * @description 加载本地消息
	 */
	private void loadLocalMessages() {
		// 系统消息
		systemMessage = CacheUtil.getObject2(activity, AppConstants.messageSystemKey, MessageEntity.class);

		// 好友消息
		relMessage = CacheUtil.getObject2(activity, AppConstants.messageFriendsKey, MessageEntity.class);

		// 附近货源消息
		nearMessage = CacheUtil.getObject2(activity, AppConstants.messageNearGoodSourceKey, MessageEntity.class);

		// 地区货源消息
		areaMessage = CacheUtil.getObject2(activity, AppConstants.messageAreaGoodSourceKey, MessageEntity.class);

		// 指定货源消息
		appointMessage = CacheUtil.getObject2(activity, AppConstants.messageAppointedGoodSourceKey, MessageEntity.class);

		// 订单状态消息
		orderMessage = CacheUtil.getObject2(activity, AppConstants.messageWaybillStatusKey, MessageEntity.class);

		// 车配订单状态消息
		carOrderMessage = CacheUtil.getObject2(activity, AppConstants.messageCarOrderStatusKey, MessageEntity.class);

		// VIP消息
		vipMessage = CacheUtil.getObject2(activity, AppConstants.messageVipKey, MessageEntity.class);

		// 港口作业消息
		portMessage = CacheUtil.getObject2(activity, AppConstants.messagePortOperatingKey, MessageEntity.class);
	}

	/** 
	 * @description 我的消息列表访问
	 */
	private void requestMessages() {
		// The earlier call with the same URL is cancelled first, so the calls from initData and
		// onResume don't both deliver into the shared list.
		BaseEntity baseEntity = new BaseEntity();

		// 停止上一次访问
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("mes/myMessage"));
		// 访问
		NetworkRequest.postRequest(1, ApiUrls.buildUrl("mes/myMessage"), ApiUrls.buildUrl("mes/myMessage"), baseEntity.toString(), myMessageCallback,
				MyMessageBackEntity.class);
	}

	/** 
	 * 网络请求回调
	 */
	private RequestCallback<MyMessageBackEntity> myMessageCallback = new RequestCallback<MyMessageBackEntity>(ApiUrls.buildUrl("mes/myMessage")) {

		@Override
		public void handleError(VolleyError error) {
			// On a network error the list is rebuilt from the cached entries, so the page still
			// shows the last known messages.
			refreshMessageList();
		}

		@Override
		public void handleResponse(MyMessageBackEntity myMessageBackEntity) {
			
			messages.clear();
			
			// Anything short of a non-null response that passes requestSuccess and has non-null
			// data leaves only the cached near/area entries, because the list was already cleared.
			if (myMessageBackEntity != null && myMessageBackEntity.requestSuccess(activity, myMessageBackEntity.msg, true) && myMessageBackEntity.data != null) {
				// The list is shown even when data is empty, as long as the request succeeded.
				setContentVisible(true);

				// 循环所有消息
				for (MyMessageInstanceEntity entity : myMessageBackEntity.data) {
					// 系统信息
					if ("SYS".equalsIgnoreCase(entity.message_type)) {
						// A type seen for the first time starts with an unread count of "0". An
						// existing cached entry keeps its own number, and only its title,
						// description and time are overwritten.
						if (systemMessage == null) {
							systemMessage = new MessageEntity();
							systemMessage.messgage_type = entity.message_type;
							systemMessage.number = "0";
						}
						systemMessage.title = entity.title;
						systemMessage.description = entity.content;
						systemMessage.time = entity.create_time;
						// A type that appears twice in the data adds the same instance twice, so
						// both rows show the fields of the later item.
						messages.add(systemMessage);

						CacheUtil.putObject2(activity, AppConstants.messageSystemKey, systemMessage);

					} 
					// 好友消息
					else if ("REL".equalsIgnoreCase(entity.message_type)) {
						if (relMessage == null) {
							relMessage = new MessageEntity();
							relMessage.messgage_type = entity.message_type;
							relMessage.number = "0";
						}
						relMessage.title = entity.title;
						relMessage.description = entity.content;
						relMessage.time = entity.create_time;
						messages.add(relMessage);

						CacheUtil.putObject2(activity, AppConstants.messageFriendsKey, relMessage);

					} 
					// 指定货源消息
					else if ("APPT".equalsIgnoreCase(entity.message_type)) {
						if (appointMessage == null) {
							appointMessage = new MessageEntity();
							appointMessage.messgage_type = entity.message_type;
							appointMessage.number = "0";
						}
						appointMessage.title = entity.title;
						appointMessage.description = entity.content;
						appointMessage.time = entity.create_time;
						messages.add(appointMessage);

						CacheUtil.putObject2(activity, AppConstants.messageAppointedGoodSourceKey, appointMessage);

					} 
					// 订单状态消息
					else if ("ORDER".equalsIgnoreCase(entity.message_type)) {
						if (orderMessage == null) {
							orderMessage = new MessageEntity();
							orderMessage.messgage_type = entity.message_type;
							orderMessage.number = "0";
						}
						orderMessage.title = entity.title;
						orderMessage.description = entity.content;
						orderMessage.time = entity.create_time;
						messages.add(orderMessage);

						CacheUtil.putObject2(activity, AppConstants.messageWaybillStatusKey, orderMessage);
						
					}
					// 车配订单状态消息
					else if ("CAR_ORDER".equalsIgnoreCase(entity.message_type)) {
						if (carOrderMessage == null) {
							carOrderMessage = new MessageEntity();
							carOrderMessage.messgage_type = entity.message_type;
							carOrderMessage.number = "0";
						}
						carOrderMessage.title = entity.title;
						carOrderMessage.description = entity.content;
						carOrderMessage.time = entity.create_time;
						messages.add(carOrderMessage);

						CacheUtil.putObject2(activity, AppConstants.messageCarOrderStatusKey, carOrderMessage);
						
					}
					// VIP消息
					else if ("YDX".equalsIgnoreCase(entity.message_type)) {
						if (vipMessage == null) {
							vipMessage = new MessageEntity();
							vipMessage.messgage_type = entity.message_type;
							vipMessage.number = "0";
						}
						vipMessage.title = entity.title;
						vipMessage.description = entity.content;
						vipMessage.time = entity.create_time;
						messages.add(vipMessage);

						CacheUtil.putObject2(activity, AppConstants.messageVipKey, vipMessage);
						
					}
					// 港口作业消息
					else if ("PORT_ALLOCATION".equalsIgnoreCase(entity.message_type)) {
						if (portMessage == null) {
							portMessage = new MessageEntity();
							portMessage.messgage_type = entity.message_type;
							portMessage.number = "0";
						}
						portMessage.title = entity.title;
						portMessage.description = entity.content;
						portMessage.time = entity.create_time;
						messages.add(portMessage);

						CacheUtil.putObject2(activity, AppConstants.messagePortOperatingKey, portMessage);
						
					}
				}
			}

			// Near and area entries come only from the cache and always go after the
			// server-ordered rows; server items of those types are not matched above.
			if (nearMessage != null) {
				messages.add(nearMessage);
			}
			if (areaMessage != null) {
				messages.add(areaMessage);
			}

			// 更新列表数据
			adapter.notifyDataSetChanged();
		}
	};

	@SuppressWarnings("unused")
	private LoadingDialog.BackPressedListener cancelListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("mes/myMessage"));
		}
	};

	/** 
	 * @description 设置页面状态界面显示
	 */
	private void setContentVisible(boolean visible) {
		// Views are injected, so this can be called before they exist; in that case it does
		// nothing.
		if (listView != null) {
			if (visible) {
				listView.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
				noDataView.setState(2);
			}
		}
	}

	/** 
	 * @description 刷新消息列表
	 */
	private void refreshMessageList() {
		// This fixed type order is used only on the error path; a successful response follows the
		// server's order instead.
		messages.clear();
		if (systemMessage != null) {
			messages.add(systemMessage);
		}
		if (relMessage != null) {
			messages.add(relMessage);
		}
		if (nearMessage != null) {
			messages.add(nearMessage);
		}
		if (areaMessage != null) {
			messages.add(areaMessage);
		}
		if (appointMessage != null) {
			messages.add(appointMessage);
		}
		if (orderMessage != null) {
			messages.add(orderMessage);
		}
		if (carOrderMessage != null) {
			messages.add(carOrderMessage);
		}
		if (vipMessage != null) {
			messages.add(vipMessage);
		}
		if (portMessage != null) {
			messages.add(portMessage);
		}
		if (messages != null && messages.size() > 0) {
			setContentVisible(true);

			adapter.notifyDataSetChanged();
		} else {
			// With no cached entry of any type, the list is hidden and the no-data view is shown.
			setContentVisible(false);
		}

	}
}
