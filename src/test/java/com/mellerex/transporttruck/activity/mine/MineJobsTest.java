/*
 * Drives the app's "mine" tab end to end under Robolectric and checks both what the screens show
 * and what the test server holds afterwards. Each test logs a phone number in through Session,
 * opens screens by clicking, and gets each newly opened screen with next. Screens started for
 * result must finish first; giveBack then passes their result to the screen that opened them,
 * which is how lists and labels refresh. The latest dialog, popup and toast are read from
 * Robolectric's global shadows, so each helper that reads them must run right after the click that
 * shows them. cameraReturns and galleryReturns play the camera and the gallery by writing a small
 * PNG and returning RESULT_OK.
 */
package com.mellerex.transporttruck.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mellerex.transporttruck.AppTest;
import com.mellerex.transporttruck.InitActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.LoginActivity;
import com.mellerex.transporttruck.activity.MainActivity;
import com.mellerex.transporttruck.activity.Session;
import com.mellerex.transporttruck.activity.WebViewActivity;
import com.mellerex.transporttruck.fragment.car.AddCarFragment;
import com.mellerex.transporttruck.fragment.car.AddDriverFragment;
import com.mellerex.transporttruck.fragment.car.CarManFragment;
import com.mellerex.transporttruck.fragment.car.MyCarFragment;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.CacheUtil;
import com.mellerex.transporttruck.view.touchimageview.PhotoSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class MineJobsTest extends AppTest {

	/** 登录后打开主页的"我"标签 */
	private MainActivity mineTab(String phone) {
		// The login comes before the activity is built, so MainActivity starts with this phone's
		// session already in place; setup() runs the whole create, start and resume cycle.
		Session.logIn(server, phone);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_tab_mine).performClick();
		return main;
	}

	private static void tapRow(ListView list, int position) {
		// performItemClick needs a row view, so the adapter builds a fresh one with a null
		// convertView. The position is also passed as the row id, so a listener gets the same
		// index whichever of the two it reads.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static void tapMenu(Activity screen, int position) {
		// Menu positions count from 0 in adapter order; the tests below open friends at 0, the
		// fleet at 1, sharing at 3 and the about screen at 4.
		tapRow(screen.findViewById(R.id.mlv_menus), position);
	}

	/** 在最近弹出的列表对话框里点第 position 项 */
	private static void pickInDialog(int position) {
		// This must follow the click that opens the list dialog, before any other dialog is shown,
		// or it taps a row in the wrong dialog.
		tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.lv_content), position);
	}

	/** 把 screen 返回的结果交给启动它的 from */
	private static void giveBack(Activity from, Activity screen) {
		// Robolectric finds the request code by matching the child's starting intent, so screen
		// must have been started for result by from. It must also have set its result, normally by
		// finishing.
		shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private static <T extends Fragment> T page(FragmentActivity screen, Class<T> cls) {
		// Returns the first attached fragment that is an instance of cls, subclasses included;
		// throwing AssertionError makes a missing page fail the test instead of returning null.
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) return cls.cast(f);
		}
		throw new AssertionError("no " + cls.getSimpleName());
	}

	private static int rows(Fragment f) {
		// Counts adapter items rather than laid-out children, so it works without a layout pass;
		// the fragment's view must already be created.
		return ((ListView) f.getView().findViewById(R.id.lv_content)).getAdapter().getCount();
	}

	private static String toast() {
		// Only the newest toast is read, so if a click shows no toast this returns text left over
		// from an earlier step.
		return ShadowToast.getTextOfLatestToast();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** 当前登录用户在后台的资料 */
	private JsonObject profile() throws Exception {
		JsonObject b = new JsonObject();
		// The token is the one the app itself stored at login, so this reads, straight from the
		// server, the profile of whoever the app thinks is logged in.
		b.addProperty("token", AppUtils.getToken());
		return Session.post(server, "ytgUser/getUserInfo", b).getAsJsonObject("data");
	}

	/** 相机/相册交回的小图片 */
	public static File writeImage(String path) throws Exception {
		File f = new File(path);
		// mkdirs creates any missing parent directories; its result is ignored, so a failure shows
		// up when the stream is opened.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			// An 8 by 8 bitmap saved as PNG gives a tiny but valid image file; try-with-resources
			// closes the stream before the path is returned.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** 相机按 EXTRA_OUTPUT 写下照片，然后返回 RESULT_OK（CertificationJobsTest 也用） */
	public static void cameraReturns(Activity screen) throws Exception {
		// Takes the next pending start-for-result intent, so this must follow the click that
		// opened the camera, with no other start-for-result before it.
		Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The result intent below is null, so the path in EXTRA_OUTPUT is the only place the photo
		// can be found and the file must be written there first.
		writeImage(((android.net.Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
	}

	/** 相册选中一张图片，返回 RESULT_OK */
	public static void galleryReturns(Activity screen) throws Exception {
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The gallery is the app's own PhotoSelectActivity, not a system picker.
		assertEquals(PhotoSelectActivity.class.getName(), pick.getComponent().getClassName());
		ArrayList<String> chosen = new ArrayList<String>();
		chosen.add(writeImage(screen.getCacheDir() + "/gallery/pick.png").getPath());
		// The selection comes back as a string list under "sel_list"; here it holds one path, a
		// PNG under the cache directory.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("sel_list", chosen));
	}

	// ---------------------------------------------------------------- 个人信息

	private UserSettingActvity settings(MainActivity main) {
		main.findViewById(R.id.ll_user_info).performClick();
		// The user info row opens the settings screen, which the avatar, gender, name and phone
		// tests share.
		return next(main, UserSettingActvity.class);
	}

	@Test
	public void aCameraPhotoBecomesMyAvatar() throws Exception {
		// Set before the settings screen opens, so any storage-state check it makes during the
		// photo flow sees MEDIA_MOUNTED.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UserSettingActvity settings = settings(mineTab("13800000001"));
		settings.findViewById(R.id.ll_photo_setting).performClick();
		// Row 0 of the photo dialog is the camera, as cameraReturns asserts ACTION_IMAGE_CAPTURE;
		// row 1 is the gallery.
		pickInDialog(0);
		cameraReturns(settings);
		waitFor("the avatar saved", () -> "用户信息修改成功！".equals(toast()));
		// After a camera upload the face URL on the server must point under the server's files/
		// path.
		assertTrue(profile().get("face_url").getAsString().startsWith(server.baseUrl() + "files/"));
	}

	@Test
	public void aGalleryPhotoBecomesMyAvatar() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UserSettingActvity settings = settings(mineTab("13800000001"));
		settings.findViewById(R.id.ll_photo_setting).performClick();
		pickInDialog(1);
		galleryReturns(settings);
		waitFor("the avatar saved", () -> "用户信息修改成功！".equals(toast()));
		// Comparing the app's cached login entity with the server also checks that the app updated
		// its stored login after the upload.
		assertEquals(AppUtils.getLoginEntity().data.face_url, profile().get("face_url").getAsString());
	}

	@Test
	public void genderAndIdentityAreSaved() throws Exception {
		// 从程序起点进入，字典（身份）由启动页取得
		InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		// The launch screen must hand over to login; the login itself is then done through Session
		// in mineTab.
		next(init, LoginActivity.class);
		UserSettingActvity settings = settings(mineTab("13800000001"));
		settings.findViewById(R.id.ll_gender_setting).performClick();
		// Row 1 of the gender dialog gives 女, which the label shows once the save has gone
		// through.
		pickInDialog(1);
		waitFor("the gender saved", () -> "女".equals(text(settings, R.id.tv_gender)));
		settings.findViewById(R.id.ll_select_shenfen).performClick();
		ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.lv_content);
		// The identity choices come from the dictionary fetched at launch, so the first label is
		// read from the dialog before tapping it rather than written into the test.
		String first = ((TextView) types.getAdapter().getView(0, null, types).findViewById(R.id.tv_content)).getText().toString();
		pickInDialog(0);
		waitFor("the identity saved", () -> first.equals(text(settings, R.id.tv_shenfen)));
		// Both choices are checked again on the server, not only in the labels.
		assertEquals("女", profile().get("gender").getAsString());
		assertEquals(first, profile().get("user_type_desc").getAsString());
	}

	// ---------------------------------------------------------------- 姓名

	@Test
	public void changeMyNameShowsOnTheMineTab() {
		MainActivity main = mineTab("13800000002");
		UserSettingActvity settings = settings(main);
		settings.findViewById(R.id.ll_alias_setting).performClick();
		ChangeAliasActivity alias = next(settings, ChangeAliasActivity.class);
		((EditText) alias.findViewById(R.id.et_content)).setText("李大队");
		alias.findViewById(R.id.btn_save).performClick();
		// The name screen finishes itself only after a successful save, so isFinishing marks the
		// end of the round trip.
		waitFor("the name saved", alias::isFinishing);
		giveBack(settings, alias);
		assertEquals("李大队", text(settings, R.id.tv_user_alias));
		// Settings must finish before its result is handed to main; the name label on the tab only
		// has to start with the new name.
		settings.finish();
		giveBack(main, settings);
		assertTrue(text(main, R.id.tv_user_name).startsWith("李大队"));
	}

	@Test
	public void aNameMustBeGivenInChinese() {
		Session.logIn(server, "13800000002");
		ChangeAliasActivity alias = Robolectric.buildActivity(ChangeAliasActivity.class).setup().get();
		// Validation answers at once with no waiting: an empty name is rejected first, then a name
		// in Latin letters, and the screen stays open.
		alias.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入姓名", toast());
		((EditText) alias.findViewById(R.id.et_content)).setText("Li");
		alias.findViewById(R.id.btn_save).performClick();
		assertEquals("姓名只能输入中文", toast());
		assertTrue(!alias.isFinishing());
	}

	// ---------------------------------------------------------------- 手机号

	@Test
	public void changeMyPhoneWithTheSmsCode() throws Exception {
		UserSettingActvity settings = settings(mineTab("13800000002"));
		settings.findViewById(R.id.ll_change_phone).performClick();
		ChangePhoneActivity phone = next(settings, ChangePhoneActivity.class);
		((EditText) phone.findViewById(R.id.et_phone)).setText("13911112222");
		phone.findViewById(R.id.btn_send_msg).performClick();
		// Waits until the send button is back on its idle label, then checks that the reply did
		// not fill in the code field.
		waitFor("the code sent", () -> "获取验证码".equals(text(phone, R.id.btn_send_msg)));
		// 验证码只由短信得知，回复里的验证码不代填
		assertEquals("", text(phone, R.id.et_code));
		((EditText) phone.findViewById(R.id.et_code)).setText(server.lastCode("13911112222"));
		phone.findViewById(R.id.btn_save).performClick();
		waitFor("the phone saved", phone::isFinishing);
		giveBack(settings, phone);
		assertEquals("13911112222", text(settings, R.id.tv_phone));
		assertEquals("13911112222", profile().get("phone").getAsString());
	}

	@Test
	public void aPhoneAndCodeAreCheckedBeforeSending() {
		Session.logIn(server, "13800000002");
		ChangePhoneActivity phone = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
		// Save checks the phone first, so an empty or short number is rejected before the code is
		// looked at.
		phone.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入手机号", toast());
		((EditText) phone.findViewById(R.id.et_phone)).setText("1391111");
		phone.findViewById(R.id.btn_send_msg).performClick();
		assertEquals("请输入正确的手机号", toast());
		phone.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入正确的手机号", toast());
		((EditText) phone.findViewById(R.id.et_phone)).setText("13911112222");
		phone.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入验证码", toast());
		// No code exists for the full number, so none of the rejected attempts sent an SMS.
		assertNull(server.lastCode("13911112222"));
	}

	// ---------------------------------------------------------------- 好友

	@Test
	public void myFriendsAreListedUnderTheirInitial() {
		MainActivity main = mineTab("13800000001");
		tapMenu(main, 0);
		MyFriendActivity friends = next(main, MyFriendActivity.class);
		ListView list = friends.findViewById(R.id.lv_content);
		// The list loads over the network, so the test waits for exactly one friend row.
		waitFor("the friend list", () -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("李车队", ((TextView) row.findViewById(R.id.txt_user_name)).getText().toString());
		// The friend is grouped under L, the pinyin initial of the surname 李.
		assertEquals("L", ((TextView) row.findViewById(R.id.txt_catalog)).getText().toString());
	}

	@Test
	public void addAFriendByPhone() throws Exception {
		MainActivity main = mineTab("13800000002");
		tapMenu(main, 0);
		MyFriendActivity friends = next(main, MyFriendActivity.class);
		friends.findViewById(R.id.ll_right).performClick();
		AddFriendActivity add = next(friends, AddFriendActivity.class);
		((EditText) add.findViewById(R.id.et_search)).setText("13800000003");
		add.findViewById(R.id.btn_search).performClick();
		ListView found = add.findViewById(R.id.lv_content);
		waitFor("the search", () -> found.getAdapter().getCount() == 1);
		// Tapping the single search result selects it; only then does the add button send the
		// request.
		tapRow(found, 0);
		add.findViewById(R.id.btn_add).performClick();
		waitFor("the request", () -> "发起好友请求成功".equals(toast()));
		// 对方同意（反向添加）即成为好友
		JsonObject b = new JsonObject();
		b.addProperty("token", Session.token(server, "13800000003"));
		b.addProperty("phone", "13800000002");
		// The other phone adds back directly on the server with its own token, and the reply must
		// say the two are now friends.
		assertEquals("已添加为好友", Session.post(server, "ytgFriend/addFriend", b).get("msg").getAsString());
	}

	@Test
	public void theFriendSearchChecksThePhoneAndSaysWhenNoOneIsFound() {
		Session.logIn(server, "13800000002");
		AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
		// Checks run in order: empty, then too short (7 digits), then a well-formed number no user
		// has, which needs the server and so is awaited.
		add.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入手机号", toast());
		((EditText) add.findViewById(R.id.et_search)).setText("1380000");
		add.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入正确的手机号", toast());
		((EditText) add.findViewById(R.id.et_search)).setText("13999999999");
		add.findViewById(R.id.btn_search).performClick();
		waitFor("the search", () -> "用户不存在！请先通知用户安装易行港！".equals(toast()));
	}

	@Test
	public void myQrCodeHoldsMyPhone() throws Exception {
		Session.logIn(server, "13800000002");
		AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
		add.findViewById(R.id.iv_erweima).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The QR bitmap is taken from the dialog's image view and read back as ARGB pixels.
		Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.iv_erweima)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// ZXing turns the pixels into luminance, HybridBinarizer makes them black and white, and
		// QRCodeReader decodes the payload, which must be the logged-in phone.
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
		assertEquals("13800000002", new QRCodeReader().decode(image).getText());
	}

	// ---------------------------------------------------------------- 车队

	private MyCarTeamActivity fleet() {
		MainActivity main = mineTab("13800000002");
		tapMenu(main, 1);
		MyCarTeamActivity team = next(main, MyCarTeamActivity.class);
		// Phone 13800000002 starts with one driver and one car, so both pages must show one row
		// before a test goes on.
		waitFor("both lists", () -> rows(page(team, CarManFragment.class)) == 1 && rows(page(team, MyCarFragment.class)) == 1);
		return team;
	}

	@Test
	public void addADriverAndACarAndSeeBothListed() {
		MyCarTeamActivity team = fleet();
		// On the default first tab the right header button opens the add-driver form.
		team.findViewById(R.id.ll_right).performClick();
		AddMyCarTeamActivity addDriver = next(team, AddMyCarTeamActivity.class);
		View form = page(addDriver, AddDriverFragment.class).getView();
		((EditText) form.findViewById(R.id.et_name)).setText("赵司机");
		((EditText) form.findViewById(R.id.et_phone)).setText("13800000004");
		form.findViewById(R.id.ll_btn_add).performClick();
		waitFor("the driver added", addDriver::isFinishing);
		giveBack(team, addDriver);
		// After the result is handed back the driver list reloads, so the test waits for the
		// second row.
		waitFor("two drivers", () -> rows(page(team, CarManFragment.class)) == 2);

		// Switching to the second tab makes the same header button open the car form.
		team.findViewById(R.id.ll_tab2_2).performClick();
		team.findViewById(R.id.ll_right).performClick();
		AddMyCarTeamActivity addCar = next(team, AddMyCarTeamActivity.class);
		View carForm = page(addCar, AddCarFragment.class).getView();
		((EditText) carForm.findViewById(R.id.et_car_paihao)).setText("67890");
		carForm.findViewById(R.id.ll_btn_add).performClick();
		waitFor("the car added", addCar::isFinishing);
		giveBack(team, addCar);
		waitFor("two cars", () -> rows(page(team, MyCarFragment.class)) == 2);
	}

	@Test
	public void aDriverNeedsAChineseNameAndAValidPhone() {
		Session.logIn(server, "13800000002");
		AddMyCarTeamActivity add = Robolectric.buildActivity(AddMyCarTeamActivity.class).setup().get();
		View form = page(add, AddDriverFragment.class).getView();
		EditText name = form.findViewById(R.id.et_name), phone = form.findViewById(R.id.et_phone);
		// Each case is name, phone and expected toast; the name is checked before the phone, and
		// both fields are overwritten on every round.
		String[][] cases = { { "", "13800000004", "请输入姓名" }, { "Zhao", "13800000004", "姓名只能输入中文" },
				{ "赵司机", "", "请输入手机号" }, { "赵司机", "1380000", "请输入正确的手机号" } };
		for (String[] c : cases) {
			name.setText(c[0]);
			phone.setText(c[1]);
			form.findViewById(R.id.ll_btn_add).performClick();
			// Each toast is checked at once, so these checks make no server call.
			assertEquals(c[2], toast());
		}
		assertTrue(!add.isFinishing());
	}

	@Test
	public void aCarNeedsARegisteredPlate() {
		Session.logIn(server, "13800000002");
		// Unlike the driver test, the screen is started with a code extra of 1 before the car form
		// is used.
		AddMyCarTeamActivity add = Robolectric.buildActivity(AddMyCarTeamActivity.class, new Intent().putExtra("code", 1)).setup().get();
		View form = page(add, AddCarFragment.class).getView();
		form.findViewById(R.id.ll_btn_add).performClick();
		assertEquals("请输入车牌号", toast());
		((EditText) form.findViewById(R.id.et_car_paihao)).setText("00000");
		form.findViewById(R.id.ll_btn_add).performClick();
		// The plate check needs a server round trip, so it is awaited; plate 00000 is refused,
		// while 67890 above is accepted.
		waitFor("the plate check", () -> "车牌未备案".equals(toast()));
		assertTrue(!add.isFinishing());
	}

	@Test
	public void renameADriverThenDeleteHim() {
		MyCarTeamActivity team = fleet();
		CarManFragment drivers = page(team, CarManFragment.class);
		tapRow(drivers.getView().findViewById(R.id.lv_content), 0);
		DeleteCarManActivity detail = next(team, DeleteCarManActivity.class);
		// The header button puts the detail screen into edit mode; the bottom button then saves
		// the new name instead of deleting.
		detail.findViewById(R.id.ll_right).performClick();
		((EditText) detail.findViewById(R.id.et_car_xingming)).setText("王师傅");
		detail.findViewById(R.id.ll_btn_delete).performClick();
		waitFor("the rename", () -> "修改成功".equals(toast()));
		giveBack(team, detail);
		ListView list = drivers.getView().findViewById(R.id.lv_content);
		// The row's name text only has to contain the new name, since it may show more than the
		// name.
		waitFor("the new name", () -> ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name)).getText().toString().contains("王师傅"));

		// Opened again without edit mode, the same bottom button deletes the driver.
		tapRow(list, 0);
		DeleteCarManActivity again = next(team, DeleteCarManActivity.class);
		again.findViewById(R.id.ll_btn_delete).performClick();
		waitFor("the delete", () -> "删除成功".equals(toast()));
		giveBack(team, again);
		waitFor("no driver", () -> rows(drivers) == 0);
	}

	@Test
	public void rebindACarsDriverThenDeleteTheCar() throws Exception {
		MyCarTeamActivity team = fleet();
		// 先加一位未绑定车辆的司机
		JsonObject b = new JsonObject();
		b.addProperty("token", AppUtils.getToken());
		b.addProperty("phone", "13800000004");
		b.addProperty("remark_name", "赵司机");
		// Adds a driver with no car directly on the server, so the driver dropdown has exactly one
		// choice.
		Session.post(server, "carTeam/addDriverInfo", b);
		MyCarFragment cars = page(team, MyCarFragment.class);
		tapRow(cars.getView().findViewById(R.id.lv_content), 0);
		DeleteCarActivity detail = next(team, DeleteCarActivity.class);
		detail.findViewById(R.id.ll_right).performClick();
		detail.findViewById(R.id.ll_dropview_image).performClick();
		// The dropdown is a popup window, found through the application shadow; its content view
		// is the list itself.
		ListView drop = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		waitFor("the unbound drivers", () -> drop.getAdapter().getCount() == 1
				&& "赵司机".equals(((TextView) drop.getAdapter().getView(0, null, drop)).getText().toString()));
		tapRow(drop, 0);
		detail.findViewById(R.id.ll_btn_delete).performClick();
		// Choosing the driver and saving in edit mode rebinds the car; the server's car list must
		// then show that driver's remark name on the first car.
		waitFor("the rebind", () -> "修改成功".equals(toast()));
		JsonObject list = new JsonObject();
		list.addProperty("token", AppUtils.getToken());
		assertEquals("赵司机", Session.post(server, "carTeam/getCarList", list).getAsJsonArray("data").get(0).getAsJsonObject().get("remark_name").getAsString());

		giveBack(team, detail);
		// After the result is handed back the same first row is opened again, this time to delete
		// the car.
		tapRow(cars.getView().findViewById(R.id.lv_content), 0);
		DeleteCarActivity again = next(team, DeleteCarActivity.class);
		again.findViewById(R.id.ll_btn_delete).performClick();
		waitFor("the delete", () -> "删除成功".equals(toast()));
		giveBack(team, again);
		waitFor("no car", () -> rows(cars) == 0);
	}

	// ---------------------------------------------------------------- 分享；关于我们（认证见 CertificationJobsTest，版本见 VersionJobsTest）

	@Test
	public void theAppIsShared() {
		MainActivity main = mineTab("13800000002");
		// The share text is cached under "share_content" after the tab opens, and sharing is tried
		// only once it holds the server's base URL.
		waitFor("the share text", () -> CacheUtil.getString2(main, "share_content").contains(server.baseUrl()));
		tapMenu(main, 3);
		assertEquals("分享成功", toast());
	}

	private AboutMineActivity about() {
		MainActivity main = mineTab("13800000002");
		tapMenu(main, 4);
		return next(main, AboutMineActivity.class);
	}

	@Test
	public void feedbackIsSentAndTheScreenCloses() {
		AboutMineActivity about = about();
		// Rows of the about menu: 1 opens feedback, 2 the company profile, 3 help and 4 the
		// licence.
		tapRow(about.findViewById(R.id.lv_menus), 1);
		SuggestionBackActivity feedback = next(about, SuggestionBackActivity.class);
		((EditText) feedback.findViewById(R.id.id_et_content)).setText("希望增加夜间模式");
		feedback.findViewById(R.id.btn_tijiao).performClick();
		waitFor("the feedback sent", feedback::isFinishing);
		// The success toast is compared with the app's own string resource, after the screen has
		// finished.
		assertEquals(feedback.getString(R.string.upload_suggestion_success), toast());
	}

	@Test
	public void aHelpTopicOpensItsPage() {
		AboutMineActivity about = about();
		tapRow(about.findViewById(R.id.lv_menus), 3);
		UserHelpActivity help = next(about, UserHelpActivity.class);
		tapMenu(help, 2);
		UserHelpDetailActivity page = next(help, UserHelpDetailActivity.class);
		// Help menu position 2 opens help3.html, as the asset file names count from 1.
		assertEquals("file:///android_asset/help3.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());
	}

	@Test
	public void theCompanyProfileAndTheLicenceOpen() {
		AboutMineActivity about = about();
		tapRow(about.findViewById(R.id.lv_menus), 2);
		ConpanyProfileActivity company = next(about, ConpanyProfileActivity.class);
		assertEquals("公司简介", text(company, R.id.tv_title));
		tapRow(about.findViewById(R.id.lv_menus), 4);
		WebViewActivity licence = next(about, WebViewActivity.class);
		String url = shadowOf((android.webkit.WebView) licence.findViewById(R.id.webview)).getLastLoadedUrl();
		// Only the last path segment of the licence URL is kept, and it must name a file in
		// src/main/assets; the relative path depends on the test's working directory.
		assertTrue(new File("src/main/assets/" + url.substring(url.lastIndexOf('/') + 1)).exists());
	}
}
