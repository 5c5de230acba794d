package com.mellerex.transporttruck.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mellerex.transporttruck.AppTest;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MineJobsTest extends AppTest {

	/** 登录后打开主页的"我"标签 */
	private MainActivity mineTab(String phone) {
		login(phone);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_tab_mine).performClick();
		return main;
	}

	private static void tapMenu(Activity screen, int listId, int position) {
		ListView list = screen.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** 把 screen 返回的结果交给启动它的 from */
	private static void giveBack(Activity from, Activity screen) {
		Intent started = shadowOf(screen).getIntent();
		shadowOf(from).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void changeMyNameShowsOnTheMineTab() {
		MainActivity main = mineTab("13800000002");
		main.findViewById(R.id.ll_user_info).performClick();
		UserSettingActvity settings = next(main, UserSettingActvity.class);
		settings.findViewById(R.id.ll_alias_setting).performClick();
		ChangeAliasActivity alias = next(settings, ChangeAliasActivity.class);
		((EditText) alias.findViewById(R.id.et_content)).setText("李大队");
		alias.findViewById(R.id.btn_save).performClick();
		waitFor("the name saved", alias::isFinishing);
		giveBack(settings, alias);
		assertEquals("李大队", ((TextView) settings.findViewById(R.id.tv_user_alias)).getText().toString());
		settings.finish();
		giveBack(main, settings);
		assertTrue(((TextView) main.findViewById(R.id.tv_user_name)).getText().toString().startsWith("李大队"));
	}
}
