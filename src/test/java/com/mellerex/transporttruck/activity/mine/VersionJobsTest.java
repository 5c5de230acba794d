package com.mellerex.transporttruck.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.widget.TextView;

import com.mellerex.transporttruck.AppTest;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.MainActivity;
import com.mellerex.transporttruck.view.dialog.VersionDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class VersionJobsTest extends AppTest {

	private AboutMineActivity about() {
		login("13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_tab_mine).performClick();
		ListView menus = main.findViewById(R.id.mlv_menus);
		menus.performItemClick(menus.getAdapter().getView(4, null, menus), 4, 4);
		return next(main, AboutMineActivity.class);
	}

	@Test
	public void explore() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		server.release(2, "2.0", "修复若干问题", false, java.nio.file.Files.readAllBytes(new File("/tmp/vapk/v2.apk").toPath()));
		AboutMineActivity about = about();
		ListView menus = about.findViewById(R.id.lv_menus);
		menus.performItemClick(menus.getAdapter().getView(0, null, menus), 0, 0);
		waitFor("the offer", () -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
		VersionDialog d = (VersionDialog) ShadowDialog.getLatestDialog();
		System.out.println("VER " + d.versionView.getText() + " | " + d.contentView.getText() + " | " + d.confirmButton.getText());
		d.confirmButton.performClick();
		waitFor("done", () -> ShadowToast.getTextOfLatestToast() != null);
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " next " + shadowOf(about).peekNextStartedActivity());
		File f = new File(about.getFilesDir(), "transporttruck-2.0.apk");
		System.out.println("FILE " + f.length());
		PackageInfo pi = about.getPackageManager().getPackageArchiveInfo(f.getPath(), PackageManager.GET_SIGNATURES);
		System.out.println("ARCHIVE " + pi);
		PackageInfo me = about.getPackageManager().getPackageInfo(about.getPackageName(), PackageManager.GET_SIGNATURES);
		PackageInfo p0 = about.getPackageManager().getPackageArchiveInfo(f.getPath(), 0);
		System.out.println("ARCH0 " + (p0 == null ? null : p0.packageName + " " + p0.versionCode));
		if (pi != null) System.out.println("ARCH " + pi.packageName + " " + pi.versionCode + " sig " + (pi.signatures == null ? -1 : pi.signatures.length));
		System.out.println("ME " + me.signatures + " " + (me.signatures == null ? -1 : me.signatures.length));
	}
}
