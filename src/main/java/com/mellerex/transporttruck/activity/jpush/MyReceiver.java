/*
 * Receives push broadcasts from the JPush SDK and dispatches on the intent action: custom messages
 * are re-broadcast inside the app, arriving notifications are tallied into a per-type cache entry,
 * and a tapped notification opens MainActivity. Every intent's extras are first logged through
 * bundleToString. A notification's extras JSON picks the cache key by its message_type, and each
 * stored MessageEntity keeps a running count plus the latest title, text and time. Registration,
 * rich-push and connection-change actions are only logged.
 */
package com.mellerex.transporttruck.activity.jpush;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.mellerex.libs.utils.StringUtils;
import com.mellerex.transporttruck.MyApplication;
import com.mellerex.transporttruck.activity.MainActivity;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.util.push.PushConfig;
import com.mellerex.transporttruck.util.DateUtil;
import com.mellerex.transporttruck.util.CacheUtil;
import com.mellerex.transporttruck.entity.MessageEntity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			Log.d("JPush",
					"[MyReceiver] 接收Registration Id : "
							+ bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			forwardCustomMessage(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			// Notifications are counted as they arrive, not when tapped.
			saveNotificationMessage(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] 用户点击打开了通知");
			Intent i = new Intent(context, MainActivity.class);
			// A receiver context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
			// one; CLEAR_TOP brings an existing MainActivity forward by closing what sits above
			// it, and "from_jpush" tells it the launch came from a tap.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("from_jpush", "jpush");
			context.startActivity(i);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w("JPush", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Each known key is read with the getter matching its stored type; every other key is read
		// as a string.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				try {
                    // An empty extras string is logged and skipped; otherwise the JSON object is
                    // flattened so each field appears as its own line under the extras key.
                    String XIdString = bundle.getString(JPushInterface.EXTRA_EXTRA);
                    if (XIdString.isEmpty()) {
                        Log.i("JPush", "This message has no Extra data");
                        continue;
                    }

                    JSONObject json = new JSONObject(
                            bundle.getString(JPushInterface.EXTRA_EXTRA));
                    @SuppressWarnings("unchecked")
					Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e("JPush", "Get message extra JSON error!");
                }
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void forwardCustomMessage(Context context, Bundle bundle) {
		// Nothing is forwarded while the application's enabled flag is off.
		if (MyApplication.instance.enabled) {
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String carryTypeString = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
			// Setting the package keeps the broadcast inside this app.
			msgIntent.setPackage(context.getPackageName());
			msgIntent.putExtra("message", message);
			// Extras are attached only when they parse to a JSON object with at least one field;
			// "{}" or text that is not JSON is dropped, and the message is still sent.
			if (!PushConfig.isEmpty(carryTypeString)) {
				try {
					JSONObject extraJson = new JSONObject(carryTypeString);
					if (null != extraJson && extraJson.length() > 0) {
						msgIntent.putExtra("extras", carryTypeString);
					}
				} catch (JSONException e) {
				}

			}
			context.sendBroadcast(msgIntent);
		}
	}

	// 保存消息到缓存
	private void saveNotificationMessage(Context context, Bundle bundle) {
		String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		String description = bundle.getString(JPushInterface.EXTRA_ALERT);
		String extraString = bundle.getString(JPushInterface.EXTRA_EXTRA);
		// The update broadcast goes out before any parsing, so it fires even when extras are
		// empty, malformed or of an unknown type.
		sendMessageUpdateBroadcast(context);
		MessageEntity entity = new MessageEntity();
		String messageTime = DateUtil.getCurrentTime();

		// Without extras, without a message_type field, or with an unrecognised type, nothing is
		// cached.
		boolean extrasEmpty = StringUtils.isEmpty(extraString);
		try {
			if (!extrasEmpty) {
				JSONObject json = new JSONObject(extraString);

				if (json.has("message_type")) {
					String message_typeString = json.getString("message_type");
					// carry_type defaults to "1" when absent and is stored, in url, only for NEAR
					// and AREA entries.
					String carry_typeString ="1";
					if (json.has("carry_type")) {
						carry_typeString = json.getString("carry_type");
					}

					// Types are matched without regard to case; each has its own cache key and
					// follows the same read, increment, write steps.
					if ("SYS".equalsIgnoreCase(message_typeString)) {
						entity = CacheUtil.getObject2(context, AppConstants.messageSystemKey, MessageEntity.class);
						// A cached entry counts only if it has a message type; the count is stored
						// as a string, e.g. "3" becomes "4", and a missing or typeless entry
						// restarts at "1".
						if (null != entity && !StringUtils.isEmpty(entity.messgage_type)) {
							// 累加消息数
							int currentNum = Integer.parseInt(entity.number) + 1;
							entity.number = currentNum + "";
						} else {
							entity = new MessageEntity();
							entity.number = "1";
						}
						// Title, text, type and time are overwritten each time, so the entry shows
						// the latest notification next to the running count.
						entity.description = description;
						entity.messgage_type = message_typeString;
						entity.time = messageTime;
						entity.title = title;
						CacheUtil.putObject2(context, AppConstants.messageSystemKey, entity);

					} else if ("REL".equalsIgnoreCase(message_typeString)) {
						entity = CacheUtil.getObject2(context, AppConstants.messageFriendsKey, MessageEntity.class);
						if (null != entity && !StringUtils.isEmpty(entity.messgage_type)) {
							// 累加消息数
							int currentNum = Integer.parseInt(entity.number) + 1;
							entity.number = currentNum + "";
						} else {
							entity = new MessageEntity();
							entity.number = "1";
						}
						entity.description = description;
						entity.messgage_type = message_typeString;
						entity.time = messageTime;
						entity.title = title;
						CacheUtil.putObject2(context, AppConstants.messageFriendsKey, entity);
					} else if ("NEAR".equalsIgnoreCase(message_typeString)) {
						// NEAR and AREA differ from the other types only by also saving carry_type
						// into url.
						entity = CacheUtil.getObject2(context, AppConstants.messageNearGoodSourceKey,
								MessageEntity.class);
						if (null != entity && !StringUtils.isEmpty(entity.messgage_type)) {
							// 累加消息数
							int currentNum = Integer.parseInt(entity.number) + 1;
							entity.number = currentNum + "";
						} else {
							entity = new MessageEntity();
							entity.number = "1";
						}
						entity.description = description;
						entity.messgage_type = message_typeString;
						entity.time = messageTime;
						entity.title = title;
						entity.url= carry_typeString;
						CacheUtil.putObject2(context, AppConstants.messageNearGoodSourceKey, entity);
					} else if ("AREA".equalsIgnoreCase(message_typeString)) {
						entity = CacheUtil.getObject2(context, AppConstants.messageAreaGoodSourceKey, MessageEntity.class);
						if (null != entity && !StringUtils.isEmpty(entity.messgage_type)) {
							// 累加消息数
							int currentNum = Integer.parseInt(entity.number) + 1;
							entity.number = currentNum + "";
						} else {
							entity = new MessageEntity();
							entity.number = "1";
						}
						entity.description = description;
						entity.messgage_type = message_typeString;
						entity.time = messageTime;
						entity.title = title;
						entity.url= carry_typeString;
						CacheUtil.putObject2(context, AppConstants.messageAreaGoodSourceKey, entity);
					} else if ("APPT".equalsIgnoreCase(message_typeString)) {
						entity = CacheUtil.getObject2(context, AppConstants.messageAppointedGoodSourceKey,
								MessageEntity.class);
						if (null != entity && !StringUtils.isEmpty(entity.messgage_type)) {
							// 累加消息数
							int currentNum = Integer.parseInt(entity.number) + 1;
							entity.number = currentNum + "";
						} else {
							entity = new MessageEntity();
							entity.number = "1";
						}
						entity.description = description;
						entity.messgage_type = message_typeString;
						entity.time = messageTime;
						entity.title = title;
						CacheUtil.putObject2(context, AppConstants.messageAppointedGoodSourceKey, entity);
					} else if ("ORDER".equalsIgnoreCase(message_typeString)) {
						entity = CacheUtil.getObject2(context, AppConstants.messageWaybillStatusKey, MessageEntity.class);
						if (null != entity && !StringUtils.isEmpty(entity.messgage_type)) {
							// 累加消息数
							int currentNum = Integer.parseInt(entity.number) + 1;
							entity.number = currentNum + "";
						} else {
							entity = new MessageEntity();
							entity.number = "1";
						}
						entity.description = description;
						entity.messgage_type = message_typeString;
						entity.time = messageTime;
						entity.title = title;
						CacheUtil.putObject2(context, AppConstants.messageWaybillStatusKey, entity);
					} else if ("CAR_ORDER".equalsIgnoreCase(message_typeString)) {
						entity = CacheUtil.getObject2(context, AppConstants.messageCarOrderStatusKey, MessageEntity.class);
						if (null != entity && !StringUtils.isEmpty(entity.messgage_type)) {
							// 累加消息数
							int currentNum = Integer.parseInt(entity.number) + 1;
							entity.number = currentNum + "";
						} else {
							entity = new MessageEntity();
							entity.number = "1";
						}
						entity.description = description;
						entity.messgage_type = message_typeString;
						entity.time = messageTime;
						entity.title = title;
						CacheUtil.putObject2(context, AppConstants.messageCarOrderStatusKey, entity);
					} else if ("YDX".equalsIgnoreCase(message_typeString)) {
						entity = CacheUtil.getObject2(context, AppConstants.messageVipKey, MessageEntity.class);
						if (null != entity && !StringUtils.isEmpty(entity.messgage_type)) {
							// 累加消息数
							int currentNum = Integer.parseInt(entity.number) + 1;
							entity.number = currentNum + "";
						} else {
							entity = new MessageEntity();
							entity.number = "1";
						}
						entity.description = description;
						entity.messgage_type = message_typeString;
						entity.time = messageTime;
						entity.title = title;
						CacheUtil.putObject2(context, AppConstants.messageVipKey, entity);
					} else if ("PORT_ALLOCATION".equalsIgnoreCase(message_typeString)) {
						entity = CacheUtil.getObject2(context, AppConstants.messagePortOperatingKey, MessageEntity.class);
						if (null != entity && !StringUtils.isEmpty(entity.messgage_type)) {
							// 累加消息数
							int currentNum = Integer.parseInt(entity.number) + 1;
							entity.number = currentNum + "";
						} else {
							entity = new MessageEntity();
							entity.number = "1";
						}
						entity.description = description;
						entity.messgage_type = message_typeString;
						entity.time = messageTime;
						entity.title = title;
						CacheUtil.putObject2(context, AppConstants.messagePortOperatingKey, entity);
					}
				}
			}
		} catch (JSONException e) {
			// Malformed extras JSON is only printed; no cache entry is written for this
			// notification.
			e.printStackTrace();
		}
	}

	/**
	 * Sends a broadcast with the message-arrival action and no extras; it is not limited to this
	 * package.
	 */
	private void sendMessageUpdateBroadcast(Context context) {
		Intent intent = new Intent();
		intent.setAction(AppConstants.jpushMsgComeAction);
		context.sendBroadcast(intent);
	}

}
