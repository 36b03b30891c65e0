/*
 * Shows the FOS account's statement entries between a start date and an end date, both of which
 * default to today. Submit fills the URL template with the stored mobile number, the PIN and the
 * two dates, then runs JSONFosStmtAsyncTask. That task fetches in the background and, on the main
 * thread, rebuilds list_fos from the JSON "Data" array and sets a new
 * LazyAdapterFosStatementsGridView on the list. The date fields are filled by pickers opened
 * through showDialog ids 1 and 2.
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
import android.text.format.DateFormat;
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

/** FOS statement: the FOS account's entries between two dates (APIAndroid.aspx Cmd=FosStatement, DMR wallet in mode 2). */
public class FOSstatementsActivity extends Activity {

	ListView lazyList;
	private TextView txtHeader;
	private EditText edtStartDT, edtEndDT;
	private Button btnSubmit;
	/**
	 * The same list is reused by every request. onPostExecute clears it before refilling, and each
	 * new adapter wraps this same object.
	 */
	private LinkedList<ModelClassFOSstatements> list_fos = new LinkedList<ModelClassFOSstatements>();
	LazyAdapterFosStatementsGridView adapterFos;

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

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(FOSstatementsActivity.this);
		Apputils.RECHARGE_REQUEST_MOBILENO = preferences.getString("userid", "");
		Apputils.RECHARGE_REQUEST_PIN = preferences.getString("password", "");

		// Both fields start on today's date in the same "yyyy-MM-dd" form that the picker writes.
		String dtOD = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
		edtStartDT.setText(dtOD);
		edtEndDT.setText(dtOD);

		// Read once when the screen is created; the Submit listener keeps this value even if the
		// preference changes later.
		final int server_pref = preferences.getInt("server_pref", 1);
		txtHeader.setText(server_pref == 2 ? "FOS Statement (DMR)" : "FOS Statement");

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No length check is made here, so a blank field is sent as the time " 23:15:30"
				// alone.
				String strStartDT = edtStartDT.getText().toString().trim() + " 23:15:30";
				String strEndDT = edtEndDT.getText().toString().trim() + " 23:15:30";
				// The DMR suffix is appended before the placeholders are replaced, so any
				// placeholders it contains are filled as well.
				String myURL = Apputils.FOS_Statements + (server_pref == 2 ? Apputils.DMR_EXTRA_PARAMETERS1 : "");
				myURL = myURL.replace("<mobileno>", Apputils.RECHARGE_REQUEST_MOBILENO)
						.replace("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN)
						.replace("<startdt>", URLEncoder.encode(strStartDT))
						.replace("<enddt>", URLEncoder.encode(strEndDT));
				// The thread-pool executor lets repeated taps run in parallel. Each task clears
				// and refills the shared list, so the task that finishes last decides what is
				// shown.
				new JSONFosStmtAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myURL);
			}
		});
	}

	//1= for start date picker, 2 =for end date picker
	@Override
	protected Dialog onCreateDialog(final int id) {
		// Id 1 edits the start field and any other id edits the end field. Activity caches each
		// dialog by id, so the picker opens on today's date only the first time.
		final EditText field = id == 1 ? edtStartDT : edtEndDT;
		Calendar cal = Calendar.getInstance();
		return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				field.setText(String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// server_pref is read again here, not taken from the value captured in onCreate, to
			// choose the main screen that Back opens.
			int pref_int = PreferenceManager.getDefaultSharedPreferences(this).getInt("server_pref", 1);
			finish();
			startActivity(new Intent(getApplicationContext(), pref_int == 2 ? MainActivityDMR.class : MainActivity.class));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class JSONFosStmtAsyncTask extends AsyncTask<String, Void, String> {
		private ProgressDialog progressDialog = new ProgressDialog(FOSstatementsActivity.this);

		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				return CustomHttpClient.executeHttpGet(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, network or HTTP status, becomes null, which onPostExecute reports
				// as a fetch failure.
				return null;
			}
		}

		@Override
		protected void onPostExecute(String data) {
			progressDialog.dismiss();
			list_fos.clear();
			try {
				// Status is not checked. Any missing key or bad value ends the loop early, and
				// rows added before the failure stay in the list.
				JSONArray jInnerArray = new JSONArray(new JSONObject(data).getString("Data"));
				for (int i = 0; i < jInnerArray.length(); i++) {
					JSONObject jobj = jInnerArray.getJSONObject(i);
					ModelClassFOSstatements model = new ModelClassFOSstatements();
					String str = jobj.getString("CreateDate");
					// The number between the last "(" and the last ")" is parsed as epoch
					// milliseconds and formatted as "yyyy/MM/dd HH:mm:ss" in the device's time
					// zone.
					long createddate = Long.parseLong(str.substring(str.lastIndexOf("(") + 1, str.lastIndexOf(")")));
					model.setId(jobj.getInt("Id"));
					model.setCreateDate(DateFormat.format("yyyy/MM/dd HH:mm:ss", createddate).toString());
					model.setRemark(jobj.getString("Remark"));
					model.setType(jobj.getString("Type"));
					model.setPaymentType(jobj.getString("PaymentType"));
					model.setAmount(jobj.getDouble("Amount"));
					model.setUserAmount(jobj.getDouble("UserAmount"));
					model.setOpeningBal(jobj.getDouble("OpeningBal"));
					model.setUserName(jobj.getString("UserName"));
					model.setTransactionType(jobj.getInt("TransactionType"));
					model.setRechargeId(jobj.getInt("RechargeId"));
					model.setPayTrfId(jobj.getInt("PayTrfId"));
					model.setMobileNo(jobj.getString("MobileNo"));
					list_fos.add(model);
				}
			} catch (Exception e) {
			}
			// A null body fails to parse first, which leaves the list empty, but the toast reports
			// the fetch failure instead of "no data".
			if (data == null) {
				Toast.makeText(getApplicationContext(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();
			} else if (list_fos.size() <= 0) {
				Toast.makeText(getApplication(), "No Data Found between Selected Dates..!", Toast.LENGTH_LONG).show();
			}
			// A new adapter is set on every result, including an empty one, so stale rows from an
			// earlier request are never shown.
			adapterFos = new LazyAdapterFosStatementsGridView(FOSstatementsActivity.this, list_fos);
			lazyList.setAdapter(adapterFos);
		}
	}
}
