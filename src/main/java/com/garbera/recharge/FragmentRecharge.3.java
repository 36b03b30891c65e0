package com.garbera.recharge;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

// Fragment that handles the mobile recharge screens.
public class FragmentRecharge extends Fragment {

	private static Context contfrggrech;

	private final Integer[] circlenameplanImage;

	private final String[] circlebsnlname;

	private final String[] circlebsnlcode;

	private final Integer[] circlebsnlimg;


	private EditText rechedtmobile1;
	private final String[] mobileProviderArray;
	private final String[] mobileProviderArraySimple;
	private final Integer[] mobileProviderArrayImages;


	private final String[] mobileProviderArrayRoffer;

	private TextView txtlinerecharge;
	private TextView txtlinerechargepp;
	private TextView txtlinell;
	private TextView txtlinedth;
	private LinearLayout linlayrecharge;
	private LinearLayout linlayll;
	private LinearLayout linlaypp;
	private LinearLayout linlaydth;
	private View rootView;

	PermissionListener permissionlistener;


	// Builds the prepaid recharge view: widgets, input filters and the handlers for
	// customer info, OTP, offers, plans, BSNL details and contact picking.
	@SuppressLint("ClickableViewAccessibility")
	private void methodRecharge() {
		txtlinerecharge.setVisibility(View.VISIBLE);
		txtlinerechargepp.setVisibility(View.INVISIBLE);
		txtlinedth.setVisibility(View.INVISIBLE);
		txtlinell.setVisibility(View.INVISIBLE);

		linlayll.setVisibility(View.GONE);
		linlayrecharge.setVisibility(View.VISIBLE);
		linlaydth.setVisibility(View.GONE);
		linlaypp.setVisibility(View.GONE);
		final TableRow tableRowjio = rootView.findViewById(R.id.tableRowjio);
		final CheckBox checkboxautooperatorpr = rootView.findViewById(R.id.checkboxautooperatorpr);
		final Spinner spinrech = rootView.findViewById(R.id.rechspinoperator);
		CustomAdapter commonSpinner = new CustomAdapter(contfrggrech, R.layout.spinner, mobileProviderArray, mobileProviderArrayImages);
		spinrech.setAdapter(commonSpinner);
		rechedtmobile1 = rootView.findViewById(R.id.rechedtmobile);
		final EditText rechedtamount = rootView.findViewById(R.id.rechedtamount);

		final Button rechbtnphbook = rootView.findViewById(R.id.rechbtnphbook);
		final Button rechbtnproceed = rootView.findViewById(R.id.rechbtnproceed);
		final Button rechbtnbsnlinfo = rootView.findViewById(R.id.rechbtnbsnlinfo);

		final Button btnrechbtprepaidcustinfo = rootView.findViewById(R.id.rechbtprepaidcustinfo);
		final Button btnrechbtprepaidcustinfootp = rootView.findViewById(R.id.rechbtprepaidcustinfootp);
		final Button btnrechbtprepaidroffer = rootView.findViewById(R.id.rechbtprepaidroffer);
		final Button btnrechbtprepaidplan = rootView.findViewById(R.id.rechbtprepaidplan);

		hideKeyboard();

		rechedtmobile1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 10) });
		rechedtamount.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 8) });

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
		checkboxautooperatorpr.setChecked(sharedPreferences.getBoolean("autoop_pref", true));
		checkboxautooperatorpr.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				boolean chkotpasswd = checkboxautooperatorpr.isChecked();
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
				SharedPreferences.Editor myEditor = sharedPreferences.edit();
				myEditor.putBoolean("autoop_pref", chkotpasswd);
				myEditor.commit();
			}
		});

		btnrechbtprepaidcustinfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String mob = rechedtmobile1.getText().toString().trim();
				if (mob.length() != 10) {
					Toast.makeText(contfrggrech, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
				} else {

					final String url = ("" + "http://lookup.example/MPLAN/Services/API.asmx/JIO_NAME_CHECK?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=jioname").replaceAll("<mobi>", mob);

					final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
					progressDialog.setIcon(R.drawable.smallicon);
					progressDialog.setTitle("Sending Request!!!");
					progressDialog.setMessage("Please Wait...");
					progressDialog.show();
					new Thread() {
						String resp = "";
						Message grpresp = Message.obtain();

						public void run() {
							try {
								grpresp.what = 2;
								System.out.println(url);

								resp = CustomHttpClient.executeHttpGet(url);
								System.out.println("oper==" + resp);
								Bundle b = new Bundle();
								b.putString("text", "");
								grpresp.setData(b);
							} catch (Exception e) {
								Bundle b = new Bundle();
								b.putString("text", "");
								grpresp.setData(b);
								e.printStackTrace();
								resp = "";
							}
							grpmessageHandler2.sendMessage(grpresp);
						}

						private Handler grpmessageHandler2 = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								if (msg.what == 2) {
									progressDialog.dismiss();
									if (!resp.equalsIgnoreCase("")) {
										try {
											resp = "[" + resp + "]";
											JSONArray jsonArray = new JSONArray(resp);
											for (int i = 0; i < jsonArray.length(); i++) {
												JSONObject jsonObject = jsonArray.getJSONObject(i);
												final String tel = jsonObject.getString("tel").trim();
												String operator = jsonObject.getString("operator").trim();
												String records = jsonObject.getString("records").trim();
												JSONArray jsonArray1 = new JSONArray(records);
												for (int j = 0; j < jsonArray1.length(); j++) {
													JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
													String desc1 = jsonObject1.getString("CustomerName").trim();
													String infomsg = "RelianceJio" + "\n"
															+ mob + "\n" + "Customer Name :"
															+ "\n" + desc1;
													getInfoDialog(infomsg);
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
											Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
										}
									} else {
										Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
									}
								}
							}
						};
					}.start();
				}

			}
		});

		btnrechbtprepaidcustinfootp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String mob = rechedtmobile1.getText().toString().trim();
				if (mob.length() != 10) {
					Toast.makeText(contfrggrech, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
				} else {

					final String url = ("" + "http://lookup.example/MPLAN/Services/API.asmx/JIO_OTP?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>").replaceAll("<mobi>", mob);

					final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
					progressDialog.setIcon(R.drawable.smallicon);
					progressDialog.setTitle("Sending OTP!!!");
					progressDialog.setMessage("Please Wait...");
					progressDialog.show();
					new Thread() {
						String resp = "";
						Message grpresp = Message.obtain();

						public void run() {
							try {
								grpresp.what = 2;
								System.out.println(url);

								resp = CustomHttpClient.executeHttpGet(url);
								System.out.println("oper==" + resp);
								Bundle b = new Bundle();
								b.putString("text", "");
								grpresp.setData(b);
							} catch (Exception e) {
								Bundle b = new Bundle();
								b.putString("text", "");
								grpresp.setData(b);
								e.printStackTrace();
								resp = "";
							}
							grpmessageHandler2.sendMessage(grpresp);
						}

						private Handler grpmessageHandler2 = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								if (msg.what == 2) {
									progressDialog.dismiss();
									if (!resp.equalsIgnoreCase("")) {
										try {
											resp = "[" + resp + "]";
											JSONArray jsonArray = new JSONArray(resp);
											for (int i = 0; i < jsonArray.length(); i++) {
												JSONObject jsonObject = jsonArray.getJSONObject(i);
												String status = jsonObject.getString("status").trim();
												String records = jsonObject.getString("records").trim();
												JSONArray jsonArray1 = new JSONArray(records);
												for (int j = 0; j < jsonArray1.length(); j++) {
													JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
													String desc1 = jsonObject1.getString("desc").trim();

													Toast.makeText(contfrggrech,""+desc1,Toast.LENGTH_LONG).show();

													if (status.equalsIgnoreCase("1")) {
														showOTPdialog(mob);
													}
												}


											}
										} catch (Exception e) {
											e.printStackTrace();
											Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
										}
									} else {
										Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
									}
								}
							}
						};
					}.start();
				}

			}
		});

		btnrechbtprepaidroffer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				int operatorId = spinrech.getSelectedItemPosition();
				String operartoid = mobileProviderArrayRoffer[operatorId];
				String oper = mobileProviderArray[operatorId];
				String mobile = rechedtmobile1.getText().toString().trim();
				if (mobile.length() != 10) {
					Toast.makeText(contfrggrech, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
				} else if (operartoid.equalsIgnoreCase("")) {
					Toast.makeText(contfrggrech, "Offer Not Available For " + oper, Toast.LENGTH_LONG).show();
				} else {
					final String urloperator = ("" + "http://lookup.example/MPLAN/Services/API.asmx/ROFFER?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>").replaceAll("<mobi>", mobile).replaceAll("<optr>", URLEncoder.encode(operartoid));

					getRofferh(urloperator, rechedtamount);

				}
			}
		});


		rechbtnbsnlinfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String mob = rechedtmobile1.getText().toString().trim();
				if (mob.length() != 10) {
					Toast.makeText(contfrggrech, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
				} else {

					int operatorId = spinrech.getSelectedItemPosition();
					String oper = mobileProviderArray[operatorId];
					@SuppressLint("InflateParams")
					final Dialog dialog = new Dialog(contfrggrech);
					dialog.getWindow();
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.simpleplandialog);
					dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
					TextView title = dialog.findViewById(R.id.txttitleinfo);
					TextView textoprt = dialog.findViewById(R.id.textoperator);
					textoprt.setText("" + oper + "-" + mob);
					title.setText("BSNL Cust Info");
					dialog.setCancelable(false);
					final Spinner spinplancircle = dialog.findViewById(R.id.spinplancircle);
					final CustomAdapter commonSpinner2;

					commonSpinner2 = new CustomAdapter(contfrggrech, R.layout.spinner, circlebsnlname, circlebsnlimg);

					spinplancircle.setAdapter(commonSpinner2);
					commonSpinner2.notifyDataSetChanged();
					Button btn_frgtsubmit = dialog.findViewById(R.id.btn_frgtsubmit);
					Button btn_frgtcancel = dialog.findViewById(R.id.btn_frgtcancel);

					btn_frgtsubmit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								int pos = spinplancircle.getSelectedItemPosition();
								String operatorCode = circlebsnlcode[pos];
								dialog.dismiss();

								final String url = new String("http://lookup.example/MPLAN/Services/API.asmx/BSNL?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=BsnlPP%7Ccircle=<cir>").replaceAll("<mobi>", URLEncoder.encode(mob)).replaceAll("<cir>", URLEncoder.encode(operatorCode));

								final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
								progressDialog.setIcon(R.drawable.smallicon);
								progressDialog.setTitle("Sending Request!!!");
								progressDialog.setMessage("Please Wait...");
								progressDialog.show();
								new Thread() {
									String resp = "";
									Message grpresp = Message.obtain();

									public void run() {
										try {
											grpresp.what = 2;
											System.out.println(url);

											resp = CustomHttpClient.executeHttpGet(url);
											System.out.println("oper==" + resp);
											Bundle b = new Bundle();
											b.putString("text", "");
											grpresp.setData(b);
										} catch (Exception e) {
											Bundle b = new Bundle();
											b.putString("text", "");
											grpresp.setData(b);
											e.printStackTrace();
											resp = "";
										}
										grpmessageHandler2.sendMessage(grpresp);
									}

									private Handler grpmessageHandler2 = new Handler() {
										@Override
										public void handleMessage(Message msg) {
											super.handleMessage(msg);
											if (msg.what == 2) {
												progressDialog.dismiss();
												if (!resp.equalsIgnoreCase("")) {
													try {
														resp = "[" + resp + "]";
														JSONArray jsonArray = new JSONArray(resp);
														for (int i = 0; i < jsonArray.length(); i++) {
															JSONObject jsonObject = jsonArray.getJSONObject(i);
															final String tel = jsonObject.getString("tel").trim();
															String operator = jsonObject.getString("operator").trim();
															String records = jsonObject.getString("records").trim();
															JSONArray jsonArray1 = new JSONArray(records);
															for (int j = 0; j < jsonArray1.length(); j++) {
																JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
																String desc1 = jsonObject1.getString("desc").trim();
																String infomsg = "BSNL" + "\n" + mob + "\n"
																		+ "Description :" + "\n" + desc1;
																getInfoDialog(infomsg);
															}
														}
													} catch (Exception e) {
														e.printStackTrace();
														Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
													}
												} else {
													Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
												}
											}
										}
									};
								}.start();

							} catch (Exception e) {
								Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
							}
						}
					});
					btn_frgtcancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();


				}
			}
		});

		btnrechbtprepaidplan.setOnClickListener(new OnClickListener() {
			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v) {
				hideKeyboard();
				int operatorId = spinrech.getSelectedItemPosition();
				String oper = mobileProviderArray[operatorId];
				String operteSipleId = mobileProviderArraySimple[operatorId];
				if (operatorId == 0) {
					Toast.makeText(contfrggrech, "Please Select Valid Operator.", Toast.LENGTH_LONG).show();
				} else {

					if (operteSipleId.equalsIgnoreCase("")) {
						planMethod();
					} else {

						final Dialog dialog = new Dialog(contfrggrech);
						dialog.getWindow();
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.simpleplandialog);
						dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
						TextView textoprt = dialog.findViewById(R.id.textoperator);
						textoprt.setText(operteSipleId);
						dialog.setCancelable(false);
						final Spinner spinplancircle = dialog.findViewById(R.id.spinplancircle);
						final CustomAdapter commonSpinner2;

						commonSpinner2 = new CustomAdapter(contfrggrech, R.layout.spinner, circlenameplan, circlenameplanImage);

						spinplancircle.setAdapter(commonSpinner2);
						commonSpinner2.notifyDataSetChanged();
						Button btn_frgtsubmit = dialog.findViewById(R.id.btn_frgtsubmit);
						Button btn_frgtcancel = dialog.findViewById(R.id.btn_frgtcancel);

						btn_frgtsubmit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int pos = spinplancircle.getSelectedItemPosition();
								String operatorCode = circlenameplan[pos];
								dialog.dismiss();

								final String url = new String("http://lookup.example/MPLAN/Services/API.asmx/SIMPLE?Url=apikey=YOUR_API_KEY%7Ccricle=<cirl>%7Coperator=<optr>").replaceAll("<optr>", URLEncoder.encode(operteSipleId)).replaceAll("<cirl>", URLEncoder.encode(operatorCode));
								getSimplePlan(url, rechedtamount);
							}
						});
						btn_frgtcancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					}


				}
			}
		});

		rechbtnphbook.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)) {
					System.out.println("alll granted==============");
					Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
					intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
					startActivityForResult(intent, 5);
				} else {
					System.out.println("notttt granted==============");
					TedPermission.create().setPermissionListener(permissionlistener).setRationaleTitle("Contact Permission").setRationaleMessage("If you want to pickup Mobile Number from Contact List then Allow otherwise do not Allow."
							+ "\n\n"
							+ "We never share/use Contact List to third party or any other Application."
							+ "\n"
							+ "We show Contact List only to choose Mobile Number to insert in Mobile Number input field.").setPermissions(Manifest.permission.READ_CONTACTS).check();
				}

			}
		});
		rechedtmobile1.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String s2 = s + "";
				if (s2.length() == 10) {
					SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
					if (sharedPreferences.getBoolean("autoop_pref", true)) {
						String url = new String("http://lookup.example/MPLAN/Services/API.asmx/Mobile_Check?Url=apikey=YOUR_API_KEY%7Ctel=<mobi>").replaceAll("<mobi>", s2);
						getopratorbb(url, mobileProviderArray, spinrech);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		spinrech.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				hideKeyboard();
				String optr = mobileProviderArray[position];
				if (optr.contains("RelianceJio")) {
					tableRowjio.setVisibility(View.VISIBLE);
					rechbtnbsnlinfo.setVisibility(View.GONE);
				} else if (optr.contains("BSNL")) {
					rechbtnbsnlinfo.setVisibility(View.VISIBLE);
					tableRowjio.setVisibility(View.GONE);
				} else {
					rechbtnbsnlinfo.setVisibility(View.GONE);
					tableRowjio.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		rechbtnproceed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PreferenceManager.getDefaultSharedPreferences(contfrggrech);

				String mob = rechedtmobile1.getText().toString().trim();
				final String amount = rechedtamount.getText().toString().trim();
				int oprtposition = spinrech.getSelectedItemPosition();
				if (mob.length() != 10) {
					Toast.makeText(contfrggrech, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
				} else if (amount.length() <= 0) {
					Toast.makeText(contfrggrech, "Invalid Amount.", Toast.LENGTH_LONG).show();
				} else if (oprtposition == 0) {
					Toast.makeText(contfrggrech, "Please Select Operator.", Toast.LENGTH_LONG).show();
				} else {
					rechedtmobile1.setText("");
					rechedtamount.setText("");
					String smsbody;
					String infomsg;
					if (mobileProviderArray[oprtposition].contains("Special")) {
						String operator = mobileProviderArray[oprtposition].replace("Special", "").trim();
						smsbody = "STV " + operator + " " + mob + " " + amount + " " + Apputils.RECHARGE_REQUEST_PIN;
						infomsg = mob + "\n" + "\n" + operator + "\n" + "\n" + "SPECIAL" + "\n" + "\n" + amount + " " + "Rs";
					} else {
						smsbody = "Rr " + mobileProviderArray[oprtposition] + " " + mob + " " + amount + " " + Apputils.RECHARGE_REQUEST_PIN;
						infomsg = mob + "\n" + "\n" + mobileProviderArray[oprtposition] + "\n" + "\n" + "PREPAID" + "\n" + "\n" + amount + " " + "Rs";
					}

					createConfirmDialog(smsbody, infomsg);
				}
			}
		});
	}

}
