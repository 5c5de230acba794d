/*
 * Starts the local backend, points the app's API base URL at it, then builds InitActivity under
 * Robolectric and follows each activity the app starts, printing every screen's visible texts. The
 * loop follows screens until 8 s of wall-clock time pass with no new one, then stops the backend.
 */
package com.mellerex.transporttruck;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start: the backend replacement on loopback, ApiUrls pointed at it, then InitActivity (with MyApplication) under
 * Robolectric; prints each screen the app moves to, until none follows for 8 s. Run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		BackendServer server = BackendServer.start();
		// Set before the first activity is built, so the requests made during start-up already go
		// to the loopback server.
		ApiUrls.baseUrl = server.baseUrl();
		show(Robolectric.buildActivity(InitActivity.class).setup().get());
		// The deadline is wall-clock time and moves 8000 ms ahead with each new screen, so a chain
		// of screens 2 s apart keeps the loop alive until 8 s after the last one; each round
		// sleeps 20 ms.
		for (long quiet = System.currentTimeMillis() + 8000; System.currentTimeMillis() < quiet; Thread.sleep(20)) {
			// Runs 100 ms of simulated main-looper time per round, so posted and delayed callbacks
			// get their chance to start the next screen.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// Takes the oldest started intent not yet taken, or null when there is none.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// Intents without a component, such as implicit ones, are skipped and do not reset the
			// deadline.
			if (next != null && next.getComponent() != null) {
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				show(Robolectric.buildActivity(cls, next).setup().get());
				quiet = System.currentTimeMillis() + 8000;
			}
		}
		server.stop();
	}

	private static void show(Activity screen) {
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("[screen] " + screen.getClass().getSimpleName() + ":" + texts);
	}

	private static void collect(View v, StringBuilder texts) {
		if (v.getVisibility() != View.VISIBLE) return;
		// Each visible TextView with text adds " | text", giving output like "[screen]
		// LoginActivity: | a | b"; a hidden view skips its whole subtree because of the return
		// above.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.append(" | ").append(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
	}
}
