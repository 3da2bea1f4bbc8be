/*
 * Fills each home screen widget of this provider with a random entry from one of the numbered
 * asset files and wires two taps. A tap on the layout asks for another update, and a tap on the
 * image opens WidgetActivity with the entry's three parts as extras. readfile turns a file into
 * records, and onUpdate splits each record on '#' and picks one. onUpdate sets context before it
 * calls readfile, since readfile reads the assets through it.
 */
package com.bratero;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class Widget extends AppWidgetProvider {

	Context context;
	SharedPreferences pref;

	// Joins every three lines with '#', repeating the third line, one entry per result element.
	private String[] readfile(String n) {

		// For lines A to F the builder ends up holding A#B#C#C and then D#E#F#F, one record per
		// line. Trailing lines short of a group of three end as a record such as G# with only one
		// field.
		StringBuilder builder = new StringBuilder();
		InputStream in = null;
		int i = 0;

		try {

			in = context.getResources().getAssets().open(n);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(in), 8000);

			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line + "#");
				i++;
				if (i == 3) {

					builder.append(line + "\n");
					i = 0;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		// split drops trailing empty strings, so the final newline does not add an empty record.
		return builder.toString().split("\n");
	}

	@Override
	public void onUpdate(Context con, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		context = con;
		pref = PreferenceManager.getDefaultSharedPreferences(context
				.getApplicationContext());

		int fsize = pref.getInt("font_size", 25);
		ComponentName thiswidget = new ComponentName(con, Widget.class);

		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thiswidget);
		try {

			// Loops over every widget of this provider that the manager knows, not only the ids
			// passed in. Any exception, such as a record with fewer than three fields or an empty
			// file, ends the loop for the widgets not yet updated.
			for (int appWidgetId : allWidgetIds) {

				// nextInt(127) gives 0 to 126, so the file number runs from 1 to 127.
				String path = "cont/q1/e" + (new Random().nextInt(127) + 1) + ".txt";

				String[] records;
				ArrayList<String> s1 = new ArrayList<>();
				ArrayList<String> s3 = new ArrayList<>();
				ArrayList<String> s4 = new ArrayList<>();

				records = readfile(path);
				for (int k = 0; k < records.length; k++) {
					s1.add(records[k].split("#")[0]);
					s3.add(records[k].split("#")[1]);
					s4.add(records[k].split("#")[2]);

				}
				RemoteViews remoteViews = new RemoteViews(context
						.getPackageName(), R.layout.widget);
				// Picks a record index from 0 to size minus one, and the same i selects the
				// matching part in all three lists.
				int i = (int) Math.floor(Math.random() * s4.size());

				remoteViews.setTextViewText(R.id.textar, "");
				remoteViews.setTextViewText(R.id.textfa, s3.get(i));
				// With the default font size of 25, the two texts are set to 5 and 10.
				remoteViews.setFloat(R.id.textar, "setTextSize", fsize - 20);
				remoteViews.setFloat(R.id.textfa, "setTextSize", fsize - 15);

				// Tapping the widget broadcasts an update to show another entry
				Intent active = new Intent(context, Widget.class);
				active.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				active.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
						appWidgetIds);

				// This broadcast uses request code 0 and is the same for every widget. The activity
				// intent below uses the widget's id, so each widget keeps the extras of its own entry.
				PendingIntent actionPendingIntent = PendingIntent.getBroadcast(
						context, 0, active,
						PendingIntent.FLAG_UPDATE_CURRENT);
				remoteViews.setOnClickPendingIntent(R.id.lll,
						actionPendingIntent);

				// Opens the shown entry in WidgetActivity
				Intent intent = new Intent(context, WidgetActivity.class);
				intent.putExtra("a1", s1.get(i));
				intent.putExtra("a3", s3.get(i));
				intent.putExtra("a4", s4.get(i));

				intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
						appWidgetIds);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				actionPendingIntent = PendingIntent.getActivity(context, appWidgetId,
						intent, PendingIntent.FLAG_UPDATE_CURRENT);
				remoteViews.setOnClickPendingIntent(R.id.imageView1,
						actionPendingIntent);
				appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
