/*
 * Searches bundled text assets for what the user types and lists the matching records with the
 * match shown in red. A click reads the query, replaces yold with ynew in it, and starts doSearch.
 * That task shows a loading dialog that can't be cancelled and builds a list of 128 asset paths.
 * Then, on the UI thread, it reads each file into '#'-separated records, keeps those whose
 * normalised text contains the query, and hands their first three fields to ContentAdapter. The
 * adapter builds each row afresh, highlights the query in every field, and offers share and copy
 * of the text before the "OMID" marker.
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
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Searching extends Activity {

	Button btn1;
	EditText et;
	ListView list;
	/**
	 * Parallel arrays holding fields 0, 1 and 2 of each matching record; index i in all three
	 * belongs to the same match.
	 */
	String[] items1,items2,items4;
	ArrayAdapter<String> adapter;
	SharedPreferences pref;
	Typeface font;
	/**
	 * Defaults to 25 here, not the 18 the home screen uses, when nothing is stored under
	 * "font_size".
	 */
	int font_size;
	/**
	 * The query after the yold-to-ynew replacement; set on each search click and read by both the
	 * matcher and the adapter's highlighting.
	 */
	String searchedtext;
	SelectingFav entry;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searching);
		entry=new SelectingFav(this);
		font = Typeface.createFromAsset(getAssets(), "font.ttf");

		pref=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		font_size = pref.getInt("font_size", 25);
		
		
		et=(EditText)findViewById(R.id.editText1);
		btn1=(Button) findViewById(R.id.button1);
		btn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// An empty query is not rejected: every string contains "", so an empty box lists
				// every record.
				searchedtext=et.getText().toString().replace(getString(R.string.yold), getString(R.string.ynew));
				
				// A new task for each click, since an AsyncTask instance can be executed only
				// once.
				new doSearch().execute();			
				
			}
		});
		
		list=(ListView)findViewById(R.id.listView1);

	}
	
	

	/**
	 * Runs one search. doInBackground only fills files; reading and matching happen in
	 * onPostExecute on the UI thread, so the loading dialog stays up while every file is scanned.
	 */
	public class doSearch extends AsyncTask<Void, Integer, Void>
	{
		Dialog progress_dialog;
		
		ArrayList<String> files=new ArrayList<String>();

		@Override
		protected Void doInBackground(Void... params) {		
			
			files.clear();
			// Paths cont/q1/e1.txt through cont/q1/e128.txt; f+1 makes the names start at 1.
			for(int f=0;f<128;f++)
				files.add("cont/q1/e"+(f+1)+".txt");
			
			
			return null;
		}

		@Override
		protected void onPreExecute() {

			progress_dialog=new Dialog(Searching.this);
			progress_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progress_dialog.setContentView(R.layout.dialog_loading);
			progress_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Can't be cancelled, so it stays until onPostExecute dismisses it.
			progress_dialog.setCancelable(false);
			TextView txt=(TextView) progress_dialog.findViewById(R.id.textView1);
			txt.setTextSize(font_size);
			txt.setTypeface(font);
			progress_dialog.show();

			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {

			ArrayList<String> t1=new ArrayList<String>();
			ArrayList<String> t2=new ArrayList<String>();
			ArrayList<String> t4=new ArrayList<String>();
			
				
				for(int f=0;f<files.size();f++)
				{
					String[] records=readfile(files.get(f));
					Log.i("Searching",files.get(f));
					for(int a=0;a<records.length;a++)
					{
						// Each record is normalised before the contains check and compared with
						// searchedtext, the query normalised the same way.
						if(records[a].replace(getString(R.string.yold), getString(R.string.ynew)).contains(searchedtext))
						{
							// Fields 0, 1 and 2 fill the three parallel lists, so each record
							// needs at least three '#'-separated parts.
							t1.add(records[a].split("#")[0]);
							t2.add(records[a].split("#")[1]);
							t4.add(records[a].split("#")[2]);
						}
					}
				
			}

			// Converted to arrays because ContentAdapter indexes them by row position.
			items1=t1.toArray(new String[t1.size()]);
			items2=t2.toArray(new String[t2.size()]);
			items4=t4.toArray(new String[t4.size()]);

			// A new adapter on each search replaces the previous results.
			adapter=new ContentAdapter(Searching.this, R.layout.listitem_contentstext, R.id.textView1, items1,items2,items4);
			list.setAdapter(adapter);
			progress_dialog.dismiss();
			super.onPostExecute(result);
		}

		// joins every three lines of the asset into one '#'-separated record per line
		private String[] readfile(String fname)
		{
			InputStream istream=null;
			int counter=0;
			StringBuilder temp=new StringBuilder();


			try {

				// fname is a path under the app's assets folder.
				istream=getResources().getAssets().open(fname);
				BufferedReader reader=new BufferedReader(new InputStreamReader(istream),8000);

				String line;
				counter=0;				

				while ((line=reader.readLine())!=null)
				{
					temp.append(line+"#");
					counter++;								
					// After every third line the record is closed: for lines a, b and c the
					// builder gets "a#b#c#" and then "c" plus a newline, so fields 0 to 2 are a, b
					// and c.
					if(counter==3)
					{
						temp.append(line+"\n");
						counter=0;
					}

				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			finally{
				try {
					istream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Splitting on the newline gives one record per element; lines after the last full
			// group of three stay in a final element with no closing newline.
			return temp.toString().split("\n");
		}



	}



	/**
	 * Row adapter over the three parallel arrays; the base adapter gets only items1, so the row
	 * count is the number of matches.
	 */
	public class ContentAdapter extends ArrayAdapter<String>
	{
		String[] items1,items2,items4;

		public ContentAdapter(Context context, int resource,
				int textViewResourceId, String[] objects1,String[] objects2,String[] objects4) {
			super(context, resource, textViewResourceId, objects1);

			items1=objects1;
			items2=objects2;
			items4=objects4;
		

		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Each call inflates a new row and ignores convertView, so rows are never recycled and
			// each listener below binds to this row's position.
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.listitem_contentstext, parent,false);
			TextView txt1=(TextView) rowView.findViewById(R.id.textView1);		
			txt1.setTypeface(font);
			// The field is normalised like the query, each occurrence of searchedtext is wrapped
			// in a red font tag, and newlines become <br> before Html.fromHtml renders it; for
			// example, query "ab" in "xaby" becomes "x<font color='red'>ab</font>y".
			txt1.setText(Html.fromHtml(items1[position].replace(getString(R.string.yold), getString(R.string.ynew)).replace(searchedtext, "<font color='red'>"+searchedtext+"</font>").replace("\n", "<br>")),TextView.BufferType.SPANNABLE);
			txt1.setTextSize(font_size-5);




			TextView txt2=(TextView) rowView.findViewById(R.id.textView2);
			txt2.setTypeface(font);
			txt2.setTextSize(font_size);			
			txt2.setText(Html.fromHtml(items2[position].replace(getString(R.string.yold), getString(R.string.ynew)).replace(searchedtext, "<font color='red'>"+searchedtext+"</font>").replace("\n", "<br>")),TextView.BufferType.SPANNABLE);



			TextView txt3=(TextView)rowView.findViewById(R.id.textView3);
			txt3.setTypeface(font);
			txt3.setTextSize(font_size);
			// The third text view is hidden: its font and size are set, but it gets no text.
			txt3.setVisibility(View.GONE);

			TextView txt4=(TextView)rowView.findViewById(R.id.textView4);
			txt4.setTypeface(font);
			txt4.setTextSize(font_size-5);
			// Only the part before the "OMID" marker is shown; a field without the marker is shown
			// whole, because split then returns the whole string.
			txt4.setText(Html.fromHtml(items4[position].split("OMID")[0].replace(getString(R.string.yold), getString(R.string.ynew)).replace(searchedtext, "<font color='red'>"+searchedtext+"</font>").replace("\n", "<br>")),TextView.BufferType.SPANNABLE);


			SelectingFav entry=new SelectingFav(Searching.this);
			// Hidden in search results; its listener removes from favourites the entry keyed by
			// the text after "OMID" in the joined record, then disables the box.
			final CheckBox chk=(CheckBox)rowView.findViewById(R.id.checkBox1);
			chk.setVisibility(View.GONE);
			chk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					entry.open();
					String finald=items1[position]+"#"+items2[position]+"#"+items4[position];
					Log.i("Searching",finald.split("OMID")[1]);
					entry.deleteEntry(finald.split("OMID")[1]);
					entry.close();
					Toast.makeText(Searching.this, R.string.select_out,Toast.LENGTH_SHORT).show();
					chk.setEnabled(false);
				}
			});

			ImageView imgsht=(ImageView)rowView.findViewById(R.id.imageView1);
			imgsht.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");	

					// Sends fields 0 and 1 and the visible part of field 2, one per line, as plain
					// text.
					intent.putExtra(Intent.EXTRA_TEXT, items1[position]+"\n"+items2[position]+"\n"+items4[position].split("OMID")[0]);

					startActivity(intent);
				}
			});

			ImageView copy= (ImageView)rowView.findViewById(R.id.imageViewcopy);
			copy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					final String text=items1[position]+"\n"+items2[position]+"\n"+items4[position].split("OMID")[0];
					// Before Honeycomb only the text ClipboardManager exists; later versions set a
					// ClipData through the content ClipboardManager.
					if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) 
					{

						android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
						clipboard.setText(text);
					} 
					else 
					{
						android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
						android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", text);
						clipboard.setPrimaryClip(clip);
					}
					
					Toast.makeText(Searching.this, getString(R.string.copied), Toast.LENGTH_SHORT).show();
					
				}
			});
			return rowView;
		}
	}

}
