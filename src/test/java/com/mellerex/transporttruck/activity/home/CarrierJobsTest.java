/*
 * Robolectric tests for the carrier side, driven through real screens against the test server.
 * home() signs in from InitActivity with the SMS code the server records and opens the home tab.
 * Each test then walks from a left-menu entry into list, detail, bid, order, car source or city
 * screens. Helpers inflate adapter rows, click rows in the latest dialog, and pass a finished
 * screen's result back to its caller. They also post to the API directly to seed or check data.
 * Server state carries across a test's steps, so API setup calls come before the screens that list
 * their results.
 */
package com.mellerex.transporttruck.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mellerex.transporttruck.AppTest;
import com.mellerex.transporttruck.InitActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.LoginActivity;
import com.mellerex.transporttruck.activity.MainActivity;
import com.mellerex.transporttruck.activity.Session;
import com.mellerex.transporttruck.adapter.SelectOrderInfoAdapter;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.entity.GoodPublishAllCarEntity;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.view.dataview.DatePicker2;
import com.mellerex.transporttruck.view.pullableview.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** 车队一侧（首页左侧菜单）的工作：找货源、接单、我接的单、作业、发布车源、我的车源、选城市 */
public class CarrierJobsTest extends AppTest {

	/**
	 * CARRIER logs in through the screens. SHIPPER owns the preset goods sources and is reached
	 * through its API token, or compared with the phone shown on a profile.
	 */
	private static final String CARRIER = "13800000002", SHIPPER = "13800000001";

	/** 从程序入口登录，打开首页标签（车队用户先看到左侧菜单） */
	private MainActivity home(String phone) {
		// Login starts from InitActivity, as the app does, and next() is used to obtain the
		// LoginActivity it started.
		InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		LoginActivity login = next(init, LoginActivity.class);
		((EditText) login.findViewById(R.id.et_phone)).setText(phone);
		login.findViewById(R.id.btn_send_msg).performClick();
		// The code arrives after the click, so the test polls server.lastCode until one exists for
		// this phone, then types that same code.
		waitFor("the SMS code", () -> server.lastCode(phone) != null);
		((EditText) login.findViewById(R.id.et_code)).setText(server.lastCode(phone));
		login.findViewById(R.id.ll_btn_login).performClick();
		MainActivity main = next(login, MainActivity.class);
		main.findViewById(R.id.ll_tab_home).performClick();
		return main;
	}

	/**
	 * plv_content is looked up under any root view. Activities pass their decor view and fragments
	 * pass getView().
	 */
	private static ListView list(View root) {
		return root.findViewById(R.id.plv_content);
	}

	private static View row(ListView list, int i) {
		// A fresh row is inflated with a null convertView. It shows the adapter's current data and
		// the listeners the adapter binds, but it is not the row on screen.
		return list.getAdapter().getView(i, null, list);
	}

	/** 在最近弹出的列表对话框里点第 i 行 */
	private static void pick(int i) {
		// Only the newest dialog is searched, so pick must follow the click that opened it. i is
		// passed as both position and id.
		ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.lv_content);
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
	}

	private static void giveBack(Activity from, Activity screen) {
		// Hands the finished screen's own launch intent, result code and result intent to the
		// caller's onActivityResult, as a return would.
		shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Only the latest toast is compared, so a matching toast followed by another one is missed. On
	 * timeout, the error is rethrown with the last toast text appended.
	 */
	private void waitToast(String text) {
		try {
			waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			throw new AssertionError(e.getMessage() + ", last toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private SearchGoodSourceListActivity goodsList(MainActivity main) {
		// ll_menu_left1 opens the goods source list. The helper returns once at least one row has
		// loaded.
		main.findViewById(R.id.ll_menu_left1).performClick();
		SearchGoodSourceListActivity screen = next(main, SearchGoodSourceListActivity.class);
		waitFor("the goods sources", () -> list(screen.getWindow().getDecorView()).getAdapter().getCount() > 0);
		return screen;
	}

	/** 预置货源中 carry_type 的一条的 id（货主的货源列表） */
	private String goodsId(String shipperToken, String carryType) throws Exception {
		JsonObject b = new JsonObject();
		b.addProperty("token", shipperToken);
		// The first row whose carry_type matches is taken; no match throws instead of returning
		// null.
		for (com.google.gson.JsonElement e : Session.post(server, "resource/myGoodsSourceList", b).getAsJsonArray("data")) {
			if (carryType.equals(e.getAsJsonObject().get("carry_type").getAsString())) {
				return e.getAsJsonObject().get("goods_source_id").getAsString();
			}
		}
		throw new AssertionError("no goods source of type " + carryType);
	}

	private JsonObject post(String path, String token, String... kv) throws Exception {
		JsonObject b = new JsonObject();
		b.addProperty("token", token);
		// kv is read as key, value pairs from index 0. For example, ("goods_source_id", id) adds
		// one property beside the token. An odd count makes kv[i + 1] throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2) b.addProperty(kv[i], kv[i + 1]);
		return Session.post(server, path, b);
	}

	/** 我接的单的某个状态页（"0" 待成交 … "4" 已完成） */
	private static ListView orderTab(OrdersActivity orders, int tab) {
		for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
			// Fragments are matched by the string in their "position" argument, so tab 1 matches
			// "1".
			if (String.valueOf(tab).equals(f.getArguments().getString("position"))) {
				return list(f.getView());
			}
		}
		throw new AssertionError("no tab " + tab);
	}


	@Test
	public void findGoodsSourcesByCarryType() {
		SearchGoodSourceListActivity screen = goodsList(home(CARRIER));
		ListView list = list(screen.getWindow().getDecorView());
		// Under the default carry type 整车, exactly one preset source is listed.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("整车", text(screen, R.id.tv_top_carry_type));

		screen.findViewById(R.id.ll_search_left).performClick();
		// ll_search_left opens a list dialog, and row 2 switches the filter to 带空箱.
		pick(2);

		// The count is already 1 before the reload, so the wait also checks the row's tv_tiGuiDi
		// text to know the new list arrived.
		waitFor("the 带空箱 source", () -> list.getAdapter().getCount() == 1
				&& "妈湾港".equals(((TextView) row(list, 0).findViewById(R.id.tv_tiGuiDi)).getText().toString()));
		assertEquals("带空箱", text(screen, R.id.tv_top_carry_type));
	}

	@Test
	public void takeAGoodsSourceThenCancelIt() throws Exception {
		SearchGoodSourceListActivity screen = goodsList(home(CARRIER));
		// btn_accept_order opens the detail screen, and bt_accept there opens the bid dialog.
		row(list(screen.getWindow().getDecorView()), 0).findViewById(R.id.btn_accept_order).performClick();
		SearchGoodSourceInfoActivity info = next(screen, SearchGoodSourceInfoActivity.class);
		info.findViewById(R.id.bt_accept).performClick();
		AcceptOrderDialogActivity accept = next(info, AcceptOrderDialogActivity.class);
		((EditText) accept.findViewById(R.id.et_baojia)).setText("1700");
		accept.findViewById(R.id.btn_ok).performClick();
		waitFor("the bid", accept::isFinishing);
		// The detail screen's button changes to 取消接单 only after the dialog's result is delivered.
		giveBack(info, accept);
		assertEquals("取消接单", text(info, R.id.bt_accept));
		// Ties the bid to the source with carry_type "1": its second_fee on the server equals the
		// typed 1700.
		String id = goodsId(Session.token(server, SHIPPER), "1");
		String token = Session.token(server, CARRIER);
		assertEquals("1700", post("resource/getRecGoodsInfo", token, "goods_source_id", id).getAsJsonObject("data").get("second_fee").getAsString());

		// The same button now cancels. booking_flag "0" after the screen finishes shows the cancel
		// reached the server.
		info.findViewById(R.id.bt_accept).performClick();

		waitFor("the cancel", info::isFinishing);
		assertEquals("0", post("resource/getRecGoodsInfo", token, "goods_source_id", id).getAsJsonObject("data").get("booking_flag").getAsString());
	}

	@Test
	public void tappingAGoodsSourceRowOpensItsDetail() {
		SearchGoodSourceListActivity screen = goodsList(home(CARRIER));
		ListView list = list(screen.getWindow().getDecorView());
		// Clicking the row itself opens the detail screen, unlike ll_item, which opens the owner's
		// profile.
		list.performItemClick(row(list, 0), 0, 0);
		SearchGoodSourceInfoActivity info = next(screen, SearchGoodSourceInfoActivity.class);
		assertEquals("陈货主", text(info, R.id.tv_person_name));
	}

	@Test
	public void retryAfterAFailedLoadMoreListsGoodsSourcesOnce() {
		SearchGoodSourceListActivity screen = goodsList(home(CARRIER));
		// The list's own refreshListener is handed over so load-more can be triggered without a
		// pull gesture.
		retryAfterAFailedLoadMore(screen, screen.refreshListener, list(screen.getWindow().getDecorView()));
	}

	@Test
	public void aSwitchedOffNearbyFilterIsNotAppliedUntilSwitchedOn() {
		SearchGoodSourceListActivity screen = goodsList(home(CARRIER));
		String shown = text(screen, R.id.tv_top_area_tpye);
		screen.findViewById(R.id.ll_search_center).performClick();
		pick(1); // 附近货源，开关关着：先问是否打开
		// bt_cancel declines switching the location on. The selection then stays 全部装货地 and the
		// header keeps its earlier text.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel).performClick();
		assertEquals("全部装货地", screen.selectedLoadingArea);
		assertEquals(shown, text(screen, R.id.tv_top_area_tpye));
	}

	@Test
	public void theNearbyRowOfTheMessageTabListsSourcesNearTheUploadedPosition() throws Exception {
		home(CARRIER);
		// 定位服务缓存位置（"经度,纬度|{...}"），上传服务把它发给后台；盐田区的货源在几公里内
		BDLocation fix = new BDLocation();
		fix.setLocType(BDLocation.TypeNetWorkLocation);
		fix.setLongitude(114.25);
		fix.setLatitude(22.56);
		assertTrue(cachedLocation(fix).startsWith("114.25,22.56|{"));
		uploadCachedLocation();
		// location may be null before the upload lands; String.valueOf turns it into "null", so
		// startsWith does not throw.
		waitFor("the upload", () -> String.valueOf(server.location(CARRIER)).startsWith("114.25,22.56|{"));
		// The extras match the message tab's 附近货源 row with type "1". setClassName names the list
		// activity in the app package explicitly.
		Intent fromMessages = new Intent().putExtra("data", "附近货源").putExtra("type", "1");
		SearchGoodSourceListActivity screen = Robolectric.buildActivity(SearchGoodSourceListActivity.class,
				fromMessages.setClassName("com.mellerex.transporttruck", SearchGoodSourceListActivity.class.getName())).setup().get();
		waitFor("the nearby sources", () -> list(screen.getWindow().getDecorView()).getAdapter().getCount() > 0);
	}

	@Test
	public void deleteTheOwnerAsAFriendFromHisProfile() throws Exception {
		SearchGoodSourceListActivity screen = goodsList(home(CARRIER));
		// ll_item leads to the owner's profile rather than to the source detail.
		row(list(screen.getWindow().getDecorView()), 0).findViewById(R.id.ll_item).performClick();
		GoodSourcePersonInfoActivity person = next(screen, GoodSourcePersonInfoActivity.class);
		// The profile counts as loaded once the relationship button reads 删除好友. One tap then
		// deletes, and the shipper's friend list comes back empty.
		waitFor("the profile", () -> "删除好友".equals(text(person, R.id.b_relationship_operition)));
		assertEquals(SHIPPER, text(person, R.id.tv_phone));

		person.findViewById(R.id.b_relationship_operition).performClick();

		waitFor("the delete", person::isFinishing);
		assertEquals(0, post("ytgFriend/getFriendList", Session.token(server, SHIPPER)).getAsJsonArray("data").size());
	}


	@Test
	public void aTakenGoodsSourceIsAmongMyOrders() throws Exception {
		MainActivity main = home(CARRIER);
		// The order is taken through the API with first_fee 1600 before ll_menu_left2 is opened,
		// so the waiting tab 0 should list it as 待成交.
		post("resource/acceptOrder", Session.token(server, CARRIER), "goods_source_id", goodsId(Session.token(server, SHIPPER), "1"), "first_fee", "1600");
		main.findViewById(R.id.ll_menu_left2).performClick();
		OrdersActivity orders = next(main, OrdersActivity.class);
		ListView waiting = orderTab(orders, 0);
		waitFor("the taken order", () -> waiting.getAdapter().getCount() == 1);
		assertEquals("待成交", ((TextView) row(waiting, 0).findViewById(R.id.tv_order_state)).getText().toString());
	}

	@Test
	public void workATakenOrderFromDriverToDone() throws Exception {
		MainActivity main = home(CARRIER);
		String shipper = Session.token(server, SHIPPER), me = Session.token(server, CARRIER);
		String id = goodsId(shipper, "1");
		post("resource/acceptOrder", me, "goods_source_id", id, "first_fee", "1600");
		// The shipper confirms with the logged-in carrier's user_id, which moves the order to the
		// dealt tab 1.
		post("resource/goodsSourceConfirm", shipper, "goods_source_id", id, "driver_user_id", AppUtils.getLoginEntity().data.user_id);
		main.findViewById(R.id.ll_menu_left2).performClick();
		OrdersActivity orders = next(main, OrdersActivity.class);
		ListView dealt = orderTab(orders, 1);
		waitFor("the dealt order", () -> dealt.getAdapter().getCount() == 1);
		row(dealt, 0).findViewById(R.id.ll_order_info).performClick();
		MySelectOrderInfoActivity info = next(orders, MySelectOrderInfoActivity.class);
		// bt_select_man becoming visible is the sign that the order detail has loaded.
		waitFor("the order", () -> info.findViewById(R.id.bt_select_man).getVisibility() == View.VISIBLE);

		info.findViewById(R.id.bt_select_man).performClick(); // 王司机
		// The first ok() confirms the driver choice; the second answers the assignment prompt
		// checked in between.
		ok();
		assertEquals("是否将该运单指派给王司机？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip)).getText().toString());
		ok();
		waitToast("司机指派成功");
		info.findViewById(R.id.btn_position3).performClick(); // 开始
		waitToast("开始运输确认成功");
		// Each step button appears only after the previous step succeeds. So before each click the
		// test waits for the button's visibility or its 拍照 label.
		waitFor("编辑", () -> info.findViewById(R.id.btn_position4).getVisibility() == View.VISIBLE);
		info.findViewById(R.id.btn_position4).performClick(); // 补料
		BuLiaoActvity buliao = next(info, BuLiaoActvity.class);
		((EditText) buliao.findViewById(R.id.et_jizhuangxianghao)).setText("CSQU3054383");
		((EditText) buliao.findViewById(R.id.et_fengtiaohao)).setText("FT001");
		buliao.findViewById(R.id.ll_btn_ok).performClick();
		waitFor("the numbers", buliao::isFinishing);
		// The photo step becomes available only after BuLiaoActvity's result reaches the detail
		// screen.
		giveBack(info, buliao);
		waitFor("拍照", () -> "拍照".equals(text(info, R.id.btn_position5)));
		photo(info, R.id.btn_position5, "daochang.jpg");
		waitToast("到厂确认成功");
		waitFor("离场拍照", () -> "拍照".equals(text(info, R.id.btn_position6)));
		photo(info, R.id.btn_position6, "lichang.jpg");
		waitToast("离场确认成功");
		waitFor("完成", () -> info.findViewById(R.id.btn_position7).getVisibility() == View.VISIBLE);
		info.findViewById(R.id.btn_position7).performClick();
		waitToast("作业已经完成!");

		JsonObject order = post("resource/getRecGoodsInfo", me, "goods_source_id", id).getAsJsonObject("data");
		// "4" matches the 已完成 tab number, and cntr_no is the container number typed in
		// BuLiaoActvity.
		assertEquals("4", order.get("status").getAsString());
		assertEquals("CSQU3054383", order.get("cntr_no").getAsString());
		info.findViewById(R.id.btn_position5).performClick(); // 查看到厂照片
		LookPicActivity pic = next(info, LookPicActivity.class);
		// A picurl under the server's files/ path shows the arrival photo was uploaded.
		assertTrue(pic.getIntent().getStringExtra("picurl").startsWith(server.baseUrl() + "files/"));
	}

	@Test
	public void aCarWithAnEmptyWorkStatusStillListsItsSteps() {
		GoodPublishAllCarEntity car = new GoodPublishAllCarEntity();
		car.goZhuangTai = "";
		// A bare Activity serves only as the context for the adapter; the check is that row 0
		// still inflates with btn_position when goZhuangTai is empty.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		SelectOrderInfoAdapter steps = new SelectOrderInfoAdapter(screen, car);
		assertTrue(steps.getView(0, null, new ListView(screen)).findViewById(R.id.btn_position) != null);
	}

	/** 点拍照，确认提示，相机把照片写到约定的文件后返回 */
	private static void photo(MySelectOrderInfoActivity info, int button, String name) throws Exception {
		// External storage is marked mounted before the click that asks for a photo.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		info.findViewById(button).performClick();
		ok();
		Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
		new File(AppConstants.localPicDir).mkdirs();
		// The file name gets ".jpg" appended, so "daochang.jpg" is written as "daochang.jpg.jpg".
		// The bytes are a 40 by 30 bitmap compressed as PNG.
		try (FileOutputStream out = new FileOutputStream(new File(AppConstants.localPicDir, name + ".jpg"))) {
			android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		// The camera result carries no data intent; only the written file holds the picture.
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
	}

	@Test
	public void containerAndSealNumbersAreChecked() {
		// Logging in first gives the screen a session before it is built directly.
		home(CARRIER);
		com.mellerex.transporttruck.entity.home.MyOrderGoodsEntity order = new com.mellerex.transporttruck.entity.home.MyOrderGoodsEntity();
		order.goods_source_id = "1";
		BuLiaoActvity buliao = Robolectric.buildActivity(BuLiaoActvity.class,
				new Intent().putExtra("item", order).putExtra("isFirstBuliao", "")).setup().get();
		buliao.findViewById(R.id.ll_btn_ok).performClick();
		assertEquals("请输入集装箱号", ShadowToast.getTextOfLatestToast());
		((EditText) buliao.findViewById(R.id.et_jizhuangxianghao)).setText("CSQU3054384");
		buliao.findViewById(R.id.ll_btn_ok).performClick();
		assertEquals("请输入封条号", ShadowToast.getTextOfLatestToast());
		((EditText) buliao.findViewById(R.id.et_fengtiaohao)).setText("FT001");
		buliao.findViewById(R.id.ll_btn_ok).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("您输入的集装箱号不符合国标标准，是否忽略？", ((TextView) ask.findViewById(R.id.id_tv_contents)).getText().toString());
	}


	/** 发布车源：出发地从选城市页返回 */
	private PublishCarSourceActivity carForm(MainActivity main) {
		// ll_menu_left3 opens the car source form.
		main.findViewById(R.id.ll_menu_left3).performClick();
		return next(main, PublishCarSourceActivity.class);
	}

	/** 在日期对话框里把年份滚到明年，再确定 */
	private static void nextYear(PublishCarSourceActivity form) {
		form.findViewById(R.id.ll_datetime_select).performClick();
		DatePicker2 picker = ShadowDialog.getLatestDialog().findViewById(R.id.dp_datepicker);
		// Adding one year to whatever the picker shows keeps the date in the future regardless of
		// the current day.
		picker.setYear(picker.getYear() + 1);
		ok();
	}

	private static void startPlace(PublishCarSourceActivity form, String areaNo) {
		// The result goes back to the form directly, without driving CitySelectActivity. 440300
		// shows as 广东省.深圳市 in the list.
		form.findViewById(R.id.ll_begin_adress).performClick();
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("area_no", areaNo));
	}

	private static void fillCarForm(PublishCarSourceActivity form) {
		// Fields are filled in the order the form checks them. A weight of 30 passes, where 99 and
		// 0 are rejected.
		startPlace(form, "440300");
		form.findViewById(R.id.ll_cartypes).performClick();
		pick(1); // 平板车
		nextYear(form);
		((EditText) form.findViewById(R.id.et_zhongliang)).setText("30");
		form.findViewById(R.id.ll_chezaizai).performClick();
		pick(1); // 支持拼车
	}

	@Test
	public void publishACarSourceAndFindItUnderMyCarSources() throws Exception {
		MainActivity main = home(CARRIER);
		PublishCarSourceActivity form = carForm(main);
		fillCarForm(form);
		// btn_right publishes to everyone, and the form finishes once the server answers.
		form.findViewById(R.id.btn_right).performClick();
		waitFor("the publish", form::isFinishing);
		assertEquals("发布完成", ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.ll_menu_left4).performClick();
		MyPublishCarListActivity mine = next(main, MyPublishCarListActivity.class);
		ListView list = list(mine.getWindow().getDecorView());
		waitFor("my car source", () -> list.getAdapter().getCount() == 1);
		View r = row(list, 0);
		assertEquals("平板车", ((TextView) r.findViewById(R.id.tv_car_type)).getText().toString());
		assertEquals("广东省.深圳市", ((TextView) r.findViewById(R.id.tv_from_place)).getText().toString());

		r.findViewById(R.id.btn_left).performClick(); // 修改
		PublishCarSourceActivity edit = next(mine, PublishCarSourceActivity.class);
		assertEquals("平板车", text(edit, R.id.tv_cartype));
		// Resubmitting the unchanged form adds a second source, so comparing car_type of entries 0
		// and 1 shows the type carried over.
		edit.findViewById(R.id.btn_right).performClick();
		waitFor("the repost", edit::isFinishing);
		JsonArray mySources = post("resource/myCarSourceList", Session.token(server, CARRIER)).getAsJsonArray("data");
		assertEquals(mySources.get(1).getAsJsonObject().get("car_type"), mySources.get(0).getAsJsonObject().get("car_type"));
	}

	@Test
	public void publishACarSourceToAChosenFriendOnly() throws Exception {
		PublishCarSourceActivity form = carForm(home(CARRIER));
		fillCarForm(form);
		// btn_left publishes to chosen friends only, via SelectMyFriendActivity.
		form.findViewById(R.id.btn_left).performClick();
		SelectMyFriendActivity friends = next(form, SelectMyFriendActivity.class);
		ListView list = friends.findViewById(R.id.lv_content);
		// The adapter is null until the friends load, so both conditions are checked.
		waitFor("my friends", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		list.performItemClick(row(list, 0), 0, 0);
		friends.findViewById(R.id.btn_center).performClick();
		waitFor("the publish", form::isFinishing);
		// The shipper, the one friend picked, sees the car source; an account that was not picked
		// sees none.
		assertEquals(1, post("resource/getCarSourceList", Session.token(server, SHIPPER)).getAsJsonArray("data").size());
		assertEquals(0, post("resource/getCarSourceList", Session.token(server, "13900000009")).getAsJsonArray("data").size());
	}

	@Test
	public void theCarFormChecksPlaceTimeWeightAndType() {
		PublishCarSourceActivity form = carForm(home(CARRIER));
		form.findViewById(R.id.btn_right).performClick();
		assertEquals("请选择出发地", ShadowToast.getTextOfLatestToast());
		startPlace(form, "440300");
		form.findViewById(R.id.btn_right).performClick();
		assertEquals("请选择有空时间", ShadowToast.getTextOfLatestToast());
		((TextView) form.findViewById(R.id.tv_datetime)).setText("2001-01-01");
		form.findViewById(R.id.btn_right).performClick();
		assertEquals("有空时间不能比当前时间早，请重新输入", ShadowToast.getTextOfLatestToast());
		nextYear(form);
		((EditText) form.findViewById(R.id.et_zhongliang)).setText("99");
		form.findViewById(R.id.btn_right).performClick();
		assertEquals("重量不符合，请重新输入", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.et_zhongliang)).setText("0");
		form.findViewById(R.id.btn_right).performClick();
		assertEquals("重量不符合，请重新输入", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.et_zhongliang)).setText("");
		form.findViewById(R.id.btn_right).performClick();
		assertEquals("请选择" + text(form, R.id.tv_car_source_type), ShadowToast.getTextOfLatestToast());
	}

	/** 预置一条车源，从首页打开我的车源，等它列出 */
	private MyPublishCarListActivity myOneCarSource() throws Exception {
		MainActivity main = home(CARRIER);
		// One source is seeded through the API with a free_start_time far ahead, so it still
		// lists.
		post("resource/addCarSource", Session.token(server, CARRIER), "start_place", "440300", "free_start_time", "2099-01-01", "support_twin", "1");
		main.findViewById(R.id.ll_menu_left4).performClick();
		MyPublishCarListActivity mine = next(main, MyPublishCarListActivity.class);
		waitFor("my car source", () -> list(mine.getWindow().getDecorView()).getAdapter().getCount() == 1);
		return mine;
	}

	@Test
	public void cancelOneOfMyCarSources() throws Exception {
		MyPublishCarListActivity mine = myOneCarSource();
		ListView list = list(mine.getWindow().getDecorView());
		row(list, 0).findViewById(R.id.btn_right).performClick();
		ok();
		waitToast("取消订单成功");
		waitFor("the no-data state", () -> mine.findViewById(R.id.ll_nodata).isShown());
		assertEquals(0, list.getAdapter().getCount());
		// After the only row is removed, the list is empty, the no-data view shows and paging is
		// back at page 1.
		assertEquals(1, mine.currentPage);
		assertEquals(0, post("resource/myCarSourceList", Session.token(server, CARRIER)).getAsJsonArray("data").size());
	}

	/** 加载更多时网络出错，点重试：第一页替换已列出的行 */
	private static void retryAfterAFailedLoadMore(Activity screen, PullToRefreshLayout.RefreshListener refresh, ListView list) {
		String base = ApiUrls.baseUrl;
		// Port 1 on the loopback address is expected to refuse connections, so the load-more
		// request fails and shows the error layout.
		ApiUrls.baseUrl = "http://127.0.0.1:1/";
		refresh.onLoadMore(null);
		waitFor("the network error", () -> screen.findViewById(R.id.id_lay_neterror).isShown());
		// The real base URL is restored before the retry tap, so the retry reaches the server.
		ApiUrls.baseUrl = base;
		screen.findViewById(R.id.id_lay_neterror).performClick();
		waitFor("the list again", list::isShown);
		// A count of 1 shows that the retried first page replaced the rows instead of being
		// appended to them.
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void retryAfterAFailedLoadMoreListsMyCarSourcesOnce() throws Exception {
		MyPublishCarListActivity mine = myOneCarSource();
		retryAfterAFailedLoadMore(mine, mine.refreshListener, list(mine.getWindow().getDecorView()));
	}

	/** 点城市网格里名为 name 的格子 */
	private static void tapArea(CitySelectActivity city, String name) {
		android.widget.GridView grid = city.findViewById(R.id.gv_city);
		// Each cell is inflated to read its tv_content. The first match is clicked and the helper
		// returns; no match throws.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (name.equals(((TextView) cell.findViewById(R.id.tv_content)).getText().toString())) {
				grid.performItemClick(cell, i, i);
				return;
			}
		}
		throw new AssertionError("no " + name);
	}

	private CitySelectActivity citySelect(PublishCarSourceActivity form) {
		// Unlike startPlace, this click leads to the real CitySelectActivity.
		form.findViewById(R.id.ll_begin_adress).performClick();
		return next(form, CitySelectActivity.class);
	}

	@Test
	public void pickADistrictThroughTheGuangdongRegions() {
		PublishCarSourceActivity form = carForm(home(CARRIER));
		CitySelectActivity city = citySelect(form);
		tapArea(city, "广东省");
		tapArea(city, "珠三角");
		tapArea(city, "深圳市");
		city.findViewById(R.id.ll_right).performClick();
		// Confirming at city level is refused with 请选择城市, so a district must be tapped before
		// ll_right returns an area_no.
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
		tapArea(city, "南山区");
		city.findViewById(R.id.ll_right).performClick();
		assertEquals("440305", shadowOf(city).getResultIntent().getStringExtra("area_no"));
		giveBack(form, city);
		// The form shows the full province.city.district path built from the returned 440305.
		assertEquals("广东省.深圳市.南山区", text(form, R.id.tv_adress));
	}

	@Test
	public void anotherProvinceAfterGuangdongListsItsOwnCities() {
		CitySelectActivity city = citySelect(carForm(home(CARRIER)));
		tapArea(city, "广东省");
		// ll_goback after 广东省 returns to the province grid. The test checks that the next province
		// lists its own cities and districts, ending at 430104.
		city.findViewById(R.id.ll_goback).performClick();
		tapArea(city, "湖南省");
		tapArea(city, "长沙市");
		tapArea(city, "岳麓区");
		city.findViewById(R.id.ll_right).performClick();
		assertEquals("430104", shadowOf(city).getResultIntent().getStringExtra("area_no"));
	}
}
