/*
 * Shows a debit report that it fetches from a remote API, either for all entries or for a chosen
 * start and end date, and lists the entries in a ListView. onCreate reads the stored credentials
 * and the "server_pref" choice, then loads the undated report at once; the clear button and the
 * submit button send new requests. Every request goes through doRequest, which fetches on a
 * background thread and hands the raw text to a Handler on the UI thread. That Handler parses the
 * JSON, builds one text block and one invoice link per row, and binds both lists to Debitadapter.
 * The two date pickers only fill the two text fields; the dates are read back from those fields
 * when submit is pressed.
 */
package com.garbera.recharge;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class DebitReportsActivity extends Activity{
	private Context contfrgcrdr;
	private ListView ListViewcrdr;
	/**
	 * The date picked in each dialog, with pMonth and pMonth1 zero-based as Calendar and
	 * DatePickerDialog use them; the first set is for the start date and the second for the end
	 * date.
	 */
	private int pYear, pMonth, pDay,pYear1, pMonth1, pDay1;
	private Button btnSubmit,btndeletedate;
	private EditText edtStartDT,edtEndDT;

	Calendar c = Calendar.getInstance();
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	String startDT = df.format(c.getTime());

	Calendar c01 = Calendar.getInstance();
	SimpleDateFormat df01 = new SimpleDateFormat("yyyy-MM-dd");
	String endDT = df01.format(c01.getTime());
	private TextView txtHeader;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.debit_statement);
		contfrgcrdr=DebitReportsActivity.this;
		// Lifts StrictMode's checks for the main thread by allowing every operation on it.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		btndeletedate=(Button)findViewById(R.id.btndeletedate);
		edtStartDT=(EditText)findViewById(R.id.edtStartDT);
		edtEndDT=(EditText)findViewById(R.id.edtEndDT);

		btnSubmit=(Button)findViewById(R.id.btnSubmit);
		ListViewcrdr=(ListView)findViewById(R.id.ListViewCrDr);
		txtHeader=(TextView)findViewById(R.id.txtHeader);
		// The stored user id and password go into the shared Apputils fields, and every URL below
		// reads them from there; a missing key gives an empty string.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(contfrgcrdr);
		Apputils.RECHARGE_REQUEST_MOBILENO = preferences.getString("userid","");
		Apputils.RECHARGE_REQUEST_PIN = preferences.getString("password","");
		// Defaults to 1 when the key is absent; only the value 2 switches the header and every
		// request to the DMR endpoints, which also send Balance=DMR.
		final int serverpos = preferences.getInt("server_pref",1);

		if(serverpos==2)
		{
			txtHeader.setText("Debit Report (DMR)");
		}
		else
		{
			txtHeader.setText("Debit Report");
		}
		// Both pickers start on the same current day, so the start and end dialogs open on the
		// same date until the user changes one.
		final Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
		pYear = c.get(Calendar.YEAR);
		pMonth = c.get(Calendar.MONTH);
		pDay = c.get(Calendar.DAY_OF_MONTH);
		pYear1 = c.get(Calendar.YEAR);
		pMonth1 = c.get(Calendar.MONTH);
		pDay1 = c.get(Calendar.DAY_OF_MONTH);

		String currentDateandTime = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
		System.out.println("start DTTTTT"+currentDateandTime) ;

		// Clears both date fields and reloads the undated report, so the list goes back to its
		// state when the screen first opened.
		btndeletedate.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				edtStartDT.setText("");
				edtEndDT.setText("");

				String urlll;
				if(serverpos==2)
				{
					urlll="http://api-host.example/ReCharge/AndroidApi.asmx/MydownLinePaymentDMR?" +
							"MobileNo=<mobile_number>" +
							"&PinNo=<pinnumber>"+
							"&Balance=DMR";
					// The placeholders are swapped for the credentials as they are stored, with no
					// URL encoding; the date parameters below are the only ones that get encoded.
					urlll=urlll.replace("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO).replace("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN);
				}
				else
				{
					urlll="http://api-host.example/ReCharge/AndroidApi.asmx/MydownLinePayment?" +
							"MobileNo=<mobile_number>" +
							"&PinNo=<pinnumber>";
					urlll=urlll.replace("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO).replace("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN);
				}
				final String fnlurl = urlll;

				try {
					doRequest(fnlurl);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(contfrgcrdr, "Error in sending request.", Toast.LENGTH_LONG).show();
				}

			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String startdate=edtStartDT.getText().toString().trim();
				String enddate=edtEndDT.getText().toString().trim();

				// A fixed time is added to each picked day before it is sent, so both bounds carry
				// the same time of day.
				String stdt=startdate+ " 23:15:30";
				String etdt=enddate+ " 23:15:30";
				// A picked date is "yyyy-MM-dd", which is 10 characters, so it passes this check;
				// an empty or partly cleared field fails it, and the request then falls back to
				// the undated report.
				if(startdate.length()>8&&enddate.length()>8) {

					String urldate;
					if(serverpos==2)
					{
						urldate= "http://api-host.example/ReCharge/AndroidApi.asmx/MydownLinePaymentDateDMR?" +
								"MobileNo=<mobile_number>" +
								"&PinNo=<pinnumber>" +
								"&StartDate=<stdt>" +
								"&EndDate=<etdt>"+
								"&Balance=DMR";
						// URLEncoder turns the space into "+" and each colon into "%3A", so the
						// date and time stay a single query value.
						urldate = urldate.replace
								("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO).
								replace("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN).
										replace("<stdt>", URLEncoder.encode(stdt)).
										replace("<etdt>", URLEncoder.encode(etdt));

					}
					else
					{
						urldate= "http://api-host.example/ReCharge/AndroidApi.asmx/MydownLinePaymentDate?" +
								"MobileNo=<mobile_number>" +
								"&PinNo=<pinnumber>" +
								"&StartDate=<stdt>" +
								"&EndDate=<etdt>";
						urldate = urldate.replace
								("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO).
								replace("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN).
								replace("<stdt>", URLEncoder.encode(stdt)).
								replace("<etdt>", URLEncoder.encode(etdt));
					}
					final String fnlurl = urldate;

					try {
						doRequest(fnlurl);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(contfrgcrdr, "Error in sending request.", Toast.LENGTH_LONG).show();
					}
				}
				else {
					// Used when either date is missing: it sends the same undated request as the
					// clear button.
					String urllll;
					if(serverpos==2)
					{
						urllll= "http://api-host.example/ReCharge/AndroidApi.asmx/MydownLinePaymentDMR?" +
								"MobileNo=<mobile_number>" +
								"&PinNo=<pinnumber>"+
								"&Balance=DMR";
						urllll = urllll.replace("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO).replace("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN);
					}
					else
					{
						urllll= "http://api-host.example/ReCharge/AndroidApi.asmx/MydownLinePayment?" +
								"MobileNo=<mobile_number>" +
								"&PinNo=<pinnumber>";

						urllll = urllll.replace("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO).replace("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN);
					}



					final String fnlurl = urllll;


					try {
						doRequest(fnlurl);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(contfrgcrdr, "Error in sending request.", Toast.LENGTH_LONG).show();
					}
				}
			}
		});


		// showDialog keeps the dialog it first creates for an id, so later taps reopen that dialog
		// with its last picked date instead of calling onCreateDialog again.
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

		// The first load, with no dates, runs as soon as the screen is built.
		String urlllll;
		if(serverpos==2)
		{
			urlllll="http://api-host.example/ReCharge/AndroidApi.asmx/MydownLinePaymentDMR?" +
					"MobileNo=<mobile_number>" +
					"&PinNo=<pinnumber>"+
					"&Balance=DMR";
			urlllll=urlllll.replace("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO).replace("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN);
		}
		else
		{
			urlllll="http://api-host.example/ReCharge/AndroidApi.asmx/MydownLinePayment?" +
					"MobileNo=<mobile_number>" +
					"&PinNo=<pinnumber>";
			urlllll=urlllll.replace("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO).replace("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN);
		}
		final String fnlurl = urlllll;

		try {
			doRequest(fnlurl);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(contfrgcrdr, "Error in sending request.", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {

		// Id 1 is the start-date picker and id 2 the end-date picker, each seeded from its own
		// fields; any other id returns null, so no dialog is shown.
		switch (id) {

			case 1:
				System.out.println("=========case dialog start date-------") ;
				return new DatePickerDialog(this, pDateSetListener,pYear, pMonth, pDay);

			case 2:
				System.out.println("=========case dialog end date-------") ;
				return new DatePickerDialog(this, pDateSetListener1,pYear1, pMonth1, pDay1);
		}

		return null;

	}
	/**
	 * Saves the picked start date, then writes it into edtStartDT as "yyyy-MM-dd"; updateDisplay
	 * sets the same text first, so the field is written twice.
	 */
	private DatePickerDialog.OnDateSetListener pDateSetListener =

			new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year,
									  int monthOfYear, int dayOfMonth) {

					pYear = year;
					pMonth = monthOfYear;
					pDay = dayOfMonth;
					System.out.println("--------datepicker call--------");
					updateDisplay();
					String separator1="";

					String separator2="";
					// The month is made one-based and both parts are padded to two digits; for
					// example, monthOfYear 2 and day 7 give "-03-07", which the length check on
					// submit needs.
					if((pMonth+1)<10)
					{
						separator1="0";
					}
					if(pDay<10)
					{
						separator2="0";
					}

					String datefor=pYear+"-"+separator1+(pMonth+1)+"-"+separator2+pDay;
					edtStartDT.setText(datefor) ;
					System.out.println("Start Date Picker=="+datefor) ;


				}

				// Builds the same padded "yyyy-MM-dd" string from the start-date fields and puts
				// it in edtStartDT.
				private void updateDisplay() {
					String separator1="";

					String separator2="";
					if((pMonth+1)<10)
					{
						separator1="0";
					}
					if(pDay<10)
					{
						separator2="0";
					}

					String datefor=pYear+"-"+separator1+(pMonth+1)+"-"+separator2+pDay;
					edtStartDT.setText(datefor) ;
					System.out.println("Start Date Picker==Update==="+datefor) ;



				}

			};

	/**
	 * Does the same as the start listener, but for the end-date fields and edtEndDT.
	 */
	private DatePickerDialog.OnDateSetListener pDateSetListener1 =

			new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year,
									  int monthOfYear, int dayOfMonth) {

					pYear1 = year;
					pMonth1 = monthOfYear;
					pDay1 = dayOfMonth;
					System.out.println("--------datepicker call--------");
					updateDisplay1();
					String separator1="";

					String separator2="";
					if((pMonth1+1)<10)
					{
						separator1="0";
					}
					if(pDay1<10)
					{
						separator2="0";
					}

					String datefor=pYear1+"-"+separator1+(pMonth1+1)+"-"+separator2+pDay1;
					edtEndDT.setText(datefor) ;
					System.out.println("End Date Picker=="+datefor) ;


				}

				// Builds the padded "yyyy-MM-dd" string from the end-date fields and puts it in
				// edtEndDT.
				private void updateDisplay1() {

					String separator1="";

					String separator2="";
					if((pMonth1+1)<10)
					{
						separator1="0";
					}
					if(pDay1<10)
					{
						separator2="0";
					}

					String datefor=pYear1+"-"+separator1+(pMonth1+1)+"-"+separator2+pDay1;
					edtEndDT.setText(datefor) ;
					System.out.println("End Date Picker==Update==="+datefor) ;



				}

			};

	/**
	 * Binds two index-aligned lists: data holds each row's display text and dataurl holds that
	 * row's invoice link, or an empty string when there is none.
	 */
	public class Debitadapter extends BaseAdapter {

		private Context conttt;
		private LayoutInflater inflater = null;
		private List<String> data;
		private List<String> dataurl;
		public Debitadapter(Context conttt,List<String> data,List<String> dataurl){
			this.data = data;
			this.dataurl = dataurl;
			this.conttt = conttt;
			this.inflater = (LayoutInflater)conttt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Gives back the position itself rather than the row text; callers that need the text
			// must read the data list.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {

			final View vi;

			// Reuses a recycled row view when one is given, so every field and listener below is
			// set again on each bind to avoid showing another row's values.
			if(convertView==null) {
				vi = inflater.inflate(R.layout.crdrrownew, null);

			}
			else {
				vi=convertView;
			}
			TextView Report = (TextView)vi.findViewById(R.id.textreport);
			ImageView imageinvdown=(ImageView)vi.findViewById(R.id.imageinvdown);

			final String rowText = data.get(position);
			final String rowTextirl = dataurl.get(position);

			Report.setText(rowText);

			// The invoice icon shows only when the link is longer than 5 characters, so an empty
			// link hides it.
			if(rowTextirl.length()>5)
			{
				imageinvdown.setVisibility(View.VISIBLE);
			}
			else
			{
				imageinvdown.setVisibility(View.GONE);
			}

			// Opens the row's invoice link with ACTION_VIEW; any failure, such as no app to handle
			// it, is caught and printed, with no message to the user.
			imageinvdown.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try
					{
						String urldata1 = dataurl.get(position);
						System.out.println("urldata1=="+urldata1);
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(urldata1));
						startActivity(intent);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});

			return vi;
		}
	}

	/**
	 * Shows a message in a dialog without a title that the user can't cancel by backing out; both
	 * buttons only dismiss it, and the long text scrolls.
	 */
	private void getInfoDialog22(String msg){

		final Dialog dialog = new Dialog(contfrgcrdr );
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView tt=(TextView) dialog.findViewById(R.id.textViewtitle1);
		tt.setText("Info");
		TextView mm=(TextView) dialog.findViewById(R.id.textViewmsg1);
		mm.setText(msg);
		mm.setMovementMethod(new ScrollingMovementMethod());

		dialog.setCancelable(false);

		Button b1=(Button) dialog.findViewById(R.id.BTN_OK1);
		b1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button b2=(Button) dialog.findViewById(R.id.BTN_CANCEL1);
		b2.setOnClickListener(new View.OnClickListener() {

			@Override

			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.show();}


	/**
	 * Shows a modal progress dialog, then on a new thread waits about 300 ms (three sleeps of 100
	 * ms) before the HTTP GET. The Handler dismisses the progress dialog once it has rebuilt the
	 * list.
	 */
	private void doRequest(final String fnlurl) throws Exception {

		final ProgressDialog myProgressDialog = ProgressDialog.show(contfrgcrdr,
				"Sending Request!!!", "Please Wait...");
		new Thread() {
			@Override
			public void run() {
				try{
					int timer = 0;
					while(timer<300){
						sleep(100);
						timer = timer + 100;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				String result="";
				try {
					// A failed request leaves result as "", which the Handler treats as having no
					// data.
					result = CustomHttpClient.executeHttpGet(fnlurl);
					System.out.println(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The response text is passed in a Bundle under "text", with what set to 2, which
				// is the only value the Handler acts on.
				Message msg = Message.obtain();
				msg.what = 2;
				Bundle b = new Bundle();
				b.putString("text", result);
				msg.setData(b);
				grpmessageHandler2.sendMessage(msg);
			}

			// This field is set up when the Thread object is built, which happens in doRequest on
			// the UI thread, so the Handler runs its messages there and may touch views.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {

						String result = msg.getData().getString("text");



						String statuscode="";
						String msgg="";
						String datlst="";

						final List<String> data = new ArrayList<String>();
						final List<String> dataurl= new ArrayList<String>();
						if(result!=null&&!result.equals(""))
						{
							try
							{
								// Wrapping the body in brackets lets a single JSON object be read
								// as a one-item array; if there are several items, the loop keeps
								// the Status, Message and Data of the last one.
								String result1 = "[" + result+ "]";
								JSONArray jArray11 = new JSONArray(result1);
								for (int i = 0; i < jArray11.length(); i++) {
									JSONObject jObject11 = jArray11.getJSONObject(i);

									statuscode = jObject11.getString("Status").trim();
									msgg = jObject11.getString("Message").trim();
									datlst = jObject11.getString("Data").trim();
								}

								// Any Status other than "True", ignoring case, clears the lists
								// and shows the server's Message as a toast.
								if(statuscode.equalsIgnoreCase("True")){

									data.clear();
									// "Data" is itself JSON array text inside a string, so it is
									// parsed a second time here.
									JSONArray jArray = new JSONArray(datlst);
									for (int i = 0; i < jArray.length(); i++) {
										JSONObject jObject = jArray.getJSONObject(i);

										try
										{
											StringBuilder string=new StringBuilder();
											String amt=jObject.getString("Amount").trim();
											String curamt=jObject.getString("CurrentAmount").trim();
											String remk=jObject.getString("Remark").trim();
											String username=jObject.getString("UserName").trim();
											String paytrfid=jObject.getString("PayTrfId").trim();
											String debittype=jObject.getString("DebitTypeName").trim();
											String paynametype=jObject.getString("PaymentTypeName").trim();
											String creadt=jObject.getString("CreatedDate").trim();
											// CreditUserName, InvoiceName and InvoiceUrl are
											// optional; a missing key keeps the default value
											// ("NA" or "") instead of dropping the row.
											String creditusername="NA";
											try
											{
												creditusername=jObject.getString("CreditUserName").trim();
											}
											catch (Exception e)
											{
												// optional field
											}
											String invoiceurl="";
											String invoiceurl1="";
											try
											{
												invoiceurl=jObject.getString("InvoiceName").trim();
											}
											catch (Exception e)
											{
												// optional field
											}
											// Removes a literal "null" text, such as getString
											// returns for a JSON null, so an absent invoice gives
											// an empty name or link and the icon stays hidden.
											String invoiceurl2= invoiceurl.replace("null","").trim();
											String invoiceurl21= "";
											try
											{
												invoiceurl1=jObject.getString("InvoiceUrl").trim();
											}
											catch (Exception e)
											{
												// optional field
											}
											invoiceurl21= invoiceurl1.replace("null","").trim();


											// strip the "/Date(...)/" wrapper to get the epoch millis
											creadt=creadt.replace("\\","").replace("/","").replace("Date","").replace("(","").replace(")","").replace(" ","").trim();
											// For example, "/Date(123456789012)/" is stripped to
											// "123456789012", which is 12 characters, so it is
											// read as epoch milliseconds; text of 8 characters or
											// fewer is shown unchanged.
											if(creadt.length()>8)
											{
												DateFormat formatterrr = null;
												try
												{
													formatterrr=new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
												}
												catch(Exception e)
												{
												}
												try
												{
													long createdMillis = Long.parseLong(creadt);
													Calendar calendar = Calendar.getInstance();
													calendar.setTimeInMillis(createdMillis);
													// Formats the time as "dd-MM-yyyy HH:mm:ss" in the
													// device's default time zone; if parsing fails, the
													// stripped text is shown instead.
													creadt=formatterrr.format(calendar.getTime());
												}
												catch (Exception e)
												{
													// keep the raw value when it is not a timestamp
												}
											}

											string.append(creadt);
											string.append("\nAmount : "+amt.trim());
											string.append("\nCurrent Amt : "+curamt.trim());
											string.append("\nUserName : "+username.trim());
											string.append("\nCreditUserName : "+creditusername.trim());
											string.append("\nPayTrfId : "+paytrfid.trim());
											string.append("\nDebitTypeName : "+debittype.trim());
											string.append("\nPaymentTypeName:"+paynametype.trim());
											string.append("\nRemark : "+remk.trim());
											string.append("\nInvoice : "+invoiceurl2.trim());


											// Rows whose Remark contains "Not_Show" are left out;
											// both lists are added to together, so their indexes
											// stay matched.
											if(!remk.contains("Not_Show"))
											{
												data.add(string.toString());
												dataurl.add(invoiceurl21);
											}
										}
										catch(Exception e)
										{
											// A missing required key in any row empties both lists
											// and stops the loop, so one bad row ends with the
											// "not available" dialog instead of a partial list.
											data.clear();
											dataurl.clear();
											break;

										}

									}




								}

								else
								{
									data.clear();
									dataurl.clear();
									Toast.makeText(contfrgcrdr, ""+msgg, Toast.LENGTH_LONG).show();
								}
							}
							catch (Exception e)
							{
								data.clear();
								dataurl.clear();
							}

						}


						// An empty result shows the info dialog, but the adapter is still set, so
						// any earlier rows are replaced by an empty list.
						if(data.size()<=0)
						{
							getInfoDialog22("Debit Report not available.");
						}
						Debitadapter debitadapter = new Debitadapter(contfrgcrdr, data,dataurl);
						ListViewcrdr.setAdapter(debitadapter);
						debitadapter.notifyDataSetChanged();

						// Dismissed only here, so the progress dialog stays up until the response
						// has been handled.
						myProgressDialog.dismiss();



					}
				}
			};
		}.start();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back reads server_pref again and finishes this screen, then starts MainActivityDMR for
		// value 2 or MainActivity otherwise; returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(DebitReportsActivity.this);
			final int serverpos = preferences.getInt("server_pref",1);
			if(serverpos==2)
			{
				DebitReportsActivity.this.finish();
				Intent intent3 = new Intent(DebitReportsActivity.this, MainActivityDMR.class);
				startActivity(intent3);
			}
			else
			{
				DebitReportsActivity.this.finish();
				Intent intent3 = new Intent(DebitReportsActivity.this, MainActivity.class);
				startActivity(intent3);
			}

			return true;

		}
		else if (keyCode == KeyEvent.KEYCODE_HOME) {

			// Finishes this screen and moves the whole task to the background.
			DebitReportsActivity.this.finish();
			moveTaskToBack(true);
			return true;

		}

		return super.onKeyDown(keyCode, event);
	}
}
