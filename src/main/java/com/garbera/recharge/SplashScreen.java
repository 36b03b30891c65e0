/*
 * Shows the splash layout, then a background thread waits up to _splashTime milliseconds in 100 ms
 * steps and opens the next screen. The next screen is LoginActivity when the stored
 * "isprivacypref" string is "true" and WebViewActivity otherwise. A touch-down on the screen
 * clears _active, which ends the wait at the thread's next check.
 */
package com.garbera.recharge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

public class SplashScreen extends Activity {

	/**
	 * Written by onTouchEvent on the UI thread and read by the splash thread; once false, the wait
	 * loop stops.
	 */
	protected boolean _active = true;
	/**
	 * Total wait in milliseconds; at 100 ms per step, 3000 allows at most 30 sleeps before the
	 * loop exits.
	 */
	protected int _splashTime = 3000;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

			setContentView(R.layout.splash);

			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

			// thread for displaying the SplashScreen
			Thread splashTread = new Thread() {
				@Override
				public void run() {
					try {
						int waited = 0;
						// Untouched, waited climbs 100, 200 … 3000 and the loop exits after the
						// 30th sleep; after a touch the loop exits after the sleep in progress.
						while (_active && (waited < _splashTime)) {
							sleep(100);
							if (_active) {
								waited += 100;
							}
						}
					} catch (InterruptedException e) {
						// do nothing
					} finally {
						// The finally block runs on normal exit and on interruption alike, so the
						// thread always moves on to the next screen.
						Intent i;
						SharedPreferences preferencesprivacy = PreferenceManager.getDefaultSharedPreferences(SplashScreen.this);
						// WebViewActivity writes this value when the policy is accepted; until
						// then the default "false" routes to the policy screen.
						String isprivacypref = preferencesprivacy.getString("isprivacypref", "false");
						if (isprivacypref.equalsIgnoreCase("true")) {
							finish();
							i = new Intent(SplashScreen.this,
									LoginActivity.class);
							startActivity(i);
						} else {
							finish();
							i = new Intent(SplashScreen.this,
									WebViewActivity.class);
							startActivity(i);
						}
					}
				}
			};
			splashTread.start();
	}

	// Grabs all of the touches and responds to them.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN ends the splash; returning true consumes every touch event either way.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			_active = false;
		}
		return true;
	}

}
