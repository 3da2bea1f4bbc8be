/*
 * Shows one entry handed over by the widget in a window with no title and a transparent
 * background, using the extras a1, a3 and a4 and the stored font size. A share button sends the
 * three texts as plain text, and a second button closes this screen and opens Splash.
 */
package com.bratero;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class WidgetActivity extends Activity {
	TextView textg;
	TextView texts;
	TextView textfa;
	TextView textar;
	Typeface font1;
	ImageView share_btn;
	ImageView app_launcher;
	SharedPreferences pref;
	CheckBox fav_chk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The no-title feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_widget);

		pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		font1 = Typeface.createFromAsset(getAssets(), "font.ttf");
		// Uses the same preference key and default as the widget, so both scale from one setting.
		int fsize = pref.getInt("font_size", 25);
		final String txtg = getIntent().getStringExtra("a1");
		final String txtfa = getIntent().getStringExtra("a3");
		// These are final so the click listeners below can read them when sharing.
		final String txts = getIntent().getStringExtra("a4");

		textar = (TextView) findViewById(R.id.updatear);
		textar.setVisibility(View.GONE);

		textfa = (TextView) findViewById(R.id.updatefa);
		textfa.setTypeface(font1);
		textfa.setTextSize(fsize);

		textg = (TextView) findViewById(R.id.updateg);
		textg.setTypeface(font1);
		textg.setTextSize(fsize);

		texts = (TextView) findViewById(R.id.updates);
		texts.setTypeface(font1);
		// With the default font size of 25, this text is set to size 0.
		texts.setTextSize(fsize - 25);

		textfa.setText(txtfa);
		textg.setText(txtg);
		texts.setText(txts);

		share_btn = (ImageView) findViewById(R.id.imageView2);
		share_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, txtg + "\n" + txtfa + "\n" + txts);
				startActivity(sharingIntent);

			}

		});
		app_launcher = (ImageView) findViewById(R.id.imageView3);
		app_launcher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The method goes on after finish, so Splash still starts and this screen does not
				// stay on the back stack.
				finish();

				startActivity(new Intent(WidgetActivity.this, Splash.class));
			}

		});

	}

}
