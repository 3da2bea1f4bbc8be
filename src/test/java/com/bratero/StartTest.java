/*
 * These tests follow the app's start from the launcher. The package's launch intent must name
 * Splash. Advancing the main looper by Splash.DELAY lets Splash start Main and finish. Main, built
 * from that intent, must show each of its nine buttons with the expected label and a click
 * listener.
 */
package com.bratero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherStartsSplashWhichOpensMainWithItsNineButtons() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.bratero");
		assertEquals(Splash.class.getName(), launch.getComponent().getClassName());

		ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class, launch).setup();
		// idleFor runs every message due within that time, so the delayed start fires. A shorter
		// advance would leave no activity started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Splash.DELAY));
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());

		Main main = Robolectric.buildActivity(Main.class, next).setup().get();
		// The buttons and texts arrays run in parallel by index.
		int[] buttons = { R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
				R.id.button6, R.id.button7, R.id.button8, R.id.button9 };
		int[] texts = { R.string.main_but1, R.string.main_but2, R.string.main_but3, R.string.main_but4,
				R.string.main_but5, R.string.main_but6, R.string.main_but7, R.string.main_but8,
				R.string.main_but9 };
		for (int i = 0; i < buttons.length; i++) {
			Button button = (Button) main.findViewById(buttons[i]);
			assertEquals(main.getString(texts[i]), button.getText().toString());
			assertTrue(button.hasOnClickListeners());
		}
	}
}
