package com.garbera.recharge;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentRecharge extends Fragment {

	private static Context contfrggrech;

	private View rootView;
	private TextView txtlinerecharge, txtlinedth, txtlinerechargepp, txtlinell;
	private LinearLayout linlayrecharge, linlaydth, linlaypp, linlayll;

	private final String[] postpaidProviderArray;

	private final Integer[] postpaidProviderArrayImages;


	private EditText rechedtmobile2;

	PermissionListener permissionlistener;


	/**
	 * Fetches plans for one operator URL off the main thread and shows them in a list dialog; a
	 * chosen row is handed the amount field so it can fill it in.
	 */
	protected void getRofferh(final String urloperator, final EditText rechedtamount) {

		final ProgressDialog viewDialog1123 = new ProgressDialog(contfrggrech);
		viewDialog1123.setIcon(R.drawable.smallicon);
		viewDialog1123.setTitle("Sending Request!!!");
		viewDialog1123.setMessage("Please Wait...");

		viewDialog1123.show();


		Thread grpThread = new Thread() {
			String resp = "";

			Message grpresp = Message.obtain();
			
			public void run(){
				try{

					// Set before the request so the handler always reaches case 2, even when the
					// request throws, and the progress dialog is always dismissed.
					grpresp.what = 2;
					System.out.println(urloperator);
					resp=CustomHttpClient.executeHttpGet(urloperator);
					System.out.println("oper=="+resp);

					Bundle b = new Bundle();
					b.putString("text", "");
					grpresp.setData(b);
				}
				catch(Exception c){
					Bundle b = new Bundle();
					b.putString("text", "");
					grpresp.setData(b);
					c.printStackTrace();
					resp="";
				}
				grpmessageHandler2.sendMessage(grpresp);
			}

			// This field is created when the Thread object is constructed, on the thread that
			// called getRofferh, so handleMessage runs on that thread's looper and not inside
			// run().
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg) {

					super.handleMessage(grpmsg);

					switch (grpmsg.what) {

					case 2:
						List<ModelClassRoffer> data3  = new ArrayList<ModelClassRoffer>();
						data3.clear();
						String tel="",operator1="";

						// An empty response means the request failed or returned nothing; both
						// show the same toast.
						if (!resp.equalsIgnoreCase("")) {

							try {
								// Wrapping lets one loop parse a single top-level object, or
								// several comma-separated objects, as an array.
								resp="["+resp+"]";
								JSONArray jsonPdataarray = new JSONArray(resp);
								for (int i = 0; i < jsonPdataarray.length(); i++) {

									JSONObject explrObj = jsonPdataarray.getJSONObject(i);
									// With several objects, tel and operator1 keep the last
									// object's values, and only those appear in the header.
									tel=explrObj.getString("tel").trim();
									operator1=explrObj.getString("operator").trim();

									// getString returns the array's JSON text here, which is
									// parsed again on the next line.
									String records=explrObj.getString("records").trim();

									JSONArray jsonPdataarray12 = new JSONArray(records);
									for (int j = 0; j < jsonPdataarray12.length(); j++) {

										JSONObject explrObj12 = jsonPdataarray12.getJSONObject(j);
										String rs=explrObj12.getString("rs").trim();
										String desc=explrObj12.getString("desc").trim();

										ModelClassRoffer movies = new ModelClassRoffer();
										movies.setRs(rs);
										movies.setDesc(desc);
										data3.add(movies);
									}
								}

							} catch (Exception e) {
								data3.clear();
								e.printStackTrace();
								Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
							}
						}
						else{
							data3.clear();
							Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
							
						}
						viewDialog1123.dismiss();


						// The plan dialog opens only when at least one record was parsed.
						if (data3.size() > 0){
							final Dialog viewDialogReff = new Dialog(contfrggrech);
							viewDialogReff.getWindow();
							viewDialogReff.requestWindowFeature(Window.FEATURE_NO_TITLE);

							viewDialogReff.setContentView(R.layout.rofferdialog);
							viewDialogReff.getWindow().setLayout(LayoutParams.MATCH_PARENT,
									LayoutParams.MATCH_PARENT);
							TextView textView = (TextView) viewDialogReff
									.findViewById(R.id.txtHeaderoff);

							textView.setText(tel+" - "+operator1);

							viewDialogReff.setCancelable(true);
							ListView listView = (ListView) viewDialogReff
									.findViewById(R.id.ListViewoff);

							TansAdapteroffh adapter1 = new TansAdapteroffh(contfrggrech,
									data3, viewDialogReff,rechedtamount);
							listView.setAdapter(adapter1);
							adapter1.notifyDataSetChanged();
							viewDialogReff.show();
						}


					}
				}
			};
		};
		grpThread.start();	
		
	}



	/**
	 * Switches to the postpaid tab: only its underline and layout stay visible, and its controls
	 * are wired up again on each call.
	 */
	private void methodRechargePP() {

		txtlinerecharge.setVisibility(View.INVISIBLE);
		txtlinerechargepp.setVisibility(View.VISIBLE);
		txtlinedth.setVisibility(View.INVISIBLE);
		txtlinell.setVisibility(View.INVISIBLE);
		linlayll.setVisibility(View.GONE);
		linlaypp.setVisibility(View.VISIBLE);
		linlayrecharge.setVisibility(View.GONE);
		linlaydth.setVisibility(View.GONE);

		CheckBox check123=(CheckBox) rootView.findViewById(R.id.checkboxautooperatorpp);

		final Spinner spinrech = (Spinner) rootView.findViewById(R.id.ppspinoperator);

		
		CustomAdapter cmndim = new CustomAdapter(contfrggrech,
				R.layout.spinner, postpaidProviderArray, postpaidProviderArrayImages);
		spinrech.setAdapter(cmndim);



        rechedtmobile2 = (EditText) rootView.findViewById(R.id.ppedtmobile);



		final EditText rechedtamount = (EditText) rootView.findViewById(R.id.ppedtamount);

		final Button btncontact = (Button) rootView.findViewById(R.id.ppbtnphbook);
		final Button proceed = (Button) rootView.findViewById(R.id.ppbtnproceed);


		hideKeyboard();

		// The 10-character cap matches the exact-length check in the proceed handler.
		rechedtmobile2.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0, 10)});
		rechedtamount.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0, 8)});


		btncontact.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				hideKeyboard();


				if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)) {
					System.out.println("alll granted==============");

					Intent contactPickerIntent;
					contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
					contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
					// Request code 6 identifies this contact pick when the result comes back.
					startActivityForResult(contactPickerIntent, 6);


				} else {
					System.out.println("notttt granted==============");


					// Without the permission this click only asks for it; permissionlistener
					// decides what happens after the user answers.
					TedPermission.create()
							.setPermissionListener(permissionlistener)
							.setRationaleTitle("Contact Permission")
							.setRationaleMessage("If you want to pickup Mobile Number from Contact List then Allow otherwise do not Allow.\n\nWe never share/use Contact List to third party or any other Application.\nWe show Contact List only to choose Mobile Number to insert in Mobile Number input field.")

							.setPermissions(Manifest.permission.READ_CONTACTS)
							.check();
				}

			}
		});

		// The automatic operator option is hidden in postpaid mode.
		check123.setVisibility(View.GONE);

		spinrech.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
									   int pos, long id) {
				hideKeyboard();
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		proceed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {

				PreferenceManager.getDefaultSharedPreferences(contfrggrech);

				String pph = rechedtmobile2.getText().toString().trim();
				String ppa = rechedtamount.getText().toString().trim();


				// Position 0 is the spinner's placeholder, not an operator, so it is rejected
				// below.
				int pos = spinrech.getSelectedItemPosition();
				

				if (pph.length() != 10) {
					Toast.makeText(contfrggrech, "Invalid Mobile Number.",
							Toast.LENGTH_LONG).show();
				} 
				else if (ppa.length() <= 0) {
					Toast.makeText(contfrggrech, "Invalid Amount.",
							Toast.LENGTH_LONG).show();

				} else if (pos == 0) {
					Toast.makeText(contfrggrech, "Please Select Operator.",
							Toast.LENGTH_LONG).show();

				} else {

					// The inputs are cleared after their values were copied into pph and ppa, so
					// the request below still carries them.
					rechedtmobile2.setText("");
					rechedtamount.setText("");


					// Space-separated command: the "PP" keyword, then operator name, mobile,
					// amount and PIN, e.g. operator at position 3 gives "PP <name at index 3>
					// 9876543210 499 <pin>".
					String send = "PP "+postpaidProviderArray[pos] + " " + pph + " " + ppa + " " + Apputils.RECHARGE_REQUEST_PIN;


					String show = pph + "\n\n" + postpaidProviderArray[pos] + "\n\n" + "POSTPAID" + "\n\n" + ppa + " Rs";
                    

					createConfirmDialog(send, show);

				}

			}

		});

	}


	/**
	 * Shows a full-screen, non-cancellable web page of plans; only the back bar or the close icon
	 * can dismiss it.
	 */
	protected void planMethod() {

		final Dialog planlist1 = new Dialog(contfrggrech);
		planlist1.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		planlist1.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) contfrggrech
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewalldataReg = inflater.inflate(R.layout.ireffplanlist, null);
		planlist1.setContentView(viewalldataReg);
		planlist1.setCancelable(false);

		planlist1.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		planlist1.show();

		LinearLayout back = (LinearLayout) viewalldataReg
				.findViewById(R.id.linlaybackweb);
		final WebView webplan = (WebView) viewalldataReg
				.findViewById(R.id.webplan);
		ImageView clos = (ImageView) viewalldataReg
				.findViewById(R.id.imageireffclose);
		final ImageView imageload = (ImageView) viewalldataReg
				.findViewById(R.id.imageload);

		webplan.getSettings().setJavaScriptEnabled(true);
		webplan.loadUrl("https://www.ireff.in");

		webplan.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				imageload.setVisibility(View.GONE);

			}

			// Links open inside this WebView instead of leaving the dialog.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}
		});


		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				planlist1.dismiss();
			}
		});

		// The close icon first steps back through the page history and dismisses the dialog only
		// when no history is left.
		clos.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (webplan.canGoBack() == true) {
					webplan.goBack();
				} else {
					planlist1.dismiss();
				}

			}
		});
	}

}
