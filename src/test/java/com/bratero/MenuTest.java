/*
 * These tests drive Main's menu buttons and check the dialogs, started intents and preference
 * writes that follow. The font size lives under "font_size" in the default shared preferences.
 * Tests that change it call pause().resume() on the controller before checking a view, because
 * that is the point at which Main is expected to read the value again. Started intents are popped
 * one at a time from the shadow's queue, so the checks must follow the order in which the activity
 * starts them.
 */
package com.bratero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Main's dialogs, its store and share buttons, and the font size. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * JUnit builds a new instance for each test, so every test gets its own Main, already taken
	 * through create, start and resume by setup().
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
	private final Main main = controller.get();

	/**
	 * Both ways of rating must open this same store link.
	 */
	private static final Uri RATE = Uri.parse("market://details?id=com.bratero");

	/** A dialog's button hands its click to the main looper. */
	private static void press(Button button) {
		button.performClick();
		// Without this idle the click's handler has not run yet, and isFinishing would still read
		// false.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertStarted(String action, Uri data) {
		// This pops the oldest queued intent and returns null when nothing was started, so a
		// missing start fails with a NullPointerException on the next line.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(action, started.getAction());
		assertEquals(data, started.getData());
	}

	@Test
	public void aboutShowsItsTextTenSmallerThanTheSavedSize() {
		// commit() writes synchronously, so the value is saved before resume. The About text is
		// then expected at 24 − 10 = 14.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("font_size", 24).commit();
		controller.pause().resume();
		main.findViewById(R.id.button3).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		TextView text = (TextView) about.findViewById(R.id.textView1);
		assertEquals(app.getString(R.string.about_text), text.getText().toString());
		assertEquals(14f, text.getTextSize(), 0.01f);
	}

	@Test
	public void exitAndBackAskBeforeFinishing() {
		// The Exit button only asks at first, and the activity finishes only once Yes is pressed.
		main.findViewById(R.id.button4).performClick();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.exit_q), shadowOf(exit).getMessage().toString());
		assertFalse(main.isFinishing());
		press(exit.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(main.isFinishing());

		// A second Main is used because the first one is already finishing.
		Main other = Robolectric.buildActivity(Main.class).setup().get();
		other.onBackPressed();
		AlertDialog back = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.yes), back.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals(app.getString(R.string.no), back.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		press(back.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertFalse(other.isFinishing());
		other.onBackPressed();
		// The second Back builds a new dialog, so the latest dialog is fetched again rather than
		// reusing back.
		press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(other.isFinishing());
	}

	@Test
	public void rateOpensTheStoreAndBacksRateAlsoFinishes() {
		// A store app that opens market: links, and startActivity throws when nothing handles the intent
		ComponentName store = new ComponentName("store.app", "store.app.Details");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("market");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
		// With checking on, the rate intent must resolve to the store activity registered above.
		shadowOf(app).checkActivities(true);

		// The Rate button opens the store but leaves Main running.
		main.findViewById(R.id.button7).performClick();
		assertStarted(Intent.ACTION_VIEW, RATE);
		assertFalse(main.isFinishing());

		main.onBackPressed();
		// The Back dialog's neutral button carries the Rate label. Pressing it both opens the
		// store and finishes Main.
		Button rate = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(app.getString(R.string.main_but7), rate.getText().toString());
		press(rate);
		assertStarted(Intent.ACTION_VIEW, RATE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void shareSendsTheInstalledApk() throws Exception {
		// clicked() presses Share and returns the intent it started.
		Intent share = Screens.clicked(main, R.id.button8);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("application/vnd.android.package-archive", share.getType());
		// The expected file is the installed package's publicSourceDir. The exists check keeps the
		// Uri comparison from passing on a path that was never real.
		File apk = new File(app.getPackageManager().getApplicationInfo("com.bratero", 0).publicSourceDir);
		assertTrue(apk.exists());
		assertEquals(Uri.fromFile(apk), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void otherAppsButtonsSendTheirStoreLinks() {
		main.findViewById(R.id.button9).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The three arrays run in parallel: button i must show name i and open link i.
		int[] buttons = { R.id.button1, R.id.button2, R.id.button3 };
		int[] names = { R.string.app1, R.string.app2, R.string.app3 };
		String[] links = { "market://search?q=pub:ya-mahdi.net", "market://details?id=ir.islamoid.project.rahman",
				"market://details?id=ir.islamoid.project.mobin" };
		// Each click queues one intent, and assertStarted pops it before the next click.
		for (int i = 0; i < 3; i++) {
			Button button = (Button) dialog.findViewById(buttons[i]);
			assertEquals(app.getString(names[i]), button.getText().toString());
			button.performClick();
			assertStarted(Intent.ACTION_VIEW, Uri.parse(links[i]));
		}
	}

	@Test
	public void fontSizeIsPreviewedSavedOnBackAndUsedByMain() {
		// FontSettings is built from the very intent that Main started.
		FontSettings settings = Robolectric.buildActivity(FontSettings.class,
				Screens.clicked(main, R.id.button5)).setup().get();
		SeekBar bar = (SeekBar) settings.findViewById(R.id.seekBar1);
		// No size is saved in this test, so the bar starts at 18.
		assertEquals(18, bar.getProgress());
		bar.setProgress(30);
		// Moving the bar resizes only the preview text at once. The other text stays at 18.
		assertEquals(30f, ((TextView) settings.findViewById(R.id.textView2)).getTextSize(), 0.01f);
		assertEquals(18f, ((TextView) settings.findViewById(R.id.textView1)).getTextSize(), 0.01f);

		// The size is saved only on Back, not while the bar moves.
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
		assertEquals(30, PreferenceManager.getDefaultSharedPreferences(app).getInt("font_size", 0));
		controller.pause().resume();
		// After resume, Main's buttons use the saved size of 30.
		assertEquals(30f, ((Button) main.findViewById(R.id.button1)).getTextSize(), 0.01f);
	}
}
