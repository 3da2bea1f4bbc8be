package com.bratero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Starts the app's screens as their callers do and waits for their AsyncTasks. */
final class Screens {

	private Screens() {}

	/** The activity that a click on this view of the given activity starts. */
	static Intent clicked(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		// A null old adapter means any adapter ends the wait.
		awaitAdapter((ListView) activity.findViewById(R.id.listView1), null);
		return activity;
	}

	/** Runs the main looper until the list gets an adapter other than the old one. */
	static ListAdapter awaitAdapter(ListView list, ListAdapter old) {
		// The 20-second cap stops a list that never fills from hanging the test. The assertion
		// below then reports it.
		long end = System.currentTimeMillis() + 20000;
		while ((list.getAdapter() == null || list.getAdapter() == old) && System.currentTimeMillis() < end) {
			// Idling runs whatever the AsyncTask posted to the main thread. Yielding gives its
			// background thread time to finish.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
		assertNotNull("the list was not filled", list.getAdapter());
		return list.getAdapter();
	}

	static View row(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		// With no view to reuse, the adapter builds a new row that is not attached to the list.
		// Its clicks still reach the activity.
		return list.getAdapter().getView(position, null, list);
	}

	/** Share sends the text as text/plain; copy puts it on the clipboard and says so. */
	static void assertSharesAndCopies(Activity activity, View row, String text) {
		row.findViewById(R.id.imageView1).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));

		row.findViewById(R.id.imageViewcopy).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(activity.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
	}
}
