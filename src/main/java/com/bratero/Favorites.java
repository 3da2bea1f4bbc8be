/*
 * Lists every saved favorite from SelectingFav, with share, copy and remove controls on each row.
 * onCreate hides the empty-state image and starts RetrieveFaves, which shows a loading dialog and
 * reads all entries on a background thread. From there it posts a UI update that shows the image
 * only when there are no entries. onPostExecute splits each "#"-joined entry into three parallel
 * arrays for ContentAdapter, the layout ContentsText uses when it creates entries. Removing a
 * favorite deletes it by a key taken from the entry text after "OMID".
 */
package com.bratero;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Favorites extends Activity {

	int font_size;
	Typeface font;
	SharedPreferences pref;
	ArrayAdapter<String> adapter;
	ListView list;
	String[] items1;
	String[] items2;
	String[] items4;
	/**
	 * Empty-state image, shown only when the store returns no entries.
	 */
	ImageView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorites);

		font = Typeface.createFromAsset(getAssets(), "font.ttf");
		pref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		font_size = pref.getInt("font_size", 25);

		image = (ImageView) findViewById(R.id.imageView1);
		// Kept hidden while loading so it does not show before the entry count is known.
		image.setVisibility(View.GONE);

		list = (ListView) findViewById(R.id.listView1);

		new RetrieveFaves().execute();
	}

	public class RetrieveFaves extends AsyncTask<Void, Integer, Void> {
		String[] text;
		Dialog progress_dialog;

		@Override
		protected Void doInBackground(Void... params) {
			SelectingFav entry = new SelectingFav(Favorites.this);
			entry.open();
			text = entry.getData();
			entry.close();

			// View visibility must be changed on the UI thread, so the check on text is posted
			// from the background thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (text.length > 0) {
						image.setVisibility(View.GONE);
					} else {
						image.setVisibility(View.VISIBLE);
					}

				}
			});

			return null;
		}

		@Override
		protected void onPreExecute() {
			progress_dialog = new Dialog(Favorites.this);
			progress_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progress_dialog.setContentView(R.layout.dialog_loading);
			progress_dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			progress_dialog.setCancelable(false);
			TextView text = (TextView) progress_dialog
					.findViewById(R.id.textView1);
			// Unlike the other screens, the loading text here also takes the saved font size.
			text.setTextSize(font_size);
			text.setTypeface(font);
			progress_dialog.show();

			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			ArrayList<String> l1 = new ArrayList<String>();
			ArrayList<String> l2 = new ArrayList<String>();
			ArrayList<String> l4 = new ArrayList<String>();

			// Each entry must split on "#" into at least three parts; parts 0, 1 and 2 become the
			// three row lines.
			for (int i = 0; i < text.length; i++) {
				l1.add(text[i].split("#")[0]);
				l2.add(text[i].split("#")[1]);
				l4.add(text[i].split("#")[2]);
			}

			items1 = l1.toArray(new String[l1.size()]);
			items2 = l2.toArray(new String[l2.size()]);
			items4 = l4.toArray(new String[l4.size()]);

			adapter = new ContentAdapter(Favorites.this,
					R.layout.listitem_contentstext, R.id.textView1, items1, items2, items4);
			list.setAdapter(adapter);
			progress_dialog.dismiss();
			super.onPostExecute(result);
		}

	}

	public class ContentAdapter extends ArrayAdapter<String> {
		String[] items1, items2, items4;

		public ContentAdapter(Context context, int layout_resource_id,
				int text_view_resource_id, String[] items1, String[] items2,
				String[] items4) {
			// As in ContentsText, only items1 drives the row count and the text super.getView sets
			// in textView1.
			super(context, layout_resource_id, text_view_resource_id, items1);
			this.items1 = items1;
			this.items2 = items2;
			this.items4 = items4;
		}

		@Override
		public View getView(final int position, View content, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			content = li.inflate(R.layout.listitem_contentstext, parent, false);

			TextView config = (TextView) content.findViewById(R.id.textView1);
			config.setTypeface(font);
			config.setText(items1[position]);
			config.setTextSize(font_size - 5);

			config = (TextView) content.findViewById(R.id.textView2);
			config.setTypeface(font);
			config.setTextSize(font_size);
			config.setText(items2[position]);

			config = (TextView) content.findViewById(R.id.textView3);
			config.setTypeface(font);
			config.setTextSize(font_size);
			config.setVisibility(View.GONE);

			config = (TextView) content.findViewById(R.id.textView4);
			config.setTypeface(font);
			config.setTextSize(font_size - 5);
			// Only the part before the first "OMID" is shown, so the key that follows it stays
			// hidden.
			config.setText(items4[position].split("OMID")[0]);

			final SelectingFav entry = new SelectingFav(Favorites.this);
			final CheckBox chk = (CheckBox) content
					.findViewById(R.id.checkBox1);
			// Every row here is a stored favorite, so its box starts checked without querying the
			// store.
			chk.setChecked(true);

			chk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					entry.open();
					String text = items1[position] + "#" + items2[position]
							+ "#" + items4[position];
					// The key is the text between the first and second "OMID" of the rejoined
					// entry: a third part "xOMIDk" gives "k". The entry must contain "OMID" for
					// index 1 to exist.
					entry.deleteEntry(text.split("OMID")[1]);
					entry.close();

					Toast.makeText(Favorites.this, R.string.select_out,
							Toast.LENGTH_SHORT).show();
					// Disabling the box blocks a second click. The row stays in the list because
					// the arrays and adapter are not changed.
					chk.setEnabled(false);
				}
			});

			ImageView image = (ImageView) content
					.findViewById(R.id.imageView1);
			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent(Intent.ACTION_SEND);
					it.setType("text/plain");
					it.putExtra(Intent.EXTRA_TEXT, items1[position] + "\n"
							+ items2[position] + "\n"
							+ items4[position].split("OMID")[0]);
					startActivity(it);
				}
			});

			image = (ImageView) content.findViewById(R.id.imageViewcopy);
			image.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					String save = items1[position] + "\n" + items2[position] + "\n" + items4[position].split("OMID")[0];
					// Same clipboard choice as ContentsText: the older API below 11, a labelled
					// ClipData from 11 on.
					if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){    
					    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
					    clipboard.setText(save);
					} else {
					    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
					    android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text",save);
					    clipboard.setPrimaryClip(clip);
					}
					
					Toast.makeText(Favorites.this, getString(R.string.copied), Toast.LENGTH_SHORT).show();
				}
			});

			return super.getView(position, content, parent);
		}
	}

}
