/*
 * Drives the app's update check end to end against the test server set up by AppTest. A release
 * registered with server.release is offered in a VersionDialog, reached either from 关于我们 → 更新版本 or
 * from the check at MainActivity's start. Confirming the offer downloads the package into the
 * screen's files directory. The archive's package and signatures are then compared with the
 * installed app, and only a match leads to an ACTION_VIEW installer intent. Each test first
 * registers a release (or none), reaches the dialog, and polls with waitFor until the dialog,
 * toast or installer appears. The forced-update case swaps in a SecurityManager so that the app's
 * exit becomes an exception the test can catch.
 */
package com.mellerex.transporttruck.activity.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.ListView;

import com.mellerex.transporttruck.activity.Session;
import com.mellerex.transporttruck.AppTest;
import com.mellerex.transporttruck.InitActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.MainActivity;
import com.mellerex.transporttruck.entity.MenuEntity;
import com.mellerex.transporttruck.view.dialog.DownloadDialog;
import com.mellerex.transporttruck.view.dialog.VersionDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

/** 关于我们 → 更新版本 and the check at MainActivity's start: offer, download, package check, installer. */
public class VersionJobsTest extends AppTest {

	/** 1.5 MB that are no package of this app */
	private static final byte[] FOREIGN = new byte[3 * 1024 * 1024 / 2];

	/** 货主 logged in, Mine tab → 关于我们 → 更新版本 */
	private AboutMineActivity checkFromAbout() {
		// The session is stored before MainActivity is built, so the activity starts as this
		// logged-in 货主.
		Session.logIn(server, "13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_tab_mine).performClick();
		// Row 4 of the Mine menu is 关于我们; next(main, AboutMineActivity.class) then returns the
		// AboutMineActivity that this click started.
		tapRow(main.findViewById(R.id.mlv_menus), 4);
		AboutMineActivity about = next(main, AboutMineActivity.class);
		// Row 0 of the about list is 更新版本; tapping it runs the version check that every caller
		// then waits on.
		tapRow(about.findViewById(R.id.lv_menus), 0);
		return about;
	}

	/**
	 * performItemClick needs a row view, so one is built from the adapter with no recycled view,
	 * and the position also serves as the row id.
	 */
	private static void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * Polls until the newest dialog is a VersionDialog, so an older dialog still on record does
	 * not count.
	 */
	private static VersionDialog offer() {
		waitFor("the version dialog", () -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
		return (VersionDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * The download is named after the offered version 2.0, and it is this private file that the
	 * FileProvider URI in the installer intent points to.
	 */
	private static File downloaded(AboutMineActivity about) {
		return new File(about.getFilesDir(), "transporttruck-2.0.apk");
	}

	/** The installer intent the screen started, if any */
	private static Intent installer(AboutMineActivity about) {
		// Drains the started-activity queue and skips intents that are not ACTION_VIEW; each read
		// consumes the intent, so a later call only sees activities started since.
		Intent i;
		while ((i = shadowOf(about).getNextStartedActivity()) != null) {
			if (Intent.ACTION_VIEW.equals(i.getAction())) return i;
		}
		return null;
	}

	@Test
	public void aNewerVersionIsDownloadedCheckedAndHandedToTheInstaller() throws Exception {
		// Release 2, version 2.0, not forced, with FOREIGN's bytes as the package; their 1.5 MB
		// size is what the confirm button shows as 1.5M.
		server.release(2, "2.0", "修复若干问题", false, FOREIGN);
		AboutMineActivity about = checkFromAbout();
		VersionDialog dialog = offer();
		assertEquals("新版本：2.0", dialog.versionView.getText().toString());
		assertEquals("版本描述：修复若干问题", dialog.contentView.getText().toString());
		assertEquals("立即升级（1.5M）", dialog.confirmButton.getText().toString());

		// Robolectric reads no signatures from an archive: it is told what the downloaded file holds, this app signed as installed
		Signature key = new Signature("3082");
		PackageInfo archive = new PackageInfo();
		archive.packageName = about.getPackageName();
		archive.signatures = new Signature[] { key };
		shadowOf(about.getPackageManager()).setPackageArchiveInfo(downloaded(about).getPath(), archive);
		// The installed package gets the same signature as the archive, so the check finds a
		// match; aPackageThatIsNotThisAppsIsRefused sets neither and is refused.
		shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName()).signatures = new Signature[] { key };

		dialog.confirmButton.performClick();
		// Confirming replaces the offer with a DownloadDialog, taken as the latest dialog right
		// after the click.
		DownloadDialog progress = (DownloadDialog) ShadowDialog.getLatestDialog();
		// A one-slot array keeps the intent that installer() pulled off the queue inside the
		// lambda, because a second call would no longer find it.
		Intent[] started = new Intent[1];
		waitFor("the installer", () -> (started[0] = installer(about)) != null);
		Intent install = started[0];
		// By the time the installer is started, the progress reads 100% and the download dialog is
		// closed.
		assertEquals("100%", progress.progressText.getText().toString());
		assertFalse(progress.isShowing());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// The saved file holds exactly the bytes the server served.
		assertArrayEquals(FOREIGN, Files.readAllBytes(downloaded(about).toPath()));
		// the installer reads the app's private file through the FileProvider
		assertEquals("content://com.mellerex.transporttruck.fileprovider/apk/transporttruck-2.0.apk", install.getData().toString());
	}

	@Test
	public void aPackageThatIsNotThisAppsIsRefused() {
		// Same release, but no archive info is set for the download, so the package check cannot
		// match this app.
		server.release(2, "2.0", "修复若干问题", false, FOREIGN);
		AboutMineActivity about = checkFromAbout();
		offer().confirmButton.performClick();
		waitFor("the check", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
		// The refusal starts no installer intent.
		assertNull(installer(about));
	}

	@Test
	public void upToDateGetsNoOffer() {
		// With no release registered, the dialog reports that nothing is newer, and the 更新版本 row's
		// description is updated as well.
		AboutMineActivity about = checkFromAbout();
		VersionDialog dialog = offer();
		assertEquals("已是最新版本", dialog.contentView.getText().toString());
		assertEquals("已经是最新版本", ((MenuEntity) ((ListView) about.findViewById(R.id.lv_menus)).getAdapter().getItem(0)).describe);
	}

	@Test
	public void aForcedUpdateOfferedAtStartExitsTheAppOnCancel() {
		// The last argument marks this release as forced.
		server.release(2, "2.0", "必须升级", true, FOREIGN);
		Session.logIn(server, "13800000001");
		// Here the check runs at MainActivity's start, reached from InitActivity, with no about
		// screen involved.
		next(Robolectric.buildActivity(InitActivity.class).setup().get(), MainActivity.class);
		VersionDialog dialog = offer();
		SecurityManager before = System.getSecurityManager();
		// checkPermission is emptied so the manager can later be swapped back and the test can
		// keep running; checkExit turns System.exit into a SecurityException that carries the
		// status.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// Closing a forced offer with its clear icon exits with status 0; fail is reached only
			// if no exit came.
			dialog.findViewById(R.id.iv_clear).performClick();
			fail("the app stayed");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restoring the previous manager keeps the exit trap away from later tests.
			System.setSecurityManager(before);
		}
	}
}
