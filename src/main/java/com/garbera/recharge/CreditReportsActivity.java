/*
 * Fetches the account's credit entries from the server and shows one formatted text row per entry,
 * both when the screen opens and after each button press. Stored credentials are copied into
 * Apputils statics, and server_pref picks between two sets of URL templates. doRequest runs the
 * GET on a worker thread and passes the body to a Handler on the main thread. That Handler parses
 * the JSON, fills the ListView and closes the progress dialog. Two date pickers, reached through
 * showDialog ids 1 and 2, fill the start and end fields that the Submit button reads.
 */
package com.garbera.recharge;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Credit report: the amounts credited to the account (MyTopUp, or MyTopUpDate between two dates; DMR in mode 2). */
public class CreditReportsActivity extends Activity {
	private Context contfrgcrdr;
	private ListView ListViewcrdr;
	private Button btnSubmit, btndeletedate;
	private EditText edtStartDT, edtEndDT;
	private TextView txtHeader;
	/**
	 * Value of server_pref, defaulting to 1. Only 2 selects the DMR templates, the DMR header and
	 * MainActivityDMR on Back; every other value takes the first set.
	 */
	private int serverpos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.debit_statement);
		contfrgcrdr = CreditReportsActivity.this;
		// Swaps this thread's StrictMode policy for one that permits everything, so disk or
		// network access on the main thread is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		btndeletedate = (Button) findViewById(R.id.btndeletedate);
		edtStartDT = (EditText) findViewById(R.id.edtStartDT);
		edtEndDT = (EditText) findViewById(R.id.edtEndDT);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		ListViewcrdr = (ListView) findViewById(R.id.ListViewCrDr);
		txtHeader = (TextView) findViewById(R.id.txtHeader);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(contfrgcrdr);
		// Later URL building reads these shared statics, so they must be set before the first
		// doRequest; a missing preference gives an empty string.
		Apputils.RECHARGE_REQUEST_MOBILENO = preferences.getString("userid", "");
		Apputils.RECHARGE_REQUEST_PIN = preferences.getString("password", "");
		serverpos = preferences.getInt("server_pref", 1);
		txtHeader.setText(serverpos == 2 ? "Credit Report (DMR)" : "Credit Report");

		btndeletedate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing both dates and loading the undated report keeps the list consistent
				// with the now-empty fields.
				edtStartDT.setText("");
				edtEndDT.setText("");
				doRequest(undatedUrl());
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String startdate = edtStartDT.getText().toString().trim();
				String enddate = edtEndDT.getText().toString().trim();
				// Dates set by the picker are "yyyy-MM-dd", which is 10 characters, so they pass.
				// Empty or hand-shortened text on either side falls back to the undated report
				// instead of sending a partial range.
				if (startdate.length() > 8 && enddate.length() > 8) {
					String urldate = serverpos == 2 ? Apputils.CREDIT_URL_PARAMETERS2 : Apputils.CREDIT_URL_PARAMETERS1;
					// Each date gets the same fixed time, " 23:15:30", appended before URL
					// encoding. For example, "yyyy-MM-dd 23:15:30" is sent with the space as "+"
					// and the colons as "%3A".
					doRequest(urldate.replace("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO)
							.replace("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN)
							.replace("<stdt>", URLEncoder.encode(startdate + " 23:15:30"))
							.replace("<etdt>", URLEncoder.encode(enddate + " 23:15:30")));
				} else {
					doRequest(undatedUrl());
				}
			}
		});

		edtStartDT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The id tells onCreateDialog which field the picker writes to: 1 for the start
				// date, 2 for the end date.
				showDialog(1);
			}
		});
		edtEndDT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDialog(2);
			}
		});

		// The first load uses no date range, so the screen fills before the user picks any dates.
		doRequest(undatedUrl());
	}

	/**
	 * Fills the undated template with the stored mobile number and PIN. This template has no date
	 * placeholders.
	 */
	private String undatedUrl() {
		String urlll = serverpos == 2 ? Apputils.CREDIT_URL_PARAMETERSold2 : Apputils.CREDIT_URL_PARAMETERSold1;
		return urlll.replace("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO).replace("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN);
	}

	/**
	 * Id 1 edits the start field and any other id edits the end field. Activity keeps one dialog
	 * per id after the first call, so the picker's starting day is today's date only when it first
	 * opens.
	 */
	@Override
	protected Dialog onCreateDialog(final int id) {
		final EditText field = id == 1 ? edtStartDT : edtEndDT;
		Calendar cal = Calendar.getInstance();
		return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear is 0-based, so it is shifted by one and zero-padded. For example,
				// month index 0 and day 5 become "-01-05".
				field.setText(String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Shows a message in a dialog that cannot be cancelled. Both of its buttons only dismiss it,
	 * and the text scrolls when it is long.
	 */
	private void getInfoDialog22(String msg) {
		final Dialog dialog = new Dialog(contfrgcrdr);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		((TextView) dialog.findViewById(R.id.textViewtitle1)).setText("Info");
		TextView mm = (TextView) dialog.findViewById(R.id.textViewmsg1);
		mm.setText(msg);
		mm.setMovementMethod(new ScrollingMovementMethod());
		dialog.setCancelable(false);
		View.OnClickListener dismiss = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		dialog.findViewById(R.id.BTN_OK1).setOnClickListener(dismiss);
		dialog.findViewById(R.id.BTN_CANCEL1).setOnClickListener(dismiss);
		dialog.show();
	}

	/**
	 * The Handler is built on the calling thread, which here is always the main thread, so
	 * handleMessage may touch views. Every request, whether it succeeds or fails, ends in exactly
	 * one message, and that message closes the progress dialog.
	 */
	private void doRequest(final String fnlurl) {
		final ProgressDialog myProgressDialog = ProgressDialog.show(contfrgcrdr, "Sending Request!!!", "Please Wait...");
		final Handler grpmessageHandler2 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String result = (String) msg.obj;
				List<String> data = new ArrayList<String>();
				try {
					JSONObject jObject11 = new JSONObject(result);
					// Status is trimmed and compared without regard to case. Any other value shows
					// the server's Message as a toast, and the list stays empty.
					if (jObject11.getString("Status").trim().equalsIgnoreCase("True")) {
						JSONArray jArray = new JSONArray(jObject11.getString("Data"));
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject jObject = jArray.getJSONObject(i);
							String creadt = jObject.getString("CreatedDate").trim();
							// Only the number between the last "(" and the last ")" is kept. It is
							// parsed as epoch milliseconds and shown in the device's time zone.
							// Any other text inside the parentheses fails parseLong and ends in
							// the catch.
							creadt = creadt.substring(creadt.lastIndexOf("(") + 1, creadt.lastIndexOf(")"));
							creadt = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Long.parseLong(creadt));
							String remk = jObject.getString("Remark").trim();
							// Rows whose remark contains "Not_Show" are skipped and never listed.
							if (!remk.contains("Not_Show")) {
								data.add(creadt
										+ "\nAmount : " + jObject.getString("Amount").trim()
										+ "\nCurrent Amt : " + jObject.getString("CurrentAmount").trim()
										+ "\nUserName : " + jObject.getString("UserName").trim()
										+ "\nPayTrfId : " + jObject.getString("PayTrfId").trim()
										+ "\nPaymentTypeName:" + jObject.getString("PaymentTypeName").trim()
										+ "\nRemark : " + remk);
							}
						}
					} else {
						Toast.makeText(contfrgcrdr, "" + jObject11.getString("Message").trim(), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					// Any failure discards rows already built, so a partial list is never shown.
					// This includes a null body from a failed GET, which cannot be parsed.
					data.clear();
				}
				// The info dialog covers every empty outcome: a failed request, a false Status, or
				// all rows filtered out. The adapter is still replaced, so an older list is
				// cleared.
				if (data.size() <= 0) {
					getInfoDialog22("Credit Report not available.");
				}
				ListViewcrdr.setAdapter(new ArrayAdapter<String>(contfrgcrdr, R.layout.crdrrow, data));
				myProgressDialog.dismiss();
			}
		};
		new Thread() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				try {
					msg.obj = CustomHttpClient.executeHttpGet(fnlurl);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The message is sent even when the GET throws; its obj then stays null.
				grpmessageHandler2.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes this screen and opens the main screen for the current mode, rather
		// than returning through the back stack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			startActivity(new Intent(CreditReportsActivity.this, serverpos == 2 ? MainActivityDMR.class : MainActivity.class));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
