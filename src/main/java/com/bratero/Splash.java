package com.bratero;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * The launcher screen. It shows the splash layout for a moment, then starts Main and finishes, so
 * Back from Main does not return here.
 */
public class Splash extends Activity {

	/**
	 * Milliseconds, as postDelayed takes them. StartTest idles the main looper for exactly this
	 * long before it expects Main to be started.
	 */
	static final int DELAY = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				startActivity(new Intent(Splash.this, Main.class));
				finish();
			}
		}, DELAY);
	}
}
