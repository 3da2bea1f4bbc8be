/*
 * Displays the records of one numbered text asset as rows with favorite, share and copy controls.
 * onCreate takes the number "e" from the starting Intent and passes the asset path to
 * RetrieveFileContent, which reads and groups the lines on a background thread. onPostExecute
 * splits each record into three parallel arrays and hands them to ContentAdapter. Each row's
 * checkbox adds or removes that row in the SelectingFav store under a key built from e and the
 * one-based row position. The same key is used to read, create and delete an entry.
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ContentsText extends Activity{

	/**
	 * e is the one-based file number sent by ContentsList; it is also the third part of every
	 * favorite key built below.
	 */
	int font_size, e;
	Typeface font;
	SharedPreferences pref;
	ArrayAdapter<String> adapter;
	ListView list;
	/**
	 * items1, items2 and items4 are parallel: index i of each holds the first, second and third
	 * line of record i.
	 */
	String[] items1;
	String[] items2;
	String[] items4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contentstext);
		
		pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Expects the "e" extra set by ContentsList; a missing int key reads as 0, which gives the
		// path cont/q1/e0.txt.
		e = getIntent().getExtras().getInt("e");	
		font_size = pref.getInt("font_size", 25);
		font = Typeface.createFromAsset(getAssets(), "font.ttf");
		list = (ListView)findViewById(R.id.listView1);
		
		new RetrieveFileContent("cont/q1/e" + e + ".txt").execute();
		
	}

	public class ContentAdapter extends ArrayAdapter<String>{
		String[] items1, items2, items4;
		public ContentAdapter(Context context, int layout_resource_id, int text_view_resource_id, String[] items1, String[] items2, String[] items4) {
			// Only items1 goes to ArrayAdapter, so the row count and the text super.getView writes
			// into textView1 come from items1; items2 and items4 must be at least as long.
			super(context, layout_resource_id, text_view_resource_id, items1);
			this.items1 = items1;
			this.items2 = items2;
			this.items4 = items4;
		}
		
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View content, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			content = li.inflate(R.layout.listitem_contentstext, parent, false);
			
			TextView config = (TextView)content.findViewById(R.id.textView1);
			config.setTypeface(font);
			config.setText(items1[position]);
			// The first and fourth lines are drawn 5 below the saved size (20 with the default
			// 25), the second at the saved size, and textView3 is hidden.
			config.setTextSize(font_size - 5);
			
			config = (TextView)content.findViewById(R.id.textView2);
			config.setTypeface(font);
			config.setTextSize(font_size);
			config.setText(items2[position]);
			
			config = (TextView)content.findViewById(R.id.textView3);
			config.setTypeface(font);
			config.setTextSize(font_size);
			config.setVisibility(View.GONE);
			
			config = (TextView)content.findViewById(R.id.textView4);
			config.setTypeface(font);
			config.setTextSize(font_size - 5);
			config.setText(items4[position]);
			
			// A new SelectingFav is opened and closed around each single call, here and in the
			// click handler, rather than being held open across rows.
			final SelectingFav entry = new SelectingFav(ContentsText.this);
			final CheckBox chk = (CheckBox)content.findViewById(R.id.checkBox1);
			entry.open();
			// Key example: e = 3 and position 0 give "1-0-3-1"; the box is checked only if that
			// key is stored.
			if(entry.isSelect("1-0-" + e + "-" + (position+1))){
				chk.setChecked(true);
			} else {
				chk.setChecked(false);
			}
			entry.close();
			
			chk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// The stored text joins the three lines with "#", the layout Favorites splits
					// on "#" to rebuild its rows.
					String text = items1[position] + "#" + items2[position] + "#" +items4[position];
					
					// The box has already toggled when onClick runs, so unchecked means the user
					// just cleared it and the entry is deleted, while checked means it is created.
					if(!chk.isChecked()){
						entry.open();
						entry.deleteEntry("1-0-" + e + "-" + (position+1));
						entry.close();
						
						Toast.makeText(ContentsText.this, R.string.select_out, Toast.LENGTH_SHORT).show();
						
					} else {
						entry.open();
						entry.createEntry(text, "1-0-" + e + "-" + (position+1));
						entry.close();
						
						Toast.makeText(ContentsText.this, R.string.select_in, Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			ImageView image = (ImageView)content.findViewById(R.id.imageView1);
			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent(Intent.ACTION_SEND);
					it.setType("text/plain");
					// Only the part of the third line before the first "OMID" is shared; a line
					// without "OMID" is shared whole.
					it.putExtra(Intent.EXTRA_TEXT, items1[position] + "\n" + items2[position] + "\n" + items4[position].split("OMID")[0]);
					startActivity(it);
				}
			});
			
			image = (ImageView)content.findViewById(R.id.imageViewcopy);
			image.setOnClickListener(new View.OnClickListener() {
				
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					String save = items1[position] + "\n" + items2[position] + "\n" + items4[position].split("OMID")[0];
					// Below API 11 only android.text.ClipboardManager exists; from API 11 the
					// android.content version takes a labelled ClipData.
					if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){    
					    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
					    clipboard.setText(save);
					} else {
					    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
					    android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text",save);
					    clipboard.setPrimaryClip(clip);
					}
					
					Toast.makeText(ContentsText.this, getString(R.string.copied), Toast.LENGTH_SHORT).show();
				}
			});

			return super.getView(position, content, parent);
		}
	}
	

	public class RetrieveFileContent extends AsyncTask<Void, Integer, Void>{

		String file_path;
		String[] text;
		Dialog progress_dialog;
		
		public RetrieveFileContent(String file_path) {
			this.file_path = file_path;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread; the result stays in this task's text field until
			// onPostExecute reads it.
			text = readfile(file_path);
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			progress_dialog = new Dialog(ContentsText.this);
			progress_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progress_dialog.setContentView(R.layout.dialog_loading);
			progress_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progress_dialog.setCancelable(false);
			TextView text = (TextView)progress_dialog.findViewById(R.id.textView1);
			text.setTypeface(font);
			progress_dialog.show();
			
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(Void result) {
			
			ArrayList<String> l1 = new ArrayList<String>();
			ArrayList<String> l2 = new ArrayList<String>();
			ArrayList<String> l4 = new ArrayList<String>();
			
			// A record such as "a#b#c#c" splits into four parts. Indexes 0, 1 and 2 are used and
			// the repeated copy at index 3 is ignored, so every record needs at least three parts.
			for (int i = 0; i < text.length; i++) {
				l1.add(text[i].split("#")[0]);
				l2.add(text[i].split("#")[1]);
				l4.add(text[i].split("#")[2]);
			}
			
			items1 = l1.toArray(new String[l1.size()]);
			items2 = l2.toArray(new String[l2.size()]);
			items4 = l4.toArray(new String[l4.size()]);
			
			adapter = new ContentAdapter(ContentsText.this, R.layout.listitem_contentstext, R.id.textView1, items1, items2, items4);
			list.setAdapter(adapter);
			progress_dialog.dismiss();
			super.onPostExecute(result);
		}
		
		// Every three lines form one record; the third line is appended twice, the second time ending the record.
		private String[] readfile(String path){
			// Example: lines A, B, C, D, E, F build "A#B#C#C\nD#E#F#F\n", and splitting on "\n"
			// gives ["A#B#C#C", "D#E#F#F"], with the trailing empty string dropped.
			StringBuilder builder = new StringBuilder();
			InputStream is = null;
			try {
				is = getResources().getAssets().open(path);
				BufferedReader b = new BufferedReader(new InputStreamReader(is), 8*1000);
				String line;
				int i = 0;
				while((line = b.readLine()) != null){
					
					builder.append(line + "#");
					i++;
					
					// i counts the lines of the current record and is reset after the third, so
					// records follow strictly every three lines of the file.
					if(i==3){
						builder.append(line + "\n");
						i = 0;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			return builder.toString().split("\n");
			
		}

		
		
	}
	
	
}
