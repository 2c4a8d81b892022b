/*
 * Start screen that loads an ad and styles its three buttons with the Marmelad font from assets.
 * The buttons lead to instructions, single-player or multiplayer. Both game buttons finish this
 * screen after launching the game, while the instructions button keeps it. The static active flag
 * is true only between onStart and onStop.
 */
package com.dordenex.pesten;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ads.AdController;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class PestenStartActivity extends Activity {
	static boolean active = false;
	private AdController myController;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.start);
		
        // Created after setContentView, so the controller starts once the screen's layout is in
        // place.
        myController = new AdController(this, "YOUR_SECTION_ID_3");         
        // Load an ad
        myController.loadAd();
		
		final Typeface custom_font = Typeface.createFromAsset(getAssets(),
				"Marmelad.ttf");

		final Button button = (Button) findViewById(R.id.ButtonInstructies);
		button.setTypeface(custom_font);
		// Kept as a Context so the anonymous listeners can build intents, since inside them this
		// refers to the listener.
		final Context activity = this;
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View arg0) {
				final Intent intent = new Intent(activity,
						WebViewActivity.class);
				startActivity(intent);

			}
		});
		
		final Button btnSingle = (Button) findViewById(R.id.buttonSinglePlayer);
		btnSingle.setTypeface(custom_font);
		btnSingle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				final Intent intent = new Intent(activity,
						PestenActivity.class);
				startActivity(intent);
				finish();
			}
		});
		final Button btnMulti = (Button) findViewById(R.id.buttonMultiPlayer);
		btnMulti.setTypeface(custom_font);
		// Multiplayer needs Google Play services. When they are unavailable, the button is
		// disabled and removed from the layout, and textView2 is shown in its place.
		final int availability = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
		if(availability!=ConnectionResult.SUCCESS){
			btnMulti.setEnabled(false);
			btnMulti.setVisibility(View.GONE);
		    TextView textView = (TextView) findViewById(R.id.textView2);
		    textView.setVisibility(View.VISIBLE);
		}
		// The listener is attached in both cases, but a disabled button that is gone never
		// delivers clicks.
		btnMulti.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				final Intent intent = new Intent(activity,
						PestenMultiActivity.class);
				intent.putExtra("yes", true);
				startActivity(intent);
				finish();
			}
		});
	}
	
	@Override
	public void onStart(){
		super.onStart();
		active=true;
	}
	
	@Override
	public void onStop(){
		super.onStop();
		active=false;
	}

}
