package com.mellerex.libs.inject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mellerex.transporttruck.InitActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.UrlSelectActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewInjectUitlsTest {

	@Test
	public void injectActivityBindsFieldsAndRoutesClicksToTheAnnotatedMethod() throws Exception {
		UrlSelectActivity activity = Robolectric.buildActivity(UrlSelectActivity.class).setup().get();

		Field radioGroup = UrlSelectActivity.class.getDeclaredField("radioGroup");
		radioGroup.setAccessible(true);
		assertSame(activity.findViewById(R.id.radioGroup), radioGroup.get(activity));

		View ok = activity.findViewById(R.id.btn_ok);
		View.OnClickListener listener = shadowOf(ok).getOnClickListener();
		// 代理也回答 Object 的方法
		assertTrue(listener.equals(listener));
		assertEquals(listener.hashCode(), listener.hashCode());
		assertNotNull(listener.toString());

		ok.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(InitActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
