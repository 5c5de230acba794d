/*
 * Runs the Message tab's screens under Robolectric against the test server. Each test logs a user
 * in through Session and creates the triggering event, either by posting directly (a friend
 * request, an appointed goods source, order steps, a car booking, a booking number) or by handing
 * MyReceiver a push intent. It then opens a message screen and checks its rows and where a tap
 * leads. The helpers at the end build flat request bodies, synthesise touches for slide-delete
 * rows and pull-to-refresh, and collect started intents without launching them. Tests that shrink
 * AppConstants.defaultPageSize rely on pageSize putting it back to 10 afterwards.
 */
package com.mellerex.transporttruck.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mellerex.transporttruck.AppTest;
import com.mellerex.transporttruck.MyApplication;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.LoginActivity;
import com.mellerex.transporttruck.activity.MainActivity;
import com.mellerex.transporttruck.activity.Session;
import com.mellerex.transporttruck.activity.affairs.ContainerTrackingQueryActivity;
import com.mellerex.transporttruck.activity.affairs.FeizaiQueryActivity;
import com.mellerex.transporttruck.activity.home.AreaGoodSourceActivity;
import com.mellerex.transporttruck.activity.home.AreaSettingActivity;
import com.mellerex.transporttruck.activity.home.MyOrderInfoActivity;
import com.mellerex.transporttruck.activity.home.MyPublishCarInfoActivity;
import com.mellerex.transporttruck.activity.home.MySelectOrderInfoActivity;
import com.mellerex.transporttruck.activity.home.NearGoodSourceActivity;
import com.mellerex.transporttruck.activity.home.SearchGoodSourceInfoActivity;
import com.mellerex.transporttruck.activity.home.SearchGoodSourceListActivity;
import com.mellerex.transporttruck.activity.jpush.MyReceiver;
import com.mellerex.transporttruck.activity.mine.MyFriendActivity;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.entity.home.GoodsSourceEntity;
import com.mellerex.transporttruck.entity.message.MyMessageInstanceEntity;
import com.mellerex.transporttruck.fragment.MessageFragment;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.view.dropedittextview.DropEditText;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Message tab's jobs against the backend replacement, then the rules they rest on. */
public class MessageJobsTest extends AppTest {

	/**
	 * Three test phones: the shipper, a carrier, and a driver who sends the friend requests.
	 */
	private static final String SHIPPER = "13800000001", CARRIER = "13800000002", DRIVER = "13800000003";

	/**
	 * defaultPageSize is a shared static; restoring it after every test stops a paging test's size
	 * of 1 from leaking into other tests.
	 */
	@After
	public void pageSize() {
		AppConstants.defaultPageSize = "10";
	}

	// ---------------------------------------------------------------- jobs

	@Test
	public void categoriesShowTheirLastMessageAndCountAndATapOpensOneAndClearsItsCount() throws Exception {
		Session.logIn(server, SHIPPER);
		befriend(DRIVER, SHIPPER);
		// One REL push and one NEAR push; the NEAR row exists only because of its push.
		push("REL", "好友请求");
		push("NEAR", "附近有新货源");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.ll_tab_message).performClick();
		ListView list = messageList(main);
		// Four rows are expected in all, and row 0 is the header.
		waitFor("the categories", () -> list.getAdapter().getCount() == 4);

		// header, then the server's rows in type order, then the push-only NEAR row
		assertEquals("欢迎使用", text(row(list, 1), R.id.tv_msg_title));
		View rel = row(list, 2);
		assertEquals("王司机请求添加您为好友", text(rel, R.id.tv_msg_descrption));
		// The REL row counts the one unread friend request.
		assertEquals("1", text(rel, R.id.tv_msg_number));
		assertEquals("附近有新货源", text(row(list, 3), R.id.tv_msg_title));

		list.performItemClick(rel, 2, 2);
		// started only finds the intent, so RelMessageActivity is never actually run.
		started(main, RelMessageActivity.class);
		list.performItemClick(row(list, 3), 3, 3);
		// The NEAR row opens the goods-source search with the nearby-sources label in its data
		// extra.
		assertEquals("附近货源", started(main, SearchGoodSourceListActivity.class).getStringExtra("data"));
		// The pause and resume precedes the check that the REL row's unread count has been hidden.
		controller.pause().resume();
		waitFor("the count cleared", () -> row(list, 2).findViewById(R.id.tv_msg_number).getVisibility() == View.GONE);
	}

	@Test
	public void remindersTurnOffAndTheGoodsSourceSettingsOpen() throws Exception {
		Session.logIn(server, SHIPPER);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_tab_message).performClick();
		main.findViewById(R.id.ll_top_right).performClick();
		AreaSettingActivity settings = next(main, AreaSettingActivity.class);

		// Unticking switches reminders off; the stored login's port_message becomes "0".
		settings.findViewById(R.id.img_check).performClick();
		assertEquals("关闭消息提醒功能！", ShadowToast.getTextOfLatestToast());
		waitFor("port_message saved", () -> "0".equals(AppUtils.getLoginEntity().data.port_message));

		ListView rows = (ListView) settings.findViewById(R.id.lv_content);
		// Row 0 only starts NearGoodSourceActivity, while row 1 is followed into
		// AreaGoodSourceActivity.
		rows.performItemClick(null, 0, 0);
		started(settings, NearGoodSourceActivity.class);
		rows.performItemClick(null, 1, 1);
		next(settings, AreaGoodSourceActivity.class);
	}

	@Test
	public void nearbyAlertsSwitchOnAndSaveTheirRadius() throws Exception {
		Session.logIn(server, SHIPPER);
		NearGoodSourceActivity near = Robolectric.buildActivity(NearGoodSourceActivity.class).setup().get();

		// ll_right switches nearby alerts on; near_flag becomes "1" in the stored login.
		near.findViewById(R.id.ll_right).performClick();
		waitFor("near_flag saved", () -> "1".equals(AppUtils.getLoginEntity().data.near_flag));
		near.findViewById(R.id.ll_juli_select).performClick();
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_content);
		// Row 2 of the distance dialog is the 20 km choice, and it is saved as a radius of "20".
		choices.performItemClick(null, 2, 2);
		assertEquals("20公里以内", text(near.getWindow().getDecorView(), R.id.tv_juli));
		near.findViewById(R.id.btn_ok).performClick();
		waitFor("the save", near::isFinishing);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("20", AppUtils.getLoginEntity().data.radius);
	}

	@Test
	public void systemMessagesComePagedAndOpenTheirDetail() throws Exception {
		Session.logIn(server, SHIPPER);
		// The ID card submission adds a second system message, so with a page size of 1 there are
		// two pages.
		submitIdCard();
		AppConstants.defaultPageSize = "1";
		SystemMessageActivity screen = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.plv_content);
		waitFor("page 1", () -> list.getAdapter().getCount() == 1);
		assertEquals("认证资料已提交", text(row(list, 0), R.id.tv_msg_title));

		// Pulling up asks for page 2; the older welcome message arrives as the second row.
		pull(screen, false);
		waitFor("page 2", () -> list.getAdapter().getCount() == 2);
		list.performItemClick(row(list, 1), 1, 1);
		SysMessageDetailActivity detail = next(screen, SysMessageDetailActivity.class);
		assertEquals("欢迎使用", text(detail.getWindow().getDecorView(), R.id.tv_msg_title));
	}

	@Test
	public void aFriendRequestIsAcceptedWithTheRequestersProfileAndMakesThemFriends() throws Exception {
		Session.logIn(server, SHIPPER);
		befriend(DRIVER, SHIPPER);
		RelMessageActivity screen = Robolectric.buildActivity(RelMessageActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.plv_content);
		waitFor("the request", () -> list.getAdapter().getCount() == 1);

		list.performItemClick(row(list, 0), 0, 0);
		AddNotifyActivity notify = next(screen, AddNotifyActivity.class);
		View page = notify.getWindow().getDecorView();
		// The requester's phone is loaded before the message text is checked.
		waitFor("the requester", () -> text(page, R.id.tv_phone).equals(DRIVER));
		assertEquals("尊敬的用户：您好，王司机请求添加您为好友！", text(page, R.id.tv_content));
		notify.findViewById(R.id.b_person_info).performClick();
		NotifyPersonInfoActivity person = next(notify, NotifyPersonInfoActivity.class);
		assertTrue(text(person.getWindow().getDecorView(), R.id.tv_name).startsWith("王司机"));

		notify.findViewById(R.id.btn_accept).performClick();
		waitFor("the accept", notify::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(notify).getResultCode());
		// Index 1 is read because the shipper's friend list already holds one friend before this
		// request.
		assertEquals(DRIVER, friends(AppUtils.getToken()).get(1).getAsJsonObject().get("phone").getAsString());
		// After acceptance, no REL messages are left.
		assertEquals(0, messages("mes/myRelMessage").size());
	}

	@Test
	public void anAppointedGoodsSourceOpensAndItsMessageIsDeleted() throws Exception {
		Session.logIn(server, SHIPPER);
		String carrier = Session.token(server, CARRIER);
		// The carrier publishes a source appointed to the shipper's user id.
		long goods = publish(carrier, AppUtils.getLoginEntity().data.user_id);
		AppointMessageActivity screen = Robolectric.buildActivity(AppointMessageActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.plv_content);
		waitFor("the appointed source", () -> list.getAdapter().getCount() == 1);
		assertEquals("指定货源", text(row(list, 0), R.id.tv_msg_title));

		// A tap is needed on slide-delete rows; a plain item click alone is not used here.
		tap(list, 0);
		Intent open = started(screen, SearchGoodSourceInfoActivity.class);
		// The item extra carries a GoodsSourceEntity whose id matches the posted source.
		assertEquals(String.valueOf(goods), ((GoodsSourceEntity) open.getSerializableExtra("item")).goods_source_id);

		// Deleting through the row's slide-out button empties the list and removes the message on
		// the server.
		deleteRow(list, 0);
		waitFor("the row gone", () -> list.getAdapter().getCount() == 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, messages("mes/myAppointMessage").size());
	}

	@Test
	public void anOrderStepShowsAsAWaybillMessageThatOpensTheOrderForShipperAndCarrier() throws Exception {
		Session.logIn(server, SHIPPER);
		String shipper = AppUtils.getToken(), carrier = Session.token(server, CARRIER);
		// An empty rel_user_ids posts the source to no one in particular.
		long goods = publish(shipper, "");
		// The carrier's bid of 900 gives the shipper its waybill message.
		post(carrier, "resource/acceptOrder", "goods_source_id", goods, "first_fee", "900");
		OrderMessageActivity screen = Robolectric.buildActivity(OrderMessageActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.plv_content);
		waitFor("the waybill message", () -> list.getAdapter().getCount() == 1);
		assertEquals("有司机接单", text(row(list, 0), R.id.tv_msg_title));
		tap(list, 0);
		// For the shipper, the message opens MyOrderInfoActivity with orderID set to the source's
		// id.
		assertEquals(String.valueOf(goods), started(screen, MyOrderInfoActivity.class).getStringExtra("orderID"));

		// Confirming the deal gives the carrier a message of its own.
		post(shipper, "resource/goodsSourceConfirm", "goods_source_id", goods, "driver_user_id", userId(carrier));
		// From here on, the app's stored session belongs to the carrier, so the next screen lists
		// the carrier's messages.
		logInAgain(CARRIER);
		OrderMessageActivity carrierScreen = Robolectric.buildActivity(OrderMessageActivity.class).setup().get();
		ListView carrierList = (ListView) carrierScreen.findViewById(R.id.plv_content);
		waitFor("the deal message", () -> carrierList.getAdapter().getCount() == 1);
		tap(carrierList, 0);
		// For the carrier, the message opens MySelectOrderInfoActivity with goodsSourceId set.
		assertEquals(String.valueOf(goods), started(carrierScreen, MySelectOrderInfoActivity.class).getStringExtra("goodsSourceId"));
	}

	@Test
	public void aCarBookingShowsAsACarOrderMessageThatOpensTheCarSource() throws Exception {
		Session.logIn(server, CARRIER);
		post(AppUtils.getToken(), "resource/addCarSource", "start_place", "440300", "free_start_time", "2030-01-01");
		// The carrier's first car source is the one just added, and its id is used for the
		// shipper's booking.
		JsonObject car = post(AppUtils.getToken(), "resource/myCarSourceList").getAsJsonArray("data").get(0).getAsJsonObject();
		post(Session.token(server, SHIPPER), "resource/acceptCarSource", "car_source_id", car.get("car_source_id").getAsString());
		CarOrderMessageActivity screen = Robolectric.buildActivity(CarOrderMessageActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.plv_content);
		waitFor("the booking message", () -> list.getAdapter().getCount() == 1);
		assertEquals("车源被预订", text(row(list, 0), R.id.tv_msg_title));

		tap(list, 0);
		// The booking message opens the carrier's own car source page.
		started(screen, MyPublishCarInfoActivity.class);
	}

	@Test
	public void aVipNoticeListsTheInspectedContainersThatOpenTracking() throws Exception {
		Session.logIn(server, SHIPPER);
		long goods = publish(AppUtils.getToken(), "");
		// Adding a booking number is what produces the VIP notice.
		post(AppUtils.getToken(), "resource/addBookingNo", "goods_source_id", goods, "booking_no", "COSU6281550120");
		VipMessageActivity screen = Robolectric.buildActivity(VipMessageActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.plv_content);
		waitFor("the notice", () -> list.getAdapter().getCount() == 1);

		tap(list, 0);
		VipMessageListActivity containers = next(screen, VipMessageListActivity.class);
		ListView numbers = (ListView) containers.findViewById(R.id.mlv_menus);
		assertEquals(1, numbers.getAdapter().getCount());
		numbers.performItemClick(null, 0, 0);
		ContainerTrackingQueryActivity query = next(containers, ContainerTrackingQueryActivity.class);
		// The container number comes from the server's data for that booking number, not from
		// anything the test typed.
		assertEquals("CSNU6328511", ((EditText) query.findViewById(R.id.et_boxNumber)).getText().toString());
	}

	@Test
	public void aPortNoticeOpensTheGateSlipQueryForTheOrdersTruck() throws Exception {
		Session.logIn(server, SHIPPER);
		String shipper = AppUtils.getToken(), carrier = Session.token(server, CARRIER);
		long goods = publish(shipper, "");
		post(carrier, "resource/acceptOrder", "goods_source_id", goods, "first_fee", "900");
		// Bid, deal, driver appointment and booking number are posted in this order before the
		// port notice is expected.
		post(shipper, "resource/goodsSourceConfirm", "goods_source_id", goods, "driver_user_id", userId(carrier));
		post(carrier, "resource/appointDriver", "goods_source_id", goods, "driver_user_id", userId(Session.token(server, DRIVER)));
		post(shipper, "resource/addBookingNo", "goods_source_id", goods, "booking_no", "COSU6281550120");
		PortOperateMessageActivity screen = Robolectric.buildActivity(PortOperateMessageActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.plv_content);
		waitFor("the notice", () -> list.getAdapter().getCount() == 1);

		list.performItemClick(row(list, 0), 0, 0);
		FeizaiQueryActivity query = next(screen, FeizaiQueryActivity.class);
		// The truck's plate is split into the province button and the digits field.
		assertEquals("粤B", ((Button) query.findViewById(R.id.b_province)).getText().toString());
		assertEquals("12345", ((DropEditText) query.findViewById(R.id.et_code)).getText());
	}

	@Test
	public void aFriendsProfileShowsTheirPhoneAndDeletesTheFriend() throws Exception {
		Session.logIn(server, SHIPPER);
		MyFriendActivity friends = Robolectric.buildActivity(MyFriendActivity.class).setup().get();
		ListView list = (ListView) friends.findViewById(R.id.lv_content);
		// The adapter may still be unset until the list loads, hence the null check.
		waitFor("the friend", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		NotifyPersonInfoActivity person = next(friends, NotifyPersonInfoActivity.class);
		View page = person.getWindow().getDecorView();
		waitFor("the phone", () -> text(page, R.id.tv_phone).equals(CARRIER));

		// The profile's operation button deletes the friend and finishes with RESULT_OK.
		person.findViewById(R.id.b_operition).performClick();
		waitFor("the delete", person::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(person).getResultCode());
		assertEquals(0, friends(AppUtils.getToken()).size());
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void aFailedPageKeepsThePagesLoadedAndAnEmptyListStaysPullable() throws Exception {
		Session.logIn(server, SHIPPER);
		submitIdCard();
		AppConstants.defaultPageSize = "1";
		SystemMessageActivity screen = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.plv_content);
		waitFor("page 1", () -> list.getAdapter().getCount() == 1);
		// Logging out on the server leaves the app's token invalid, so the next page is refused.
		post(AppUtils.getToken(), "system/logout");
		pull(screen, false);
		waitFor("the refusal", () -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal, the pull layout stays visible and the one row already loaded remains.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.prfl_contain).getVisibility());
		assertEquals(1, list.getAdapter().getCount());

		logInAgain(SHIPPER);
		RelMessageActivity empty = Robolectric.buildActivity(RelMessageActivity.class).setup().get();
		// The wait ends once the latest dialog, if any, has closed, which is when the empty result
		// has arrived.
		waitFor("the empty list", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		// An empty list still shows the pull layout, so a pull down can refresh it.
		assertEquals(View.VISIBLE, empty.findViewById(R.id.prfl_contain).getVisibility());
		befriend(DRIVER, SHIPPER);
		pull(empty, true);
		ListView rows = (ListView) empty.findViewById(R.id.plv_content);
		waitFor("the refresh", () -> rows.getAdapter().getCount() == 1);
	}

	@Test
	public void aRefusedRequestGoesAndAQuickAddNeedsThePhone() throws Exception {
		Session.logIn(server, SHIPPER);
		befriend(DRIVER, SHIPPER);
		MyMessageInstanceEntity request = new MyMessageInstanceEntity();
		JsonObject m = messages("mes/myRelMessage").get(0).getAsJsonObject();
		// The entity carries only the message id and app_url, read from the server's first REL
		// message.
		request.message_id = m.get("message_id").getAsString();
		request.app_url = m.get("app_url").getAsString();
		// The activity is started directly with the entity in sys_message_entity, without going
		// through the list.
		AddNotifyActivity notify = Robolectric.buildActivity(AddNotifyActivity.class,
				new Intent().putExtra("sys_message_entity", request)).setup().get();
		waitFor("the requester", () -> text(notify.getWindow().getDecorView(), R.id.tv_phone).equals(DRIVER));
		notify.findViewById(R.id.btn_refuse).performClick();
		waitFor("the refusal", notify::isFinishing);
		assertEquals("拒绝好友请求成功", ShadowToast.getTextOfLatestToast());
		// Refusing leaves the friend count unchanged at 1.
		assertEquals(1, friends(AppUtils.getToken()).size());

		befriend(DRIVER, SHIPPER);
		RelMessageActivity screen = Robolectric.buildActivity(RelMessageActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.plv_content);
		waitFor("the request", () -> list.getAdapter().getCount() == 1);
		MyMessageInstanceEntity shown = (MyMessageInstanceEntity) list.getAdapter().getItem(0);
		String url = shown.app_url;
		// The regex cuts a part such as ",phone|123" from the shown item's app_url, so the quick
		// add finds no phone.
		shown.app_url = url.replaceAll(",phone\\|[0-9]*", "");
		row(list, 0).findViewById(R.id.btn_accept).performClick();
		assertEquals("获取不到要添加好友的手机号", ShadowToast.getTextOfLatestToast());
		// With the original URL restored, the same button adds the friend and removes the row.
		shown.app_url = url;
		row(list, 0).findViewById(R.id.btn_accept).performClick();
		waitFor("the quick add", () -> list.getAdapter().getCount() == 0);
		assertEquals(2, friends(AppUtils.getToken()).size());
	}

	@Test
	public void anAppointedSourceThatIsGoneDropsItsMessage() throws Exception {
		Session.logIn(server, SHIPPER);
		String carrier = Session.token(server, CARRIER);
		long goods = publish(carrier, AppUtils.getLoginEntity().data.user_id);
		// The carrier cancels the source before the shipper opens the message about it.
		post(carrier, "resource/cancleMyGoodsSource", "goods_source_id", goods);
		AppointMessageActivity screen = Robolectric.buildActivity(AppointMessageActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.plv_content);
		waitFor("the message", () -> list.getAdapter().getCount() == 1);
		tap(list, 0);
		// Tapping a message for a source that is gone removes the row and deletes the message on
		// the server.
		waitFor("the row gone", () -> list.getAdapter().getCount() == 0);
		assertEquals("该单已经不存在", ShadowToast.getTextOfLatestToast());
		assertEquals(0, messages("mes/myAppointMessage").size());
	}

	// ---------------------------------------------------------------- helpers

	/** Logs the app in through LoginActivity as a phone that already had a code: waits for the new one. */
	private void logInAgain(String phone) {
		// The code held before is kept, so the wait below can tell a new code from the old one.
		String before = server.lastCode(phone);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_phone)).setText(phone);
		login.findViewById(R.id.btn_send_msg).performClick();
		// A stale code would fail the login, so typing waits until the server holds a different
		// code.
		waitFor("a new SMS code", () -> !server.lastCode(phone).equals(before));
		((EditText) login.findViewById(R.id.et_code)).setText(server.lastCode(phone));
		login.findViewById(R.id.ll_btn_login).performClick();
		waitFor("the login reply", login::isFinishing);
	}

	/** from asks to befriend to (ytgFriend/addFriend), which makes a REL message for to. */
	private void befriend(String from, String to) throws Exception {
		post(Session.token(server, from), "ytgFriend/addFriend", "phone", to);
	}

	/** A JPush notification of the given type, as the push service delivers it to MyReceiver. */
	private void push(String type, String title) {
		// The title goes into both the notification title and the alert, and the type goes in as a
		// message_type JSON field in the extra.
		Intent i = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title)
				.putExtra(JPushInterface.EXTRA_ALERT, title).putExtra(JPushInterface.EXTRA_EXTRA, "{\"message_type\":\"" + type + "\"}");
		// The receiver is called directly with the application instance as its context, rather
		// than through a broadcast.
		new MyReceiver().onReceive(MyApplication.instance, i);
	}

	private void submitIdCard() throws Exception {
		// Real name and ID number, plus one licence entry of type 1; the entry has no token
		// because body leaves it out for null.
		JsonObject b = body(AppUtils.getToken(), "real_name", "陈货主", "idcard", "440301199001011234");
		JsonArray l = new JsonArray();
		l.add(body(null, "license_type", "1", "picture_url", "x.png"));
		b.add("licenseList", l);
		// The body nests an array, so it is posted through Session.post rather than through the
		// flat pairs post builds.
		Session.post(server, "ytgUser/idcardVerify", b);
	}

	/** Publishes a goods source as token, appointed to relUserIds; returns its id. */
	private long publish(String token, String relUserIds) throws Exception {
		post(token, "resource/addGoodsSource", "carry_type", "1", "loading_time", "2030-01-01 08:00", "loading_place", "440300",
				"unloading_place", "440300", "first_fee", "800", "rel_user_ids", relUserIds);
		// The first entry of the publisher's list is taken as the one just posted, and its id is
		// read as a long.
		return post(token, "resource/myGoodsSourceList").getAsJsonArray("data").get(0).getAsJsonObject().get("goods_source_id").getAsLong();
	}

	private String userId(String token) throws Exception {
		return post(token, "ytgUser/getUserInfo").getAsJsonObject("data").get("user_id").getAsString();
	}

	private JsonArray friends(String token) throws Exception {
		return post(token, "ytgFriend/getFriendList").getAsJsonArray("data");
	}

	private JsonArray messages(String path) throws Exception {
		return post(AppUtils.getToken(), path).getAsJsonArray("data");
	}

	private JsonObject post(String token, String path, Object... kv) throws Exception {
		return Session.post(server, path, body(token, kv));
	}

	private static JsonObject body(String token, Object... kv) {
		// Values go through String.valueOf, so long ids are sent as strings; a null token leaves
		// the token field out.
		JsonObject b = new JsonObject();
		if (token != null) {
			b.addProperty("token", token);
		}
		for (int i = 0; i < kv.length; i += 2) {
			b.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
		}
		return b;
	}

	private static ListView messageList(MainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// The message tab's list is found in the first MessageFragment among the support
			// fragments.
			if (f instanceof MessageFragment) {
				return (ListView) f.getView().findViewById(R.id.lv_content);
			}
		}
		throw new AssertionError("no message tab");
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}

	/** A tap (no sideways move) on a slide-delete row, then the item click it makes. */
	private static void tap(ListView list, int position) {
		// Down and up share the downTime t, at the same point (1,1) and 10 ms apart, so the list
		// sees no sideways move.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
		list.performItemClick(row(list, position), position, position);
	}

	/** The row's slide-out delete button, then 确定 in the confirmation. */
	private static void deleteRow(ListView list, int position) {
		// holder is the slide-out delete button; ok then confirms the dialog it opens.
		row(list, position).findViewById(R.id.holder).performClick();
		ok();
	}

	/** Pulls the screen's list down (refresh) or up (more) by touch. */
	private static void pull(Activity screen, boolean down) {
		View layout = screen.findViewById(R.id.prfl_contain);
		// A pull down drags y from 100 to 700 and a pull up from 700 to 100, both at x 200.
		float from = down ? 100 : 700, to = down ? 700 : 100;
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, from, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves of 60 px each; for example, the third move of a pull down is at 100 + 600
			// * 3 / 10 = 280. The looper is idled after each move so the layout's callbacks keep
			// pace.
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 200, from + (to - from) * i / 10, 0));
			shadowOf(Looper.getMainLooper()).idle();
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 200, to, 0));
	}

	/** The Intent the activity started for cls (without starting it). */
	private static Intent started(Activity from, Class<?> cls) {
		// A one-slot array lets the lambda hand out the intent it found.
		Intent[] found = new Intent[1];
		waitFor(cls.getSimpleName(), () -> {
			Intent i;
			// Started intents are drained until one for cls appears; any that do not match are
			// dropped and are not seen by later lookups.
			while ((i = shadowOf(from).getNextStartedActivity()) != null) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}
}
