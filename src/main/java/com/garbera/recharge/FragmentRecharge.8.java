package com.garbera.recharge;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The static contfrggrech must hold a usable Context before either method runs, since every dialog
 * and toast here is built from it.
 */
public class FragmentRecharge extends Fragment {

	private static Context contfrggrech;
	/************** DTH fragment *******************/

	// DTH service: fetches the plan list in a background thread and shows it in a dialog
	protected void getDTHplan(String url, final EditText dthedtamount1) {
		final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
		progressDialog.setIcon(R.drawable.smallicon);
		progressDialog.setTitle("Sending Request!!!");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		Thread t = new Thread() {
			String resp = "";
			Message grpresp = Message.obtain();
			// A field initializer runs inside the Thread constructor, so this no-argument Handler
			// binds to the Looper of the thread calling getDTHplan. handleMessage therefore runs
			// there, not on the worker, which is why it may touch dialogs and views. The calling
			// thread must have a Looper.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg2) {

					super.handleMessage(msg2);
					switch (msg2.what) {
					case 2:

						// Only cleared, never reassigned, so it stays effectively final for the
						// click listeners below.
						List<ModelPlanMainDTH> mainplanlist = new ArrayList<ModelPlanMainDTH>();

						// An empty resp covers both an empty reply and a failed request, because
						// run() resets resp to "" on any exception.
						if (!resp.equalsIgnoreCase("")) {
							try {

								// The "records" value is wrapped in brackets so a single object
								// parses as a one-element array. For example,
								// {"Plan":[...],"Add-On Pack":[...]} becomes [{...}], and x runs
								// once.
								String plansdata = "[" + new JSONObject(resp).getString("records") + "]";
								System.out.println("plansDetails==" + plansdata);
								JSONArray jarray = new JSONArray(plansdata);
								for (int x = 0; x < jarray.length(); x++) {

									JSONObject obj = jarray.getJSONObject(x);

									// Filling the Plan Data
									try {
										List<ModelPlanSubDTH> plandetails = new ArrayList<ModelPlanSubDTH>();
										String plandata = obj.getString("Plan");
										System.out.println(x + "==Plan==" + plandata);
										ModelPlanMainDTH planmain = new ModelPlanMainDTH();
										planmain.setCategory("Plan");

										JSONArray jarray1 = new JSONArray(plandata);
										for (int p = 0; p < jarray1.length(); p++) {
											ModelPlanSubDTH plansub = new ModelPlanSubDTH();
											JSONObject obj1 = jarray1.getJSONObject(p);
											String ratedata = obj1.getString("rs").trim();

											// "rs" holds JSON as a string, so it is parsed a
											// second time. A missing duration key leaves both its
											// label and its price as "".
											JSONObject obj2 = new JSONObject(ratedata);

											try {
												String monthvalue = obj2.getString("1 MONTHS").trim();
												plansub.setMonth1("1 MONTHS");
												plansub.setMnt1rs(monthvalue);
											} catch (Exception e) {
												plansub.setMonth1("");
												plansub.setMnt1rs("");
											}

											try {
												String monthvalue = obj2.getString("3 MONTHS").trim();
												plansub.setMonth3("3 MONTHS");
												plansub.setMnt3rs(monthvalue);
											} catch (Exception e) {
												plansub.setMonth3("");
												plansub.setMnt3rs("");
											}

											try {
												String monthvalue = obj2.getString("6 MONTHS").trim();
												plansub.setMonth6("6 MONTHS");
												plansub.setMnt6rs(monthvalue);
											} catch (Exception e) {
												plansub.setMonth6("");
												plansub.setMnt6rs("");
											}

											try {
												String monthvalue = obj2.getString("1 YEAR").trim();
												plansub.setMonth12("1 YEAR");
												plansub.setMnt12rs(monthvalue);
											} catch (Exception e) {
												plansub.setMonth12("");
												plansub.setMnt12rs("");
											}
											// These three keys are required. Unlike the durations,
											// a missing one throws and discards the category.
											String desc = obj1.getString("desc").trim();
											String plan_name = obj1.getString("plan_name").trim();
											String last_update = obj1.getString("last_update").trim();

											plansub.setDesc(desc);
											plansub.setPlanname(plan_name);
											plansub.setLast_update(last_update);

											plandetails.add(plansub);

										}

										planmain.setPlandetails(plandetails);
										mainplanlist.add(planmain);

									} catch (Exception e) {
										e.printStackTrace();
									}

									// Filling the Addon Pack Data
									try {
										/*********** Add On Pack ***********/
										List<ModelPlanSubDTH> plandetails = new ArrayList<ModelPlanSubDTH>();
										String plandata = obj.getString("Add-On Pack");
										System.out.println(x + "==Add-On Pack==" + plandata);
										ModelPlanMainDTH planmain = new ModelPlanMainDTH();
										planmain.setCategory("Add-On Pack");

										JSONArray jarray1 = new JSONArray(plandata);
										for (int p = 0; p < jarray1.length(); p++) {
											ModelPlanSubDTH plansub = new ModelPlanSubDTH();
											JSONObject obj1 = jarray1.getJSONObject(p);
											String ratedata = obj1.getString("rs").trim();

											JSONObject obj2 = new JSONObject(ratedata);

											try {
												String monthvalue = obj2.getString("1 MONTHS").trim();
												plansub.setMonth1("1 MONTHS");
												plansub.setMnt1rs(monthvalue);
											} catch (Exception e) {
												plansub.setMonth1("");
												plansub.setMnt1rs("");
											}

											try {
												String monthvalue = obj2.getString("3 MONTHS").trim();
												plansub.setMonth3("3 MONTHS");
												plansub.setMnt3rs(monthvalue);
											} catch (Exception e) {
												plansub.setMonth3("");
												plansub.setMnt3rs("");
											}

											try {
												String monthvalue = obj2.getString("6 MONTHS").trim();
												plansub.setMonth6("6 MONTHS");
												plansub.setMnt6rs(monthvalue);
											} catch (Exception e) {
												plansub.setMonth6("");
												plansub.setMnt6rs("");
											}

											try {
												String monthvalue = obj2.getString("1 YEAR").trim();
												plansub.setMonth12("1 YEAR");
												plansub.setMnt12rs(monthvalue);
											} catch (Exception e) {
												plansub.setMonth12("");
												plansub.setMnt12rs("");
											}
											String desc = obj1.getString("desc").trim();
											String plan_name = obj1.getString("plan_name").trim();
											String last_update = obj1.getString("last_update").trim();

											plansub.setDesc(desc);
											plansub.setPlanname(plan_name);
											plansub.setLast_update(last_update);

											plandetails.add(plansub);

										}

										planmain.setPlandetails(plandetails);
										mainplanlist.add(planmain);
										/*********** Add On Pack ***********/
									} catch (Exception e) {
										e.printStackTrace();
									}

								}

							}

							catch (Exception ex) {
								// Clearing makes a malformed top-level reply show no dialog, even
								// if some categories had already been added.
								mainplanlist.clear();
								ex.printStackTrace();
								Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
							}

						} else {
							mainplanlist.clear();
							Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
						}

						// Dismissed before the dialog opens, on every path including failures.
						progressDialog.dismiss();

						if (mainplanlist.size() > 0) {

							System.out.println("dialog open=========");
							final Dialog dialog = new Dialog(contfrggrech);
							dialog.getWindow();
							// 1 is Window.FEATURE_NO_TITLE. It has to be requested before
							// setContentView, which otherwise throws.
							dialog.requestWindowFeature(1);

							dialog.setContentView(R.layout.planlist_maindth);

							// -1 is MATCH_PARENT, making the dialog fill the screen in both
							// directions.
							dialog.getWindow().setLayout(-1, -1);
							dialog.setCancelable(true);

							final TextView textViewcategory = (TextView) dialog.findViewById(R.id.textViewcategory);
							final TextView textView1 = (TextView) dialog.findViewById(R.id.textViewplan);
							final TextView textView2 = (TextView) dialog.findViewById(R.id.textViewaddon);

							final ListView lazyList1 = (ListView) dialog.findViewById(R.id.lazyList1);

							// Opens on the first "Plan" category. If the reply had only add-ons,
							// the list starts empty until the add-on label is tapped.
							for (int p = 0; p < mainplanlist.size(); p++) {
								try {
									if (mainplanlist.get(p).getCategory().equalsIgnoreCase("Plan")) {

										List<ModelPlanSubDTH> planlist = mainplanlist.get(p).getPlandetails();
										textViewcategory.setText("Plan");
										TansAdapterPlanDTH adapter = new TansAdapterPlanDTH(contfrggrech, planlist, dialog,
												dthedtamount1);

										lazyList1.setAdapter(adapter);
										adapter.notifyDataSetChanged();
										break;
									}
								} catch (Exception ex) {
									ex.printStackTrace();
									break;
								}
							}

							textView1.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									try {
										for (int p = 0; p < mainplanlist.size(); p++) {
											if (mainplanlist.get(p).getCategory().equalsIgnoreCase("Plan")) {

												List<ModelPlanSubDTH> planlist = mainplanlist.get(p).getPlandetails();
												textViewcategory.setText("Plan");
												TansAdapterPlanDTH adapter = new TansAdapterPlanDTH(contfrggrech, planlist,
														dialog, dthedtamount1);

												lazyList1.setAdapter(adapter);
												adapter.notifyDataSetChanged();
												break;
											}
										}
									} catch (Exception ex) {
										ex.printStackTrace();
									}

								}
							});

							textView2.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									try {
										for (int p = 0; p < mainplanlist.size(); p++) {
											if (mainplanlist.get(p).getCategory().equalsIgnoreCase("Add-On Pack")) {

												List<ModelPlanSubDTH> planlist = mainplanlist.get(p).getPlandetails();
												textViewcategory.setText("Add-On Pack");
												TansAdapterPlanDTH adapter = new TansAdapterPlanDTH(contfrggrech, planlist,
														dialog, dthedtamount1);

												lazyList1.setAdapter(adapter);
												adapter.notifyDataSetChanged();
												break;
											}
										}
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
							});

							dialog.show();

						} else {
							System.out.println("list empty=======");
						}

						break;
					}
				}
			};

			@Override
			public void run() {

				try {

					// what is set first so the message always carries 2, even when the request
					// throws. handleMessage ignores any other value.
					grpresp.what = 2;
					System.out.println(url);
					resp = CustomHttpClient.executeHttpGet(url);
					System.out.println(resp);

					Bundle b = new Bundle();
					b.putString("text", "");
					grpresp.setData(b);

				} catch (Exception ex) {
					Bundle b = new Bundle();
					b.putString("text", "");
					grpresp.setData(b);
					ex.printStackTrace();
					resp = "";
				}
				// The single Message from Message.obtain() is sent exactly once per thread.
				grpmessageHandler2.sendMessage(grpresp);
			}
		};
		t.start();
	}

	// DTH info: fetches the customer info in a background thread and shows it in a dialog
	protected void getDTHinfo(String url) {
		final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
		progressDialog.setIcon(R.drawable.smallicon);
		progressDialog.setTitle("Sending Request!!!");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		Thread t = new Thread() {
			String resp = "";
			Message grpresp = Message.obtain();
			// As in getDTHplan, this Handler binds to the calling thread's Looper, so the dialogs
			// below are built there.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg2) {

					super.handleMessage(msg2);
					switch (msg2.what) {
					case 2:

						// Dismissed before parsing, so the spinner closes whether or not parsing
						// succeeds.
						progressDialog.dismiss();
						if (!resp.equalsIgnoreCase("")) {
							try {
								// The whole reply is one object, so it is wrapped to iterate as a
								// one-element array.
								resp = "[" + resp + "]";
								JSONArray jarray = new JSONArray(resp);
								for (int x = 0; x < jarray.length(); x++) {

									JSONObject obj = jarray.getJSONObject(x);
									String tel = obj.getString("tel").trim();
									String operator = obj.getString("operator").trim();
									String records = obj.getString("records").trim();

									JSONArray jarray1 = new JSONArray(records);
									// One full-screen dialog is shown per record, so several
									// records stack several dialogs.
									for (int y = 0; y < jarray1.length(); y++) {
										JSONObject obj1 = jarray1.getJSONObject(y);

										String MonthlyRecharge = obj1.getString("MonthlyRecharge").trim();
										String Balance = obj1.getString("Balance").trim();
										String customerName = obj1.getString("customerName").trim();
										String status = obj1.getString("status").trim();
										String NextRechargeDate = obj1.getString("NextRechargeDate").trim();
										String planname = obj1.getString("planname").trim();

										final Dialog dialog = new Dialog(contfrggrech);
										dialog.getWindow();
										dialog.requestWindowFeature(1);

										dialog.setContentView(R.layout.dthcustinfodialog);

										dialog.getWindow().setLayout(-1, -1);
										dialog.setCancelable(true);
										TextView textdthoperator = (TextView) dialog.findViewById(R.id.textdthoperator);
										TextView textdthcustname = (TextView) dialog.findViewById(R.id.textdthcustname);
										TextView textdthstatus = (TextView) dialog.findViewById(R.id.textdthstatus);
										TextView textdthmonthrech = (TextView) dialog.findViewById(R.id.textdthmonthrech);
										TextView textdthbalance = (TextView) dialog.findViewById(R.id.textdthbalance);
										TextView textdthplan = (TextView) dialog.findViewById(R.id.textdthplan);
										TextView textdthnextrech = (TextView) dialog.findViewById(R.id.textdthnextrech);
										Button backtntdthinfo = (Button) dialog.findViewById(R.id.textdthcustclose);

										textdthoperator.setText(tel + " - " + operator);
										textdthcustname.setText("Name : " + customerName);
										textdthstatus.setText("Status : " + status);
										textdthmonthrech.setText("MonthlyRecharge : " + MonthlyRecharge);
										// Removes every minus sign, not only a leading one. For
										// example, "-150.50" is shown as "150.50".
										textdthbalance.setText("Balance : " + Balance.replace("-", ""));
										textdthplan.setText("Plan Name : " + planname);
										textdthnextrech.setText("NextRecharge Date : " + NextRechargeDate);

										backtntdthinfo.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										});

										dialog.show();

									}

								}

							} catch (Exception ex) {
								ex.printStackTrace();
								Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
						}

						break;
					}
				}
			};

			@Override
			public void run() {

				try {

					grpresp.what = 2;
					System.out.println(url);
					resp = CustomHttpClient.executeHttpGet(url);

					System.out.println("oper==" + resp);

					Bundle b = new Bundle();
					b.putString("text", "");
					grpresp.setData(b);

				} catch (Exception ex) {
					Bundle b = new Bundle();
					b.putString("text", "");
					grpresp.setData(b);
					ex.printStackTrace();
					resp = "";
				}
				grpmessageHandler2.sendMessage(grpresp);
			}
		};
		t.start();
	}

	/************** DTH fragment end *******************/

}
