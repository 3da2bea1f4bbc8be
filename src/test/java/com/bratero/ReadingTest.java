/*
 * These tests exercise the reading screens over the bundled chapter data: the contents list, one
 * chapter's records, favourites, search, and the share and copy images on their rows. Screens that
 * fill their list in the background are started through Screens.start, which waits for the
 * adapter. Rows are built straight from the adapter, not from laid-out children. Marked records
 * are kept in SelectingFav under string keys, and stored() reads that store directly. Most checks
 * assume the bundled data: 128 chapters, and notes that read "e-n" for chapter e, record n.
 */
package com.bratero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Contents, a chapter, favourites, search, and the share and copy images of their rows. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Each call builds a fresh Main, so the intent that a later click starts is the next one in
	 * its queue.
	 */
	private Main main() {
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	/**
	 * The "e" extra is the 1-based chapter number.
	 */
	private ContentsText chapter(int e) {
		return Screens.start(ContentsText.class, new Intent(app, ContentsText.class).putExtra("e", e));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static CheckBox box(View row) {
		return (CheckBox) row.findViewById(R.id.checkBox1);
	}

	private boolean stored(String key) {
		// The store is opened and closed on every check, so no handle stays open between
		// assertions.
		SelectingFav store = new SelectingFav(app).open();
		boolean selected = store.isSelect(key);
		store.close();
		return selected;
	}

	@Test
	public void contentsListsTheTitlesAndOpensTheTappedChapter() {
		ContentsList contents = Screens.start(ContentsList.class, Screens.clicked(main(), R.id.button1));
		ListView list = (ListView) contents.findViewById(R.id.listView1);
		assertEquals(128, list.getAdapter().getCount());
		assertEquals("بخش 1: صبر", text(Screens.row(contents, 0), R.id.textView1));
		// The adapter's items are the title strings themselves. Position 127 is the last of the
		// 128.
		assertEquals("بخش 128: سپاس", list.getAdapter().getItem(127));

		shadowOf(list).performItemClick(4);
		Intent go = shadowOf(contents).getNextStartedActivity();
		assertEquals(ContentsText.class.getName(), go.getComponent().getClassName());
		// Positions count from 0 and chapters from 1, so a tap on position 4 opens chapter 5.
		assertEquals(5, go.getIntExtra("e", 0));
	}

	@Test
	public void chapterShowsItsRecordsInTheSavedFontSize() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("font_size", 20).commit();
		ContentsText chapter = chapter(3);
		assertEquals(2, ((ListView) chapter.findViewById(R.id.listView1)).getAdapter().getCount());
		View row = Screens.row(chapter, 1);
		assertEquals("بخش 3، گفتار 2", text(row, R.id.textView1));
		assertEquals("دل با دوستی آرام است.", text(row, R.id.textView2));
		assertEquals("یادداشت 3-2", text(row, R.id.textView4));
		// With the size saved as 20, the heading and note are drawn at 20 − 5 = 15 and the text at
		// 20. The row's textView3 is hidden.
		assertEquals(15f, ((TextView) row.findViewById(R.id.textView1)).getTextSize(), 0.01f);
		assertEquals(20f, ((TextView) row.findViewById(R.id.textView2)).getTextSize(), 0.01f);
		assertEquals(15f, ((TextView) row.findViewById(R.id.textView4)).getTextSize(), 0.01f);
		assertEquals(View.GONE, row.findViewById(R.id.textView3).getVisibility());
	}

	@Test
	public void checkingARowMarksItAndUncheckingRemovesIt() {
		ContentsText chapter = chapter(7);
		View row = Screens.row(chapter, 1);
		assertFalse(box(row).isChecked());

		box(row).performClick();
		// In the key for chapter 7's second record, the last two parts are the chapter and the
		// 1-based record number. The first record's key stays unmarked.
		assertTrue(stored("1-0-7-2"));
		assertFalse(stored("1-0-7-1"));
		assertEquals(app.getString(R.string.select_in), ShadowToast.getTextOfLatestToast());
		// A freshly opened chapter reads the marks back from the store.
		chapter = chapter(7);
		assertFalse(box(Screens.row(chapter, 0)).isChecked());
		assertTrue(box(Screens.row(chapter, 1)).isChecked());

		box(Screens.row(chapter, 1)).performClick();
		assertFalse(stored("1-0-7-2"));
		assertEquals(app.getString(R.string.select_out), ShadowToast.getTextOfLatestToast());
		// The chapter is opened once more, so the unchecked state is read from the store and not
		// from the old row.
		assertFalse(box(Screens.row(chapter(7), 1)).isChecked());
	}

	@Test
	public void favouritesListWhatIsMarkedAndUncheckingRemovesIt() {
		Main main = main();
		Favorites favorites = Screens.start(Favorites.class, Screens.clicked(main, R.id.button2));
		assertEquals(0, ((ListView) favorites.findViewById(R.id.listView1)).getAdapter().getCount());
		// An empty list shows the imageView1 placeholder. It is hidden once a record is marked.
		assertEquals(View.VISIBLE, favorites.findViewById(R.id.imageView1).getVisibility());

		// The mark is made on a chapter screen, and Favorites is then reopened from the same Main.
		box(Screens.row(chapter(3), 0)).performClick();
		favorites = Screens.start(Favorites.class, Screens.clicked(main, R.id.button2));
		assertEquals(1, ((ListView) favorites.findViewById(R.id.listView1)).getAdapter().getCount());
		assertEquals(View.GONE, favorites.findViewById(R.id.imageView1).getVisibility());
		View row = Screens.row(favorites, 0);
		assertEquals("دوستي چراغ راه است.", text(row, R.id.textView2));
		assertEquals("یادداشت 3-1", text(row, R.id.textView4));
		assertTrue(box(row).isChecked());

		box(row).performClick();
		assertFalse(stored("1-0-3-1"));
		// Unchecking a favourite removes it from the store and disables its box, while the row is
		// still built.
		assertFalse(box(row).isEnabled());
	}

	private ListView search(Searching searching, String query) {
		ListView list = (ListView) searching.findViewById(R.id.listView1);
		// The old adapter is kept because each search replaces the adapter when it finishes.
		// Waiting only for a non-null adapter would return at once after the first search.
		ListAdapter old = list.getAdapter();
		((EditText) searching.findViewById(R.id.editText1)).setText(query);
		searching.findViewById(R.id.button1).performClick();
		Screens.awaitAdapter(list, old);
		return list;
	}

	@Test
	public void searchListsEveryMatchingRecordWithEitherYeh() {
		Searching searching = Robolectric.buildActivity(Searching.class,
				Screens.clicked(main(), R.id.button6)).setup().get();
		String persian = "دوستی";
		// The second query is the same word with the other form of yeh.
		String arabic = persian.replace(app.getString(R.string.ynew), app.getString(R.string.yold));

		assertEquals(128, search(searching, "چراغ").getAdapter().getCount());
		// Both spellings find the same 16 records, so search treats the two forms of yeh as one.
		assertEquals(16, search(searching, persian).getAdapter().getCount());
		ListView list = search(searching, arabic);
		assertEquals(16, list.getAdapter().getCount());
		View row = Screens.row(searching, 0);
		assertEquals("دوستی چراغ راه است.", text(row, R.id.textView2));
		Spanned shown = (Spanned) ((TextView) row.findViewById(R.id.textView2)).getText();
		ForegroundColorSpan[] red = shown.getSpans(0, shown.length(), ForegroundColorSpan.class);
		// The match is marked by exactly one red span, and that span covers the word in the first
		// spelling even though the query used the other.
		assertEquals(1, red.length);
		assertEquals(Color.RED, red[0].getForegroundColor());
		assertEquals(persian, shown.subSequence(shown.getSpanStart(red[0]), shown.getSpanEnd(red[0])).toString());

		// A search with no match still sets a new adapter, holding zero rows, so the wait ends.
		assertEquals(0, search(searching, "نیست").getAdapter().getCount());
	}

	@Test
	public void rowsShareAndCopyTheirThreeLines() {
		ContentsText chapter = chapter(9);
		// A row's shared and copied text is its heading, text and note joined by newlines.
		Screens.assertSharesAndCopies(chapter, Screens.row(chapter, 0),
				"بخش 9، گفتار 1\nسلامت چراغ راه است.\nیادداشت 9-1");

		box(Screens.row(chapter(2), 1)).performClick();
		Favorites favorites = Screens.start(Favorites.class, new Intent(app, Favorites.class));
		Screens.assertSharesAndCopies(favorites, Screens.row(favorites, 0),
				"بخش 2، گفتار 2\nدل با دانش آرام است.\nیادداشت 2-2");

		// Searching is built without an intent, since it needs none to search.
		Searching searching = Robolectric.buildActivity(Searching.class).setup().get();
		search(searching, "دل با سخن");
		// Row 7 of the results for this phrase is chapter 123's second record.
		Screens.assertSharesAndCopies(searching, Screens.row(searching, 7),
				"بخش 123، گفتار 2\nدل با سخن آرام است.\nیادداشت 123-2");
	}
}
