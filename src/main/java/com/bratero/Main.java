package com.bratero;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;

public class Main extends Activity implements View.OnClickListener{

	/**
	 * Found and wired once in onCreate; onResume later relies on all nine being non-null.
	 */
	Button but1,but2,but3,but4,but5,but6,but7,but8,but9;
	boolean doubleBackToExitPressedOnce;
	Typeface font;
	SharedPreferences pref;
	/**
	 * Text size in sp, 18 when nothing is stored; the dialogs derive smaller sizes from it.
	 */
	int font_size;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Loaded from assets/font.ttf; createFromAsset throws if that asset can't be found, so the
		// activity can't start without it.
		font = Typeface.createFromAsset(getAssets(), "font.ttf");

		pref=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		font_size = pref.getInt("font_size", 18);
		
		but1 =(Button) findViewById(R.id.button1);
		but1.setTypeface(font);
		but1.setOnClickListener(this);
		
		but2 =(Button) findViewById(R.id.button2);
		but2.setTypeface(font);
		but2.setOnClickListener(this);
		
		but3 =(Button) findViewById(R.id.button3);
		but3.setTypeface(font);
		but3.setOnClickListener(this);
		
	    but4 =(Button) findViewById(R.id.button4);
	    but4.setTypeface(font);
	    but4.setOnClickListener(this);
	    
	    but5 =(Button) findViewById(R.id.button5);
	    but5.setTypeface(font);
	    but5.setOnClickListener(this);
	    
	    but6 =(Button) findViewById(R.id.button6);
	    but6.setTypeface(font);
	    but6.setOnClickListener(this);
	    
	    but7 =(Button) findViewById(R.id.button7);
	    but7.setTypeface(font);
	    but7.setOnClickListener(this);
	    
	    but8 =(Button) findViewById(R.id.button8);
	    but8.setTypeface(font);
	    but8.setOnClickListener(this);
	   
	    but9 =(Button) findViewById(R.id.button9);
	    but9.setTypeface(font);
	    but9.setOnClickListener(this);
	    

	}
	
	@Override
	public void onBackPressed() {
       
		// Back never leaves directly: yes finishes, no only dismisses because its listener is
		// null, and the neutral button opens the store page and then finishes.
		new AlertDialog.Builder(this)
		.setMessage(getResources().getString(R.string.exit_q))
		.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				finish();
			}
		})
		.setNegativeButton(R.string.no, null)
		.setNeutralButton(R.string.main_but7, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
	            final String appName = "com.bratero";
	            Intent intent = new Intent(Intent.ACTION_VIEW);
	            intent.setData(Uri.parse("market://details?id="+appName));
                startActivity(intent);
                  finish();
			}
		})
		.create().show();
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view id; only the nine home buttons register this listener.
		switch (v.getId())
		{
		case R.id.button1:
			startActivity(new Intent(this,ContentsList.class));
			break;
		
		case R.id.button2:
			startActivity(new Intent(this,Favorites.class));
			break;
			
		case R.id.button3:
			// Untitled dialog with a transparent window background so only the layout's own shapes
			// show; requestWindowFeature must come before setContentView or the framework throws.
			Dialog dialog=new Dialog(this);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_about);
			TextView txt=(TextView) dialog.findViewById(R.id.textView1);
			// Ten below the menu size: with the default 18 the about text is 8 sp.
			txt.setTextSize(font_size-10);
			txt.setTypeface(font);
			((TextView)dialog.findViewById(R.id.textView3)).setTypeface(font);
			txt=(TextView) dialog.findViewById(R.id.textView2);
			txt.setTypeface(font);
			txt.setTextSize(font_size-10);
			dialog.show();
			break;
			
		// Same exit question as back, without the store option.
		case R.id.button4:
			
			new AlertDialog.Builder(this)
			.setMessage(getResources().getString(R.string.exit_q))
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					finish();
				}
			})
			.create().show();
			break;
			
		case R.id.button5:
			startActivity(new Intent(this,FontSettings.class));
			break;
			
		case R.id.button6:
			
			startActivity(new Intent(this,Searching.class));
			break;
			
		case R.id.button7:
            // Same store link as the back dialog's neutral button, but the activity stays open.
            final String appName = "com.bratero";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id="+appName));
                startActivity(intent);
                  break;
                  
		case R.id.button8:
			 try
		        {

		            // Looks up the installed copy of this package; a name that isn't found raises
		            // NameNotFoundException, caught by the outer handler.
		            ApplicationInfo info = getPackageManager().getApplicationInfo("com.bratero", PackageManager.GET_META_DATA);

		            // publicSourceDir is the path of the installed package file that gets sent.
		            File originalApk = new File(info.publicSourceDir);

		            try
		            {
		                if(originalApk.exists())
		                {
		                	// share the installed APK file
		                	Intent shareIntent = new Intent();
		                	shareIntent.setAction(Intent.ACTION_SEND);
		                	shareIntent.setType("application/vnd.android.package-archive");
		                	shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(originalApk));
		                	startActivity(shareIntent);


		                }
		            } catch(Exception e) 
		            {
		                // Failures only print a stack trace; the user is not told that the send
		                // did not start.
		                e.printStackTrace();
		            }
		        } 
		        catch (Exception e) 
		        {


		            e.printStackTrace();
		        }
		        break;
		        
		case R.id.button9:
                 
			 // dialog and txt were declared in the button3 case; all cases of a switch share one
			 // scope, so they are assigned again here rather than redeclared.
			 dialog=new Dialog(this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_otherapp);
				txt=(TextView) dialog.findViewById(R.id.textView1);
				// The heading uses the full menu size and the three buttons five less, which is 13
				// sp with the default 18.
				txt.setTextSize(font_size);
				txt.setTypeface(font);
				Button but=(Button) dialog.findViewById(R.id.button1);
				but.setTextSize(font_size-5);
				but.setTypeface(font);
				// One intent object serves all three buttons; each click sets its own data just
				// before starting, so the intent always carries the link of the button just
				// pressed.
				final Intent viewIntent =   new Intent(Intent.ACTION_VIEW);

				but.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						viewIntent.setData(Uri.parse("market://search?q=pub:ya-mahdi.net"));
						startActivity(viewIntent);
					}
				});
				but=(Button) dialog.findViewById(R.id.button2);
				but.setTextSize(font_size-5);
				but.setTypeface(font);
				but.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						viewIntent.setData(Uri.parse("market://details?id=ir.islamoid.project.rahman"));
						startActivity(viewIntent);
					}
				});
				but=(Button) dialog.findViewById(R.id.button3);
				but.setTextSize(font_size-5);
				but.setTypeface(font);
				but.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						viewIntent.setData(Uri.parse("market://details?id=ir.islamoid.project.mobin"));
						startActivity(viewIntent);
					}
				});

				dialog.show();
			
		
			break;

		}

	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Read again on every resume, so a size saved under "font_size" while another activity was
		// in front is applied to all nine buttons when this one returns.
		font_size = pref.getInt("font_size", 18);
		but1.setTextSize(font_size);	
		but2.setTextSize(font_size);
		but3.setTextSize(font_size);
		but4.setTextSize(font_size);
		but5.setTextSize(font_size);
		but6.setTextSize(font_size);
		but7.setTextSize(font_size);
		but8.setTextSize(font_size);
		but9.setTextSize(font_size);
		
	}

}
