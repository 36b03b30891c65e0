/*
 * Lets the user pick start and end dates and fetches a statement for them from the server. The
 * request URL is built from stored credentials and the "server_pref" setting, and the fetch runs
 * in JSONStmtAsyncTask. The JSON reply is parsed into ModelClassStatement rows and shown in a
 * ListView through LazyAdapterStatementGridView. A server_pref of exactly 2 selects the DMR
 * variant of the header, the endpoint and the back-navigation target; any other value selects the
 * standard one. Both date fields start at today's date in yyyy-MM-dd form. Two date-picker
 * dialogs, ids 1 and 2, write the chosen dates back in the same form.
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
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatementReportActivity extends Activity {
	
	/**
	 * Receives a newly built adapter each time a fetch finishes.
	 */
	ListView  lazyList;
	private TextView txtHeader;
	/**
	 * Rows for the list: cleared at the start of every fetch, refilled in onPostExecute, then
	 * passed to a new adapter.
	 */
	private LinkedList<ModelClassStatement> list_stmt = new LinkedList<ModelClassStatement>();
	// To hold Current Date and Time
	Calendar c = Calendar.getInstance();
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	String startDT = df.format(c.getTime()); 
	
	Calendar c01 = Calendar.getInstance();
	SimpleDateFormat df01 = new SimpleDateFormat("yyyy-MM-dd");
	String endDT = df01.format(c01.getTime()); 
	
	private EditText edtStartDT, edtEndDT;
	/**
	 * Start-picker selection; pMonth is zero-based as Calendar and DatePicker use it, so displayed
	 * text adds 1.
	 */
	private int pYear;
	private int pMonth;
	private int pDay;
	/**
	 * End-picker selection, kept separately so the two dialogs can hold different dates.
	 */
	private int pYear1;
	private int pMonth1;
	private int pDay1;
	private Button btnSubmit;
	
	LazyAdapterStatementGridView adapterStmt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statement_report);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		edtStartDT = (EditText) findViewById(R.id.edtStartDT);
		edtEndDT = (EditText) findViewById(R.id.edtEndDT);
		btnSubmit= (Button) findViewById(R.id.btnSubmit);
		
		lazyList=(ListView)findViewById(R.id.lazyList);
		
		txtHeader = (TextView) findViewById(R.id.txtHeader);
		
		// The picker fields are seeded from this fixed-zone calendar, while the text fields' first
		// value comes from a separate default-zone Calendar further down.
		final Calendar calender = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));    // get a java.util.Calendar
		pYear = calender.get(Calendar.YEAR);      // get the year
        pMonth = calender.get(Calendar.MONTH);    // get the month
        pDay = calender.get(Calendar.DATE);       // get the day of month
        
        pYear1 = calender.get(Calendar.YEAR);      // get the year
        pMonth1 = calender.get(Calendar.MONTH);    // get the month
        pDay1 = calender.get(Calendar.DATE);       // get the day of month
        
		edtStartDT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Id 1 maps to the start-date picker in onCreateDialog; as a managed dialog it is
				// created once and reused on later taps.
				showDialog(1);
			}
		});

		edtEndDT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialog(2);
			}
		});
		
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(StatementReportActivity.this);
	    // Copies the saved credentials into Apputils static fields, which the submit handler reads
	    // when it fills the URL; each defaults to "" when not stored.
	    Apputils.RECHARGE_REQUEST_MOBILENO = preferences.getString("userid", "");
	    Apputils.RECHARGE_REQUEST_PIN = preferences.getString("password", "");   
		    
			
		   	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		   	
		    //get current date time with Calendar()
		   	Calendar cal = Calendar.getInstance();
		    // Today's date as zero-padded year-month-day, the same shape the pickers produce, so
		    // both fields are ready to submit without picking.
		    String dtOD = dateFormat.format(cal.getTime());

		   	System.out.println("start DTTTTT"+dtOD);
		   	edtStartDT.setText(""+dtOD);
		   	edtEndDT.setText(""+dtOD);
		   	
		     SharedPreferences preferences1 = PreferenceManager.getDefaultSharedPreferences(StatementReportActivity.this);
			   int pref_int = preferences1.getInt("server_pref", 1);
			   
			   // server_pref defaults to 1, so only a stored value of exactly 2 shows the DMR
			   // title.
			   if(pref_int==2){
				   
				   txtHeader.setText("Statement Report (DMR)");
				   
			   }else{
				   txtHeader.setText("Statement Report");
			   }
			   
			btnSubmit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
			
					String myURL="";
				
					// The fields are filled only by code (the initial text and the pickers), so
					// they hold yyyy-MM-dd text here.
					String strStartDT = edtStartDT.getText().toString().trim();  
					String strEndDT = edtEndDT.getText().toString().trim();  
					// Both bounds get the same fixed time of day appended, giving text like
					// yyyy-MM-dd 23:15:30 that is URL-encoded below.
					strStartDT=strStartDT+" 23:15:30";
					strEndDT=strEndDT+" 23:15:30";
					
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(StatementReportActivity.this);
					int server_pref = preferences.getInt("server_pref", 1);
					// 2 selects the DMR endpoint, which also sends Balance=DMR; any other value
					// uses the standard Statement endpoint with the same parameters.
					if(server_pref==2){
					
					    myURL="http://topup-portal.example/ReCharge/AndroidApi.asmx/StatementDMR?MobileNo=<mobileno>&PinNo=<pinnumber>&StartDate=<startdt>&EndDate=<enddt>&Balance=DMR";
					    
					    myURL=myURL.replace("<mobileno>", Apputils.RECHARGE_REQUEST_MOBILENO);
					    myURL=myURL.replace("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN);
					    // URLEncoder.encode turns the space into "+" and each colon into "%3A"
					    // before the text replaces the placeholder.
					    myURL=myURL.replace("<startdt>", URLEncoder.encode(strStartDT));
					    myURL=myURL.replace("<enddt>", URLEncoder.encode(strEndDT));
						
					}else{
						myURL="http://topup-portal.example/ReCharge/AndroidApi.asmx/Statement?MobileNo=<mobileno>&PinNo=<pinnumber>&StartDate=<startdt>&EndDate=<enddt>";
						  
					    myURL=myURL.replace("<mobileno>", Apputils.RECHARGE_REQUEST_MOBILENO);
					    myURL=myURL.replace("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN);
					    myURL=myURL.replace("<startdt>", URLEncoder.encode(strStartDT));
					    myURL=myURL.replace("<enddt>", URLEncoder.encode(strEndDT));
						
					}
					
					// Uses the parallel thread-pool executor rather than AsyncTask's serial
					// default; each tap starts a new task with its own progress dialog.
					new JSONStmtAsyncTask().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, myURL);
							
				}
			});

		
	}

	//1= for start date picker, 2 =for end date picker
	@Override
	protected Dialog onCreateDialog(int id) {
	  // Ids 1 and 2 map to the start and end pickers; any other id returns null.
	  switch (id) {
	  case 1:
		  System.out.println("=========case dialog start date-------");
		  // The dialog opens at pYear/pMonth/pDay as they were when it was first created.
		  return new DatePickerDialog(this, pDateSetListener, pYear, pMonth, pDay);
	 case 2:
		 System.out.println("=========case dialog end date-------");
		return new DatePickerDialog(StatementReportActivity.this, pDateSetListener1, pYear1, pMonth1, pDay1);

	}
	  return null;
	}
	
	 /**
	  * Start-picker callback: stores the chosen year, month and day, then writes them into
	  * edtStartDT as padded text.
	  */
	 private DatePickerDialog.OnDateSetListener pDateSetListener =
	            new DatePickerDialog.OnDateSetListener() { 

	                @Override
	                public void onDateSet(DatePicker view, int year, int monthOfYear,
	                        int dayOfMonth) {
	                    pYear = year;
	                    pMonth = monthOfYear;
	                    pDay = dayOfMonth;
	                    System.out.println("--------datepicker call--------");
	                    // updateDisplay already writes the same padded string that the lines below
	                    // build again.
	                    updateDisplay();
	                    
	                    String day_string="";
	                    String month_string="";
	                    
	                    // Padding rule: a month of 1–9 after the +1 gets a leading "0", so pMonth
	                    // 2 becomes "03"; a day below 10 gets one too, so 7 becomes "07".
	                    if((pMonth+1)<10){
	    					
	    					month_string="0";
	    					
	    				}
	                    
	                    if(pDay>=10){
	      					
	                    	day_string="";
	      					
	      				}else{
	      					day_string="0";
	      				}
	                    
	                    // Produces yyyy-MM-dd, the form the submit handler expects before
	                    // appending the time.
	                    edtStartDT.setText(new StringBuilder().append(pYear)
	    						.append("-").append(month_string+(pMonth + 1)).append("-")
	    						.append(day_string+(pDay)).append(""));
	                    
	                    System.out.println("Start Date Picker==" + new StringBuilder().append(pYear)
	    						.append("-").append(month_string+(pMonth + 1)).append("-")
	    						.append(day_string+(pDay)).append(""));

	                    
	                }
	            };
	            /**
	             * End-picker callback, the same steps as the start one but on the
	             * pYear1/pMonth1/pDay1 fields and edtEndDT.
	             */
	            private DatePickerDialog.OnDateSetListener pDateSetListener1 =
		            new DatePickerDialog.OnDateSetListener() { 

		                @Override
		                public void onDateSet(DatePicker view, int year, int monthOfYear,
		                        int dayOfMonth) {
		                    pYear1 = year;
		                    pMonth1 = monthOfYear;
		                    pDay1 = dayOfMonth;
		                    System.out.println("--------datepicker call--------");
		                    updateDisplay1();
		                    
		                    String day_string1="";
		                    String month_string1="";
		                    
		                    if((pMonth1+1)<10){
		    					
		    					month_string1="0";
		    					
		    				}
		                    
		                    if(pDay1>=10){
		      					
		                    	day_string1="";
		      					
		      				}else{
		      					day_string1="0";
		      				}
		                    
		                    
		                    edtEndDT.setText(new StringBuilder().append(pYear1)
		    						.append("-").append(month_string1+(pMonth1 + 1)).append("-")
		    						.append(day_string1+(pDay1)).append(""));
		                    
		                    System.out.println("End Date Picker==" + new StringBuilder().append(pYear1)
		    						.append("-").append(month_string1+(pMonth1 + 1)).append("-")
		    						.append(day_string1+(pDay1)).append(""));

		                    
		                }
		            };
	    
	            /**
	             * Formats the start selection into edtStartDT with the same padding rule, so the
	             * month and day always have two digits.
	             */
	            private void updateDisplay() {

	            	String day_string="";
                    String month_string="";
                    
                    if((pMonth+1)<10){
    					
    					month_string="0";
    					
    				}
                    
                    if(pDay>=10){
      					
                    	day_string="";
      					
      				}else{
      					day_string="0";
      				}
                    
		    		edtStartDT.setText(new StringBuilder().append(pYear)
						.append("-").append(month_string+(pMonth + 1)).append("-")
						.append(day_string+(pDay)).append(""));
		    		
		    		System.out.println("Start Date Picker==Update===" + new StringBuilder().append(pYear)
    						.append("-").append(month_string+(pMonth + 1)).append("-")
    						.append(day_string+(pDay)).append(""));
		    	}
	            
	            /**
	             * Formats the end selection into edtEndDT with the same padding rule.
	             */
	            private void updateDisplay1() {
	            	String day_string1="";
                    String month_string1="";
                    
                    if((pMonth1+1)<10){
    					
    					month_string1="0";
    					
    				}
                    
                    if(pDay1>=10){
      					
                    	day_string1="";
      					
      				}else{
      					day_string1="0";
      				}
                    
			    		edtEndDT.setText(new StringBuilder().append(pYear1)
							.append("-").append(month_string1+(pMonth1 + 1)).append("-")
							.append(day_string1+(pDay1)).append(""));
			    		
			    		System.out.println("End Date Picker==Update===" + new StringBuilder().append(pYear1)
	    						.append("-").append(month_string1+(pMonth1 + 1)).append("-")
	    						.append(day_string1+(pDay1)).append(""));
			    	}
	            	    

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen and opens MainActivityDMR when server_pref is 2, MainActivity
		// otherwise; returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(StatementReportActivity.this);
			int pref_int = preferences.getInt("server_pref", 1);
			
			if(pref_int==2){
				finish();
				startActivity(new Intent(getApplicationContext(), MainActivityDMR.class));
			}else{
				finish();
				startActivity(new Intent(getApplicationContext(), MainActivity.class));
			}
			
			return true;
		}
		// If a HOME key event reaches this handler, the task is moved to the back and the event is
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_HOME) {

			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	    
		/**
		 * onPreExecute shows a progress dialog, doInBackground stores the raw response text in
		 * data, and onPostExecute dismisses the dialog, parses data and fills the list. The result
		 * is false only when the fetch threw.
		 */
		class JSONStmtAsyncTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Created together with the task and bound to this activity, so each task owns one dialog.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(StatementReportActivity.this);

		/**
		 * Raw response body, written in doInBackground and rewrapped in onPostExecute; it stays ""
		 * if the fetch fails before assignment.
		 */
		String data = "";

		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				String url_select = params[0];
				// Clearing before the fetch means a failed or unparsable reply leaves an empty
				// list, which triggers the no-data toast.
				list_stmt.clear();
				
				// Any exception here makes the result false; data then keeps its previous value.
				data=CustomHttpClient.executeHttpGet(url_select);
				
				System.out.println("Line===>" + data); //Response Data

				
			} catch (IOException e1) {
				e1.printStackTrace();
				return false;
			} catch (JSONException e1) {
				e1.printStackTrace();
				return false;
			} catch (Exception e1) {
				e1.printStackTrace();
				return false;
			}

			return true;
		}
		
		
		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();

			try {
				// Wrapping the body in brackets turns a single JSON object reply into a
				// one-element array. An empty body becomes "[]", innerData stays "", and new
				// JSONArray("") throws into the catch below.
				data="["+data+"]";
				String innerData="";
				
				JSONArray jArray = new JSONArray(data);
				
				// If the wrapped array holds several objects, only the last one's "Data" is kept.
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					// "Data" holds a JSON array serialized as a string, so it is parsed a second
					// time below.
					innerData=json_data.getString("Data");
				}
				
				JSONArray jInnerArray = new JSONArray(innerData);
				
				System.out.println("length is: " + jInnerArray.length());
                for (int i = 0; i < jInnerArray.length(); i++) { 
                    JSONObject jobj = jInnerArray.getJSONObject(i);
                    System.out.println("location at: " + i);

                    ModelClassStatement statemntModel = new ModelClassStatement();
                    	                    
                    // Each getString on a missing key throws; the catch below then stops the loop,
                    // and the rows added before that point stay in the list.
                    statemntModel.setCreateDate(jobj.getString("CreateDate"));
                    String strRemark=jobj.getString("Remark");
                    statemntModel.setRemark(strRemark);
                    statemntModel.setPaymentType(jobj.getString("PaymentType"));
                    statemntModel.setAmount(jobj.getString("Amount"));
                    statemntModel.setUserAmount(jobj.getString("UserAmount"));
                    statemntModel.setPaymentTypeId(jobj.getString("TransactionType"));
                    statemntModel.setUserName(jobj.getString("UserName"));
                    statemntModel.setMobileNo(jobj.getString("MobileNo"));
                    


                    // RechargeId is optional: if reading it throws, the row gets "0" instead and
                    // parsing continues.
                    try {
                    	statemntModel.setRechargeId(jobj.getString("RechargeId"));}catch (Exception e) {
    						statemntModel.setRechargeId("0");

    					}

                    // PayTrfId has no fallback, so a row without it ends parsing like the other
                    // required keys.
                    statemntModel.setPayTrfId(jobj.getString("PayTrfId"));
                    
                    // entries whose remark contains "Not_Show" are hidden
                    if(!strRemark.contains("Not_Show")){
                    	
                    	list_stmt.add(statemntModel);
                    }
                    
                    

                }
			} catch (Exception e) {
			}
			// Fires when no rows remain, whether the reply was empty, unparsable or fully filtered
			// by the Not_Show rule.
			if (list_stmt.size() <= 0) {
				Toast.makeText(getApplication(),
						"No Data Found between Selected Dates..!",
						Toast.LENGTH_LONG).show();
				}
			
			// A new adapter is built over the same list instance on every fetch.
			adapterStmt=new LazyAdapterStatementGridView(StatementReportActivity.this,list_stmt);
			lazyList.setAdapter(adapterStmt);
			adapterStmt.notifyDataSetChanged();
					    	
	    	// Checked separately from the empty-list case, so a failed fetch shows both toasts.
	    	if (!result) {
				Toast.makeText(getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

}
