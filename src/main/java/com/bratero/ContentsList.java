/*
 * Shows a list of lines read from a bundled text asset and opens the matching text screen when one
 * is tapped. onCreate reads the saved font size and the shared font, then starts
 * RetrieveFileContent. That task shows a non-cancelable loading dialog and reads the asset off the
 * UI thread into list_item. Back on the UI thread it wraps the array in ContentAdapter and
 * dismisses the dialog. onItemClick turns the tapped position into the one-based file number that
 * ContentsText expects.
 */
package com.bratero;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ContentsList extends Activity implements AdapterView.OnItemClickListener{

	Typeface font;
	int font_size;
	SharedPreferences pref;
	ArrayAdapter<String> adapter;
	ListView list;
	/**
	 * Written on the background thread by RetrieveFileContent and read only in onPostExecute,
	 * after that write has finished.
	 */
	String[] list_item;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contentslist);
		
		pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// 25 is used when no "font_size" has been saved yet; FontSettings writes this key.
		font_size = pref.getInt("font_size", 25);
		font = Typeface.createFromAsset(getAssets(), "font.ttf");
		
		list = (ListView)findViewById(R.id.listView1);
		list.setOnItemClickListener(this);
		
		// The list has no adapter until this task completes, so no item can be tapped before
		// list_item is set.
		new RetrieveFileContent("cont/babs.txt").execute();
	}
	
	
	public class ContentAdapter extends ArrayAdapter<String>{
		String[] items;
		public ContentAdapter(Context context, int layout_resource_id, int text_view_resource_id, String[] items) {
			super(context, layout_resource_id, text_view_resource_id, items);
			this.items = items;
		}


		@Override
		public View getView(int position, View content, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			content = li.inflate(R.layout.listitem_contentslist, parent, false);
			
			TextView t1 = (TextView)content.findViewById(R.id.textView1);
			t1.setTextSize(font_size);
			t1.setTypeface(font);
			t1.setText(items[position]);
			
			return super.getView(position, content, parent);
		}
	}

	public class RetrieveFileContent extends AsyncTask<Void, Integer, Void>{

		String file_path;
		Dialog progress_dialog;
		
		public RetrieveFileContent(String file_path) {
			this.file_path = file_path;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			list_item = readfile(file_path);
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			progress_dialog = new Dialog(ContentsList.this);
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
			
			adapter = new ContentAdapter(ContentsList.this, R.layout.listitem_contentslist, R.id.textView1, list_item);
			list.setAdapter(adapter);
			progress_dialog.dismiss();
			super.onPostExecute(result);
		}
		
		/**
		 * Joins every line with "#" and splits on "#", so each asset line becomes one list item:
		 * lines "A" and "B" give "A#B#", then ["A", "B"], since split drops the trailing empty
		 * string. A line that itself contains "#" becomes several items.
		 */
		private String[] readfile(String path){
			StringBuilder builder = new StringBuilder();
			InputStream is = null;
			try {
				is = getResources().getAssets().open(path);
				BufferedReader b = new BufferedReader(new InputStreamReader(is), 8*1000);
				
				String line;
				while((line = b.readLine()) != null){
					builder.append(line + "#");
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
			
			return builder.toString().split("#");
			
		}
		
		
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent go = new Intent(ContentsList.this, ContentsText.class);
		// Position 0 sends e = 1, so ContentsText opens cont/q1/e1.txt.
		go.putExtra("e", position+1);
		startActivity(go);
	}
	
}
