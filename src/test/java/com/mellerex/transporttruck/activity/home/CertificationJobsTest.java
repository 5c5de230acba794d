/*
 * Robolectric tests for the certification screen. Each test logs a new user in, opens the third
 * row of the Mine tab's menu and reaches CertificateActivity, then works one of its three
 * fragments: ID card, driver licence and plate, or company licence. The private helpers are used
 * in a fixed order: certification gives the screen, page finds a fragment's view by class, photo
 * feeds an image through the chooser dialog and waits for the upload, and submit clicks commit and
 * waits for the success toast. The last test walks each fragment's validation toasts without
 * uploading anything.
 */
package com.mellerex.transporttruck.activity.home;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mellerex.transporttruck.activity.Session;
import com.mellerex.transporttruck.AppTest;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.MainActivity;
import com.mellerex.transporttruck.activity.mine.MineJobsTest;
import com.mellerex.transporttruck.certificate.CertificateFragment;
import com.mellerex.transporttruck.certificate.DriverCertificateFragment;
import com.mellerex.transporttruck.certificate.LicenseUploadFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CertificationJobsTest extends AppTest {

	/**
	 * Marks external storage as mounted before every test, so any storage-state check made while
	 * taking or picking photos sees it as mounted.
	 */
	@Before
	public void sdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** 新用户登录，从"我"标签的"我的认证"进入 */
	private CertificateActivity certification() {
		Session.logIn(server, "13912345678");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_tab_mine).performClick();
		ListView menu = main.findViewById(R.id.mlv_menus);
		// performItemClick needs a row view, so the adapter builds a view for row 2; 2 is passed
		// as both position and id.
		menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
		return next(main, CertificateActivity.class);
	}

	/**
	 * Scans the fragment manager's current fragments and returns the view of the first one that is
	 * an instance of cls; if none matches, the test fails with an AssertionError that names the
	 * class.
	 */
	private static View page(CertificateActivity screen, Class<? extends Fragment> cls) {
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) return f.getView();
		}
		throw new AssertionError("no " + cls.getSimpleName());
	}

	/**
	 * Casts the found view to TextView, so the id must name a TextView or a subclass of it, such
	 * as EditText.
	 */
	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** 点照片，选相机(0)或相册(1)，交回图片并等上传完 */
	private static void photo(CertificateActivity screen, View page, int picId, boolean camera) throws Exception {
		// The picture click opens a chooser dialog, and the camera or gallery button in it is
		// pressed; MineJobsTest then feeds the matching result back to screen.
		page.findViewById(picId).performClick();
		ShadowDialog.getLatestDialog().findViewById(camera ? R.id.btn_paizhao : R.id.btn_xiangce).performClick();
		if (camera) {
			MineJobsTest.cameraReturns(screen);
		} else {
			MineJobsTest.galleryReturns(screen);
		}
		// The upload counts as done once the most recent dialog is no longer showing, so this
		// watches whatever dialog was opened last after the chooser.
		waitFor("the upload", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private static void submit(View page) {
		page.findViewById(R.id.bt_commit).performClick();
		// Success is recognised only by the latest toast's text; a validation toast leaves the
		// condition false, and waitFor keeps waiting.
		waitFor("the submission", () -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anIdCardPhotoIsSubmittedAndPending() throws Exception {
		// The ID card fragment starts as not uploaded and moves to pending review after one camera
		// photo and a submit.
		CertificateActivity screen = certification();
		View id = page(screen, CertificateFragment.class);
		assertEquals("未上传", text(id, R.id.tv_state));
		photo(screen, id, R.id.iv_pic, true);
		submit(id);
		assertEquals("待审核", text(id, R.id.tv_state));
	}

	@Test
	public void driverLicencesAndPlateAreSubmittedAndPending() throws Exception {
		CertificateActivity screen = certification();
		// The second tab holds the driver fragment; both of its photos come from the gallery.
		screen.findViewById(R.id.ll_tab2_2).performClick();
		View driver = page(screen, DriverCertificateFragment.class);
		photo(screen, driver, R.id.iv_pic, false);
		photo(screen, driver, R.id.iv_pic2, false);
		((EditText) driver.findViewById(R.id.et_chepailocation)).setText("67890");
		// The plate field must be filled first; without it submit stops at the plate prompt, as
		// the last test shows.
		submit(driver);
		// Both the licence state and the plate state must read pending review after a single
		// submit.
		assertEquals("待审核", text(driver, R.id.tv_state));
		assertEquals("待审核", text(driver, R.id.tv_state2));
	}

	@Test
	public void companyPhotosAreSubmittedAndPending() throws Exception {
		CertificateActivity screen = certification();
		// The third tab holds the company fragment, which needs two gallery photos and no text
		// fields.
		screen.findViewById(R.id.ll_tab2_3).performClick();
		View company = page(screen, LicenseUploadFragment.class);
		photo(screen, company, R.id.iv_pic, false);
		photo(screen, company, R.id.iv_pic2, false);
		submit(company);
		assertEquals("待审核", text(company, R.id.tv_state));
		assertEquals("待审核", text(company, R.id.tv_state2));
	}

	@Test
	public void nothingIsSubmittedWithoutThePhotosOrThePlate() {
		CertificateActivity screen = certification();
		// Commit on the ID card fragment with no photo gives the incomplete-ID-photo toast.
		page(screen, CertificateFragment.class).findViewById(R.id.bt_commit).performClick();
		assertEquals("身份证照片不完整", ShadowToast.getTextOfLatestToast());
		// The driver fragment is found without its tab being clicked. Its plate check runs before
		// its photo check, so a plate is entered to reach the second toast.
		View driver = page(screen, DriverCertificateFragment.class);
		driver.findViewById(R.id.bt_commit).performClick();
		assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
		((EditText) driver.findViewById(R.id.et_chepailocation)).setText("67890");
		driver.findViewById(R.id.bt_commit).performClick();
		assertEquals("驾驶证照片不完整", ShadowToast.getTextOfLatestToast());
		// The company tab is clicked before its fragment is looked up.
		screen.findViewById(R.id.ll_tab2_3).performClick();
		page(screen, LicenseUploadFragment.class).findViewById(R.id.bt_commit).performClick();
		assertEquals("营业照片不完整", ShadowToast.getTextOfLatestToast());
	}
}
