/*
 * These tests drive the home-screen widget through Robolectric's shadow AppWidgetManager. Each
 * test instance creates one widget and takes its inflated view. Tapping the widget's image starts
 * WidgetActivity with the extras a1, a3 and a4, and a3 must match the text shown on the widget.
 * isRecord checks that the three lines appear together in a chapter asset. WidgetActivity must
 * show, share and leave with those same lines.
 */
package com.bratero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widget and the screen that it opens. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** True when the three lines stand together as one record of a chapter file that the widget reads. */
	private boolean isRecord(String first, String second, String third) throws Exception {
		// Reads the files e1 through e127 under cont/q1, one after another.
		for (int e = 1; e <= 127; e++) {
			List<String> lines = new ArrayList<String>();
			BufferedReader reader = new BufferedReader(new InputStreamReader(app.getAssets().open("cont/q1/e" + e + ".txt")));
			for (String line; (line = reader.readLine()) != null;)
				lines.add(line);
			reader.close();
			// The index steps by three, so only lines that start a record are compared. The bound
			// skips a trailing partial record.
			for (int i = 0; i + 2 < lines.size(); i += 3)
				if (lines.get(i).equals(first) && lines.get(i + 1).equals(second) && lines.get(i + 2).equals(third))
					return true;
		}
		return false;
	}

	/**
	 * These fields are initialized in order, after app, which they depend on. The widget must
	 * exist before its view can be fetched.
	 */
	private final ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(app));
	private final int id = manager.createWidget(Widget.class, R.layout.widget);
	private final View view = manager.getViewFor(id);

	private Intent open() {
		view.findViewById(R.id.imageView1).performClick();
		// The widget's click starts the activity through the application, so the intent is read
		// from the application's shadow.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void addedWidgetShowsARecordAndItsImageOpensIt() throws Exception {
		String shown = ((TextView) view.findViewById(R.id.textfa)).getText().toString();
		Intent open = open();
		assertEquals(WidgetActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(shown, open.getStringExtra("a3"));
		// The shown text must sit as the middle line, with a1 before it and a4 after it, in one
		// record.
		assertTrue(isRecord(open.getStringExtra("a1"), shown, open.getStringExtra("a4")));

		view.findViewById(R.id.lll).performClick();
		// Tapping lll sends an update broadcast to Widget for this widget's id alone.
		Intent update = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
		assertEquals(Widget.class.getName(), update.getComponent().getClassName());
		assertArrayEquals(new int[] { id }, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
	}

	@Test
	public void widgetScreenShowsSharesAndOpensTheApp() {
		Intent open = open();
		WidgetActivity screen = Robolectric.buildActivity(WidgetActivity.class, open).setup().get();
		String[] lines = { open.getStringExtra("a1"), open.getStringExtra("a3"), open.getStringExtra("a4") };
		// The three extras appear in updateg, updatefa and updates in that order.
		assertEquals(lines[0], ((TextView) screen.findViewById(R.id.updateg)).getText().toString());
		assertEquals(lines[1], ((TextView) screen.findViewById(R.id.updatefa)).getText().toString());
		assertEquals(lines[2], ((TextView) screen.findViewById(R.id.updates)).getText().toString());

		screen.findViewById(R.id.imageView2).performClick();
		Intent share = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// The shared text is the three lines joined by newlines, in the same order as the screen
		// shows them.
		assertEquals(String.join("\n", lines), share.getStringExtra(Intent.EXTRA_TEXT));

		screen.findViewById(R.id.imageView3).performClick();
		// Leaving through imageView3 finishes this screen and starts Splash, so the app opens
		// through its launcher screen.
		assertTrue(screen.isFinishing());
		assertEquals(Splash.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
