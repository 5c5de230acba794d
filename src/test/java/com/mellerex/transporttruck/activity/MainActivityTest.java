/*
 * Tests MainActivity after a shipper logs in through the normal start: switching tabs and menus,
 * leaving with a double back press, opening a banner's web page, and push notifications raising
 * the message badge and count. Pages are read through the ViewPager adapter, and push intents are
 * sent as broadcasts to the application.
 */
package com.mellerex.transporttruck.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mellerex.transporttruck.AppTest;
import com.mellerex.transporttruck.InitActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.home.SearchGoodSourceListActivity;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.entity.BannerInfo;
import com.mellerex.transporttruck.entity.MessageEntity;
import com.mellerex.transporttruck.fragment.AffairsFragment;
import com.mellerex.transporttruck.fragment.HomeFragment;
import com.mellerex.transporttruck.fragment.MessageFragment;
import com.mellerex.transporttruck.fragment.MineFragment;
import com.mellerex.transporttruck.util.CacheUtil;
import com.mellerex.transporttruck.view.SlowMainGallery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** The main screen: its tabs, the banners and the push badge (the share: MineJobsTest). */
public class MainActivityTest extends AppTest {

	/** 货主 13800000001 logged in, then the app started as its launcher does. */
	private MainActivity main() {
		Session.logIn(server, "13800000001");
		return next(Robolectric.buildActivity(InitActivity.class).setup().get(), MainActivity.class);
	}

	private static Object shownPage(MainActivity main) {
		ViewPager pager = main.findViewById(R.id.nsvp_content);
		// Asks the adapter for the item at the current index; callers compare only its type, apart
		// from the banner test, which reads its view.
		return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
	}

	private static String title(MainActivity main) {
		return ((TextView) main.findViewById(R.id.tv_title)).getText().toString();
	}

	@Test
	public void eachTabShowsItsFragmentAndBackTwiceLeaves() {
		MainActivity main = main();
		assertTrue(shownPage(main) instanceof AffairsFragment);
		main.findViewById(R.id.ll_tab_home).performClick();
		assertTrue(shownPage(main) instanceof HomeFragment);
		assertEquals("易行港", title(main));
		// 货主先看到右侧（货主）菜单；左侧是车主菜单
		ViewPager menus = main.findViewById(R.id.vp_content);
		// Item 1 of the menu pager is the shipper menu that this user sees first; clicking the
		// left tab moves to item 0.
		assertEquals(1, menus.getCurrentItem());
		main.findViewById(R.id.ll_tab2_left).performClick();
		assertEquals(0, menus.getCurrentItem());
		main.findViewById(R.id.ll_menu_left1).performClick();
		next(main, SearchGoodSourceListActivity.class);
		main.findViewById(R.id.ll_tab_message).performClick();
		assertTrue(shownPage(main) instanceof MessageFragment);
		assertEquals("消息", title(main));
		main.findViewById(R.id.ll_tab_mine).performClick();
		assertTrue(shownPage(main) instanceof MineFragment);
		assertEquals("13800000001", ((TextView) main.findViewById(R.id.tv_user_phone)).getText().toString());

		// The first back press only shows the toast and keeps the activity; the second one
		// finishes it.
		main.onBackPressed();
		assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void bannerOpensItsPage() {
		MainActivity main = main();
		SlowMainGallery gallery = ((AffairsFragment) shownPage(main)).getView().findViewById(R.id.smg_guanggao_gallery);
		// The first banner holds ad_url "--------" until the ads arrive, so this waits for real
		// data before reading it.
		waitFor("the ads", () -> !"--------".equals(((BannerInfo) gallery.getAdapter().getItem(0)).ad_url));
		// If the first banner's detail URL is "app_user_verify", the second banner is clicked
		// instead, so page is 1; otherwise page is 0.
		int page = "app_user_verify".equals(((BannerInfo) gallery.getAdapter().getItem(0)).ad_detail_url) ? 1 : 0;
		BannerInfo ad = (BannerInfo) gallery.getAdapter().getItem(page);
		// The position is passed as the id too, and the web screen must get that banner's URL and
		// title.
		gallery.performItemClick(null, page, page);
		MyWebViewActivity web = next(main, MyWebViewActivity.class);
		assertEquals(ad.ad_detail_url, web.getIntent().getStringExtra(MyWebViewActivity.EXTRA_URL));
		assertEquals(ad.ad_title, ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
	}

	private static void push(String action, String extra) {
		Intent push = new Intent(action);
		push.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "系统消息");
		push.putExtra(JPushInterface.EXTRA_ALERT, "您的认证已通过");
		push.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		// Idles the main looper so the receiver has run before the caller asserts.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void notificationRaisesBadgeAndCountAndOpensMessageTab() {
		MainActivity main = main();
		View badge = main.findViewById(R.id.ll_tab_message).findViewById(R.id.tv_msg_number);
		assertEquals(View.GONE, badge.getVisibility());
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"message_type\":\"sys\"}");
		// "sys" and "SYS" both count, giving number "2", so the message type is matched without
		// regard to case.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"message_type\":\"SYS\"}");
		assertEquals(View.VISIBLE, badge.getVisibility());
		MessageEntity sys = CacheUtil.getObject2(main, AppConstants.messageSystemKey, MessageEntity.class);
		assertEquals("2", sys.number);
		assertEquals("您的认证已通过", sys.description);
		// 其他类型不计入系统消息
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"message_type\":\"OTHER\"}");
		assertEquals("2", CacheUtil.getObject2(main, AppConstants.messageSystemKey, MessageEntity.class).number);

		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "");
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The opened notification starts an activity; building MainActivity from that intent must
		// open the Message tab.
		MainActivity fromPush = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
		assertTrue(shownPage(fromPush) instanceof MessageFragment);
		assertEquals("消息", title(fromPush));
	}
}
