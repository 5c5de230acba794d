/*
 * Drives the shipper's screens under Robolectric against the test server, and makes the carrier's
 * side of each deal with direct server calls. start boots InitActivity once, logs the shipper in
 * and keeps MainActivity in main. Both menu and call go through start, so the app's login always
 * comes before any direct call, and tokens caches one token per phone. Fixture builders chain
 * together: publishAndBid posts a goods source and a carrier bid, dealtAndStarted confirms and
 * starts that deal, and carSource posts a car source. Tests then open screens, set values through
 * the dialog and activity-result helpers, and check both the UI and the records the server stores.
 */
package com.mellerex.transporttruck.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mellerex.transporttruck.AppTest;
import com.mellerex.transporttruck.InitActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.LoginActivity;
import com.mellerex.transporttruck.activity.MainActivity;
import com.mellerex.transporttruck.activity.Session;
import com.mellerex.transporttruck.certificate.GoodsSourcePublishFragment;
import com.mellerex.transporttruck.certificate.PublishGoodSourceFragment;
import com.mellerex.transporttruck.certificate.PublishGoodSourceRightFragment;
import com.mellerex.transporttruck.view.dataview.DatePicker;
import com.mellerex.transporttruck.view.dataview.DatePicker2;
import com.mellerex.transporttruck.view.dataview.TimePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 货主的工作（screens-main.md 1.C）：从启动、首页货主菜单（RightMenuFragment）起，对着后台替身走。
 * 司机一方（报价、作业、车源）在准备步骤里直接调后台。
 */
public class ShipperJobsTest extends AppTest {

	/**
	 * Two test phones plus the area code used as loading and start place. pickCity returns the
	 * same code, so the records the server stores can be compared against it.
	 */
	static final String SHIPPER = "13800000001", CARRIER = "13800000002", SHENZHEN = "440300";

	/**
	 * Set once by start and reused afterwards, so later menu or call steps in the same test skip
	 * the boot and the login.
	 */
	private MainActivity main;
	/**
	 * One token per phone, fetched on first use and kept for the rest of the test. JUnit 4 makes a
	 * new instance for every test method, so the cache never crosses tests.
	 */
	private final Map<String, String> tokens = new HashMap<String, String>();

	/** 启动（字典与地区入库）、货主登录、进首页，点货主菜单的一项，返回它打开的页面 */
	<T extends Activity> T menu(int item, Class<T> cls) {
		// start does nothing when main is already set, so a test may call the server through call
		// before it opens a menu.
		start();
		// The home tab is selected before the right-menu item is clicked, so the item belongs to
		// the page that is showing.
		main.findViewById(R.id.ll_tab_home).performClick();
		main.findViewById(item).performClick();
		return next(main, cls);
	}

	/** 启动并让货主登录进首页（先于直接调后台，免得两处的验证码相混） */
	void start() {
		// The null check makes the boot and the login run at most once per test instance.
		if (main == null) {
			// InitActivity is set up and its hand-off to LoginActivity is consumed before
			// Session.logIn signs the shipper in.
			next(Robolectric.buildActivity(InitActivity.class).setup().get(), LoginActivity.class);
			// main becomes the MainActivity that the login leads to, and later menu calls click
			// inside it.
			main = next(Session.logIn(server, SHIPPER), MainActivity.class);
		}
	}

	/**
	 * Same lookup as a scan over the support fragments: the first fragment of class cls wins, and
	 * the AssertionError carries only the class name.
	 */
	static View page(FragmentActivity screen, Class<? extends Fragment> cls) {
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) return f.getView();
		}
		throw new AssertionError(cls.getSimpleName());
	}

	/** 在最近打开的列表对话框里点第 row 行 */
	static void pickRow(int row) {
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_content)).performItemClick(null, row, 0);
	}

	/** 在日期时间对话框里拨到 year 年、hour 点，点确定 */
	static void pickTime(int year, int hour) {
		// Only the year and the hour are set on the latest dialog's pickers; the minute and other
		// fields keep their values, which the full-load publish test relies on after it sets the
		// minute to 30.
		Dialog d = ShadowDialog.getLatestDialog();
		((DatePicker) d.findViewById(R.id.dp_datepicker)).setYear(year);
		((TimePicker) d.findViewById(R.id.tp_timepicker)).setHour(hour);
		// Pressing OK applies the pickers' settings to the field that opened the dialog.
		d.findViewById(R.id.bt_ok).performClick();
	}

	/** from 为得到结果而打开的 cls 页面的请求 */
	static Intent startedForResult(Activity from, Class<?> cls) {
		ShadowActivity.IntentForResult r;
		// Drains the started-for-result requests one by one until one targets cls, dropping
		// earlier ones. Implicit intents, which have no component, are skipped as well.
		do {
			r = shadowOf(from).getNextStartedActivityForResult();
		} while (r.intent.getComponent() == null || !r.intent.getComponent().getClassName().equals(cls.getName()));
		return r.intent;
	}

	/** 把关闭了的页面 done 的结果交回打开它的 from */
	static void returnTo(Activity from, Activity done) {
		// Reads the finished activity's result code and data from its shadow and delivers them to
		// from against the request that launched it, so from's result handling runs as it would in
		// the framework.
		shadowOf(from).receiveResult(startedForResult(from, done.getClass()), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** 城市选择页（CitySelectActivity）返回深圳市 */
	static void pickCity(Activity screen) {
		// No CitySelectActivity actually runs. A RESULT_OK answer carrying the description and
		// area_no extras is delivered against the request the preceding click made, so a click
		// that opens the city page must come first.
		shadowOf(screen).receiveResult(startedForResult(screen, CitySelectActivity.class), Activity.RESULT_OK,
				new Intent().putExtra("description", "广东省深圳市").putExtra("area_no", SHENZHEN));
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		// This overload searches the activity's whole decor view, which includes views that belong
		// to its fragments.
		return text(screen.getWindow().getDecorView(), id);
	}

	/** 列表第 row 行的视图（适配器在 getView 里接上行内按钮） */
	static View row(ListView list, int row) {
		return list.getAdapter().getView(row, null, list);
	}

	// ---------------------------------------------------------------- 另一方：直接调后台

	/** 以 phone 的身份调后台，kv 为请求字段 */
	JsonObject call(String phone, String path, String... kv) throws Exception {
		// start is forced here, so a direct call made before any screen is opened still puts the
		// app's own login first.
		start();
		// A token is fetched only for a phone not yet in the cache; repeated calls as the same
		// phone reuse it.
		if (!tokens.containsKey(phone)) tokens.put(phone, Session.token(server, phone));
		JsonObject b = new JsonObject();
		b.addProperty("token", tokens.get(phone));
		// kv holds name and value pairs, so its length must be even. For example, "page", "1" adds
		// the property page with the value "1".
		for (int i = 0; i < kv.length; i += 2) b.addProperty(kv[i], kv[i + 1]);
		return Session.post(server, path, b);
	}

	/** 后台里 phone 发布的货源，新的在前 */
	JsonArray mine(String phone) throws Exception {
		// status is sent empty and only the first page of ten is read, so the list-size checks
		// hold only while a phone has ten sources or fewer.
		return call(phone, "resource/myGoodsSourceList", "status", "", "page", "1", "pageSize", "10").getAsJsonArray("data");
	}

	JsonObject goods(String id) throws Exception {
		// Details are always fetched with the shipper's token; the data object supplies the
		// status, the codes, amount and userList that the tests read.
		return call(SHIPPER, "resource/myGoodsSourceInfo", "goods_source_id", id).getAsJsonObject("data");
	}

	/** 货主发一条整车货源，车队以 1400 元报价；返回货源 id */
	String publishAndBid() throws Exception {
		// A full load (carry_type 1) asking 1500, with back_place 2. The republish test later
		// checks that this back_place carries over.
		call(SHIPPER, "resource/addGoodsSource", "carry_type", "1", "loading_time", "2030-01-01 08:00", "loading_place", SHENZHEN,
				"get_place", "1", "back_place", "2", "container_type", "2", "first_fee", "1500", "pay_style", "1");
		// Index 0 is taken as the source just posted, which relies on mine listing the newest
		// first.
		String id = mine(SHIPPER).get(0).getAsJsonObject().get("goods_source_id").getAsString();
		// The carrier bids 1400 against the 1500 asked; tests later expect this 1400 in the bid
		// row and in the freight field.
		call(CARRIER, "resource/acceptOrder", "goods_source_id", id, "first_fee", "1400");
		return id;
	}

	/** 报价之后成交，车队开始作业（状态 3） */
	String dealtAndStarted() throws Exception {
		String id = publishAndBid();
		// The shipper confirms the deal at 1400 with the bidding carrier's user id, which is read
		// back from the source.
		call(SHIPPER, "resource/goodsSourceConfirm", "goods_source_id", id, "driver_user_id", driverId(id), "deal_fee", "1400");
		// startConfirm puts the waybill into the working state, which openMyGoods(3) then opens.
		call(CARRIER, "resource/startConfirm", "goods_source_id", id);
		return id;
	}

	private String driverId(String id) throws Exception {
		// userList's first entry is the bidder; publishAndBid makes exactly one bid, so the first
		// entry is that carrier.
		return goods(id).getAsJsonArray("userList").get(0).getAsJsonObject().get("car_user_id").getAsString();
	}

	/** 车队发布一条车源；返回车源 id */
	String carSource(String twin) throws Exception {
		// support_twin takes the caller's flag. The search test posts one source with 0 and one
		// with 1, then filters on it.
		call(CARRIER, "resource/addCarSource", "start_place", SHENZHEN, "free_start_time", "2030-01-02", "car_type", "1",
				"remain_weight", "20", "support_twin", twin, "remark", "");
		// The id is read from the first row of the carrier's first page, taken as the source just
		// added.
		return call(CARRIER, "resource/myCarSourceList", "page", "1", "pageSize", "10").getAsJsonArray("data").get(0)
				.getAsJsonObject().get("car_source_id").getAsString();
	}

	/** 货主从「我发的货」打开第 tab 个状态页的第一行运单 */
	MyOrderInfoActivity openMyGoods(int tab) {
		OrdersActivity orders = menu(R.id.ll_menu_right2, OrdersActivity.class);
		// tab runs from 0 to 4 and picks one of the five status tabs; a value outside that range
		// throws ArrayIndexOutOfBoundsException.
		orders.findViewById(new int[] { R.id.ll_tab2_1, R.id.ll_tab2_2, R.id.ll_tab2_3, R.id.ll_tab2_4, R.id.ll_tab2_5 }[tab]).performClick();
		ListView list = null;
		for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
			// Fragments are matched by their position argument string; for example, tab 3 matches
			// the fragment whose position is "3".
			if (String.valueOf(tab).equals(f.getArguments().getString("position"))) list = (ListView) f.getView().findViewById(R.id.plv_content);
		}
		// A copy that is effectively final lets the lambdas below capture the list that was found.
		ListView shown = list;
		waitFor("my goods", () -> shown.getAdapter().getCount() > 0);
		// The first row of the list is opened only after the adapter has at least one row.
		shown.performItemClick(row(shown, 0), 0, 0);
		MyOrderInfoActivity info = next(orders, MyOrderInfoActivity.class);
		// The info page counts as loaded once its waybill number field has text.
		waitFor("the waybill", () -> !text(info, R.id.tv_yundanNumber).isEmpty());
		return info;
	}


	@Test
	public void publishAFullLoadGoodsSource() throws Exception {
		// Each ll_good row opens a picker: the place row opens the city page, the next three open
		// list dialogs, and ll_good6 opens a date and time dialog.
		PublishGoodSourceActivity screen = menu(R.id.ll_menu_right1, PublishGoodSourceActivity.class);
		View tab = page(screen, PublishGoodSourceFragment.class);
		tab.findViewById(R.id.ll_good2).performClick();
		pickCity(screen);
		tab.findViewById(R.id.ll_good3).performClick();
		pickRow(0);
		tab.findViewById(R.id.ll_good4).performClick();
		pickRow(1);
		tab.findViewById(R.id.ll_good5).performClick();
		pickRow(1);
		tab.findViewById(R.id.ll_good6).performClick();
		// 先拨分钟再拨小时，分钟不丢
		((TimePicker) ShadowDialog.getLatestDialog().findViewById(R.id.tp_timepicker)).setMinute(30);
		// pickTime leaves the minute of 30 in place, so the saved loading time is checked for 9:30
		// below.
		pickTime(2030, 9);
		((EditText) tab.findViewById(R.id.et_good8)).setText("20");
		((EditText) tab.findViewById(R.id.et_good9)).setText("1500");

		tab.findViewById(R.id.btn_right).performClick();

		// Success is taken from the publish screen finishing, and the toast is checked after that.
		waitFor("the publish reply", screen::isFinishing);
		assertEquals("货源发布成功！", ShadowToast.getTextOfLatestToast());
		JsonObject g = mine(SHIPPER).get(0).getAsJsonObject();
		assertEquals("1", g.get("carry_type").getAsString());
		assertEquals(SHENZHEN, g.get("loading_place").getAsString());
		assertEquals("1500", g.get("first_fee").getAsString());
		// Only the year prefix and the 9:30 part are checked, so the exact date and the padding of
		// the hour are left open.
		assertTrue(g.get("loading_time").getAsString(), g.get("loading_time").getAsString().startsWith("2030-"));
		assertTrue(g.get("loading_time").getAsString(), g.get("loading_time").getAsString().contains("9:30"));
	}

	@Test
	public void publishAPartLoadOnlyToAChosenFriend() throws Exception {
		PublishGoodSourceActivity screen = menu(R.id.ll_menu_right1, PublishGoodSourceActivity.class);
		// The centre tab holds the part-load fragment, whose rows start with the container type.
		screen.findViewById(R.id.ll_tab2_center).performClick();
		View tab = page(screen, GoodsSourcePublishFragment.class);
		tab.findViewById(R.id.ll_good1).performClick();
		pickRow(0);
		tab.findViewById(R.id.ll_good2).performClick();
		pickCity(screen);
		tab.findViewById(R.id.ll_good3).performClick();
		// The second place also comes from pickCity, so loading and unloading both get the same
		// area code.
		pickCity(screen);
		tab.findViewById(R.id.ll_good4).performClick();
		pickTime(2030, 10);
		tab.findViewById(R.id.ll_good7).performClick();
		pickRow(0);
		// btn_left sends the source to chosen friends instead of posting it at once, and leads to
		// SelectMyFriendActivity.
		tab.findViewById(R.id.btn_left).performClick();
		SelectMyFriendActivity friends = next(screen, SelectMyFriendActivity.class);
		ListView list = (ListView) friends.findViewById(R.id.lv_content);
		// The shipper is expected to have exactly one friend on the test server.
		waitFor("my friends", () -> list.getAdapter().getCount() == 1);
		list.performItemClick(row(list, 0), 0, 0);

		friends.findViewById(R.id.btn_center).performClick();

		waitFor("the publish reply", friends::isFinishing);
		// After a successful publish, the friend picker finishes with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(friends).getResultCode());
		JsonObject g = mine(SHIPPER).get(0).getAsJsonObject();
		assertEquals("2", g.get("carry_type").getAsString());
		assertTrue(!g.get("remark").getAsString().isEmpty());
		String id = g.get("goods_source_id").getAsString();
		// The carrier, as the chosen friend, can fetch the source as an appointed one.
		assertEquals(id, call(CARRIER, "resource/getAppointGoodsInfo", "goods_source_id", id).getAsJsonObject("data")
				.get("goods_source_id").getAsString());
		// A third phone, neither the shipper nor the carrier, must not find the source's code in
		// the public goods list.
		assertTrue(!call("13912345678", "resource/getGoodsSourceList", "page", "1", "pageSize", "10").toString().contains(g.get("goods_source_code").getAsString()));
	}

	@Test
	public void publishACustomLoad() throws Exception {
		PublishGoodSourceActivity screen = menu(R.id.ll_menu_right1, PublishGoodSourceActivity.class);
		screen.findViewById(R.id.ll_tab2_right).performClick();
		View tab = page(screen, PublishGoodSourceRightFragment.class);
		tab.findViewById(R.id.ll_good1).performClick();
		// Row 2 of the first dialog, then row 0 in each of the next two; the saved record shows
		// carry_type 3 and get_place 1.
		pickRow(2);
		tab.findViewById(R.id.ll_good2).performClick();
		pickRow(0);
		tab.findViewById(R.id.ll_good3).performClick();
		pickRow(0);
		tab.findViewById(R.id.ll_good4).performClick();
		pickTime(2030, 11);

		tab.findViewById(R.id.btn_right).performClick();

		waitFor("the publish reply", screen::isFinishing);
		JsonObject g = mine(SHIPPER).get(0).getAsJsonObject();
		assertEquals("3", g.get("carry_type").getAsString());
		assertEquals("1", g.get("get_place").getAsString());
		// This tab sets no remark, so the server stores an empty one.
		assertEquals("", g.get("remark").getAsString());
	}

	@Test
	public void goodsIPublishedAreListedByStatus() throws Exception {
		// The first source is dealt at 1400; the second, newer one stays in bidding, so only the
		// dealt one belongs on tab 1.
		String bid = publishAndBid();
		call(SHIPPER, "resource/goodsSourceConfirm", "goods_source_id", bid, "driver_user_id", driverId(bid), "deal_fee", "1400");
		publishAndBid();

		MyOrderInfoActivity info = openMyGoods(1);

		assertEquals(goods(bid).get("goods_source_code").getAsString(), text(info, R.id.tv_yundanNumber));
		assertEquals("已成交", text(info, R.id.tv_dingdan_state));
	}

	@Test
	public void seeTheBidsAndCloseTheDealWithADriver() throws Exception {
		String id = publishAndBid();
		MyOrderInfoActivity info = openMyGoods(0);
		ListView bids = (ListView) info.findViewById(R.id.lv_listView);
		// publishAndBid made one bid, so exactly one bid row is expected.
		assertEquals(1, bids.getAdapter().getCount());
		View bid = row(bids, 0);
		assertEquals("价格:1400元", text(bid, R.id.tv_car_user_price));
		bid.findViewById(R.id.btn_call_phone).performClick();
		// The call button starts a tel: intent addressed to the carrier's phone.
		assertEquals("tel:" + CARRIER, shadowOf(info).getNextStartedActivity().getData().toString());

		bid.findViewById(R.id.btn_status_desc).performClick();
		// ok confirms the dialog that the deal button opens.
		ok();

		waitFor("the deal", () -> "已成交".equals(text(info, R.id.tv_dingdan_state)));
		assertEquals("运单成交成功，请联系司机操作运单", ShadowToast.getTextOfLatestToast());
		// Status 1 on the server is what a closed deal reads as here.
		assertEquals("1", goods(id).get("status").getAsString());
		assertEquals("价格:1400元", text(info, R.id.tv_car_user_price));
	}

	@Test
	public void republishAGoodsSourceThenCancelIt() throws Exception {
		String id = publishAndBid();
		// The count is taken before the republish, so that exactly one new source can be checked
		// for.
		int before = mine(SHIPPER).size();
		MyOrderInfoActivity info = openMyGoods(0);
		info.findViewById(R.id.btn_left).performClick();
		PublishGoodSourceActivity again = next(info, PublishGoodSourceActivity.class);
		View tab = page(again, PublishGoodSourceFragment.class);
		// The republish screen is prefilled from the old source, shown here by the price of 1500.
		assertEquals("1500", text(tab, R.id.et_good9));
		tab.findViewById(R.id.ll_good6).performClick();
		// Only the time is changed, to 2031, before posting.
		pickTime(2031, 9);
		tab.findViewById(R.id.btn_right).performClick();
		waitFor("the second publish", again::isFinishing);
		// Republishing adds a new source rather than editing the old one, and back_place 2 from
		// publishAndBid is carried over.
		assertEquals(before + 1, mine(SHIPPER).size());
		assertEquals("2", mine(SHIPPER).get(0).getAsJsonObject().get("back_place").getAsString());

		// info is still open under the finished republish screen, so its cancel button can be
		// used. Cancelling sets the old source's status to -1.
		info.findViewById(R.id.btn_right).performClick();

		waitFor("the cancel", info::isFinishing);
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
		assertEquals("-1", goods(id).get("status").getAsString());
	}

	@Test
	public void addABookingNumber() throws Exception {
		String id = publishAndBid();
		MyOrderInfoActivity info = openMyGoods(0);
		info.findViewById(R.id.bt_info_left).performClick();
		CompleteDingCangHaoActvity booking = next(info, CompleteDingCangHaoActvity.class);
		booking.findViewById(R.id.ll_btn_add).performClick();
		// An empty booking number is refused with a prompt, and the screen stays open.
		assertEquals("请输入订舱号", ShadowToast.getTextOfLatestToast());
		((EditText) booking.findViewById(R.id.et_dingCangHao)).setText("yt1234567");

		booking.findViewById(R.id.ll_btn_add).performClick();

		waitFor("the booking reply", booking::isFinishing);
		assertEquals("订舱号添加成功", ShadowToast.getTextOfLatestToast());
		// The booking screen's result is fed back to info, which is then expected to show the
		// number.
		returnTo(info, booking);
		// The typed yt1234567 comes back as YT1234567, both on screen and on the server.
		waitFor("the reload", () -> "YT1234567".equals(text(info, R.id.tv_dingcanghao)));
		assertEquals("YT1234567", goods(id).get("booking_no").getAsString());
	}

	@Test
	public void followTheWaybillToDone() throws Exception {
		String id = dealtAndStarted();
		// Container and seal numbers, then the arrive and leave photos, fill the later steps of
		// the timeline.
		call(CARRIER, "resource/addOtherInfo", "goods_source_id", id, "cntr_no", "CSQU3054383", "ship_seal_no", "S123");
		call(CARRIER, "resource/arriveConfirm", "goods_source_id", id, "arrive_url", server.baseUrl() + "files/a.png");
		call(CARRIER, "resource/leaveConfirm", "goods_source_id", id, "leave_url", server.baseUrl() + "files/l.png");
		// Tab 3 lists waybills that are in progress, as dealtAndStarted leaves them.
		MyOrderInfoActivity info = openMyGoods(3);

		info.findViewById(R.id.bt_info_center).performClick();
		OrderDongTaiActivity timeline = next(info, OrderDongTaiActivity.class);

		waitFor("the timeline", () -> !text(timeline, R.id.tv_time5).isEmpty());
		// The button for step five must be visible; clicking it opens LookPicActivity with the
		// arrive photo's URL.
		assertEquals(View.VISIBLE, timeline.findViewById(R.id.btn_position5).getVisibility());
		timeline.findViewById(R.id.btn_position5).performClick();
		assertEquals(server.baseUrl() + "files/a.png", next(timeline, LookPicActivity.class).getIntent().getStringExtra("picurl"));
		// Step four's button opens BuLiaoInfoActvity, showing the container and seal numbers
		// posted above.
		timeline.findViewById(R.id.btn_position4).performClick();
		BuLiaoInfoActvity numbers = next(timeline, BuLiaoInfoActvity.class);
		assertEquals("CSQU3054383", text(numbers, R.id.et_jizhuangxianghao));
		assertEquals("S123", text(numbers, R.id.et_fengtiaohao));

		timeline.findViewById(R.id.bt_complate).performClick(); // 运单确认
		waitFor("the confirm", timeline::isFinishing);
		assertEquals("确认成功", ShadowToast.getTextOfLatestToast());
		// After the shipper confirms, the server status reads 4.
		assertEquals("4", goods(id).get("status").getAsString());
	}

	@Test
	public void extraFeesAreSubmittedThenLocked() throws Exception {
		String id = dealtAndStarted();
		// doneConfirm finishes the waybill, so it is listed on tab 4.
		call(CARRIER, "resource/doneConfirm", "goods_source_id", id);
		MyOrderInfoActivity info = openMyGoods(4);
		info.findViewById(R.id.bt_info_right).performClick();
		PriceManagerActivity fees = next(info, PriceManagerActivity.class);
		waitFor("the fees", () -> "1400".equals(text(fees, R.id.tv_yunfei)));
		((EditText) fees.findViewById(R.id.et_price0)).setText("100");
		((EditText) fees.findViewById(R.id.et_price2)).setText("");

		// Fee 0 is 100 and fee 2 is blank, so the total is 1400 freight plus 100, which makes
		// 1500.
		fees.findViewById(R.id.bt_send_to_shenghe).performClick();

		waitFor("the submit", fees::isFinishing);
		assertEquals("费用管理提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1500", goods(id).get("amount").getAsString());

		info.findViewById(R.id.bt_info_right).performClick();
		PriceManagerActivity lock = next(info, PriceManagerActivity.class);
		// Reopening the fee screen shows the saved total of 1500 before the lock is pressed.
		waitFor("the fees", () -> "1500".equals(text(lock, R.id.tv_all_price)));
		lock.findViewById(R.id.bt_lock).performClick();
		ok();
		waitFor("the lock", lock::isFinishing);
		// An otherFeeList status of 2 is what this test takes as locked.
		assertEquals("2", call(SHIPPER, "resource/otherFeeList", "goods_source_id", id).getAsJsonObject("data").get("status").getAsString());
	}

	@Test
	public void searchCarSourcesByType() throws Exception {
		// One car source without twin support and one with it.
		carSource("0");
		carSource("1");
		SearchCarSourceListActivity search = menu(R.id.ll_menu_right3, SearchCarSourceListActivity.class);
		ListView list = (ListView) search.findViewById(R.id.plv_content);
		waitFor("the car sources", () -> list.getAdapter().getCount() == 2);

		search.findViewById(R.id.ll_search_center).performClick();
		// Row 1 of the type dialog keeps only the twin-supporting source, and the top label shows
		// that choice.
		pickRow(1);

		waitFor("the filtered list", () -> list.getAdapter().getCount() == 1);
		assertEquals("支持拼车", text(search, R.id.tv_top_center));

		// 有空时间取日期对话框给出的文字（不补零，带空格）
		search.findViewById(R.id.ll_search_left).performClick();
		DatePicker2 picker = ShadowDialog.getLatestDialog().findViewById(R.id.dp_datepicker);
		picker.setYear(2030);
		// 从 1 月 31 日拨到 2 月，得 2 月 28 日，不滚进 3 月
		picker.setMonth(1);
		// 2030 is not a leap year, so 28 is February's last day.
		picker.setDay(31);
		picker.setMonth(2);
		assertEquals(2, picker.getMonth());
		assertEquals(28, picker.getDay());
		picker.setMonth(1);
		picker.setDay(2);
		ok();
		// Both sources are free from 2030-01-02, so the single row left after choosing that date
		// comes from the type filter still applying.
		assertEquals("2030-1-2  ", text(search, R.id.tv_top_left));
		waitFor("the list of that day", () -> list.getAdapter().getCount() == 1);
	}

	@Test
	public void bookACarSourceThenCancelTheBooking() throws Exception {
		String id = carSource("1");
		SearchCarSourceListActivity search = menu(R.id.ll_menu_right3, SearchCarSourceListActivity.class);
		ListView list = (ListView) search.findViewById(R.id.plv_content);
		waitFor("the car sources", () -> list.getAdapter().getCount() == 1);
		row(list, 0).findViewById(R.id.ll_top_info).performClick();
		SearchCarSourceInfoActivity info = next(search, SearchCarSourceInfoActivity.class);

		info.findViewById(R.id.bt_yuding).performClick();

		waitFor("the booking", info::isFinishing);
		assertEquals("预约成功!", ShadowToast.getTextOfLatestToast());
		// The booking is listed once in the shipper's booked-car list.
		assertEquals(1, call(SHIPPER, "resource/myOrderCarList", "page", "1", "pageSize", "10").getAsJsonArray("data").size());
		// The finished info page's result is returned to search before the row is opened again.
		returnTo(search, info);
		row(list, 0).findViewById(R.id.ll_top_info).performClick();
		SearchCarSourceInfoActivity again = next(search, SearchCarSourceInfoActivity.class);
		// A booked source's button now offers to cancel the booking.
		assertEquals("取消预订", text(again, R.id.bt_yuding));
		again.findViewById(R.id.bt_yuding).performClick();
		waitFor("the cancel", again::isFinishing);
		assertEquals("取消预约成功!", ShadowToast.getTextOfLatestToast());
		// After the cancel, the car source's booking_num is back to 0.
		assertEquals("0", call(SHIPPER, "resource/myCarSourceInfo", "car_source_id", id).getAsJsonObject("data").get("booking_num").getAsString());
	}

	@Test
	public void carsIBookedCallTheOwnerAndCancelOne() throws Exception {
		String id = carSource("1");
		// The shipper books directly on the server, so the booked list has one row when it opens.
		call(SHIPPER, "resource/acceptCarSource", "car_source_id", id);
		MyYuDingCarListActivity booked = menu(R.id.ll_menu_right4, MyYuDingCarListActivity.class);
		ListView list = (ListView) booked.findViewById(R.id.plv_content);
		waitFor("the cars I booked", () -> list.getAdapter().getCount() == 1);
		// The row shows the carrier's user type.
		assertEquals("拖车公司", ((TextView) row(list, 0).findViewById(R.id.tv_car_user_type_desc)).getText().toString());
		list.performItemClick(row(list, 0), 0, 0);
		MyYuDingCarInfoActivity info = next(booked, MyYuDingCarInfoActivity.class);
		info.findViewById(R.id.btn_call_phone).performClick();
		assertEquals("tel:" + CARRIER, shadowOf(info).getNextStartedActivity().getData().toString());

		info.findViewById(R.id.bt_yuding).performClick();

		waitFor("the cancel", info::isFinishing);
		assertEquals("取消预约成功!", ShadowToast.getTextOfLatestToast());
		// The result is returned to the booked list; its row count is read right after, without
		// waiting.
		returnTo(booked, info);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, call(SHIPPER, "resource/myOrderCarList", "page", "1", "pageSize", "10").getAsJsonArray("data").size());
	}

	// ---------------------------------------------------------------- 发布与费用的检查

	/** 点 button，看提示 */
	static void expect(View button, String toast) {
		// Clicks first, then compares the most recent toast, so a click that shows no toast is
		// checked against the previous toast.
		button.performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theFullLoadTabChecksPlacesTimeWeightAndPriceBeforePosting() throws Exception {
		// The count is taken before any click, so the final check proves that no failed check
		// posted a source.
		int before = mine(SHIPPER).size();
		PublishGoodSourceActivity screen = menu(R.id.ll_menu_right1, PublishGoodSourceActivity.class);
		View tab = page(screen, PublishGoodSourceFragment.class);
		// Checks alternate between the post and friends buttons, so each prompt is shown to come
		// from both submit paths.
		View post = tab.findViewById(R.id.btn_right), friends = tab.findViewById(R.id.btn_left);
		EditText weight = (EditText) tab.findViewById(R.id.et_good8), price = (EditText) tab.findViewById(R.id.et_good9);
		expect(post, "请选择装卸地地点");
		tab.findViewById(R.id.ll_good2).performClick();
		pickCity(screen);
		expect(friends, "请选择提柜地点");
		tab.findViewById(R.id.ll_good3).performClick();
		pickRow(0);
		expect(post, "请选择还柜地点");
		tab.findViewById(R.id.ll_good4).performClick();
		pickRow(0);
		expect(post, "请选择柜型");
		tab.findViewById(R.id.ll_good5).performClick();
		pickRow(0);
		expect(post, "请选择到厂时间");
		tab.findViewById(R.id.ll_good6).performClick();
		// A 2020 time lies in the past, so it is refused.
		pickTime(2020, 9);
		expect(friends, "到厂时间不能比当前时间早，请重新输入");
		tab.findViewById(R.id.ll_good6).performClick();
		pickTime(2030, 9);
		// 40.5 exceeds the weight limit and the later 40 passes the weight checks, so the limit
		// lies between them.
		weight.setText("40.5");
		expect(post, "重量超重，请重新输入");
		weight.setText("-1");
		expect(friends, "重量不能为负数，请重新输入");
		weight.setText("40");
		// A price of 0 is invalid, 100000 is too high and -5 is negative; each gets its own
		// prompt.
		price.setText("0");
		expect(post, "价格无效，请重新输入");
		price.setText("100000");
		expect(friends, "意向价格过高，请重新输入");
		price.setText("-5");
		expect(post, "意向价格不能为负数，请重新输入");

		// The main looper is drained, so any queued publish request would have run before the
		// counts are compared.
		shadowOf(main.getMainLooper()).idle();
		assertEquals(before, mine(SHIPPER).size());
	}

	@Test
	public void thePartAndCustomLoadTabsCheckTheirOwnFields() throws Exception {
		PublishGoodSourceActivity screen = menu(R.id.ll_menu_right1, PublishGoodSourceActivity.class);
		View part = page(screen, GoodsSourcePublishFragment.class);
		// The part-load fragment is found without switching tabs, and its first check is for the
		// container type.
		expect(part.findViewById(R.id.btn_right), "请选择柜型");
		part.findViewById(R.id.ll_good1).performClick();
		pickRow(0);
		part.findViewById(R.id.ll_good2).performClick();
		pickCity(screen);
		expect(part.findViewById(R.id.btn_left), "请选择卸载地地点");
		part.findViewById(R.id.ll_good3).performClick();
		pickCity(screen);
		expect(part.findViewById(R.id.btn_right), "请输入装货时间");

		// The custom tab is opened before its fragment is looked up.
		screen.findViewById(R.id.ll_tab2_right).performClick();
		View custom = page(screen, PublishGoodSourceRightFragment.class);
		custom.findViewById(R.id.ll_good1).performClick();
		pickRow(0);
		expect(custom.findViewById(R.id.btn_right), "请选择提柜地点");
		custom.findViewById(R.id.ll_good2).performClick();
		pickRow(0);
		custom.findViewById(R.id.ll_good3).performClick();
		pickRow(0);
		custom.findViewById(R.id.ll_good4).performClick();
		pickTime(2020, 9);
		expect(custom.findViewById(R.id.btn_left), "提柜时间不能比当前时间早，请重新输入");
		custom.findViewById(R.id.ll_good4).performClick();
		pickTime(2030, 9);
		((EditText) custom.findViewById(R.id.et_good5)).setText("100000");
		// 100000 is refused here too, with the same too-high prompt as the full-load tab.
		expect(custom.findViewById(R.id.btn_right), "意向价格过高，请重新输入");
	}

	@Test
	public void theFriendPickerWantsAFriendTicked() throws Exception {
		PublishGoodSourceActivity screen = menu(R.id.ll_menu_right1, PublishGoodSourceActivity.class);
		screen.findViewById(R.id.ll_tab2_right).performClick();
		View tab = page(screen, PublishGoodSourceRightFragment.class);
		tab.findViewById(R.id.ll_good1).performClick();
		pickRow(0);
		tab.findViewById(R.id.ll_good2).performClick();
		pickRow(0);
		tab.findViewById(R.id.ll_good3).performClick();
		pickRow(0);
		tab.findViewById(R.id.ll_good4).performClick();
		pickTime(2030, 9);
		tab.findViewById(R.id.btn_left).performClick();
		SelectMyFriendActivity friends = next(screen, SelectMyFriendActivity.class);
		// The friend list must show its one friend before btn_center is tried.
		waitFor("my friends", () -> ((ListView) friends.findViewById(R.id.lv_content)).getAdapter().getCount() == 1);

		// Submitting with no friend ticked only prompts, and the picker stays open.
		expect(friends.findViewById(R.id.btn_center), "请选择我的好友");
		assertTrue(!friends.isFinishing());
	}

	@Test
	public void feesAreCheckedAndLockWaitsForTheDoneWaybill() throws Exception {
		String id = dealtAndStarted();
		// Tab 3 holds the started waybill, which is not yet done.
		MyOrderInfoActivity info = openMyGoods(3);
		info.findViewById(R.id.bt_info_right).performClick();
		PriceManagerActivity fees = next(info, PriceManagerActivity.class);
		waitFor("the fees", () -> "1400".equals(text(fees, R.id.tv_yunfei)));
		// The lock button is hidden while the waybill is not done.
		assertEquals(View.GONE, fees.findViewById(R.id.bt_lock).getVisibility());
		EditText highway = (EditText) fees.findViewById(R.id.et_price0), night = (EditText) fees.findViewById(R.id.et_price1);
		highway.setText("100000");
		expect(fees.findViewById(R.id.bt_send_to_shenghe), "高速费价格过高，请重新输入");
		// A blank highway fee is allowed and is saved as 0.
		highway.setText("");
		night.setText("-1");
		expect(fees.findViewById(R.id.bt_send_to_shenghe), "压夜费价格不能为负数，请重新输入");
		night.setText("50");
		((EditText) fees.findViewById(R.id.et_price2)).setText("");

		// The total is 1400 freight plus a night fee of 50, which makes 1450.
		fees.findViewById(R.id.bt_send_to_shenghe).performClick();

		waitFor("the submit", fees::isFinishing);
		JsonObject saved = call(SHIPPER, "resource/otherFeeList", "goods_source_id", id).getAsJsonObject("data");
		assertEquals("0", saved.get("fee1").getAsString());
		assertEquals("1450", saved.get("total_fee").getAsString());
	}
}
