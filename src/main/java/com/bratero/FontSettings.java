/*
 * Lets the user pick the text size that the other screens read. A seek bar previews the size on
 * the sample text, and the chosen value is saved under "font_size" when Back is pressed.
 */
package com.bratero;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

public class FontSettings extends Activity{

	int font_size;
	Typeface font;
	SharedPreferences pref;
	TextView text1, sample_text;
	SeekBar size_seek;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fontsettings);
		
		pref =  PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Defaults to 18 here when no size has been saved yet.
		font_size = pref.getInt("font_size", 18);
		
		font = Typeface.createFromAsset(getAssets(), "font.ttf");
		text1 = (TextView)findViewById(R.id.textView1);
		sample_text = (TextView)findViewById(R.id.textView2);
		size_seek = (SeekBar)findViewById(R.id.seekBar1);
		
		text1.setTypeface(font);
		sample_text.setTypeface(font);
		
		text1.setTextSize(font_size);
		sample_text.setTextSize(font_size);
		
		// Seek bar progress is used directly as the text size in sp.
		size_seek.setProgress(font_size);
		size_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only the sample text previews the change; text1 keeps the size set in onCreate.
				sample_text.setTextSize(progress);
			}
		});
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The size is saved only on Back, so leaving the screen any other way keeps the earlier
		// value; commit writes it synchronously.
		pref.edit().putInt("font_size", size_seek.getProgress()).commit();	
	}
}
