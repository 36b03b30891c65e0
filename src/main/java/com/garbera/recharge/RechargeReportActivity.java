/*
 * Lists the account's recharges between two picked dates. Both date fields start at today, and
 * tapping one opens a picker that writes its choice back in the same yyyy-MM-dd form. Submit fills
 * the saved user id, password and both dates into a URL template chosen by the saved server_pref,
 * then fetches it on the thread pool. onPostExecute parses the reply's Data array into
 * ModelClassRechargeReport rows and shows them through a new adapter. Back leaves for the main
 * screen of the same mode.
 */
package com.garbera.recharge;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/** Recharge report: the account's recharges between two dates (RechargeSearch, RechargeSearchDMR in mode 2). */
public class RechargeReportActivity extends Activity {

	ListView lazyList;
	private TextView txtHeader;
	private EditText edtStartDT, edtEndDT;
	private Button btnSubmit;
	/**
	 * Every fetch shares this list: onPostExecute clears and refills it, then hands it to a new
	 * adapter, so rows from an earlier search never linger.
	 */
	private LinkedList<ModelClassRechargeReport> list_rech = new LinkedList<ModelClassRechargeReport>();
	LazyAdapterRechargeReportGridView adapterRecharge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statement_report);

		edtStartDT = (EditText) findViewById(R.id.edtStartDT);
		edtEndDT = (EditText) findViewById(R.id.edtEndDT);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		lazyList = (ListView) findViewById(R.id.lazyList);
		txtHeader = (TextView) findViewById(R.id.txtHeader);

		edtStartDT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDialog(1);
			}
		});
		edtEndDT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDialog(2);
			}
		});

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RechargeReportActivity.this);
		// Copied into the shared Apputils fields, which the Submit handler reads when it fills the
		// URL; a missing key gives an empty string.
		Apputils.RECHARGE_REQUEST_MOBILENO = preferences.getString("userid", "");
		Apputils.RECHARGE_REQUEST_PIN = preferences.getString("password", "");

		// Today, in the same yyyy-MM-dd form the picker writes, fills both fields, so the default
		// range is a single day.
		String dtOD = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
		edtStartDT.setText(dtOD);
		edtEndDT.setText(dtOD);

		// Read once and captured by the final listener below, so a mode change made while this
		// screen is open takes effect only when the screen is created again; the default of 1
		// means the plain report.
		final int server_pref = preferences.getInt("server_pref", 1);
		txtHeader.setText(server_pref == 2 ? "Recharge Report (DMR)" : "Recharge Report");

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both bounds get the same fixed time appended after the typed date; URLEncoder
				// then turns the space into + and each colon into %3A.
				String strStartDT = edtStartDT.getText().toString().trim() + " 23:15:30";
				String strEndDT = edtEndDT.getText().toString().trim() + " 23:15:30";
				// Replaces the placeholders <mobileno>, <pinnumber>, <startdt> and <enddt> in the
				// template; only the two dates pass through URLEncoder.
				String myURL = server_pref == 2 ? Apputils.RechargeSearchDMR : Apputils.RechargeSearch;
				myURL = myURL.replace("<mobileno>", Apputils.RECHARGE_REQUEST_MOBILENO)
						.replace("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN)
						.replace("<startdt>", URLEncoder.encode(strStartDT))
						.replace("<enddt>", URLEncoder.encode(strEndDT));
				// Runs on the shared pool, so repeated taps can overlap; whichever reply arrives
				// last decides what the list shows, because each one clears and refills it.
				new JSONRechargeAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myURL);
			}
		});
	}

	//1= for start date picker, 2 =for end date picker
	@Override
	protected Dialog onCreateDialog(final int id) {
		// Any id other than 1 targets the end field. The picker opens on the current date, not on
		// the field's text, and Activity keeps the dialog per id after the first showDialog, so
		// later taps reuse it.
		final EditText field = id == 1 ? edtStartDT : edtEndDT;
		Calendar cal = Calendar.getInstance();
		return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear is zero-based, hence +1, and %02d pads; for example, month index 2
				// and day 7 become -03-07, which matches the default format.
				field.setText(String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish removes this screen, and a fresh main screen for the mode stored now in
		// preferences replaces it; returning true stops the default Back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int pref_int = PreferenceManager.getDefaultSharedPreferences(this).getInt("server_pref", 1);
			finish();
			startActivity(new Intent(getApplicationContext(), pref_int == 2 ? MainActivityDMR.class : MainActivity.class));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class JSONRechargeAsyncTask extends AsyncTask<String, Void, String> {
		/**
		 * Each task makes its own dialog, shows it in onPreExecute and dismisses it first thing in
		 * onPostExecute.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(RechargeReportActivity.this);

		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Any exception becomes null, which onPostExecute reports as a failed fetch.
				return CustomHttpClient.executeHttpGet(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String data) {
			progressDialog.dismiss();
			// Cleared before parsing, so a failed or empty reply leaves an empty list rather than
			// the previous results.
			list_rech.clear();
			try {
				// Data holds the rows as a JSON array inside a string, so it is parsed a second
				// time. A null or malformed reply throws here and the list stays empty. If a row
				// lacks a key, parsing stops at that row, and the rows already added are kept.
				JSONArray jInnerArray = new JSONArray(new JSONObject(data).getString("Data"));
				for (int i = 0; i < jInnerArray.length(); i++) {
					JSONObject jobj = jInnerArray.getJSONObject(i);
					ModelClassRechargeReport model = new ModelClassRechargeReport();
					model.setId(jobj.getString("Id"));
					model.setRequestDate(jobj.getString("RequestDate"));
					model.setServiceName(jobj.getString("ServiceName"));
					model.setMobileNo(jobj.getString("MobileNo"));
					model.setOpeningBal(jobj.getString("OpeningBal"));
					model.setAmount(jobj.getString("Amount"));
					model.setClosingBal(jobj.getString("ClosingBal"));
					model.setCommission(jobj.getString("Commission"));
					model.setSurcharge(jobj.getString("Surcharge"));
					model.setPSurcharge(jobj.getString("PSurcharge"));
					model.setIncentive(jobj.getString("Incentive"));
					model.setRechargeType(jobj.getString("RechargeType"));
					model.setTransactionId(jobj.getString("TransactionId"));
					model.setClientTxid(jobj.getString("ClientTxid"));
					model.setSource(jobj.getString("Source"));
					model.setCircle(jobj.getString("Circle"));
					// Status is read as an int, unlike the string fields, so a non-numeric value
					// also ends parsing at this row.
					model.setStatus(jobj.getInt("Status"));
					list_rech.add(model);
				}
			} catch (Exception e) {
			}
			// Only a null reply counts as a network failure; a reply that yields no rows,
			// including one that failed to parse, gets the no-data message instead.
			if (data == null) {
				Toast.makeText(getApplicationContext(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();
			} else if (list_rech.size() <= 0) {
				Toast.makeText(getApplication(), "No Data Found between Selected Dates..!", Toast.LENGTH_LONG).show();
			}
			// A new adapter is built every time, even for an empty list, so the view always
			// reflects the latest result.
			adapterRecharge = new LazyAdapterRechargeReportGridView(RechargeReportActivity.this, list_rech);
			lazyList.setAdapter(adapterRecharge);
		}
	}
}
