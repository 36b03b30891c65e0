/*
 * Builds a form for booking a DTH connection. It loads an operator list from the recharge server,
 * loads the schemes of the chosen operator, and fills amount and offer from the chosen scheme. It
 * then posts the validated form along with the stored user id and PIN. Network calls run on
 * background threads: operator and scheme results come back through rootView.post, and the booking
 * result comes back through a Handler built on the main thread, which shows it in getInfoDialog.
 * listdp and planListDTH back the two spinners, and index 0 of each is always a placeholder that
 * the submit check rejects.
 */
package com.garbera.recharge;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FragmentDTHBook extends Fragment {
	private View rootView;
	private Context contMainabt;
	private EditText edtdthmob,edtdthname,edtdthaddress,rechedtmobilealt,rechedtpincode;
	private EditText rechedtamount;
	private Button rechbtnphbook,rechbtnphbookalt;
	private TextView textnews;
	private Spinner spindthprovider,spindthscheme;
	private DthPayAdapter adapterop;
	private TextView rechedtoffername;
	/**
	 * Backs the operator spinner; entry 0 is the "Select Operator..." placeholder with an empty
	 * id, and server entries follow it.
	 */
	private List<DthPayBean> listdp=new ArrayList<DthPayBean>();
	/**
	 * Backs the scheme spinner; entry 0 is a placeholder with empty amount and offer, and the
	 * whole list is replaced whenever another operator is picked.
	 */
	private List<PlanListBean> planListDTH=new ArrayList<PlanListBean>();
	private SimpleSpinnerAdapter adapter22;
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView=	inflater.inflate(R.layout.dthreqform, container,false);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		Apputils.pagepos=12;
		contMainabt=container.getContext();
		textnews=(TextView)rootView.findViewById(R.id.textnews);
		spindthprovider=(Spinner)rootView.findViewById(R.id.spindthprovider);
		spindthscheme=(Spinner)rootView.findViewById(R.id.spindthscheme);
		rechedtoffername=(TextView)rootView.findViewById(R.id.rechedtoffername);
		rechedtamount=(EditText)rootView.findViewById(R.id.rechedtamount);
		edtdthmob=(EditText)rootView.findViewById(R.id.edtdthmob);
		rechbtnphbook=(Button)rootView.findViewById(R.id.rechbtnphbook);
		rechedtmobilealt=(EditText)rootView.findViewById(R.id.rechedtmobilealt);
		rechbtnphbookalt=(Button)rootView.findViewById(R.id.rechbtnphbookalt);
		edtdthname=(EditText)rootView.findViewById(R.id.edtdthname);
		edtdthaddress=(EditText)rootView.findViewById(R.id.edtdthaddress);
		rechedtpincode=(EditText)rootView.findViewById(R.id.rechedtpincode);
		Button BTN_DTHreq=(Button)rootView.findViewById(R.id.BTN_DTHreq);


		final SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(contMainabt);

		// The stored login is copied into Apputils so that every request below, including those on
		// background threads, reads the same id and PIN; both default to an empty string when
		// nothing is stored.
		Apputils.RECHARGE_REQUEST_MOBILENO=prefs.getString("userid", "");
		Apputils.RECHARGE_REQUEST_PIN=prefs.getString("password", "");

		textnews.setVisibility(View.VISIBLE);
		textnews.setSelected(true);
		textnews.setSingleLine(true);
		textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textnews.setMarqueeRepeatLimit(-1);
		textnews.setHorizontallyScrolling(true);
		textnews.setFocusableInTouchMode(true);
		// The news text is stored as HTML and shown as a one-line marquee; a repeat limit of -1
		// keeps it scrolling without end.
		String sentmsg=prefs.getString("newsmsg", "");
		textnews.setText(Html.fromHtml(sentmsg));
		
		
		rechbtnphbook.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Opens the contact picker at once when READ_CONTACTS is held; request code 5
				// routes the picked number into edtdthmob.
				if(TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS))
				{
					System.out.println("alll granted==============");
					Intent intentcontact=new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
					intentcontact.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
					startActivityForResult(intentcontact, 5);
				}
				else
				{
					System.out.println("notttt granted==============");
					
					 // Otherwise only the permission prompt is shown; permissionlistener just logs
					 // the outcome, so after granting, the user taps the button again to open the
					 // picker.
					 TedPermission.create()
							.setPermissionListener(permissionlistener)
							.setRationaleTitle("Contact Permission")
					        .setRationaleMessage("If you want to pickup Mobile Number from Contact List then Allow otherwise do not Allow.\n\nWe never share/use Contact List to third party or any other Application.\nWe show Contact List only to choose Mobile Number to insert in Mobile Number input field.")
					        .setPermissions(Manifest.permission.READ_CONTACTS)
					        .check();
				}
			}
		});
		rechbtnphbookalt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if(TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS))
				{
					System.out.println("alll granted==============");
					Intent intentcontact=new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
					intentcontact.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
					// Same flow as the first button, but request code 6 sends the number to the
					// alternate mobile field.
					startActivityForResult(intentcontact, 6);
				}
				else
				{
					System.out.println("notttt granted==============");
					
					 TedPermission.create()
							.setPermissionListener(permissionlistener)
							.setRationaleTitle("Contact Permission")
					        .setRationaleMessage("If you want to pickup Mobile Number from Contact List then Allow otherwise do not Allow.\n\nWe never share/use Contact List to third party or any other Application.\nWe show Contact List only to choose Mobile Number to insert in Mobile Number input field.")
					        .setPermissions(Manifest.permission.READ_CONTACTS)
					        .check();
				}
			}
		});

		// The scheme spinner starts with only the placeholder, since schemes depend on an operator
		// that is not chosen yet.
		planListDTH.clear();
		PlanListBean planholdup=new PlanListBean();
		planholdup.setSname("Select Scheme...");
		planholdup.setSamount("");
		planholdup.setSoffer("");
		planListDTH.add(planholdup);
		adapter22 = new SimpleSpinnerAdapter(contMainabt, R.layout.spinnerwhite,planListDTH);
		spindthscheme.setAdapter(adapter22);
		spindthscheme.setSelection(0);
		rechedtamount.setText("");
		rechedtoffername.setText("");

		
		listdp.clear();
		
		DthPayBean dp=new DthPayBean();
		dp.setDpid("");
		dp.setDpname("Select Operator...");
		listdp.add(dp);
		// The operator spinner shows the placeholder right away; server entries are appended once
		// the thread below finishes.
		adapterop=new DthPayAdapter(contMainabt, android.R.layout.simple_spinner_item,listdp);
		spindthprovider.setAdapter(adapterop);
		adapterop.notifyDataSetChanged();
		
		new Thread() {
			public void run() {
		final List<DthPayBean> found=new ArrayList<DthPayBean>();
		try{
			String url="http://recharge.example/ReCharge/APIAndroid.aspx";
			String ParamNm="?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&source=ANDROID";

			// Fills the query template by replacing each placeholder in turn, here with the DSM
			// command and the stored credentials.
			String finalParam=new String(ParamNm).replaceAll("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN).replaceAll("<mobileno>", Apputils.RECHARGE_REQUEST_MOBILENO).replaceAll("<comm>", "DSM");
			System.out.println("url=="+url);
			String response=CustomHttpClient.executeHttpGet(url+finalParam);
			System.out.println("dth=="+response);
			// The response is a set of '#'-separated 'id,name' records, and the loop stops before
			// the last piece. For '12,Alpha#13,Beta#END' it yields ids 12 and 13 named Alpha and
			// Beta and ignores 'END'. A record without a comma makes substring throw, which ends
			// the loop and keeps the records parsed so far.
			String resultall[]=response.split("#");
			for(int i=0;i<resultall.length-1;i++)
			{
				String resultop=resultall[i].substring(0, resultall[i].indexOf(",")).trim();
				String resultname=resultall[i].substring(resultall[i].indexOf(",")+1, resultall[i].length()).trim();
					DthPayBean dpnm=new DthPayBean();
					dpnm.setDpid(resultop);
					dpnm.setDpname(resultname);
					found.add(dpnm);
				
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		// the list is shown from the main thread, the request above ran in this one
		rootView.post(new Runnable() {
			public void run() {
			// Appended after the placeholder, so server entries start at index 1 and spinner
			// positions match listdp indexes; on failure, found is empty and only the placeholder
			// stays.
			listdp.addAll(found);
			adapterop=new DthPayAdapter(contMainabt, android.R.layout.simple_spinner_item,listdp);
			spindthprovider.setAdapter(adapterop);
			adapterop.notifyDataSetChanged();
			}
		});
			}
		}.start();
		spindthprovider.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 arrives when the adapter is first set and when the form is reset
				// after a submit; it only restores the placeholder scheme list and clears amount
				// and offer.
				String serviceid=listdp.get(position).getDpid().trim();
				if(position==0)
				{
					planListDTH.clear();
					PlanListBean planholdup=new PlanListBean();
					planholdup.setSname("Select Scheme...");
					planholdup.setSamount("");
					planholdup.setSoffer("");
					planListDTH.add(planholdup);
					adapter22 = new SimpleSpinnerAdapter(contMainabt, R.layout.spinnerwhite,planListDTH);
					spindthscheme.setAdapter(adapter22);
					spindthscheme.setSelection(0);
					rechedtamount.setText("");
					rechedtoffername.setText("");
				}
				else
				{
					// Each non-zero selection starts its own request with the DSN command, passing
					// that operator's id as ServiceId.
					new Thread() {
						public void run() {
					final List<PlanListBean> schemes=new ArrayList<PlanListBean>();
					try{
						
						
						// The placeholder goes first so that real schemes start at index 1, which
						// matches the submit check that rejects index 0.
						PlanListBean planholda=new PlanListBean();
						planholda.setSname("Select Scheme...");
						planholda.setSamount("");
						planholda.setSoffer("");
						schemes.add(planholda);
					String url="http://recharge.example/ReCharge/APIAndroid.aspx";
					String ParamNm="?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&ServiceId=<serviceid>&source=ANDROID";

					String finalParam=new String(ParamNm).replaceAll("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN).replaceAll("<mobileno>", Apputils.RECHARGE_REQUEST_MOBILENO).replaceAll("<comm>", "DSN").replaceAll("<serviceid>", serviceid);
					System.out.println("url=="+url);
					String response=CustomHttpClient.executeHttpGet(url+finalParam);
					System.out.println("dth=="+response);
					// Each record is 'scheme,amount,offer'. For 'Gold,299,Monthly pack#...' the
					// name is Gold, and the rest, '299,Monthly pack', splits on commas into amount
					// 299 and offer Monthly pack. Text after a third comma is dropped, and a
					// record with fewer than two commas throws.
					String resultall[]=response.split("#");
					for(int i=0;i<resultall.length-1;i++)
					{
						String schemename=resultall[i].substring(0, resultall[i].indexOf(",")).trim();
						String offerlistname=resultall[i].substring(resultall[i].indexOf(",")+1, resultall[i].length()).trim();
						
						String offerlistnewdetails[]=offerlistname.replaceAll("", "").split(",");
						String plampamount=offerlistnewdetails[0];
						String plampoffer=offerlistnewdetails[1];
						PlanListBean planhold=new PlanListBean();
						planhold.setSname(schemename);
						planhold.setSamount(plampamount);
						planhold.setSoffer(plampoffer);
						schemes.add(planhold);
						
					}
					}catch(Exception e)
					{
						e.printStackTrace();
						// Any failure empties the whole list, placeholder included, so the scheme
						// spinner is left with no entries rather than a partial list.
						schemes.clear();
					}
					// shown from the main thread, unless another operator was chosen meanwhile
					rootView.post(new Runnable() {
						public void run() {
					if(spindthprovider.getSelectedItemPosition()!=position)
						return;
					planListDTH.clear();
					planListDTH.addAll(schemes);
					// A fresh adapter is set over the refilled list, and the amount and offer left
					// from the previous operator's scheme are cleared.
					adapter22 = new SimpleSpinnerAdapter(contMainabt, R.layout.spinnerwhite,planListDTH);
					spindthscheme.setAdapter(adapter22);
					spindthscheme.setSelection(0);
					rechedtamount.setText("");
					rechedtoffername.setText("");
						}
					});
						}
					}.start();
				}
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		spindthscheme.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Copies the chosen scheme's amount and offer into the form; the submit reads
				// these text fields, not the bean.
				if(position!=0)
				{
					PlanListBean planh=planListDTH.get(position);
					String plampamount=planh.getSamount();
					String plampoffer=planh.getSoffer();

					rechedtamount.setText(""+plampamount);
					rechedtoffername.setText(""+plampoffer);
				}
				else
				{
					rechedtamount.setText("");
					rechedtoffername.setText("");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		BTN_DTHreq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				final String mob=edtdthmob.getText().toString().trim();
				final String mobalt = rechedtmobilealt.getText().toString().trim();
				final String amnt=rechedtamount.getText().toString().trim();
				final String offr=rechedtoffername.getText().toString().trim();
				final String custnm=edtdthname.getText().toString().trim();
				final String addrs=edtdthaddress.getText().toString().trim();
				final String pincd=rechedtpincode.getText().toString().trim();
				
				final int pos = spindthprovider.getSelectedItemPosition();
				final int poss = spindthscheme.getSelectedItemPosition();

				// Checks run in order and stop at the first failure, each showing its own toast:
				// operator, then scheme, then the text fields.
				if(pos==0)
				{
					Toast.makeText(contMainabt, "Invalid Operator.", Toast.LENGTH_LONG).show();
				}
				else if(poss==0)
				{
					Toast.makeText(contMainabt, "Invalid Scheme.", Toast.LENGTH_LONG).show();
				}
				else
				{
					// Both mobile numbers must be exactly 10 characters after trimming; their
					// content is not checked for digits here.
					if(mob.length()!=10)
					{
						Toast.makeText(contMainabt, "Invalid Customer Mobile Number.", Toast.LENGTH_LONG).show();
					}
					else if(mobalt.length()!=10)
					{
						Toast.makeText(contMainabt, "Invalid Customer Alternate Mobile Number.", Toast.LENGTH_LONG).show();
					}
					else if(amnt.length()<=0)
					{
						Toast.makeText(contMainabt, "Invalid Amount.", Toast.LENGTH_LONG).show();
					}
					else if(offr.length()<=0)
					{
						Toast.makeText(contMainabt, "Invalid Offer Name.", Toast.LENGTH_LONG).show();
					}
					else if(custnm.length()<=0)
					{
						Toast.makeText(contMainabt, "Invalid Customer Name.", Toast.LENGTH_LONG).show();
					}

					else if(addrs.length()<=0)
					{
						Toast.makeText(contMainabt, "Invalid Address.", Toast.LENGTH_LONG).show();
					}
					else if(pincd.length()<=5)
					{
						Toast.makeText(contMainabt, "Invalid Pincode.", Toast.LENGTH_LONG).show();
					}
					else
					{
						// Operator id and scheme name are read by spinner index, which works
						// because both lists keep the placeholder at index 0 in step with their
						// spinners.
						final String opid=listdp.get(pos).getDpid().trim();
						final String schmnm=planListDTH.get(poss).getSname();

						// The progress dialog is closed only by the handler below, when the
						// request's message arrives.
						final ProgressDialog progress=ProgressDialog.show(contMainabt, "Sending Request!!!", "Please Wait...");
						
						
						
						new Thread(){
							// Created in a field initializer, which runs on the thread that builds
							// this Thread object, here the main thread inside the click handler;
							// so handleMessage runs there and may touch the dialogs.
							private Handler grpmessageHandler2 = new Handler() {
					        	@Override
					        	public void handleMessage(Message msg) {
					        		super.handleMessage(msg);
					        		if(msg.what==2)
					        		{
					        			progress.dismiss();
					        			String result=msg.getData().getString("text").trim();
					        			getInfoDialog(result);
					        		}
					         }
					        };
					        
						

							@Override
							public void run() {
								// what=2 is the only code handleMessage acts on; it is set before
								// the try so that both the success path and the failure path are
								// delivered.
								Message msg=Message.obtain();
								msg.what=2;
					        	try
					        	{
									ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
									nameValuePairs.add(new BasicNameValuePair("Mob", Apputils.RECHARGE_REQUEST_MOBILENO));
									nameValuePairs.add(new BasicNameValuePair("pin", Apputils.RECHARGE_REQUEST_PIN));
									nameValuePairs.add(new BasicNameValuePair("ReqMobileno", mob));
									nameValuePairs.add(new BasicNameValuePair("AltMobileno", mobalt));
									nameValuePairs.add(new BasicNameValuePair("Name", custnm));
									nameValuePairs.add(new BasicNameValuePair("Address", addrs));
									nameValuePairs.add(new BasicNameValuePair("offerddetails", offr));
									nameValuePairs.add(new BasicNameValuePair("Amount", amnt));
									nameValuePairs.add(new BasicNameValuePair("SchemeName", schmnm));
									nameValuePairs.add(new BasicNameValuePair("Cmd", "DTHBook"));
									nameValuePairs.add(new BasicNameValuePair("ServiceId", opid));
									nameValuePairs.add(new BasicNameValuePair("source", "ANDROID"));
									nameValuePairs.add(new BasicNameValuePair("pincode", pincd));
									String url="http://recharge.example/ReCharge/APIAndroid.aspx";
									// The form is posted with Cmd DTHBook, the operator id as
									// ServiceId and the scheme name; the raw response becomes the
									// dialog text.
									String response = CustomHttpClient.executeHttpPost(url, nameValuePairs);
									
									
									System.out.println("url----"+response);
									
									Bundle bundle=new Bundle();
									bundle.putString("text",response);
									msg.setData(bundle);
									
								} catch (Exception e) {
									
									Bundle bundle=new Bundle();
									// On any exception, the dialog shows 'Error' in place of the
									// server text.
									bundle.putString("text","Error");
			        				msg.setData(bundle);

									e.printStackTrace();
								}
								grpmessageHandler2.sendMessage(msg);
							}
						}.start();
						// The form is cleared right after the thread starts; the request already
						// holds its own copies in the final locals, so clearing does not change
						// what is sent. Resetting the operator to 0 also makes its listener
						// restore the placeholder scheme list.
						edtdthmob.setText("");
						rechedtmobilealt.setText("");
						rechedtamount.setText("");
						rechedtoffername.setText("");
						edtdthname.setText("");
						edtdthaddress.setText("");
						rechedtpincode.setText("");
						spindthprovider.setSelection(0);
						spindthscheme.setSelection(0);
					}
				}
			}
		});
	
	  
		return rootView;
	}

	/* Shows the server response in an info dialog */
	private void getInfoDialog(String msg) {
		final Dialog infodialog = new Dialog(contMainabt);

		//setting custom layout to dialog
		infodialog.getWindow();
		// The no-title feature has to be requested before setContentView, or the window rejects
		// the request.
		infodialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		infodialog.setContentView(R.layout.customdialog);
		infodialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		TextView txtitle = (TextView) infodialog.findViewById(R.id.textViewtitle1);
		txtitle.setText("Info");
		TextView txtmsg = (TextView) infodialog.findViewById(R.id.textViewmsg1);
		txtmsg.setText(msg);
		txtmsg.setMovementMethod(new ScrollingMovementMethod());

		//adding button click event
		infodialog.setCancelable(false);
		// The dialog is not cancelable, so back presses and outside taps do not close it; both
		// buttons only dismiss it.
		Button btnyes = (Button) infodialog.findViewById(R.id.BTN_OK1);
		btnyes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				infodialog.dismiss();
			}
		});


		Button button = (Button) infodialog.findViewById(R.id.BTN_CANCEL1);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				infodialog.dismiss();
			}
		});
		infodialog.show();
	}
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
	       // Only contact picks from the two phonebook buttons with a positive result are handled;
	       // a cancelled pick leaves both fields as they were.
	       if((reqCode==5||reqCode==6)&& resultCode==Activity.RESULT_OK)
	       {
	    	   try{
	            Uri contactUri = data.getData();
	                
	                // Only the NUMBER column is requested, so column 0 is the phone number of the
	                // picked entry.
	                Cursor cursor = getActivity().getContentResolver().query(contactUri, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
	                
	                if (cursor != null && cursor.moveToNext()) 
	                {
	                	String phn1 = cursor.getString(0).trim();
              	  	System.out.println("phone1="+phn1);
              	  	 // Non-digits are stripped and the last 10 digits kept: '+00 12345-67890'
              	  	 // becomes '001234567890' and then '1234567890'; a number with fewer than 10
              	  	 // digits fills nothing.
              	  	 phn1 =phn1.replaceAll("[\\D]", "").trim();
              	  	 System.out.println("phone2="+phn1);
	                 if(phn1.length()>=10)
	                 {
	                	 if(phn1.length()>10)
	                	 {
	                		 phn1=phn1.substring(phn1.length()-10);
	                	 }
	                	 // Request code 5 fills the customer mobile field, and 6 fills the
	                	 // alternate one.
	                	 if(reqCode==5)
	                	 {
	                		 edtdthmob.setText(""+phn1);
	                	 }
	                	 else
	                	 {
	                		 rechedtmobilealt.setText(""+phn1);
	                	 }
	                 }
	                 else
	                 {
	                	 System.out.println("else phone1 length small");
	                 }
	                }
	    	   }catch(Exception e)
	    	   {
	    		   // Any failure, such as a null data intent, is only logged and leaves both
	    		   // fields unchanged.
	    		   e.printStackTrace();
	    	   }
	        }
	   }
	/**
	 * Shared by both permission requests; both callbacks only log, so neither a grant nor a denial
	 * opens the picker.
	 */
	PermissionListener permissionlistener = new PermissionListener() {
	    @Override
	    public void onPermissionGranted() {
	    	System.out.println("permission granted==============");
	    }

	    @Override
	    public void onPermissionDenied(List<String> deniedPermissions) {
	    	System.out.println("permission denied=============="+deniedPermissions.toString());
	    }
	};

}
