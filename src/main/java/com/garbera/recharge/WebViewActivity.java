/*
 * Shows a bundled HTML privacy policy with a checkbox and an accept button. Accepting with the box
 * ticked saves "isprivacypref" as "true" and opens LoginActivity. If that value is already "true"
 * when the screen is created, it goes straight to LoginActivity and the page is not loaded. The
 * checkbox row and the button stay hidden until LoadData has read the asset and passed it to the
 * WebView.
 */
package com.garbera.recharge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.InputStream;

public class WebViewActivity extends Activity {

	private WebView webView;

	// Checkbox Layout
	private LinearLayout linlaycheck;
	private CheckBox checkbox;
	private Button btnAccept;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_webview);

		// Checkbox, Accept Button Layout
		linlaycheck = (LinearLayout) findViewById(R.id.linlaycheck);
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		btnAccept = (Button) findViewById(R.id.btnAccept);
		webView = (WebView) findViewById(R.id.webview);

		// Hidden until the policy loads; if reading the asset throws, they stay hidden and
		// acceptance is not possible.
		linlaycheck.setVisibility(View.GONE);
		btnAccept.setVisibility(View.GONE);

		btnAccept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkbox.isChecked()) {
					
					SharedPreferences.Editor editprivacy = PreferenceManager
							.getDefaultSharedPreferences(
									WebViewActivity.this).edit();
					// Saved as the string "true", which this screen and SplashScreen compare
					// case-insensitively; commit writes before the navigation below.
					editprivacy.putString("isprivacypref", "true");
					editprivacy.commit();
					
					finish();
					Intent i = new Intent(WebViewActivity.this,
							LoginActivity.class);
					startActivity(i);
				} else {
					// With the box unticked the user stays on this screen and only a short toast
					// is shown.
					Toast.makeText(WebViewActivity.this,
							"Accept Privacy Policy.", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(true); 
		webView.getSettings().setSupportZoom(true);

		 SharedPreferences preferencesprivacy =
		 PreferenceManager.getDefaultSharedPreferences(WebViewActivity.this);
		 String isprivacypref= preferencesprivacy.getString("isprivacypref",
		 "false");
		
		checkbox.setChecked(false);
		
		// Repeats SplashScreen's check, so this screen also skips itself when it is opened
		// directly after acceptance.
		if (isprivacypref.equalsIgnoreCase("true")) {
			finish();
			Intent i = new Intent(WebViewActivity.this,
					LoginActivity.class);
			startActivity(i);
		} else {
			LoadData("MasterPrivacyPolicychoco.html");
		}
	}

	private void LoadData(String filename) {

		try {
			InputStream is = getResources().getAssets().open(filename);

			// The buffer is sized by available() and filled with a single read call.
			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			String text = new String(buffer);

			// The "./" base URL is what relative references in the page resolve against.
			webView.loadDataWithBaseURL("./", text, "text/html", "UTF-8", null);

			try {
				linlaycheck.setVisibility(View.VISIBLE);
				btnAccept.setVisibility(View.VISIBLE);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
