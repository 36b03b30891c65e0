package com.garbera.recharge;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentRecharge extends Fragment
{
	/**
	 * This is shared by every instance of the fragment and is used for every dialog and toast in
	 * getSimplePlan.
	 */
	private static Context contfrggrech;


// Fetches the plan list from the given URL and shows it in a dialog grouped by category.
private void getSimplePlan(final String url, final EditText rechedtamount12)
{
	// The progress dialog, toasts and plan dialog are all built from the static context, so it
	// must be set before this method runs.
	final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);		
	progressDialog.setIcon(R.drawable.smallicon);
	progressDialog.setTitle("Sending Request!!!");
	progressDialog.setMessage("Please Wait...");
	progressDialog.show();
	
	// The blocking GET runs off the calling thread, because Android refuses network I/O on the
	// main thread.
	new Thread()
	{
		// The worker thread writes this before sendMessage, and handleMessage reads it afterwards.
		// An empty string means both "request failed" and "empty body".
		String resp="";
        public void run()
        {       	
        	try
        	{
            // The handler acts only on what == 2. Any other value would leave the progress dialog
            // showing.
            grpresp.what=2;
            System.out.println(url);
            resp=CustomHttpClient.executeHttpGet(url);						
            System.out.println(resp);
            
            Bundle b=new Bundle();
	        b.putString("text", "");
            grpresp.setData(b);
			}
			catch(Exception r)
			{
			Bundle b=new Bundle();
			b.putString("text", "");
		    grpresp.setData(b);
			r.printStackTrace();
		    resp="";
		    }
        	// This is reached on success and on failure, so the handler always runs and the
        	// progress dialog is always dismissed.
        	grpmessageHandler2.sendMessage(grpresp);
         }
        
		// One Message is obtained when the thread is built and sent exactly once at the end of
		// run().
		Message grpresp = Message.obtain();
		
		// Field initializers run while the Thread object is being constructed, so this Handler
		// binds to the Looper of the thread that calls getSimplePlan, not the worker thread.
		// handleMessage, with its toasts and dialogs, runs there. Moving this into run() would
		// leave it on a thread without a Looper.
		private Handler grpmessageHandler2=new Handler()
		{
			@Override
			public void handleMessage(Message grpmsg)
			{
				super.handleMessage(grpmsg);
				
				if(grpmsg.what==2)
				{
					List<ModelPlanMain> mainplanlist = new ArrayList<ModelPlanMain>();
					
					// An empty response skips parsing and only shows the toast.
					if(!resp.equalsIgnoreCase(""))
					{
						try
						{
							String output=new JSONObject(resp).getString("records");
							// The "records" value is wrapped in brackets so it parses as an array.
							// For example, records = {"TOPUP":[...]} gives "[{"TOPUP":[...]}]", an
							// array of length 1. If records were already an array, this gives
							// "[[...]]", getJSONObject(0) throws, and the outer catch reports
							// "Plan Not Available".
							String data1="["+output+"]";
							System.out.println("plansDetails=="+data1);
							JSONArray jsonarray1 = new JSONArray(data1);
							// Each element of the records array can add up to eight categories.
							// Two elements that both carry TOPUP add two TOPUP entries, and the
							// click handlers only ever show the first one.
							for(int i=0;i<jsonarray1.length();i++)
							{
							JSONObject jsonObj1 = jsonarray1.getJSONObject(i);
							
							// Each category has its own try, so a missing key (getString throws)
							// or a malformed entry drops only that category and parsing moves on
							// to the next. A single entry lacking rs, desc, validity or
							// last_update discards the whole category, because the list is only
							// added after the loop finishes.
							try
							{
								List<ModelPlanSub> plandetails=new ArrayList<ModelPlanSub>();
								
								// getString returns the nested array as JSON text, which is parsed
								// again below.
								String data =jsonObj1.getString("FULLTT");
								System.out.println(i+"==FULLTT=="+data);
								
								ModelPlanMain planmain = new ModelPlanMain();
								// This label must match the string the click handlers search for.
								// Matching there ignores case but not spelling.
								planmain.setCategory("FULLTT");
								
								JSONArray jArray = new JSONArray(data);
								for(int j=0; j<jArray.length();j++)
								{
								JSONObject json_data = jArray.getJSONObject(j);
								// Values are trimmed before they are stored, so surrounding
								// whitespace from the server never reaches the model.
								String rs=json_data.getString("rs").trim();
								String desc=json_data.getString("desc").trim();
								String validity=json_data.getString("validity").trim();
								String last_update=json_data.getString("last_update").trim();
								ModelPlanSub sub=new ModelPlanSub();
								sub.setRs(rs);
								sub.setDesc(desc);
								sub.setValidity(validity);
								sub.setLast_update(last_update);
								plandetails.add(sub);
								}
								planmain.setPlandetails(plandetails);
								mainplanlist.add(planmain);
							}
							catch(Exception e)
							{	
								e.printStackTrace();
							}
							
							try
							{
								List<ModelPlanSub> plandetails1=new ArrayList<ModelPlanSub>();
								
								String data =jsonObj1.getString("TOPUP");
								System.out.println(i+"==TOPUP=="+data);
								
								ModelPlanMain planmain = new ModelPlanMain();
								planmain.setCategory("TOPUP");
								
								JSONArray jArray = new JSONArray(data);
								for(int j=0; j<jArray.length();j++)
								{
								JSONObject json_data = jArray.getJSONObject(j);
								String rs=json_data.getString("rs").trim();
								String desc=json_data.getString("desc").trim();
								String validity=json_data.getString("validity").trim();
								String last_update=json_data.getString("last_update").trim();
								ModelPlanSub sub1=new ModelPlanSub();
								sub1.setRs(rs);
								sub1.setDesc(desc);
								sub1.setValidity(validity);
								sub1.setLast_update(last_update);
								plandetails1.add(sub1);
								}
								planmain.setPlandetails(plandetails1);
								mainplanlist.add(planmain);
							}
							catch(Exception e)
							{	
								e.printStackTrace();
							}
							
							
							try
							{
								List<ModelPlanSub> plandetails2=new ArrayList<ModelPlanSub>();
								
								String data =jsonObj1.getString("3G/4G");
								System.out.println(i+"==3g4g=="+data);
								
								ModelPlanMain planmain = new ModelPlanMain();
								planmain.setCategory("3G/4G");
								
								JSONArray jArray = new JSONArray(data);
								for(int j=0; j<jArray.length();j++)
								{
								JSONObject json_data = jArray.getJSONObject(j);
								String rs=json_data.getString("rs").trim();
								String desc=json_data.getString("desc").trim();
								String validity=json_data.getString("validity").trim();
								String last_update=json_data.getString("last_update").trim();
								ModelPlanSub sub2=new ModelPlanSub();
								sub2.setRs(rs);
								sub2.setDesc(desc);
								sub2.setValidity(validity);
								sub2.setLast_update(last_update);
								plandetails2.add(sub2);
								}
								planmain.setPlandetails(plandetails2);
								mainplanlist.add(planmain);
							}
							catch(Exception e)
							{	
								e.printStackTrace();
							}
							
							
							try
							{
								List<ModelPlanSub> plandetails3=new ArrayList<ModelPlanSub>();
								
								String data =jsonObj1.getString("RATE CUTTER");
								System.out.println(i+"==ratecutter=="+data);
								
								ModelPlanMain planmain = new ModelPlanMain();
								planmain.setCategory("RATE CUTTER");
								
								JSONArray jArray = new JSONArray(data);
								for(int j=0; j<jArray.length();j++)
								{
								JSONObject json_data = jArray.getJSONObject(j);
								String rs=json_data.getString("rs").trim();
								String desc=json_data.getString("desc").trim();
								String validity=json_data.getString("validity").trim();
								String last_update=json_data.getString("last_update").trim();
								ModelPlanSub sub3=new ModelPlanSub();
								sub3.setRs(rs);
								sub3.setDesc(desc);
								sub3.setValidity(validity);
								sub3.setLast_update(last_update);
								plandetails3.add(sub3);
								}
								planmain.setPlandetails(plandetails3);
								mainplanlist.add(planmain);
							}
							catch(Exception e)
							{	
								e.printStackTrace();
							}
							
							
							try
							{
								List<ModelPlanSub> plandetails4=new ArrayList<ModelPlanSub>();
								
								String data =jsonObj1.getString("2G");
								System.out.println(i+"==2g=="+data);
								
								ModelPlanMain planmain = new ModelPlanMain();
								planmain.setCategory("2G");
								
								JSONArray jArray = new JSONArray(data);
								for(int j=0; j<jArray.length();j++)
								{
								JSONObject json_data = jArray.getJSONObject(j);
								String rs=json_data.getString("rs").trim();
								String desc=json_data.getString("desc").trim();
								String validity=json_data.getString("validity").trim();
								String last_update=json_data.getString("last_update").trim();
								ModelPlanSub sub4=new ModelPlanSub();
								sub4.setRs(rs);
								sub4.setDesc(desc);
								sub4.setValidity(validity);
								sub4.setLast_update(last_update);
								plandetails4.add(sub4);
								}
								planmain.setPlandetails(plandetails4);
								mainplanlist.add(planmain);
							}
							catch(Exception e)
							{	
								e.printStackTrace();
							}
							
							
							try
							{
								List<ModelPlanSub> plandetails5=new ArrayList<ModelPlanSub>();
								
								String data =jsonObj1.getString("SMS");
								System.out.println(i+"==sms=="+data);
								
								ModelPlanMain planmain = new ModelPlanMain();
								planmain.setCategory("SMS");
								
								JSONArray jArray = new JSONArray(data);
								for(int j=0; j<jArray.length();j++)
								{
								JSONObject json_data = jArray.getJSONObject(j);
								String rs=json_data.getString("rs").trim();
								String desc=json_data.getString("desc").trim();
								String validity=json_data.getString("validity").trim();
								String last_update=json_data.getString("last_update").trim();
								ModelPlanSub sub5=new ModelPlanSub();
								sub5.setRs(rs);
								sub5.setDesc(desc);
								sub5.setValidity(validity);
								sub5.setLast_update(last_update);
								plandetails5.add(sub5);
								}
								planmain.setPlandetails(plandetails5);
								mainplanlist.add(planmain);
							}
							catch(Exception e)
							{	
								e.printStackTrace();
							}
							
							
							try
							{
								List<ModelPlanSub> plandetails6=new ArrayList<ModelPlanSub>();
								
								// "Romaing" is used as it stands for the JSON key, the category
								// label and the click lookup. All three must stay identical.
								String data =jsonObj1.getString("Romaing");
								System.out.println(i+"==romaing=="+data);
								
								ModelPlanMain planmain = new ModelPlanMain();
								planmain.setCategory("Romaing");
								
								JSONArray jArray = new JSONArray(data);
								for(int j=0; j<jArray.length();j++)
								{
								JSONObject json_data = jArray.getJSONObject(j);
								String rs=json_data.getString("rs").trim();
								String desc=json_data.getString("desc").trim();
								String validity=json_data.getString("validity").trim();
								String last_update=json_data.getString("last_update").trim();
								ModelPlanSub sub6=new ModelPlanSub();
								sub6.setRs(rs);
								sub6.setDesc(desc);
								sub6.setValidity(validity);
								sub6.setLast_update(last_update);
								plandetails6.add(sub6);
								}
								planmain.setPlandetails(plandetails6);
								mainplanlist.add(planmain);
							}
							catch(Exception e)
							{	
								e.printStackTrace();
							}
							
							
							try
							{
								List<ModelPlanSub> plandetails7=new ArrayList<ModelPlanSub>();
								
								String data =jsonObj1.getString("COMBO");
								System.out.println(i+"==combo=="+data);
								
								ModelPlanMain planmain = new ModelPlanMain();
								planmain.setCategory("COMBO");
								
								JSONArray jArray = new JSONArray(data);
								for(int j=0; j<jArray.length();j++)
								{
								JSONObject json_data = jArray.getJSONObject(j);
								String rs=json_data.getString("rs").trim();
								String desc=json_data.getString("desc").trim();
								String validity=json_data.getString("validity").trim();
								String last_update=json_data.getString("last_update").trim();
								ModelPlanSub sub7=new ModelPlanSub();
								sub7.setRs(rs);
								sub7.setDesc(desc);
								sub7.setValidity(validity);
								sub7.setLast_update(last_update);
								plandetails7.add(sub7);
								}
								planmain.setPlandetails(plandetails7);
								mainplanlist.add(planmain);
							}
							catch(Exception e)
							{	
								e.printStackTrace();
							}
							
							
							try
							{
								List<ModelPlanSub> plandetails8=new ArrayList<ModelPlanSub>();
								
								String data =jsonObj1.getString("FRC");
								System.out.println(i+"==frc=="+data);
								
								ModelPlanMain planmain = new ModelPlanMain();
								planmain.setCategory("FRC");
								
								JSONArray jArray = new JSONArray(data);
								for(int j=0; j<jArray.length();j++)
								{
								JSONObject json_data = jArray.getJSONObject(j);
								String rs=json_data.getString("rs").trim();
								String desc=json_data.getString("desc").trim();
								String validity=json_data.getString("validity").trim();
								String last_update=json_data.getString("last_update").trim();
								ModelPlanSub sub8=new ModelPlanSub();
								sub8.setRs(rs);
								sub8.setDesc(desc);
								sub8.setValidity(validity);
								sub8.setLast_update(last_update);
								plandetails8.add(sub8);
								}
								planmain.setPlandetails(plandetails8);
								mainplanlist.add(planmain);
							}
							catch(Exception e)
							{	
								e.printStackTrace();
							}
							}
						}
						catch (Exception e) 
						{
							// Categories already parsed are discarded here, so a late failure
							// shows the toast and no dialog rather than a partial list.
							mainplanlist.clear();
							e.printStackTrace();
							Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						mainplanlist.clear();
						Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
					}
					// The progress dialog is dismissed on every path before the plan dialog may
					// open.
					progressDialog.dismiss();
					
					// If records parsed but no category survived, the list is empty and nothing is
					// shown, not even the toast.
					if(mainplanlist.size()>0)
					{
						System.out.println("dialog open=========");
						final Dialog dialog = new Dialog(contfrggrech);
						dialog.getWindow();
						// A window feature must be requested before setContentView, or the call
						// throws.
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.planlist_main);
						// The size is set after the content view so the dialog fills the screen
						// instead of wrapping its content.
						dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						dialog.setCancelable(true);
						
						final TextView textViewcategory=(TextView)dialog.findViewById(R.id.textViewcategory);
						
						final TextView fulltt=(TextView)dialog.findViewById(R.id.textViewfulltt);
						final TextView topup=(TextView)dialog.findViewById(R.id.textViewtopup);						
						final TextView g34=(TextView)dialog.findViewById(R.id.textView3g4g);
						final TextView rateCutter=(TextView)dialog.findViewById(R.id.textViewratecutter);
						final TextView twoG=(TextView)dialog.findViewById(R.id.textView2g);
						final TextView sms=(TextView)dialog.findViewById(R.id.textViewsms);
						final TextView roaming=(TextView)dialog.findViewById(R.id.textViewromaing);
						final TextView combo=(TextView)dialog.findViewById(R.id.textViewcombo);
						final TextView frc=(TextView)dialog.findViewById(R.id.textViewfrc);
						
						final ListView lazyList=(ListView)dialog.findViewById(R.id.lazyList1);
						
										
						// FULLTT is shown first when present. Without it, the list stays empty and
						// the category label keeps its layout text until a tab is tapped.
						for(int i=0;i<mainplanlist.size();i++)
						{
						
							if(mainplanlist.get(i).getCategory().equalsIgnoreCase("FULLTT"))
							{
								try
								{
									List<ModelPlanSub> plandetails=mainplanlist.get(i).getPlandetails();
									textViewcategory.setText("FULLTT");
									// The adapter receives the dialog and the amount field along
									// with the category's plans.
									TansAdapterPlan adapter=new TansAdapterPlan(contfrggrech, plandetails,dialog, rechedtamount12);
									lazyList.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								}
								catch (Exception e) 
								{
									e.printStackTrace();
								}
								break;
							}
						
						}
						
						
						// Each tab searches mainplanlist again when clicked and shows the first
						// matching category. A category that never parsed leaves the current list
						// unchanged.
						fulltt.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) 
							{
								try
								{
									for(int i=0;i<mainplanlist.size();i++)
									{
										if(mainplanlist.get(i).getCategory().equalsIgnoreCase("FULLTT"))
										{
											List<ModelPlanSub> plandetails=mainplanlist.get(i).getPlandetails();
											textViewcategory.setText("FULLTT");
											TansAdapterPlan adapter=new TansAdapterPlan(contfrggrech, plandetails,dialog, rechedtamount12);
											lazyList.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											break;
										}
									
									}
								}
								catch (Exception e) 
								{
									e.printStackTrace();
								}
							}
						});
						
						topup.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) 
							{
								try
								{
									for(int i=0;i<mainplanlist.size();i++)
									{
									
										if(mainplanlist.get(i).getCategory().equalsIgnoreCase("TOPUP"))
										{
											List<ModelPlanSub> plandetails=mainplanlist.get(i).getPlandetails();
											textViewcategory.setText("TOPUP");
											TansAdapterPlan adapter=new TansAdapterPlan(contfrggrech, plandetails,dialog, rechedtamount12);
											lazyList.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											break;
										}
									
									}
								}
								catch (Exception e) 
								{
									e.printStackTrace();
								}
							}
						});
						
						
						g34.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) 
							{
								try
								{
									for(int i=0;i<mainplanlist.size();i++)
									{
									
										if(mainplanlist.get(i).getCategory().equalsIgnoreCase("3G/4G"))
										{
											List<ModelPlanSub> plandetails=mainplanlist.get(i).getPlandetails();
											textViewcategory.setText("3G/4G");
											TansAdapterPlan adapter=new TansAdapterPlan(contfrggrech, plandetails,dialog, rechedtamount12);
											lazyList.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											break;
										}
									
									}
								}
								catch (Exception e) 
								{
									e.printStackTrace();
								}
							}
						});
						
						
						rateCutter.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) 
							{
								try
								{
								for(int i=0;i<mainplanlist.size();i++)
								{
									if(mainplanlist.get(i).getCategory().equalsIgnoreCase("RATE CUTTER"))
									{
										List<ModelPlanSub> plandetails=mainplanlist.get(i).getPlandetails();
										textViewcategory.setText("RATE CUTTER");
										TansAdapterPlan adapter=new TansAdapterPlan(contfrggrech, plandetails,dialog, rechedtamount12);
										lazyList.setAdapter(adapter);
										adapter.notifyDataSetChanged();
										break;
									}
								
								}
								}
								catch (Exception e) 
								{
									e.printStackTrace();
								}
							}
						});
						
						
						twoG.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) 
							{
								try
								{
									for(int i=0;i<mainplanlist.size();i++)
									{
										if(mainplanlist.get(i).getCategory().equalsIgnoreCase("2G"))
										{
											List<ModelPlanSub> plandetails=mainplanlist.get(i).getPlandetails();
											textViewcategory.setText("2G");
											TansAdapterPlan adapter=new TansAdapterPlan(contfrggrech, plandetails,dialog, rechedtamount12);
											lazyList.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											break;
										}
									
									}
								}
								catch (Exception e) 
								{
									e.printStackTrace();
								}
							}
						});

						sms.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) 
							{
								try
								{
									for(int i=0;i<mainplanlist.size();i++)
									{
										if(mainplanlist.get(i).getCategory().equalsIgnoreCase("SMS"))
										{
											List<ModelPlanSub> plandetails=mainplanlist.get(i).getPlandetails();
											textViewcategory.setText("SMS");
											TansAdapterPlan adapter=new TansAdapterPlan(contfrggrech, plandetails,dialog, rechedtamount12);
											lazyList.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											break;
										}
									
									}
								}
								catch (Exception e) 
								{
									e.printStackTrace();
								}
							}
						});
						
	
						roaming.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) 
							{
								try
								{
									for(int i=0;i<mainplanlist.size();i++)
									{
									
										if(mainplanlist.get(i).getCategory().equalsIgnoreCase("Romaing"))
										{
											List<ModelPlanSub> plandetails=mainplanlist.get(i).getPlandetails();
											textViewcategory.setText("Romaing");
											TansAdapterPlan adapter=new TansAdapterPlan(contfrggrech, plandetails, dialog,rechedtamount12);
											lazyList.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											break;
										}
									
									}
								}
								catch (Exception e) 
								{
									e.printStackTrace();
								}
							}
						});
						
						combo.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) 
							{
								try
								{
									for(int i=0;i<mainplanlist.size();i++)
									{
										if(mainplanlist.get(i).getCategory().equalsIgnoreCase("COMBO"))
										{
											List<ModelPlanSub> plandetails=mainplanlist.get(i).getPlandetails();
											textViewcategory.setText("COMBO");
											TansAdapterPlan adapter=new TansAdapterPlan(contfrggrech, plandetails,dialog, rechedtamount12);
											lazyList.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											break;
										}
									
									}
								}
								catch (Exception e) 
								{
									e.printStackTrace();
								}
							}
						});
						
						frc.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) 
							{
								try
								{
									for(int i=0;i<mainplanlist.size();i++)
									{
									
										if(mainplanlist.get(i).getCategory().equalsIgnoreCase("FRC"))
										{
											List<ModelPlanSub> plandetails=mainplanlist.get(i).getPlandetails();
											textViewcategory.setText("FRC");
											TansAdapterPlan adapter=new TansAdapterPlan(contfrggrech, plandetails,dialog, rechedtamount12);
											lazyList.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											break;
										}
									
									}
								}
								catch (Exception e) 
								{
									e.printStackTrace();
								}
							}
						});
						
						
						
						dialog.show();
					}
					else
					{
						System.out.println("list empty=======");
					}
				}
			}
		};
		
	}.start();
}

}
