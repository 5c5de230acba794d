/*
 * Drives each Affairs-tab query from a fresh start: InitActivity, an SMS-code login as the fleet
 * owner, MainActivity, the tab's button, then the query form, run against the backend's port data.
 * Each started screen is followed with next, and views, dialogs, toasts and popups are read
 * through Robolectric shadows. A second group checks the rules the forms keep: a list or the
 * no-data view, the ISO container-number check, empty fields and empty pickers. Helpers at the end
 * type, read and click by view id, and frameWithCode builds a camera frame holding a QR code for
 * the scanner test.
 */
package com.mellerex.transporttruck.activity.affairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mellerex.transporttruck.activity.Session;
import com.mellerex.transporttruck.AppTest;
import com.mellerex.transporttruck.InitActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.LoginActivity;
import com.mellerex.transporttruck.activity.MainActivity;
import com.mellerex.transporttruck.activity.affairs.zxing.camera.CameraManager;
import com.mellerex.transporttruck.db.service.DictionaryTbService;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;
import com.mellerex.transporttruck.view.dropedittextview.DropEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

/** The Affairs tab's port and customs queries, each from its button on the tab against the backend's port data. */
public class AffairsJobsTest extends AppTest {

	private static final String FLEET_OWNER = "13800000002"; // 李车队, car 粤B12345

	@Test
	public void tracksOneContainerToItsDetailHoldCodesAndCeNotice() {
		ContainerTrackingQueryActivity query = open(R.id.whv_btn1, ContainerTrackingQueryActivity.class);
		// The number is typed in lower case and the detail shows "CSNU6328511", so it is
		// upper-cased before the query.
		type(query, R.id.et_boxNumber, "csnu6328511");
		query.findViewById(R.id.b_query_box).performClick();

		ContainerDetailActivity detail = next(query, ContainerDetailActivity.class);
		assertEquals("CSNU6328511", text(detail, R.id.tv_jizhuangxiangNum));
		assertEquals("COSCO SHIPPING TAURUS", text(detail, R.id.tv_chuanming));
		// Clicking the first hold code opens a dialog; dialogText gives "" until that dialog
		// shows, so waitFor keeps polling.
		clickRow(detail.findViewById(R.id.gv_code), 0);
		waitFor("the hold code dialog", () -> dialogText(R.id.id_tv_contents).startsWith("CUS:Customs hold"));
		waitFor("the CE notice link", () -> detail.findViewById(R.id.celayout).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.tv_tongzhi).performClick();
		assertTrue(text(next(detail, CENotificationActivity.class), R.id.cecontext).contains("CE应急预案"));
	}

	@Test
	public void listsSchedulesByVesselAndShowsOneWithItsOwners() {
		ShipPeriodTrackingQueryActivity query = open(R.id.whv_btn2, ShipPeriodTrackingQueryActivity.class);
		type(query, R.id.et_shipName, "cosco");
		query.findViewById(R.id.b_query).performClick();

		ShipPeriodTrackingListActivity list = next(query, ShipPeriodTrackingListActivity.class);
		// The vessel name "cosco" matches two schedules.
		assertEquals(2, rows(list));
		clickRow(list.findViewById(R.id.mlv_menus), 0);
		ShipPeriodTrackingDetailActivity detail = next(list, ShipPeriodTrackingDetailActivity.class);
		// The owners arrive after the detail screen opens, so the row count is polled until it
		// reaches 2.
		waitFor("the owners", () -> rows(detail) == 2);
		assertEquals("9783497", text(detail, R.id.tv_imo));
	}

	@Test
	public void listsInspectionDocumentsEvenForOne() {
		InspectionOrderQueryActivity query = open(R.id.whv_btn3, InspectionOrderQueryActivity.class);
		type(query, R.id.et_orderNumber, "OOLU1849279");
		query.findViewById(R.id.b_query).performClick();

		InspectionOrderListActivity list = next(query, InspectionOrderListActivity.class);
		// A single inspection record still opens the list screen, whereas one container in the
		// tracking query goes straight to its detail.
		assertEquals(1, rows(list));
		clickRow(list.findViewById(R.id.mlv_menus), 0);
		InspectionOrderDetailActivity detail = next(list, InspectionOrderDetailActivity.class);
		assertEquals("BJ4403240118009", text(detail, R.id.tv_jiaofeidanhao));
	}

	@Test
	public void offersOwnCarsAndListsItsGateSlips() {
		FeizaiQueryActivity query = open(R.id.whv_btn4, FeizaiQueryActivity.class);
		// The plate comes from the user's own car list instead of being typed.
		pickOwnCar(query, R.id.et_code);
		query.findViewById(R.id.b_query).performClick();

		FeizaiStatusListActivity list = next(query, FeizaiStatusListActivity.class);
		assertEquals(3, rows(list));
		clickRow(list.findViewById(R.id.mlv_menus), 0);
		assertEquals("粤B12345", text(next(list, FeizaiStatusDetailActivity.class), R.id.tv_chepai));
	}

	@Test
	public void showsEmptyContainerStockForTheDefaultPicks() {
		KongGuiQueryActivity query = open(R.id.whv_btn5, KongGuiQueryActivity.class);
		// The query is sent only after the shipping-line picker shows its default, so it uses the
		// defaults named at the end of the next line.
		waitFor("the shipping lines", () -> "COS中远海运".equals(text(query, R.id.b_ship_company)));
		query.findViewById(R.id.b_query).performClick(); // COS, 20-20尺, GP: 35 boxes

		assertTrue(text(next(query, KongGuiStatusActivity.class), R.id.tv_konggui_result).contains("少量"));
	}

	@Test
	public void showsOneTabARecordAndSharesOneBySms() {
		TrailerOperationActivity query = open(R.id.whv_btn6, TrailerOperationActivity.class);
		pickOwnCar(query, R.id.et_license_plate_provinces);
		query.findViewById(R.id.bt_tigui).performClick();
		// The type picker is a dialog list; the loop clicks the row whose dict_code is "O", and
		// the button must then read 空重所有. If no row has "O", nothing is clicked and the check
		// below fails.
		ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_content);
		for (int i = 0; i < types.getAdapter().getCount(); i++) {
			if ("O".equals(((DictionaryEntity) types.getAdapter().getItem(i)).dict_code)) clickRow(types, i);
		}
		assertEquals("空重所有", text(query, R.id.bt_tigui));
		query.findViewById(R.id.bt_query).performClick();

		TrailerOperationInfoActivity info = next(query, TrailerOperationInfoActivity.class);
		// Each record is a child of the scroll container, so two children means two records.
		assertEquals(2, ((android.view.ViewGroup) info.findViewById(R.id.ll_scroll_item)).getChildCount());
		assertEquals("CBHU4172036", text(info, R.id.tv_boxnumber));
		info.findViewById(R.id.tv_change_send).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_send_message).performClick();
		// Sharing by SMS starts an ACTION_SENDTO intent whose sms_body holds the container number.
		Intent sms = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").contains("CBHU4172036"));
	}

	@Test
	public void showsEachCustomsInspectionOfOneContainer() {
		CheckQueryActivity query = open(R.id.whv_btn11, CheckQueryActivity.class);
		type(query, R.id.et_boxNumber, "CSNU6328511");
		query.findViewById(R.id.b_query_box).performClick();

		CheckQueryDetailActivity detail = next(query, CheckQueryDetailActivity.class);
		ListView customs = (ListView) detail.findViewById(R.id.mlv_haiguan);
		// The customs list has one row per inspection, in order: machine check first, then manual.
		assertEquals(2, customs.getAdapter().getCount());
		assertEquals("机检", rowText(customs, 0, R.id.tv_chayanfansghi));
		assertEquals("人工查验", rowText(customs, 1, R.id.tv_chayanfansghi));
	}

	@Test
	public void listsFastScansOfABookingAndShowsOne() {
		KuaiJianQueryActivity query = open(R.id.whv_btn12, KuaiJianQueryActivity.class);
		type(query, R.id.et_orderTankNumber, "COSU6281550120");
		query.findViewById(R.id.b_query_tank).performClick();

		KuaiJianListActivity list = next(query, KuaiJianListActivity.class);
		assertEquals(2, rows(list));
		clickRow(list.findViewById(R.id.mlv_menus), 0);
		assertEquals("CSNU6328511", text(next(list, KuaiJianDetailInfoActivity.class), R.id.tv_jizhuangxiangNum));
	}

	@Test
	public void showsTheArrivalReportOfOneContainer() {
		YunDiReportActivity query = open(R.id.whv_btn13, YunDiReportActivity.class);
		type(query, R.id.et_boxNumber, "MSKU8290149");
		query.findViewById(R.id.b_query_box).performClick();

		YunDiReportDetailActivity detail = next(query, YunDiReportDetailActivity.class);
		assertEquals("运抵异常：舱单未申报", text(detail, R.id.tv_yundizhangtai));
	}

	@Test
	public void showsPickUpPointsAndChecksEmptyStockFromARow() {
		MentionArkQueryActivity query = open(R.id.whv_btn14, MentionArkQueryActivity.class);
		type(query, R.id.et_orderTankNumber, "COSU6281550120");
		query.findViewById(R.id.b_query_tank).performClick();

		MentionArkQueryDetailActivity detail = next(query, MentionArkQueryDetailActivity.class);
		assertEquals("有效", text(detail, R.id.tv_zhangtai));
		assertEquals(2, rows(detail));
		ListView list = (ListView) detail.findViewById(R.id.mlv_menus);
		// Clicks the stock button inside row 0's view built by getView, not the row itself; that
		// row is the 40-40尺 HC pick-up point.
		list.getAdapter().getView(0, null, list).findViewById(R.id.tv_chakonggui).performClick(); // 40-40尺 HC

		KongGuiQueryActivity stock = next(detail, KongGuiQueryActivity.class);
		// Queries only after the loading dialog closes, so the pickers are filled from the row's
		// values.
		waitFor("the shipping lines", () -> !ShadowDialog.getLatestDialog().isShowing());
		stock.findViewById(R.id.b_query).performClick();
		assertTrue(text(next(stock, KongGuiStatusActivity.class), R.id.tv_konggui_result).contains("暂时有柜"));
	}

	@Test
	public void aScannedCodeFillsTheNumberField() throws Exception {
		ContainerTrackingQueryActivity query = open(R.id.whv_btn1, ContainerTrackingQueryActivity.class);
		query.findViewById(R.id.b_orderNumber_scan).performClick();
		// Captures the for-result intent, so the same request can be answered with receiveResult
		// below.
		Intent scan = shadowOf(query).getNextStartedActivityForResult().intent;
		MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
		// Called directly on the preview's holder, so the scanner opens its camera through
		// CameraManager.
		scanner.surfaceCreated(((SurfaceView) scanner.findViewById(R.id.preview_view)).getHolder());
		// The camera sits in CameraManager's private field "camera", reached by reflection to get
		// its preview size and its shadow.
		Field cameraField = CameraManager.class.getDeclaredField("camera");
		cameraField.setAccessible(true);
		Camera camera = (Camera) cameraField.get(CameraManager.get());
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The frame is built at the preview size, so the decoder reads it at the dimensions it
		// expects.
		shadowOf(camera).invokePreviewCallback(frameWithCode("COSU6281550120", size.width, size.height));
		waitFor("the decoded code", scanner::isFinishing);

		// Hands the scanner's result back to the query screen; the decoded number lands in the
		// order field et_orderTankNumber.
		shadowOf(query).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		assertEquals("COSU6281550120", text(query, R.id.et_orderTankNumber));
	}

	@Test
	public void theDriverAppButtonOffersItsDownloadWhenItIsAbsent() {
		MainActivity main = start();
		main.findViewById(R.id.whv_btn7).performClick();
		// The driver app is not installed, so the button asks whether to download it; confirming
		// starts an ACTION_VIEW intent.
		assertEquals("是否下载进港申报APP", dialogText(R.id.id_tv_contents));
		ok();
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
	}

	// ---------------------------------------------------------------- rules the jobs rest on

	@Test
	public void severalRecordsOpenTheListAndNoneTheNoDataView() {
		// The same query screen serves both searches: a package number with two records opens the
		// list with the no-data view gone.
		ContainerTrackingQueryActivity query = open(R.id.whv_btn1, ContainerTrackingQueryActivity.class);
		type(query, R.id.et_pakageOrderNumber, "YTNA00451001");
		query.findViewById(R.id.b_query_package).performClick();
		ContainerListActivity several = next(query, ContainerListActivity.class);
		assertEquals(2, rows(several));
		assertEquals(View.GONE, several.findViewById(R.id.ndv_state).getVisibility());

		// A box number with no records still opens the list, now with zero rows and the no-data
		// view shown.
		type(query, R.id.et_boxNumber, "MSKU8290160");
		query.findViewById(R.id.b_query_box).performClick();
		ContainerListActivity none = next(query, ContainerListActivity.class);
		assertEquals(0, rows(none));
		assertEquals(View.VISIBLE, none.findViewById(R.id.ndv_state).getVisibility());
	}

	@Test
	public void aContainerNumberFailingTheIsoCheckIsSentOnlyWhenConfirmed() {
		ContainerTrackingQueryActivity query = open(R.id.whv_btn1, ContainerTrackingQueryActivity.class);
		// Differs from the valid CSNU6328511 only in the last (check) digit, so the ISO check
		// fails and a warning dialog shows.
		type(query, R.id.et_boxNumber, "CSNU6328512");
		query.findViewById(R.id.b_query_box).performClick();
		assertTrue(dialogText(R.id.id_tv_contents).contains("不符合国标标准"));
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel).performClick();
		// Runs 2 s of simulated time after cancelling, so a delayed start would already be queued
		// before the check that none was.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertNull(shadowOf(query).getNextStartedActivity());

		query.findViewById(R.id.b_query_box).performClick();
		// Confirming sends the number anyway; the backend has no record of it, so the list is
		// empty.
		ok();
		assertEquals(0, rows(next(query, ContainerListActivity.class)));
	}

	@Test
	public void emptyNumberFieldsAreRefused() {
		MainActivity main = start();
		// Every button is clicked on the same MainActivity, and each query screen is taken with
		// next and submitted empty.
		main.findViewById(R.id.whv_btn1).performClick();
		next(main, ContainerTrackingQueryActivity.class).findViewById(R.id.b_query_box).performClick();
		assertEquals("请输入对应的箱号", toast());
		main.findViewById(R.id.whv_btn2).performClick();
		next(main, ShipPeriodTrackingQueryActivity.class).findViewById(R.id.b_query).performClick();
		assertEquals("请输入船名", toast());
		main.findViewById(R.id.whv_btn3).performClick();
		next(main, InspectionOrderQueryActivity.class).findViewById(R.id.b_query).performClick();
		assertEquals("箱号为空!", toast());
		main.findViewById(R.id.whv_btn4).performClick();
		next(main, FeizaiQueryActivity.class).findViewById(R.id.b_query).performClick();
		assertEquals("请输入车牌号！", toast());
	}

	@Test
	public void aPickerWithNoEntriesRefusesTheQuery() {
		Session.logIn(server, FLEET_OWNER);
		// The dictionary table is cleared after login and MainActivity is built directly, not
		// through InitActivity, so the start-up chain does not refill the pickers.
		DictionaryTbService.clear(RuntimeEnvironment.getApplication()); // no sizes, types or operation types
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.whv_btn5).performClick();
		KongGuiQueryActivity stock = next(main, KongGuiQueryActivity.class);
		assertEquals("暂无", text(stock, R.id.b_size));
		stock.findViewById(R.id.b_query).performClick();
		assertEquals("查询无效！", toast());

		main.findViewById(R.id.whv_btn6).performClick();
		TrailerOperationActivity operations = next(main, TrailerOperationActivity.class);
		((DropEditText) operations.findViewById(R.id.et_license_plate_provinces)).setText("B12345");
		operations.findViewById(R.id.bt_query).performClick();
		assertEquals("查询无效！", toast());
	}

	// ---------------------------------------------------------------- 共用

	/** The program's start: InitActivity stores the dictionary and areas, the fleet owner logs in, MainActivity opens on the Affairs tab. */
	private MainActivity start() {
		// On fresh state InitActivity stores the tables and then lands on LoginActivity.
		LoginActivity login = next(Robolectric.buildActivity(InitActivity.class).setup().get(), LoginActivity.class);
		type(login, R.id.et_phone, FLEET_OWNER);
		login.findViewById(R.id.btn_send_msg).performClick();
		// Polls the backend until it has recorded a code for this phone, then types that code in.
		waitFor("the SMS code", () -> server.lastCode(FLEET_OWNER) != null);
		type(login, R.id.et_code, server.lastCode(FLEET_OWNER));
		login.findViewById(R.id.ll_btn_login).performClick();
		return next(login, MainActivity.class);
	}

	/** Starts the app, taps the Affairs tab's button and returns the screen it opens. */
	<T extends Activity> T open(int button, Class<T> screen) {
		// Each call runs the whole start again, with a new login.
		MainActivity main = start();
		main.findViewById(button).performClick();
		return next(main, screen);
	}

	/** Opens the plate field's drop-down once the user's cars arrived and picks the first (粤B12345 less 粤B). */
	static void pickOwnCar(Activity query, int field) {
		View drop = query.findViewById(field);
		// The loading dialog closes once the user's cars have arrived, so the drop-down then has
		// rows.
		waitFor("the own cars", () -> !ShadowDialog.getLatestDialog().isShowing());
		drop.findViewById(R.id.ll_dropview_image).performClick();
		// Picks row 0 of the latest popup; the field then keeps the plate without its province
		// prefix, "12345".
		clickRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), 0);
		assertEquals("12345", ((DropEditText) drop).getText());
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String dialogText(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns "" when there is no dialog, it is not showing, or it has no view with that id,
		// so waitFor callers can poll it safely.
		View v = d == null || !d.isShowing() ? null : d.findViewById(id);
		return v == null ? "" : ((TextView) v).getText().toString();
	}

	static int rows(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.mlv_menus);
		// A list without an adapter yet, before its data arrives, counts as 0 rows.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	static void clickRow(View list, int position) {
		AdapterView<?> view = (AdapterView<?>) list;
		// Builds a fresh row view with getView and passes the position as the id too, so a
		// listener reading either value sees the same row.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
	}

	static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	// An NV21 preview frame: white, with the QR code's dark modules in the middle, neutral chroma.
	private static byte[] frameWithCode(String text, int width, int height) throws Exception {
		// The code is 2/5 of the shorter side; for 640x480 that is 480*2/5 = 192 px square.
		int side = Math.min(width, height) * 2 / 5;
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		// NV21 holds width*height luma bytes followed by width*height/2 interleaved chroma bytes;
		// 640x480 gives 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, (byte) 0xFF);
		Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
		// Centres the matrix using its own size: for 640x480 and a 192 px matrix, left = 224 and
		// top = 144.
		int left = (width - matrix.getWidth()) / 2;
		int top = (height - matrix.getHeight()) / 2;
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				if (matrix.get(x, y)) {
					// A dark module sets the luma byte at row (top + y), column (left + x) to 0,
					// black on the white background.
					frame[(top + y) * width + left + x] = 0;
				}
			}
		}
		return frame;
	}
}
