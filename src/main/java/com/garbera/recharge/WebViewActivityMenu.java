/*
 * Shows the same bundled privacy-policy HTML as a read-only page, with no accept step. Tapping the
 * icon or pressing back finishes the screen and opens MainActivity. LoadData returns the asset's
 * text, or "" if reading it throws, in which case an empty page is loaded.
 */
package com.garbera.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import java.io.InputStream;

public class WebViewActivityMenu extends Activity {

	private WebView webView;
	private ImageView ivicon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webviewmenu);
		
		ivicon = (ImageView) findViewById(R.id.ivicon);
		
		webView = (WebView) findViewById(R.id.webview);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);

		// Returns "" on any read failure, so the WebView may show a blank page rather than an
		// error.
		String strData = LoadData("MasterPrivacyPolicychoco.html");

		webView.loadDataWithBaseURL("./", strData, "text/html", "UTF-8", null);

		ivicon.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				finish();
				Intent i = new Intent(WebViewActivityMenu.this, MainActivity.class);
				startActivity(i);
			}
		});
		
	}

	/**
	 * Reads the asset into a buffer sized by available() with one read call, and leaves strText as
	 * "" if any step throws.
	 */
	private String LoadData(String filename) {

		String strText = "";

		try {
			InputStream is = getResources().getAssets().open(filename);

			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			strText = new String(buffer);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return strText;
	}
	

	@Override
	public void onBackPressed() {
		// Back goes to a new MainActivity rather than to the previous screen, the same as tapping
		// the icon.
		finish();
		Intent i = new Intent(WebViewActivityMenu.this, MainActivity.class);
		startActivity(i);
	}

}
