/*
 * A fragment screen for a money-transfer service with three panes: the saved beneficiaries, a form
 * that adds a beneficiary, and the transaction history. Every server call is an HTTP GET built by
 * filling placeholders in a URL template. The values come from the shared login mobile and PIN in
 * Apputils and the sender mobile stored in preferences under "valimob". Most calls start a plain
 * Thread that stores the reply and posts a message to a Handler created on the UI thread, which
 * parses the JSON and updates views. Adding a beneficiary leads to an OTP dialog, then
 * verification, then doRequestValidateLimit, which reloads the list and the limit. A transfer is
 * split into parts of at most 5000 and then refreshes both the limit and the balance.
 */
package com.garbera.recharge;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment whose panes are switched by the three header layouts l1, l2 and l3 in onCreateView. Its
 * inner adapter and task classes are non-static, so they read and write this fragment's views and
 * lists directly.
 */
public class FragmentDMTBenifiListGo extends Fragment{
	
	/**
	 * Root view inflated in onCreateView and returned to the host; the views below are looked up
	 * inside it.
	 */
	private View view;

	/**
	 * Context taken from the container. It is used for every dialog, toast, inflater and
	 * preferences lookup, so all of them depend on onCreateView having run first.
	 */
	private Context contMainabt;

	/**
	 * The three txtline views act as tab underlines and only one is visible at a time.
	 * textuserbalance holds the balance number that the transfer check parses, and textlimitshow
	 * shows the remaining limit above the verification charges.
	 */
	private TextView txtlinerechargebb,txtlinestvbb,textuserbalance,txtlinetrbb,textlimitshow;
	private ListView lvbenilist,lvtranslist;
	
	private EditText dmtedtmobilenoaddbb,dmtedtaccnobb,dmtedtaccnamebb,dmtedtifscbb;
	private LinearLayout linlayifsc;
	private Button dmtbtnsubmitaddbb,dmtbtnverify,btnbanksearch;
	private Spinner spinbank;
	private ScrollView scrollViewaddbene;
	
	/**
	 * Result lines of one split transfer. The list is cleared when Proceed is pressed, and
	 * doRequestTransferbb shows the summary once it holds one line per part.
	 */
	private List<String> splitlist=new ArrayList<String> ();
	/**
	 * Beneficiaries shown by BenAdapter. doRequestValidateLimit empties it at the start of each
	 * reply, so a failed reply leaves the list empty rather than stale.
	 */
	private List<BenBeanGo> benbeanlist=new ArrayList<BenBeanGo> ();
	/**
	 * Transaction rows shown by TransAdapter, rebuilt from scratch by doRequestTrans on each visit
	 * to the history pane.
	 */
	private List<DMTTransBeanGo> transbeanlist=new ArrayList<DMTTransBeanGo> ();

	private BenAdapter adapterbb;
	private TransAdapter adaptertrans;

	/**
	 * The OTP dialog currently open. It is kept in a field so that opening a new one first closes
	 * the previous one.
	 */
	private Dialog viewDialog112;
	

/**
 * Builds the screen and starts with the beneficiary pane. It then fires the limit/beneficiary
 * request and the balance request, and loads or reuses the bank list. Every button listener is
 * wired here and captures valdmob as read at this moment.
 */
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	
	view = inflater.inflate(R.layout.frgmntdmtbenlistgo, container, false);
	// permitAll turns off StrictMode detection for this thread, so disk or network work on the
	// main thread is not reported.
	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	StrictMode.setThreadPolicy(policy);
	Apputils.pagepos=82;
	// The container must be non-null here; every later call uses this context.
	contMainabt=container.getContext();
	
	lvbenilist=(ListView)view.findViewById(R.id.lvbenilist);
	lvtranslist=(ListView)view.findViewById(R.id.lvtranslist);
	textlimitshow=(TextView)view.findViewById(R.id.textlimitshow);
	
	LinearLayout l1=(LinearLayout)view.findViewById(R.id.linlayhrzrechargebb);
	LinearLayout l2=(LinearLayout)view.findViewById(R.id.linlayhrzstvbb);
	LinearLayout l3=(LinearLayout)view.findViewById(R.id.linlayhrztrbb);
	
	txtlinerechargebb=(TextView)view.findViewById(R.id.txtlinerechargebb);
	txtlinestvbb=(TextView)view.findViewById(R.id.txtlinestvbb);
	txtlinetrbb=(TextView)view.findViewById(R.id.txtlinetrbb);
	
	scrollViewaddbene=(ScrollView)view.findViewById(R.id.scrollViewaddbene);
	
	textuserbalance=(TextView)view.findViewById(R.id.textuserbalance);

	dmtedtmobilenoaddbb=(EditText)view.findViewById(R.id.dmtedtmobilenoaddbb);
	dmtedtaccnobb=(EditText)view.findViewById(R.id.dmtedtaccnobb);
	dmtedtaccnamebb=(EditText)view.findViewById(R.id.dmtedtaccnamebb);
	dmtedtifscbb=(EditText)view.findViewById(R.id.dmtedtifscbb);
	dmtbtnsubmitaddbb=(Button)view.findViewById(R.id.dmtbtnsubmitaddbb);
	
	linlayifsc=(LinearLayout)view.findViewById(R.id.linlayifsc);
	
	dmtbtnverify=(Button)view.findViewById(R.id.dmtbtnverify);
	btnbanksearch=(Button)view.findViewById(R.id.btnbanksearch);
	
	spinbank=(Spinner)view.findViewById(R.id.spinbank);

	// Initial pane: the beneficiary list and its underline are visible, while the add form and
	// history are hidden.
	txtlinerechargebb.setVisibility(View.VISIBLE);
	txtlinestvbb.setVisibility(View.INVISIBLE);
	txtlinetrbb.setVisibility(View.INVISIBLE);

	lvtranslist.setVisibility(View.GONE);
	lvbenilist.setVisibility(View.VISIBLE);
	scrollViewaddbene.setVisibility(View.GONE);

	// valdmob is the sender mobile stored under "valimob". The limit and charges strings fall back
	// to the shown defaults until doRequestValidateLimit stores a real limit.
	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(contMainabt);
	String valdmob=settings.getString("valimob","");
	String limitamount=settings.getString("limitamount","Limit : Rs.0.0");
	String dmrverificationcharges=settings.getString("DMRVerificationChargespref","DMR Verification Charges = Rs.0.0");
	
	
	textlimitshow.setText(limitamount+"\n"+dmrverificationcharges);
	
	// An empty adapter is bound first so the list view has an adapter before the reply replaces
	// it.
	benbeanlist.clear();
	adapterbb=new BenAdapter(contMainabt, benbeanlist);
	lvbenilist.setAdapter(adapterbb);
	adapterbb.notifyDataSetChanged();
	
	try {
		// Fetches the remaining limit and the beneficiary list for valdmob; its handler fills
		// benbeanlist and rebinds the adapter.
		doRequestValidateLimit();
	} catch (Exception e1) {
		e1.printStackTrace();
	}
	
	
	// The add form starts with the sender mobile prefilled and the other fields empty.
	dmtedtmobilenoaddbb.setText(valdmob);
	dmtedtaccnobb.setText("");
	dmtedtaccnamebb.setText("");
	dmtedtifscbb.setText("");
	
	// Apputils.allbanklistgo is a shared cache, so a list downloaded earlier is bound straight to
	// the spinner. Only an empty cache triggers a download. Entry 0 is always the "Select"
	// placeholder added by DownloadBanksgo.
	if(Apputils.allbanklistgo.size()>0){
		System.out.println("Apputils.allbanklistgo.size()=="+Apputils.allbanklistgo.size());
		BankAdapterGo adapterbnksl = new BankAdapterGo(contMainabt,R.layout.spinner,Apputils.allbanklistgo);
		spinbank.setAdapter(adapterbnksl);
		adapterbnksl.notifyDataSetChanged();
		spinbank.setSelection(0);
	}else{
		loadBanksGo();
	}
	

	// Opens a full-screen searchable bank picker; when no banks are loaded the click does nothing.
	btnbanksearch.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
	if(Apputils.allbanklistgo.size()>0){
	final Dialog viewDialog11=new Dialog(contMainabt);
	viewDialog11.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND, LayoutParams.FLAG_DIM_BEHIND);
	viewDialog11.requestWindowFeature(Window.FEATURE_NO_TITLE);
	LayoutInflater li=(LayoutInflater) contMainabt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	View view=li.inflate(R.layout.contactsearch, null);
	viewDialog11.setContentView(view);
	viewDialog11.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	viewDialog11.show();
	
	
	final ListView lvbankslst=(ListView) view.findViewById(R.id.ListView01);
	final EditText filterText = (EditText) view.findViewById(R.id.EditText01);
	// The same cached list is passed twice: the first reference is what the adapter shows and is
	// swapped by the filter, while the second stays the full source that every filter pass
	// searches.
	final BankAdapterlstbb4 adapterbnkbb = new BankAdapterlstbb4(contMainabt,Apputils.allbanklistgo,Apputils.allbanklistgo,viewDialog11);
	lvbankslst.setAdapter(adapterbnkbb);
	lvbankslst.setTextFilterEnabled(true);
	adapterbnkbb.notifyDataSetChanged();
	filterText.addTextChangedListener(new TextWatcher() {
 @Override
 public void onTextChanged(CharSequence s, int start, int before, int count) {
     // Each keystroke re-runs the name filter with the whole current text, so deleting characters
     // widens the results again.
     adapterbnkbb.getFilter().filter(s); 
 }
 @Override
 public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
 @Override
 public void afterTextChanged(Editable s) {}
});
	
	}
	

	}
	});
	
	
	// Shows the IFSC field and its verify button only for a real bank whose is_without_ifsc is
	// "0". The placeholder at index 0, any other flag value, or a lookup that throws all hide
	// both.
	spinbank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> spinner, View selectedItemView, int selectedPosition, long selectedId) {
			
			try {
				if(selectedPosition != 0){
					
					String is_without_ifsc=Apputils.allbanklistgo.get(selectedPosition).getIs_without_ifsc().trim();
					if(is_without_ifsc.equalsIgnoreCase("0")){
						linlayifsc.setVisibility(View.VISIBLE);
						dmtbtnverify.setVisibility(View.VISIBLE);
					}else{
						linlayifsc.setVisibility(View.GONE);
						dmtbtnverify.setVisibility(View.GONE);
					}
						
				}else{
					linlayifsc.setVisibility(View.GONE);
					dmtbtnverify.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				linlayifsc.setVisibility(View.GONE);
				dmtbtnverify.setVisibility(View.GONE);
			}
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {}
	});
	
	dmtbtnverify.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			// An IFSC of 4 or fewer characters after trimming is refused before any request, e.g.
			// "ABCD" fails but "ABCD0" passes.
			String ifsccd= dmtedtifscbb.getText().toString().trim();
			if(ifsccd.length()<=4){
				Toast.makeText(contMainabt, "Invalid IFSC Code.", Toast.LENGTH_SHORT).show();
				return;
			}
			
			
			// Only the IFSC is URL-encoded; the login mobile and PIN are put into the template as
			// they are.
			final String WebUrld = new String(
		"http://dmt-host.example/ReCharge/gomoneytransfer.asmx/VarifyIFSC?MobileNo=<mobile_number>&PinNo=<pinno>&IFSC=<ifsccd>")
			.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO)
					.replaceAll("<ifsccd>", URLEncoder.encode(ifsccd))
			.replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
			
			
			// The progress dialog is dismissed by the handler below once the thread posts its
			// message.
			final ProgressDialog progressDialog=ProgressDialog.show(contMainabt, "Sending Request!!!", "Please Wait...");
			progressDialog.setMessage("Please Wait...");
			progressDialog.show();
			// The thread keeps the reply in its own field res, and the handler reads that same
			// field after the message arrives. An exception leaves res empty, which ends in the
			// "Error to get response." toast.
			new Thread() {
				String res = "";

				public void run() {
					try {
						res =CustomHttpClient.executeHttpGet(WebUrld);
						
						
					} catch (Exception e) {
						res = "";
						e.printStackTrace();
					}
					System.out.println("res==" + res);
					Message msg = Message.obtain();
					msg.what = 2;
					Bundle b = new Bundle();
					b.putString("text", "done");
					msg.setData(b);
					grpmessageHandler2.sendMessage(msg);
				}

				
				// Created while the Thread object is constructed on the UI thread, so
				// handleMessage runs there and may touch views.
				private Handler grpmessageHandler2 = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						
						super.handleMessage(msg);
						if (msg.what == 2) {
							
							progressDialog.dismiss();
							
							String datafnl="";

							if (res != null && res.length() > 0) {
								// Wrapping the reply in brackets lets a single JSON object be read
								// as a one-element array; the other handlers use the same step.
								res="["+res+"]";
								try {
									JSONArray jsonArray11 = new JSONArray(res);
									for(int i=0;i<jsonArray11.length();i++){
										// The outer "Data" value is itself JSON text; its own
										// "Data" string carries the branch details. When there are
										// several elements the last one wins.
										String datainner="["+jsonArray11.getJSONObject(i).getString("Data").trim()+"]";
										JSONArray jsonArray12=new JSONArray(datainner);
										for(int j=0;j<jsonArray12.length();j++){
											datafnl=jsonArray12.getJSONObject(j).getString("Data").trim();
										}
									}
								} catch (Exception e) {
									datafnl="";
								}
							}
							
							
							
							// Anything of 5 characters or fewer, or the literal text "null",
							// counts as no answer.
							if(datafnl!=null && datafnl.length()>5 && !datafnl.equalsIgnoreCase("null")){
								String responseinfo="";
								String bankname="";
								String ifsc_code="";
								String branch_name="";
								String branch_address="";
								
								try {
									// Every listed key must be present or getString throws, which
									// leaves responseinfo empty and shows "Invalid Information.".
									JSONArray jsonArray11=new JSONArray("[" + datafnl + "]");
									String informationtxt="";
									for(int i=0;i<jsonArray11.length();i++){
										JSONObject childJSONObject11 = jsonArray11.getJSONObject(i);
										bankname=childJSONObject11.getString("bank_name").trim();
										ifsc_code=childJSONObject11.getString("ifsc_code").trim();
										branch_name=childJSONObject11.getString("branch_name").trim();
										branch_address=childJSONObject11.getString("branch_address").trim();
										informationtxt="BankName : "+bankname+"\nIfsc Code : "+ifsc_code+"\nBranch Name : "+branch_name+"\nBranch Address : "+branch_address;
										informationtxt=informationtxt+"\nOther Details : "+childJSONObject11.getString("branch_city").trim()+" - "+childJSONObject11.getString("branch_district").trim()+" - "+childJSONObject11.getString("branch_state_name").trim()+"\nBranch Contact : "+childJSONObject11.getString("branch_contact_no").trim();
									}
									responseinfo=informationtxt;
								} catch (Exception e) {
									responseinfo="";
								}
								
								
								// A result longer than 5 characters opens the Info dialog with the
								// bank, IFSC, branch, address, city, district, state and contact
								// lines.
								if(responseinfo.length()>5){
									getInfoDialog(responseinfo);
								}else{
									Toast.makeText(contMainabt, "Invalid Information.", Toast.LENGTH_LONG).show();
								}
								
								
							}else{
								Toast.makeText(contMainabt, "Error to get response.", Toast.LENGTH_LONG).show();
							}
							
						}
				 }
				};
			}.start();
			
			
		}
	});
	
	
	// Validates in this order: bank list loaded, a bank other than index 0 chosen, a 10-character
	// mobile, a name longer than 1 character, an account longer than 5 characters, a non-empty
	// bank code, and the IFSC when needed. The first failure shows a toast and stops.
	dmtbtnsubmitaddbb.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
	if(!(Apputils.allbanklistgo.size()>0)){
		Toast.makeText(contMainabt, "Invalid Bank. Please check internet connection and load Bank list.", Toast.LENGTH_SHORT).show();
		return;
	}

	String mobileno= dmtedtmobilenoaddbb.getText().toString().trim();
	String accno= dmtedtaccnobb.getText().toString().trim();
	String accnm= dmtedtaccnamebb.getText().toString().trim();
	int bankpos= spinbank.getSelectedItemPosition();
	
	
	
	if(bankpos  == 0){
		Toast.makeText(contMainabt, "Invalid Bank.", Toast.LENGTH_SHORT).show();
		return;
	}
	
	if(!(mobileno.length() == 10)){
		Toast.makeText(contMainabt, "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
		return;
	}
	
	if(!(accnm.length() > 1)){
		Toast.makeText(contMainabt, "Invalid Beneficiary Name.", Toast.LENGTH_SHORT).show();
		return;
	}
	
	if(!(accno.length() > 5)){
		Toast.makeText(contMainabt, "Invalid Account Number.", Toast.LENGTH_SHORT).show();
		return;
	}
	
	
	// The spinner's adapter was built from Apputils.allbanklistgo, so the selected position
	// indexes the same entry in that list.
	String is_without_ifsc=Apputils.allbanklistgo.get(bankpos).getIs_without_ifsc().trim();
	String bankcode=Apputils.allbanklistgo.get(bankpos).getBank_code().trim();
	if(!(bankcode.length() > 0)){
		Toast.makeText(contMainabt, "Invalid Bank.", Toast.LENGTH_SHORT).show();
		return;
	}
	
	// The mobile placeholder takes valdmob from onCreateView, not the possibly edited form field.
	// <ifsccd> is left in the template and filled below.
	final String WebUrld = new String(
	"http://dmt-host.example/ReCharge/gomoneytransfer.asmx/AddBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&BenName=<bname>&AccountNo=<accno>&IFSC=<ifsccd>&BankCode=<bnkcd>")
	.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO)
	.replaceAll("<validation_mobileno>", valdmob)
	.replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN)
	.replaceAll("<bname>",URLEncoder.encode(accnm))
	.replaceAll("<accno>",URLEncoder.encode(accno))
	.replaceAll("<bnkcd>",URLEncoder.encode(bankcode));
	
	String ifsccd="";		
	String WebUrld11="";
	// A bank flagged "0" needs an IFSC of more than 4 characters; for any other flag the
	// placeholder is replaced with nothing, sending an empty IFSC parameter.
	if(is_without_ifsc.equalsIgnoreCase("0")){
		
		 ifsccd= dmtedtifscbb.getText().toString().trim();
		 if(ifsccd.length()<=4){
				Toast.makeText(contMainabt, "Invalid IFSC Code.", Toast.LENGTH_SHORT).show();
				return;
			}
		 WebUrld11 = WebUrld.replaceAll("<ifsccd>", URLEncoder.encode(ifsccd));

	}else{
		WebUrld11 = WebUrld.replaceAll("<ifsccd>", "");
	}
	
		try {
			// The reply decides whether the OTP dialog opens; see doRequestAddBene.
			doRequestAddBene(WebUrld11);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(contMainabt, "Error in sending request.", Toast.LENGTH_LONG).show();
		}
		
	}
	});
	
	
	// Switches to the add form and resets it, prefilling the mobile with valdmob again.
	l2.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {


			txtlinerechargebb.setVisibility(View.INVISIBLE);
			txtlinestvbb.setVisibility(View.VISIBLE);
			lvbenilist.setVisibility(View.GONE);
			scrollViewaddbene.setVisibility(View.VISIBLE);
			
			txtlinetrbb.setVisibility(View.INVISIBLE);
			lvtranslist.setVisibility(View.GONE);

			dmtedtmobilenoaddbb.setText(valdmob);
			dmtedtaccnobb.setText("");
			dmtedtaccnamebb.setText("");
			dmtedtifscbb.setText("");
			
		}
	});
	
	
	// Switches back to the beneficiary list and reloads it together with the limit, so changes
	// made elsewhere appear.
	l1.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {


			txtlinerechargebb.setVisibility(View.VISIBLE);
			txtlinestvbb.setVisibility(View.INVISIBLE);
			lvbenilist.setVisibility(View.VISIBLE);
			scrollViewaddbene.setVisibility(View.GONE);
			
			txtlinetrbb.setVisibility(View.INVISIBLE);
			lvtranslist.setVisibility(View.GONE);

			try {
				doRequestValidateLimit();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(contMainabt, "Error in sending request.", Toast.LENGTH_LONG).show();
			}

		}
	});
	
	
	// Switches to the history pane, binds an empty adapter at once so old rows vanish, then
	// requests the transaction list.
	l3.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {


			txtlinerechargebb.setVisibility(View.INVISIBLE);
			txtlinestvbb.setVisibility(View.INVISIBLE);
			lvbenilist.setVisibility(View.GONE);
			scrollViewaddbene.setVisibility(View.GONE);
			
			txtlinetrbb.setVisibility(View.VISIBLE);
			lvtranslist.setVisibility(View.VISIBLE);

			transbeanlist.clear();
			adaptertrans=new TransAdapter(contMainabt, transbeanlist);
			lvtranslist.setAdapter(adaptertrans);
			adaptertrans.notifyDataSetChanged();

			try {
				doRequestTrans();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(contMainabt, "Error in sending request.", Toast.LENGTH_LONG).show();
			}
			
		}
	});
	
	
	
	// Requests the wallet balance; DownloadBal writes the number into textuserbalance.
	balanceMethod();
	
return view;
}




/**
 * executeOnExecutor with the thread pool lets this download run alongside the balance task instead
 * of queuing behind it on the serial executor.
 */
private void loadBanksGo() {
	new DownloadBanksgo().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
}


/**
 * Shows a non-cancelable dialog that sends the entered OTP for trans_id100. The mobile is read
 * from the add form when the dialog opens, not when Send is pressed. The dismiss calls are wrapped
 * because viewDialog112 is null the first time.
 */
private void showOTPdialog(final String trans_id100){
	
	String mobval1= dmtedtmobilenoaddbb.getText().toString().trim();
	
	try {
		viewDialog112.dismiss();
	} catch (Exception e) {}

	try {
		viewDialog112.dismiss();
	} catch (Exception e) {}

	viewDialog112=new Dialog(contMainabt);
	viewDialog112.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND, LayoutParams.FLAG_DIM_BEHIND);
	viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
	LayoutInflater li=(LayoutInflater) contMainabt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	View view=li.inflate(R.layout.otp, null);
	viewDialog112.setContentView(view);
	viewDialog112.setCancelable(false);
	viewDialog112.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	viewDialog112.show();
	
	
	final EditText edtotp=(EditText) view.findViewById(R.id.edtotp);	
	
	Button btnotpsend=(Button) view.findViewById(R.id.btnotpsend);
	Button btnotpcancel=(Button) view.findViewById(R.id.btnotpcancel);
	
	btnotpsend.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			
			String otpcode=edtotp.getText().toString().trim();
			// Send needs a non-empty OTP, a 10-character mobile and a transaction id longer than 3
			// characters; on any failure the dialog stays open.
			if(!(otpcode.length() > 0)){
				Toast.makeText(contMainabt, "Incorrect OTP.", Toast.LENGTH_LONG).show();
				return;
			}
			
			if(!(mobval1.length()  ==10)){
				Toast.makeText(contMainabt, "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(!(trans_id100.length() >3)){
				Toast.makeText(contMainabt, "Invalid Transaction Id.", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Builds the VerifyOTP request with the id and OTP URL-encoded, then closes the dialog
			// before the request starts.
			final String WebUrld = new String(
					"http://dmt-host.example/ReCharge/gomoneytransfer.asmx/VerifyOTP?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&TransactionId=<trid>&OTP=<otp>")
			.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO)
			.replaceAll("<validation_mobileno>", mobval1)
			.replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN)
			.replaceAll("<trid>",URLEncoder.encode(trans_id100))
			.replaceAll("<otp>",URLEncoder.encode(otpcode));
			

			viewDialog112.dismiss();
			
			try {
				doRequestOTP(WebUrld);
			} catch (Exception e) {
				e.printStackTrace();
				
			}
			

		}
	});
	
	btnotpcancel.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			

			viewDialog112.dismiss();

		}
	});
	
	
}


/**
 * Sends the OTP check and reports it. The reply's "data" text must be longer than 5 characters and
 * parse as an object with status and message. Only status "True" shows the server message, and
 * everything else shows a generic toast.
 */
private void doRequestOTP(final String message) throws Exception{


	final ProgressDialog progressDialog=ProgressDialog.show(contMainabt, "Sending Request!!!", "Please Wait...");
	progressDialog.setMessage("Please Wait...");
	progressDialog.show();
	
	
		new Thread() {
			String res = "";

			public void run() {
				try {
					res =CustomHttpClient.executeHttpGet(message);
					
					
				} catch (Exception e) {
					res = "";
					e.printStackTrace();
				}
				System.out.println("res==" + res);
				Message msg = Message.obtain();
				msg.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				msg.setData(b);
				grpmessageHandler2.sendMessage(msg);
			}

			
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					
					super.handleMessage(msg);
					if (msg.what == 2) {
						
						progressDialog.dismiss();
						
						String data="";
						String status="";
						String messagefnl="";

						// An empty reply or one without a "data" key leaves data empty, which
						// leads to the "Error to get response." branch.
						if (res != null && res.length() > 0) {
							res="[" + res + "]";
							try {
								JSONArray jsonArray11=new JSONArray(res);
								for(int i=0;i<jsonArray11.length();i++){
									JSONObject childJSONObject11 = jsonArray11.getJSONObject(i);
									data=childJSONObject11.getString("data").trim();
								}
							} catch (Exception e) {
								data="";
							}
						} else {
							data = "";
						}
						
						
						
						if(data!=null && data.length()>5 && !data.equalsIgnoreCase("null")){
							
							data="[" + data + "]";
							try {
								JSONArray jsonArray11=new JSONArray(data);
								for(int i=0;i<jsonArray11.length();i++){
									JSONObject childJSONObject11 = jsonArray11.getJSONObject(i);
									status=childJSONObject11.getString("status").trim();
									messagefnl=childJSONObject11.getString("message").trim();
								}
							} catch (Exception e) {
								status="";
							}
							
							
							
							if(status.equalsIgnoreCase("True")){
								Toast.makeText(contMainabt, ""+messagefnl, Toast.LENGTH_LONG).show();
							}else{
								Toast.makeText(contMainabt, "Invalid Information.", Toast.LENGTH_LONG).show();
							}
							
						}else{
							
							Toast.makeText(contMainabt, "Error to get response.", Toast.LENGTH_LONG).show();
						}
						
						
						
						
						// Runs whatever the outcome: clears the account, name and IFSC fields,
						// returns to the list pane and reloads the list. A newly added beneficiary
						// appears there once the server has accepted it.
						dmtedtaccnobb.setText("");
						dmtedtaccnamebb.setText("");
						dmtedtifscbb.setText("");
						
						txtlinerechargebb.setVisibility(View.VISIBLE);
						txtlinestvbb.setVisibility(View.INVISIBLE);
						lvbenilist.setVisibility(View.VISIBLE);
						scrollViewaddbene.setVisibility(View.GONE);
						
						txtlinetrbb.setVisibility(View.INVISIBLE);
						lvtranslist.setVisibility(View.GONE);

						try {
							doRequestValidateLimit();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(contMainabt, "Error in sending request.", Toast.LENGTH_LONG).show();
						}
						
						
					}
			 }
			};
		}.start();
	
}


/**
 * Sends the add-beneficiary request and reads a reply nested three deep: top-level "data", then an
 * object with status, message and data, then an inner object with status, message, otp_status,
 * remarks and trans_id. The OTP dialog opens only when the outer status is "True", the inner
 * status and otp_status are "1" and trans_id is longer than 2 characters.
 */
private void doRequestAddBene(final String message) throws Exception{


	final ProgressDialog progressDialog=ProgressDialog.show(contMainabt, "Sending Request!!!", "Please Wait...");
	progressDialog.setMessage("Please Wait...");
	progressDialog.show();
	
	
		new Thread() {
			String res = "";

			public void run() {
				try {
					res =CustomHttpClient.executeHttpGet(message);
					
					
				} catch (Exception e) {
					res = "";
					e.printStackTrace();
				}
				System.out.println("res==" + res);
				Message msg = Message.obtain();
				msg.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				msg.setData(b);
				grpmessageHandler2.sendMessage(msg);
			}

			
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					
					super.handleMessage(msg);
					if (msg.what == 2) {
						
						progressDialog.dismiss();
						
						String data="";
						String status="";
						String messagefnl="";
						String datainner="";
						String statusinner="";
						String messageinner="";
						String otp_status="";
						String remarks="";
						String trans_id="";

						if (res != null && res.length() > 0) {
							res="[" + res + "]";
							try {
								JSONArray jsonArray11=new JSONArray(res);
								for(int i=0;i<jsonArray11.length();i++){
									JSONObject childJSONObject11 = jsonArray11.getJSONObject(i);
									data=childJSONObject11.getString("data").trim();
								}
							} catch (Exception e) {
								data="";
							}
						
						
						
							// Unlike doRequestOTP, any non-empty text other than "null" is
							// accepted here; parsing decides the rest.
							if(data!=null && data.length()>0 && !data.equalsIgnoreCase("null")){
								
								try {
									JSONArray jsonArray21=new JSONArray("[" + data + "]");
									for(int i=0;i<jsonArray21.length();i++){
										JSONObject childJSONObject21 = jsonArray21.getJSONObject(i);
										status=childJSONObject21.getString("status").trim();
										messagefnl=childJSONObject21.getString("message").trim();
										datainner=childJSONObject21.getString("data").trim();
									}
								} catch (Exception e) {
									status="";
								}
								
								
								// When the outer status is anything but "True", the server's own
								// message is shown. It may be empty if parsing failed before
								// message was read.
								if(status.equalsIgnoreCase("True")){
									try {
										JSONArray jsonArray31=new JSONArray("[" + datainner + "]");
										String statusitem="";
										for(int i=0;i<jsonArray31.length();i++){
											JSONObject childJSONObject31 = jsonArray31.getJSONObject(i);
											statusitem=childJSONObject31.getString("status").trim();
											messageinner=childJSONObject31.getString("message").trim();
											otp_status=childJSONObject31.getString("otp_status").trim();
											remarks=childJSONObject31.getString("remarks").trim();
											trans_id=childJSONObject31.getString("trans_id").trim();
										}
										// statusinner is copied only after the loop finishes, so a
										// missing key in the inner object leaves it empty and
										// leads to "Invalid Information".
										statusinner=statusitem;
									} catch (Exception e) {
										
									}
									
									
									if(statusinner.equalsIgnoreCase("1")){
										if(otp_status.equalsIgnoreCase("1")){
											if(trans_id.length()>2){
												Toast.makeText(contMainabt, ""+messageinner+" "+remarks, Toast.LENGTH_LONG).show();
												// Shows the server message and remarks, then passes
												// trans_id to the OTP dialog, which continues the
												// flow.
												showOTPdialog(trans_id);
											}else{
												Toast.makeText(contMainabt, "Invalid Information", Toast.LENGTH_LONG).show();
											}
											
										}
										else{
											Toast.makeText(contMainabt, "Invalid Information", Toast.LENGTH_LONG).show();
										}
									}
									else{
										Toast.makeText(contMainabt, "Invalid Information", Toast.LENGTH_LONG).show();
									}
								}
								else{
									Toast.makeText(contMainabt, messagefnl, Toast.LENGTH_LONG).show();
								}
							}
							else{
								
								Toast.makeText(contMainabt, "Invalid Information", Toast.LENGTH_LONG).show();
							}
						}
						else{
							Toast.makeText(contMainabt, "Error to get response.", Toast.LENGTH_LONG).show();
						}
						
					}
			 }
			};
		}.start();
	
}

/**
 * Builds a query with message "bal <PIN>" URL-encoded and source ANDROID, and appends
 * "&Balance=DMR" to the query URL. DownloadBal runs it on the thread pool.
 */
private void balanceMethod() {

	String msg="bal "+Apputils.RECHARGE_REQUEST_PIN;
	final String WebUrlr2 = new String(
	"http://dmt-host.example/ReCharge/APIs.aspx?");
	String qrystr = new String("Mob=<mobile_number>&message=<message>&source=ANDROID")
			.replaceAll("<message>", URLEncoder.encode(msg))
			.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
	DownloadBal dbal=new DownloadBal();
	dbal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, WebUrlr2+qrystr+"&Balance=DMR");
	
}

/**
 * Fetches each URL it is given and keeps only the last reply; a failed fetch yields an empty
 * string.
 */
public class DownloadBal extends AsyncTask<String,Void,String> {
	
	@Override
	protected String doInBackground(String... params){
		String results="";
		for (String urldisplayall : params)  {
			try {
				results =CustomHttpClient.executeHttpGet(urldisplayall);
	    		
	    		System.out.println("bal="+results);
	    	}
	    	catch(Exception e){
	    		e.printStackTrace();
	    		results="";
	    	}
		}
		return results;
	}
	@Override
	protected void onPostExecute(String response){


		// Only a reply containing "Your Balance" updates the view. Stripping "Your Balance is" and
		// "Rs" and trimming turns "Your Balance is Rs 250.75" into "250.75". That leaves a number
		// the transfer check can parse.
		if (!(response == null || response.equals("")) && response != null){
			if(response.contains("Your Balance")){
			String bal100=response;
			bal100=bal100.replace("Your Balance is", "");
			bal100=bal100.replace("Rs", "");
			bal100=bal100.trim();
			textuserbalance.setText(""+bal100);
			}
		}
		

	}
	
	
}



/**
 * Downloads the bank list, rebuilds the shared Apputils.allbanklistgo cache and rebinds the
 * spinner. onPostExecute runs on the UI thread, so it can set adapters and show toasts.
 */
public class DownloadBanksgo extends AsyncTask<String,Void,String> {
	
	@Override
	protected String doInBackground(String... params){
		String results="";
		try {
			final String WebUrlr2 = new String(
					"http://dmt-host.example/ReCharge/gomoneytransfer.asmx/BankList?MobileNo=<mobile_number>&PinNo=<pinno>")
			.replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN)
							.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
			results =CustomHttpClient.executeHttpGet(WebUrlr2);
	    		
	    }
	    catch(Exception e){
	    	e.printStackTrace();
	    	results="";
	    }
		return results;
	}
	@Override
	protected void onPostExecute(String response){

		String status="";
		String message="";
		String datafnl="";

		// This reply uses capitalised keys Status, Message and Data; a parse failure shows the raw
		// reply in a toast.
		if (response != null && response.length() > 0) {
			response="["+response+"]";
			try {
				JSONArray jsonArray11=new JSONArray(response);
				for(int i=0;i<jsonArray11.length();i++){
					JSONObject childJSONObject11 = jsonArray11.getJSONObject(i);
					status=childJSONObject11.getString("Status").trim();
					message=childJSONObject11.getString("Message").trim();
					datafnl=childJSONObject11.getString("Data").trim();
				}
			} catch (Exception e) {
				Toast.makeText(contMainabt, "Error!!! "+response, Toast.LENGTH_LONG).show();
				status="";
			}
		} else {
			Toast.makeText(contMainabt, "Error to get response.", Toast.LENGTH_LONG).show();
			status = "";
		}
		
		
		
		// Only "True" replaces the cache. It is cleared first, so a reply whose Data fails to
		// parse leaves only the placeholder, or the banks read before the failure.
		if(status.equalsIgnoreCase("True")){
			try {
				Apputils.allbanklistgo.clear();
				
				// First entry is the "Select" placeholder
				BankBeanGo objchilddd=new BankBeanGo();
				// The placeholder fills index 0 so that position 0 means "no bank chosen", which
				// the add and spinner checks rely on. An empty bank code also stops it from being
				// submitted.
				objchilddd.setBank_name("Select");
				objchilddd.setBank_id("");
				objchilddd.setBank_code("");
				objchilddd.setIs_without_ifsc("1");
				
				Apputils.allbanklistgo.add(objchilddd);
				
				// Data is parsed directly as an array, not wrapped, and every element must carry
				// all four keys.
				JSONArray jsonArray11=new JSONArray(datafnl);
				for(int i=0;i<jsonArray11.length();i++){
					JSONObject childJSONObject11 = jsonArray11.getJSONObject(i);
					BankBeanGo objchilddd1=new BankBeanGo();
					String bank_id=childJSONObject11.getString("bank_id").trim();
					String bank_name=childJSONObject11.getString("bank_name").trim();
					String bank_code=childJSONObject11.getString("bank_code").trim();
					String is_without_ifsc=childJSONObject11.getString("is_without_ifsc").trim();
					objchilddd1.setBank_name(bank_name);
					objchilddd1.setBank_id(bank_id);
					objchilddd1.setBank_code(bank_code);
					objchilddd1.setIs_without_ifsc(is_without_ifsc);
					Apputils.allbanklistgo.add(objchilddd1);
					
				}
				
				
			} catch (Exception e) {
				
				Toast.makeText(contMainabt, e.getMessage(), Toast.LENGTH_LONG).show();
			}
			
			// The adapter is rebuilt even after a partial parse, so the spinner always shows
			// whatever the cache now holds, starting at the placeholder.
			BankAdapterGo adapterbnkxac = new BankAdapterGo(contMainabt,R.layout.spinner,Apputils.allbanklistgo);
			spinbank.setAdapter(adapterbnkxac);
			adapterbnkxac.notifyDataSetChanged();
			spinbank.setSelection(0);
			
			
		}else{
			// "False" shows the server's message. An empty status, from a failed fetch or parse,
			// gets the generic toast on top of the one already shown.
			if(status.equalsIgnoreCase("False")){
				Toast.makeText(contMainabt, ""+message, Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(contMainabt, "Error to get response.", Toast.LENGTH_LONG).show();
			}
			
		}
	}
	
	
}




/**
 * Fetches the sender's remaining limit and beneficiary list. valimob is read on the worker thread,
 * so a value saved elsewhere is picked up on each call. The handler stores the limit in
 * preferences and rebuilds the list from the reply.
 */
private void doRequestValidateLimit() throws Exception{


	final ProgressDialog progressDialog=ProgressDialog.show(contMainabt, "Sending Request!!!", "Please Wait...");
	progressDialog.setMessage("Please Wait...");
	progressDialog.show();
	
	
		new Thread() {
			String res = "";

			public void run() {
				
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(contMainabt);
				String valdmob=settings.getString("valimob","");
				
				final String WebUrld = new String(
				"http://dmt-host.example/ReCharge/gomoneytransfer.asmx/ValidateCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>")
				.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO)
				.replaceAll("<validation_mobileno>", valdmob)
				.replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
				
				try {
					res =CustomHttpClient.executeHttpGet(WebUrld);
					
					System.out.println("res==" + res);
				} catch (Exception e) {
					res = "";
					e.printStackTrace();
				}
				System.out.println("res==" + res);
				Message msg = Message.obtain();
				msg.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				msg.setData(b);
				grpmessageHandler2.sendMessage(msg);
			}

			
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					
					super.handleMessage(msg);
					if (msg.what == 2) {
						
						String status="";
						String dataresponse="";

						// Clearing before parsing means any failure below ends with an empty list
						// bound to the view.
						benbeanlist.clear();
						
						progressDialog.dismiss();
						
						if (res != null && res.length() > 0) {
							res="["+res+"]";
							try {
								JSONArray jsonArray11 = new JSONArray(res);
								for(int i=0;i<jsonArray11.length();i++){
									JSONObject childJSONObject11 = jsonArray11.getJSONObject(i);
									status=childJSONObject11.getString("status").trim();
									// The value is discarded, but getString throws when "message"
									// is missing, which empties status and stops the list from
									// loading.
									childJSONObject11.getString("message").trim();
									try{
										dataresponse=childJSONObject11.getString("data").trim();
									}catch(Exception e){
										dataresponse="";
									}
									
								}
							} catch (Exception e) {
								status="";
							}
								
							if(status.equalsIgnoreCase("True")){
								String status99="";
								String datafnl="";
								
								try {
									// Second level: the "data" text must parse to an object with a
									// "status" of "True"; its optional "data" holds the limit and
									// beneficiaries.
									JSONArray jsonArray311=new JSONArray("["+dataresponse+"]");
									for(int i=0;i<jsonArray311.length();i++){
										JSONObject childJSONObject31 = jsonArray311.getJSONObject(i);
										String statusitem=childJSONObject31.getString("status").trim();
										String dataitem="";
										try{
											dataitem=childJSONObject31.getString("data").trim();
										}catch(Exception e){}
										status99=statusitem;
										datafnl=dataitem;
									}
								} catch (Exception e) {
									status99="";
								}
								
								if(status99.equalsIgnoreCase("True")){
									String rlimit="";
									String beneficiary_list="";
									
									try{
										// Third level: remaining_limit is a plain value, and
										// beneficiary is the JSON text of an array, parsed
										// separately below. With several elements the last wins.
										JSONArray jsonArray21=new JSONArray("["+datafnl+"]");
										String rlimitval="";
										for(int i=0;i<jsonArray21.length();i++){
											JSONObject childJSONObject21 = jsonArray21.getJSONObject(i);
											rlimitval=childJSONObject21.getString("remaining_limit").trim();
											beneficiary_list=childJSONObject21.getString("beneficiary").trim();
											
										}
										rlimit=rlimitval;
									}catch(Exception e){
										Toast.makeText(contMainabt, e.getMessage(), Toast.LENGTH_LONG).show();
										beneficiary_list="";
									}
									
									// Saving the limit under "limitamount" lets the next
									// onCreateView show it before its own request returns.
									if(rlimit.length()>0){
										SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(contMainabt);
										SharedPreferences.Editor editor = settings.edit();
										editor.putString("limitamount","Limit : Rs."+rlimit);
										editor.commit();
				
										String dmrverificationcharges=settings.getString("DMRVerificationChargespref","DMR Verification Charges = Rs.0.0");
										
										textlimitshow.setText("Limit : Rs."+rlimit+"\n"+dmrverificationcharges);
									}
									
									// Text of 3 characters or fewer is skipped, so an empty array
									// "[]" adds nothing without an error toast.
									if(beneficiary_list.length()>3){
										try{
											
											// Every entry must have all eleven keys. A missing key
											// throws, stops the loop and keeps the beneficiaries
											// added so far, with an error toast.
											JSONArray json100=new JSONArray(beneficiary_list);
											for(int i=0;i<json100.length();i++){
												JSONObject childJSONObject11 = json100.getJSONObject(i);
												String beneficiary_id=childJSONObject11.getString("beneficiary_id").trim();
												String beneficiary_name=childJSONObject11.getString("beneficiary_name").trim();
												String beneficiary_account_no=childJSONObject11.getString("beneficiary_account_no").trim();
												String beneficiary_ifsc_code=childJSONObject11.getString("beneficiary_ifsc_code").trim();
												String is_active=childJSONObject11.getString("is_active").trim();
												String is_verified=childJSONObject11.getString("is_verified").trim();
												String verification_available=childJSONObject11.getString("verification_available").trim();
												String delete_available=childJSONObject11.getString("delete_available").trim();
												String disabled_available=childJSONObject11.getString("disabled_available").trim();
												String enable_available=childJSONObject11.getString("enable_available").trim();
												String beneficiary_bank_code=childJSONObject11.getString("beneficiary_bank_code").trim();
												
												BenBeanGo objchild=new BenBeanGo();
												
												objchild.setBeneficiary_id(beneficiary_id);
												objchild.setBeneficiary_bank_code(beneficiary_bank_code);
												objchild.setBeneficiary_name(beneficiary_name);
												objchild.setBeneficiary_account_no(beneficiary_account_no);
												objchild.setBeneficiary_ifsc_code(beneficiary_ifsc_code);
												objchild.setIs_active(is_active);
												objchild.setIs_verified(is_verified);
												objchild.setVerification_available(verification_available);
												objchild.setDelete_available(delete_available);
												objchild.setDisabled_available(disabled_available);
												objchild.setEnable_available(enable_available);
												
												benbeanlist.add(objchild);
    										}
    									}catch(Exception e){
    										Toast.makeText(contMainabt, "Error!!! "+e.getMessage(), Toast.LENGTH_LONG).show();
										}
									}
									
								}
								
							}
							
	    				}
						
						
						// A new adapter is bound every time, even when nothing was added, so the
						// list view always shows the current benbeanlist.
						adapterbb=new BenAdapter(contMainabt, benbeanlist);
						lvbenilist.setAdapter(adapterbb);
						adapterbb.notifyDataSetChanged();

						
					}
			 }
			};
		}.start();
	
}



/**
 * Draws one row per beneficiary with verify, transfer and delete actions. getItem and getItemId
 * both return the position, and the click handlers read the bean at that position when clicked.
 */
public class BenAdapter extends BaseAdapter  {
    private Context context;
    private List<BenBeanGo> translst11; 
    private LayoutInflater inflater;
    /**
     * Holder of the row being bound. It is reassigned in each getView before use, so it never
     * carries state between rows.
     */
    private ViewHolder holder; 
    
    public class ViewHolder {	
    	public TextView row00;
    	public Button btntransfer,btnverifynew;
    	public ImageView imagedeletebene;
    	
    }

    public BenAdapter(Context context, List<BenBeanGo> translst1) {
    		
            this.context = context;
            this.translst11 = translst1;
            inflater = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
    }

    @Override
    public int getCount() {
        
         return translst11.size();
    }

    
    @Override
    public Object getItem(int position) {
            return position;
    }

    /*return the ID of the item*/
    @Override
    public long getItemId(int position) {
            return position;
    }

    /**
     * Reuses a recycled row through the holder kept in its tag, and resets every view that varies
     * so a recycled row shows nothing from its previous beneficiary.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (convertView == null) {
            	
            		row = inflater.inflate(
	                		R.layout.benelistrowgo, parent, false);
	                 holder = new ViewHolder();
	                 
	                 holder.row00 = (TextView) row.findViewById(R.id.spinnerTarget1);      
	                 holder.btntransfer=(Button) row.findViewById(R.id.btntransfer);
	                 holder.btnverifynew=(Button) row.findViewById(R.id.btnverifynew);
	                 holder.imagedeletebene=(ImageView) row.findViewById(R.id.imagedeletebene);
	                 
	                 row.setTag(holder);
	                 
            } else {
                holder = (ViewHolder) row.getTag();
            }
            
            
            BenBeanGo  objOtherEntryBean1 = translst11.get(position);
            
            
            // The verify button is hidden first and shown again only when is_verified is "0". Any
            // other value counts as verified and hides it, as does a recycled row from a verified
            // entry.
            holder.btnverifynew.setVisibility(View.GONE);
            
            
            String is_verified=objOtherEntryBean1.getIs_verified();
            String beneficiary_verified="No";
            if(is_verified.equalsIgnoreCase("0")){
            	beneficiary_verified="No";
            	holder.btnverifynew.setVisibility(View.VISIBLE);
            }else{
            	beneficiary_verified="Yes";
            	holder.btnverifynew.setVisibility(View.GONE);
            }
            
            String beneficiary_name=objOtherEntryBean1.getBeneficiary_name();
            String beneficiary_account_no=objOtherEntryBean1.getBeneficiary_account_no();
            String beneficiary_ifsc_code=objOtherEntryBean1.getBeneficiary_ifsc_code();
            
            holder.row00.setText("Varified: "+beneficiary_verified+"\nName: "+beneficiary_name+"\nAcc No: "+beneficiary_account_no+"\nIFSC Code: "+beneficiary_ifsc_code);
            
            // Verify needs a 10-character stored sender mobile, a non-empty beneficiary id and a
            // non-empty account number. The id, bank code, account and IFSC are URL-encoded, and
            // the result is reported by doRequestVarify.
            holder.btnverifynew.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					BenBeanGo  bibb = translst11.get(position);
					String benid=bibb.getBeneficiary_id().trim();
					String benbankcode=bibb.getBeneficiary_bank_code().trim();
					String benaccno=bibb.getBeneficiary_account_no().trim();
					String benifsc=bibb.getBeneficiary_ifsc_code().trim();
					
					SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(contMainabt);
					String valdmob=settings.getString("valimob","");
					
					if(!(valdmob.length() ==10)){
						Toast.makeText(contMainabt, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
						return;
					}
					if(!(benid.length() >0)){
						Toast.makeText(contMainabt, "Invalid Beneficiary Id.", Toast.LENGTH_LONG).show();
						return;
					}
					if(!(benaccno.length() >0)){
						Toast.makeText(contMainabt, "Invalid Account No.", Toast.LENGTH_LONG).show();
						return;
					}
					
					final String WebUrld = new String(
			"http://dmt-host.example/ReCharge/gomoneytransfer.asmx/BeneficiaryVerification?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&BenId=<benid>&AccountNo=<accno>&BankCode=<bnkcd>&IFSC=<ifsccd>&PinNumber=<pinno2>")
					.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO)
					.replaceAll("<validation_mobileno>", valdmob)
							.replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN)
							.replaceAll("<pinno2>", Apputils.RECHARGE_REQUEST_PIN)
							.replaceAll("<benid>",URLEncoder.encode(benid))
							.replaceAll("<bnkcd>",URLEncoder.encode(benbankcode))
							.replaceAll("<accno>",URLEncoder.encode(benaccno))
							.replaceAll("<ifsccd>",URLEncoder.encode(benifsc));
					
					
					try {
						doRequestVarify(WebUrld);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					
				}
			});
            
            
            // Opens a full-screen, non-cancelable transfer dialog for this beneficiary. The
            // beneficiary values are read once when it opens and reused by both Check Charges and
            // Proceed.
            holder.btntransfer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					final Dialog dialogtr= new Dialog(contMainabt);
					dialogtr.getWindow();
					dialogtr.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialogtr.setContentView(R.layout.frgmntdmttransfergo);
					dialogtr.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
					dialogtr.setCancelable(false);
					
					TextView textbankdet = (TextView) dialogtr.findViewById(R.id.textbankdet);	
					final EditText dmtedtamnt = (EditText) dialogtr.findViewById(R.id.dmtedtamnt);	
					final Button dmtbtntfrcheckcharges = (Button) dialogtr.findViewById(R.id.dmtbtntfrcheckcharges);	
					final Button dmtbtntfrproceed = (Button) dialogtr.findViewById(R.id.dmtbtntfrproceed);	
					final Button dmtbtntfrcancel = (Button) dialogtr.findViewById(R.id.dmtbtntfrcancel);
					final RadioButton radioButtonimps = (RadioButton) dialogtr.findViewById(R.id.radioButtonimps);
					final RadioButton radioButtonneft = (RadioButton) dialogtr.findViewById(R.id.radioButtonneft);
					
					
					BenBeanGo  bibb = translst11.get(position);
					final String benname=bibb.getBeneficiary_name();
					final String benaccno=bibb.getBeneficiary_account_no();
					final String benbankcode=bibb.getBeneficiary_bank_code().trim();
					final String benifsc=bibb.getBeneficiary_ifsc_code();
					final String benid=bibb.getBeneficiary_id();
					
					textbankdet.setText("Name: "+benname+"\nAcc No: "+benaccno+"\nIFSC Code: "+benifsc);
					
					
					dmtbtntfrcheckcharges.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(contMainabt);
							
							// The amount must parse as a positive whole number; "150.5", "" or
							// "-3" all become 0 and are refused.
							String amount=dmtedtamnt.getText().toString().trim();
							int amountval=0;
							try{
								amountval=Integer.parseInt(amount);
							}catch(Exception e){
								amountval=0;
							}
							
							if(amountval<=0){
								Toast.makeText(contMainabt, "Invalid Amount.", Toast.LENGTH_LONG).show();
								return;
							}
							
							final String WebUrld = new String(
			"http://dmt-host.example/ReCharge/gomoneytransfer.asmx/DMRCharges?MobileNo=<mobile_number>&PinNo=<pinno>&Amount=<amt>")
							.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO)
							.replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN)
							.replaceAll("<amt>",""+amountval);
							
							
							try {
								// This progress dialog is built with new and show, and the handler
								// below dismisses it.
								final ProgressDialog progressDialog=new ProgressDialog(contMainabt);
								progressDialog.setMessage("Please Wait...");
								progressDialog.show();
								new Thread() {
									String res = "";

									public void run() {
										try {
											res =CustomHttpClient.executeHttpGet(WebUrld);
											System.out.println("res==" + res);
										} catch (Exception e) {
											res = "";
											e.printStackTrace();
										}
										Message msg = Message.obtain();
										msg.what = 2;
										Bundle b = new Bundle();
										b.putString("text", "done");
										msg.setData(b);
										grpmessageHandler2.sendMessage(msg);
									}

									
									private Handler grpmessageHandler2 = new Handler() {
										@Override
										public void handleMessage(Message msg) {
											
											super.handleMessage(msg);
											if (msg.what == 2) {
												
												progressDialog.dismiss();
												
												String dmrcharges="";
												// messagefnl starts as the raw reply, so an empty
												// reply shows " = " with no charge. A parsed reply
												// shows "<Message> = <DMRCharge>", and an
												// unparseable one shows the bracketed raw text.
												String messagefnl=res;

												if (res != null && res.length() > 0) {
													res="["+res+"]";
													try {
														JSONArray jsonArray11=new JSONArray(res);
														messagefnl="";
														for(int i=0;i<jsonArray11.length();i++){
															JSONObject childJSONObject11 = jsonArray11.getJSONObject(i);
															dmrcharges=childJSONObject11.getString("DMRCharge").trim();
															messagefnl=childJSONObject11.getString("Message").trim();
															
														}
													} catch (Exception e) {
														messagefnl=res;
														e.printStackTrace();
													}
												} 
												
												
												getInfoDialog(messagefnl+" = "+dmrcharges);
												
											}
									 }
									};
								}.start();
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(contMainabt, "Error to get DMR Charge.", Toast.LENGTH_LONG).show();
							}
							
							
						}
                    });
					
					
					
					dmtbtntfrproceed.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							// IMPS is sent only when its radio button is checked; every other
							// state sends NEFT.
							String paytype="IMPS";
								if(radioButtonimps.isChecked()){
									paytype="IMPS";
								}else{
									paytype="NEFT";
								}
								
							splitlist.clear();
							
							String amount=dmtedtamnt.getText().toString().trim();
							int amountval=0;
							int repval=0;
							try{
								amountval=Integer.parseInt(amount);
							}catch(Exception e){
								amountval=0;
							}
							
							if(amountval<=0){
								Toast.makeText(contMainabt, "Invalid Amount.", Toast.LENGTH_LONG).show();
								return;
							}
							
							
							// The check applies only when textuserbalance holds a number. If the
							// balance has not loaded yet and the text does not parse, the
							// exception is swallowed and the transfer goes ahead.
							try{
								String userbalance=textuserbalance.getText().toString().trim();
								double userbalval=Double.parseDouble(userbalance);
								if(userbalval<amountval){
									Toast.makeText(contMainabt, "Your Balance is lower than Transfer Amount.", Toast.LENGTH_LONG).show();
									return;
								}
							}catch(Exception e){}

							
							// Split the amount into transfers of at most 5000 each
							int amountvaltemp=0;
							// repval counts the full 5000 parts and amountvaltemp keeps the last
							// part. For 12000: 12000-5000 gives 7000 and repval 1, then 7000-5000
							// gives 2000 and repval 2, so parts of 5000, 5000 and 2000 follow.
							// 10000 ends with 5000 and repval 1, giving two parts of 5000, and any
							// amount up to 5000 is sent in one part.
							try{
								
								repval=0;
								
								System.out.println(amountval+"==0");
								
								if(amountval>5000){
									amountvaltemp=amountval-5000;
									repval=1;
									System.out.println(amountvaltemp+"==1");
									while(amountvaltemp>5000){
										amountvaltemp=amountvaltemp-5000;
										repval++;
										System.out.println(amountvaltemp+"=="+repval);
										
									}
									
									
								}else{
									amountvaltemp=amountval;
									repval=0;
								}
								
							}catch(Exception e){}
							
							System.out.println(amountvaltemp+"*==*"+repval);
							
							
							// Heading of the summary dialog; doRequestTransferbb appends one line
							// per part under it.
							String msgfrst="Transfer Total Amount = "+amountval;
							
							SharedPreferences settings11 = PreferenceManager.getDefaultSharedPreferences(contMainabt);
							String valdmob=settings11.getString("valimob","");
							
							// The transfer dialog closes before the requests start, so the
							// progress dialogs and the summary appear over the list.
							dialogtr.dismiss();
								
							// Runs repval+1 times: every pass but the last sends 5000 and the last
							// sends the remainder. Each call starts its own thread, so the parts
							// go out in parallel rather than one after another.
							for(int i=0;i<=repval;i++){
							
								if(i==repval){
									final String WebUrld = new String(
				"http://dmt-host.example/ReCharge/gomoneytransfer.asmx/MoneyTransfer?MobileNo=<mobile_number>&PinNo=<pinno>&SenderMobileNo=<validation_mobileno>&Amount=<amnt>&AccountNo=<accno>&BankCode=<bnkcd>&IFSC=<ifsccd>&PinNumber=<pinno>&RecipientId=<rcid>&Recipient_Name=<rcname>&Service=<neim>")
									
									.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO)
									.replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN)
									.replaceAll("<validation_mobileno>", valdmob)
									.replaceAll("<pinno2>",Apputils.RECHARGE_REQUEST_PIN)
									.replaceAll("<amnt>",""+amountvaltemp)
									.replaceAll("<accno>",URLEncoder.encode(benaccno))
									.replaceAll("<bnkcd>",URLEncoder.encode(benbankcode))
									.replaceAll("<ifsccd>",URLEncoder.encode(benifsc))
									.replaceAll("<rcid>",URLEncoder.encode(benid))
									.replaceAll("<rcname>",URLEncoder.encode(benname))
									.replaceAll("<neim>",URLEncoder.encode(paytype));
									
									
									try {
										// The index, repval and part amount let the handler label
										// the summary line and tell when every part has replied.
										doRequestTransferbb(WebUrld,msgfrst,i,repval,amountvaltemp);
									} catch (Exception e) {
										e.printStackTrace();
									}
									
								}
								else{
									
									final String WebUrld = new String(
					"http://dmt-host.example/ReCharge/gomoneytransfer.asmx/MoneyTransfer?MobileNo=<mobile_number>&PinNo=<pinno>&SenderMobileNo=<validation_mobileno>&Amount=<amnt>&AccountNo=<accno>&BankCode=<bnkcd>&IFSC=<ifsccd>&PinNumber=<pinno>&RecipientId=<rcid>&Recipient_Name=<rcname>&Service=<neim>")
									
									.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO)
									.replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN)
									.replaceAll("<validation_mobileno>", valdmob)
									.replaceAll("<pinno2>",Apputils.RECHARGE_REQUEST_PIN)
									.replaceAll("<amnt>","5000")
									.replaceAll("<accno>",URLEncoder.encode(benaccno))
									.replaceAll("<bnkcd>",URLEncoder.encode(benbankcode))
									.replaceAll("<ifsccd>",URLEncoder.encode(benifsc))
									.replaceAll("<rcid>",URLEncoder.encode(benid))
									.replaceAll("<rcname>",URLEncoder.encode(benname))
									.replaceAll("<neim>",URLEncoder.encode(paytype));
									
									
									try {
										doRequestTransferbb(WebUrld,msgfrst,i,repval,5000);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								
							}
							
						}
					});
					
	
					
					dmtbtntfrcancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                               
                        	dialogtr.dismiss();
							
                        }
					});
					
					
					dialogtr.show();
					
				}
			});
            
            
            // Asks for confirmation in a non-cancelable dialog before deleting this beneficiary.
            holder.imagedeletebene.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					final Dialog dialog= new Dialog(contMainabt);
					
	dialog.getWindow();
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.customdialog);
	// Set dialog title
	
	TextView text = (TextView) dialog.findViewById(R.id.textViewtitle1);

	String dialogtitle="Delete!!!";
	text.setText(dialogtitle); 
	
	TextView text111 = (TextView) dialog.findViewById(R.id.textViewmsg1);
	
	
	text111.setText("Are you sure want to delete?");
	
	text111.setMovementMethod(new ScrollingMovementMethod());
	

	dialog.setCancelable(false);
	
	
	Button btndialogok = (Button) dialog.findViewById(R.id.BTN_OK1);	
	String oktxt="Delete";
	btndialogok.setText(oktxt); 	
	btndialogok.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			BenBeanGo bibb = translst11.get(position);
			String benid=bibb.getBeneficiary_id().trim();
			
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(contMainabt);
			String valdmob=settings.getString("valimob","");
			
			// Delete needs the stored sender mobile to be 10 characters long and a non-empty
			// beneficiary id.
			if(!(valdmob.length() ==10)){
				Toast.makeText(contMainabt, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
				return;
			}
			if(!(benid.length() >0)){
				Toast.makeText(contMainabt, "Invalid Beneficiary Id.", Toast.LENGTH_LONG).show();
				return;
			}
			
			final String WebUrld = new String(
	"http://dmt-host.example/ReCharge/gomoneytransfer.asmx/DeleteBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&BeneficiaryId=<rid>")
	.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO)
	.replaceAll("<validation_mobileno>", valdmob)
	.replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN)
	.replaceAll("<rid>",benid);

			try {
				// The request runs on its own thread, so the confirmation closes right after it
				// starts; the reply is handled by doRequestDeletebb.
				doRequestDeletebb(WebUrld);
			} catch (Exception e) {
				e.printStackTrace();
			}
										
						
			dialog.dismiss();
			
		}
	});
	
	Button btndialogcan = (Button) dialog.findViewById(R.id.BTN_CANCEL1);	
	String cantxt="Cancel";
	btndialogcan.setText(cantxt); 
	btndialogcan.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
               
        	dialog.dismiss();
			
        }
});
	
	dialog.show();
	
					
				}
			});
            
    return row;
    }

}

/**
 * Shows txtmsg in a full-width, non-cancelable dialog with a scrollable message. Both buttons only
 * close it, so it is used purely for reports.
 */
private void getInfoDialog(String txtmsg){
	
	final Dialog dialog2= new Dialog(contMainabt);
	
	dialog2.getWindow();
	dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog2.setContentView(R.layout.customdialog);
	dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	// Set dialog title
	
	TextView text = (TextView) dialog2.findViewById(R.id.textViewtitle1);

	String dialogtitle="Info";
	text.setText(dialogtitle); 
	
	TextView text111 = (TextView) dialog2.findViewById(R.id.textViewmsg1);
	
	
	text111.setText(txtmsg);
	
	text111.setMovementMethod(new ScrollingMovementMethod());
	

	dialog2.setCancelable(false);
	
	
	Button btndialogok = (Button) dialog2.findViewById(R.id.BTN_OK1);	
	
	btndialogok.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			dialog2.dismiss();
			
		}
	});
	

	
	Button btndialogcan = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);	
	btndialogcan.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
				
			dialog2.dismiss();
							
		}
		});

		dialog2.show();

}


/**
 * Sends a beneficiary verification request and toasts its "message", or the parse error's text.
 * Whatever the result, it returns to the list pane and reloads it so the verified flag and the
 * limit update.
 */
private void doRequestVarify(final String message) throws Exception{

	final ProgressDialog progressDialog=new ProgressDialog(contMainabt);
	progressDialog.setMessage("Please Wait...");
	progressDialog.show();
	
	
		new Thread() {
			String res = "";

			public void run() {
				try {
					res =CustomHttpClient.executeHttpGet(message);
					
					
				} catch (Exception e) {
					res = "";
					e.printStackTrace();
				}
				System.out.println("res==" + res);
				Message msg = Message.obtain();
				msg.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				msg.setData(b);
				grpmessageHandler2.sendMessage(msg);
			}

			
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					
					super.handleMessage(msg);
					if (msg.what == 2) {
						
						progressDialog.dismiss();
						String messagefnl="";

						if (res != null && res.length() > 0) {
							res="["+res+"]";
							try {
								JSONArray jsonArray11=new JSONArray(res);
								for(int i=0;i<jsonArray11.length();i++){
									JSONObject childJSONObject11 = jsonArray11.getJSONObject(i);
									messagefnl=childJSONObject11.getString("message").trim();
								}
							} catch (Exception e) {
								messagefnl=e.getMessage();
							}
						} else {
							messagefnl = "Error to get response.";
						}
						
						
						Toast.makeText(contMainabt, messagefnl, Toast.LENGTH_LONG).show();
							
						
						txtlinerechargebb.setVisibility(View.VISIBLE);
						txtlinestvbb.setVisibility(View.INVISIBLE);
						lvbenilist.setVisibility(View.VISIBLE);
						scrollViewaddbene.setVisibility(View.GONE);
						
						txtlinetrbb.setVisibility(View.INVISIBLE);
						lvtranslist.setVisibility(View.GONE);

						try {
							doRequestValidateLimit();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(contMainabt, "Error in sending request.", Toast.LENGTH_LONG).show();
						}
						
					}
			 }
			};
		}.start();
	
}


/**
 * Sends one part of a split transfer and records its result in splitlist. Parts run in parallel
 * with their own progress dialogs, so lines are added in reply order and each is labelled with its
 * index. The reply that brings the list to countforloop+1 lines shows the joined summary and
 * refreshes limit and balance.
 */
private void doRequestTransferbb(final String message,final String fnlsplitmsg,final int splitindex,final int countforloop,final int amount) throws Exception{

	final ProgressDialog progressDialog77=ProgressDialog.show(contMainabt, "Transfer Money!!!", "Please Wait...");
	
	new Thread() {
		public void run() {
			// Short pause, then the request; the handler shows its answer
			int totalwait=0;
			// The request waits 300 ms in 100 ms sleeps first; an interrupt ends the wait early
			// and still sends the request.
			int increaseby=100;
			int timedelay=300;
			
			while((totalwait<timedelay)){
				try {
					sleep(increaseby);
					totalwait=totalwait+increaseby;
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}

			String res = "";
			try {
				res = CustomHttpClient.executeHttpGet(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = Message.obtain();
			msg.what = 2;
			Bundle b = new Bundle();
			// Here the reply travels in the message bundle instead of a thread field, so the
			// handler reads it from the message.
			b.putString("text", res);
			msg.setData(b);
			grpmessageHandler2.sendMessage(msg);
		}

		
		private Handler grpmessageHandler2 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				
				super.handleMessage(msg);
				if (msg.what == 2) {
try{
	String res = msg.getData().getString("text");
	System.out.println(splitindex+"==res==" + res);
	String msgfnl="";
	if (res != null && res.length() > 0) {
		res="["+res+"]";
		try {
			JSONArray jsonArray11=new JSONArray(res);
			for(int i=0;i<jsonArray11.length();i++){
				JSONObject childJSONObject11 = jsonArray11.getJSONObject(i);
				String dtfrm=childJSONObject11.getString("message").trim();
				// Gives lines such as "1). Transfer Amount = Rs.5000 [message]". A reply that does
				// not parse is appended raw, and an empty one reads "No Response".
				msgfnl=splitindex+"). Transfer Amount = Rs."+amount+" ["+dtfrm+"]";
			}
		} catch (Exception e) {
			msgfnl=splitindex+"). Transfer Amount = Rs."+amount+" "+res;
		}
	} else {
		msgfnl=splitindex+"). Transfer Amount = Rs."+amount+" No Response";
	}
	
	splitlist.add(msgfnl);

	try{
		// With repval 2 the summary appears when the third line arrives, whichever part it belongs
		// to.
		if(splitlist.size()==countforloop+1){
			String msgf=fnlsplitmsg;
			try{
				for(int i=0;i<splitlist.size();i++){
					String secval=splitlist.get(i);
					msgf=msgf+"\n----------------------------\n"+secval;
				}
			}catch(Exception e){}
			
			getInfoDialog(msgf);
			
			try {
				doRequestValidateLimit();
				balanceMethod();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}catch(Exception e){}

}catch(Exception e){
	System.out.println(e.getMessage());
	e.printStackTrace();
}

// Each call dismisses only its own progress dialog, after its line is recorded.
try{progressDialog77.dismiss();}catch(Exception e){e.printStackTrace();}
				}
		 }
		};
	}.start();

}



/**
 * Sends the delete request and reads the same three-level reply as doRequestAddBene. When the
 * inner status and otp_status are "1" and trans_id is longer than 2 characters, it opens the OTP
 * dialog for trans_id. The list is not reloaded here; that follows a completed OTP check.
 */
private void doRequestDeletebb(final String message) throws Exception{

	final ProgressDialog progressDialog=new ProgressDialog(contMainabt);
	progressDialog.setMessage("Please Wait...");
	progressDialog.show();
	
	
		new Thread() {
			String res = "";

			public void run() {
				try {
					res =CustomHttpClient.executeHttpGet(message);
					
					
				} catch (Exception e) {
					res = "";
					e.printStackTrace();
				}
				System.out.println("res==" + res);
				Message msg = Message.obtain();
				msg.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				msg.setData(b);
				grpmessageHandler2.sendMessage(msg);
			}

			
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					
					super.handleMessage(msg);
					if (msg.what == 2) {
						
						progressDialog.dismiss();
						
						String data="";
						String status="";
						String messagefnl="";
						String datainner="";
						String statusinner="";
						String messageinner="";
						String otp_status="";
						String remarks="";
						String trans_id="";

						if (res != null && res.length() > 0) {
							res="[" + res + "]";
							try {
								JSONArray jsonArray11=new JSONArray(res);
								for(int i=0;i<jsonArray11.length();i++){
									JSONObject childJSONObject11 = jsonArray11.getJSONObject(i);
									data=childJSONObject11.getString("data").trim();
								}
							} catch (Exception e) {
								data="";
							}
						
						
							// Any non-empty data other than "null" goes on to parsing; otherwise
							// "Invalid Information" is shown.
							if(data!=null && data.length()>0 && !data.equalsIgnoreCase("null")){
								
								try {
									JSONArray jsonArray21=new JSONArray("[" + data + "]");
									for(int i=0;i<jsonArray21.length();i++){
										JSONObject childJSONObject21 = jsonArray21.getJSONObject(i);
										status=childJSONObject21.getString("status").trim();
										messagefnl=childJSONObject21.getString("message").trim();
										datainner=childJSONObject21.getString("data").trim();
									}
								} catch (Exception e) {
									status="";
								}
								
								
								// When the outer status is anything but "True", the server message
								// is toasted instead.
								if(status.equalsIgnoreCase("True")){
									try {
										JSONArray jsonArray31=new JSONArray("[" + datainner + "]");
										String statusitem="";
										for(int i=0;i<jsonArray31.length();i++){
											JSONObject childJSONObject31 = jsonArray31.getJSONObject(i);
											statusitem=childJSONObject31.getString("status").trim();
											messageinner=childJSONObject31.getString("message").trim();
											otp_status=childJSONObject31.getString("otp_status").trim();
											remarks=childJSONObject31.getString("remarks").trim();
											trans_id=childJSONObject31.getString("trans_id").trim();
										}
										statusinner=statusitem;
									} catch (Exception e) {
										
									}
									
									
									if(statusinner.equalsIgnoreCase("1")){
										if(otp_status.equalsIgnoreCase("1")){
											if(trans_id.length()>2){
												Toast.makeText(contMainabt, ""+messageinner+" "+remarks, Toast.LENGTH_LONG).show();
												showOTPdialog(trans_id);
											}else{
												Toast.makeText(contMainabt, "Invalid Information", Toast.LENGTH_LONG).show();
											}
											
										}
										else{
											Toast.makeText(contMainabt, "Invalid Information", Toast.LENGTH_LONG).show();
										}
									}
									else{
										Toast.makeText(contMainabt, "Invalid Information", Toast.LENGTH_LONG).show();
									}
								}
								else{
									Toast.makeText(contMainabt, messagefnl, Toast.LENGTH_LONG).show();
								}
							}
							else{
								
								Toast.makeText(contMainabt, "Invalid Information", Toast.LENGTH_LONG).show();
							}
						}
						else{
							Toast.makeText(contMainabt, "Error to get response.", Toast.LENGTH_LONG).show();
						}
						
					}
			 }
			};
		}.start();
	
}


/**
 * Draws one transaction per row, with the status mapped to a word and a check-status icon on every
 * row not marked Success.
 */
public class TransAdapter extends BaseAdapter  {
    private Context context;
    private List<DMTTransBeanGo> translst11; 
    private LayoutInflater inflater;
    private ViewHolder holder; 
    
    public class ViewHolder {	
    	public TextView row00;
    	public ImageView imagechkst,imagerefund,imagecomplaint;    	
    }

    public TransAdapter(Context context, List<DMTTransBeanGo> translst1) {
    		
            this.context = context;
            this.translst11 = translst1;
            inflater = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
    }

    @Override
    public int getCount() {
        
         return translst11.size();
    }

    
    @Override
    public Object getItem(int position) {
            return position;
    }

    /*return the ID of the item*/
    @Override
    public long getItemId(int position) {
            return position;
    }

    /**
     * Reuses recycled rows through the holder tag; every field and icon is set each time, so
     * nothing is carried over from another transaction.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (convertView == null) {
            	
            		row = inflater.inflate(
	                		R.layout.transrowdmt, parent, false);
	                 holder = new ViewHolder();
	                 
	                 holder.row00 = (TextView) row.findViewById(R.id.transTarget1);    
	                 
	                 holder.imagechkst = (ImageView) row.findViewById(R.id.imagechkst);
	                 holder.imagerefund = (ImageView) row.findViewById(R.id.imagerefund);
	                 holder.imagecomplaint = (ImageView) row.findViewById(R.id.imagecomplaint);
	                 
	                 row.setTag(holder);
	                 
            } else {
                holder = (ViewHolder) row.getTag();
            }
            
            
            // Every getter value is used directly and several are upper-cased, so the bean fields
            // must not be null. doRequestTrans sets a missing key to an empty string.
            DMTTransBeanGo  bb = translst11.get(position);

            String recipient_name=bb.getRecipient_name();
            recipient_name=recipient_name.toUpperCase();
            
            String recipient_mobile=bb.getRecipient_mobile();
            
            String bankname=bb.getBankName();
            bankname=bankname.toUpperCase();
            
            String createdDate=bb.getCreatedDate();
            
            String ifsc=bb.getIfsc();
            ifsc=ifsc.toUpperCase();
            
            String accountno=bb.getAccountno();
            
            String recepit_id_type=bb.getServiceName();
            recepit_id_type=recepit_id_type.toUpperCase();
            
            String amount=bb.getAmount();
            
            String rechargeid=bb.getRechargeId();
            
            String transaction_id=bb.getTransactionId();
            
            String bankrefno=bb.getBankRefrenceNo();
            
            String transactionStatus=bb.getTransactionStatus();
            
            // TransactionStatus "7" shows Success, "6" Fail and "5" Pending; any other value,
            // including empty, shows Unknown.
            String statustext="Unknown";
            if(transactionStatus.equalsIgnoreCase("7")){
            	statustext="Success";
            }else if(transactionStatus.equalsIgnoreCase("6")){
            	statustext="Fail";	
            }else if(transactionStatus.equalsIgnoreCase("5")){
            	statustext="Pending";	
            }
            
            
            // Refund and complaint icons are always hidden; only the check-status icon varies by
            // status.
            holder.imagerefund.setVisibility(View.GONE);
            holder.imagecomplaint.setVisibility(View.GONE);
            
            if(statustext.equalsIgnoreCase("Success")){
            	holder.imagechkst.setVisibility(View.GONE);
            }else{
            	holder.imagechkst.setVisibility(View.VISIBLE);
            }
            
            
            // The created date holds epoch milliseconds between parentheses; one without them is shown as it is
            String datetime=createdDate.lastIndexOf(")")>createdDate.lastIndexOf("(")?createdDate.substring(createdDate.lastIndexOf("(")+1,createdDate.lastIndexOf(")")).trim():createdDate;
            // Only text longer than 8 characters is parsed as milliseconds and formatted as
            // dd-MM-yyyy HH:mm:ss in the device time zone. Shorter or non-numeric text is shown
            // unchanged.
            if(datetime.length()>8){
            	try{
               	 SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
               	 long timeinmilliseconds=Long.parseLong(datetime);
               	 Calendar cal = Calendar.getInstance();
               	 cal.setTimeInMillis(timeinmilliseconds);
               	 datetime=sdf.format(cal.getTime());
               	 
               }catch(Exception e){
               }
            }

            
            holder.row00.setText(""+datetime
            		+"\nStatus: "+statustext
            		+"\nAmount: "+amount
            		+"\nName: "+recipient_name
            		+"\nMobile: "+recipient_mobile
            		+"\nBank: "+bankname+" ("+ifsc+")"
            		+"\nAcc: "+accountno+" ("+recepit_id_type+")"
            		+"\nRechargeId: "+rechargeid
            		+"\nTransactionId: "+transaction_id
            		+"\nBankRefrenceNo: "+bankrefno
            		);

            // Checks this transaction's status using the row's recharge and transaction ids, read
            // when the row was bound.
            holder.imagechkst.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
		String rechargeId=bb.getRechargeId();
		String transactionId=bb.getTransactionId();
					
		final String WebUrld = new String(
				"http://dmt-host.example/ReCharge/gomoneytransfer.asmx/StatusCheck?MobileNo=<mobile_number>&PinNo=<pinno>&TransactionId=<tid>&RechargeId=<rid>")
				.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO)
				.replaceAll("<tid>", transactionId)
				.replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN)
				.replaceAll("<rid>", rechargeId);
		
		try {
			doRequestCheckStatus(WebUrld);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(contMainabt, "Error in sending request.", Toast.LENGTH_LONG).show();
		}
						
								
					}
					});

    return row;
    }

}


/**
 * Queries one transaction's status and shows the answer in the Info dialog. With Status "True" the
 * inner Data's "Message" is shown, otherwise the top-level Message. A reply that does not parse is
 * shown raw, in brackets.
 */
private void doRequestCheckStatus(final String message) throws Exception{


	final ProgressDialog progressDialog=ProgressDialog.show(contMainabt, "Sending Request!!!", "Please Wait...");
	progressDialog.setMessage("Please Wait...");
	progressDialog.show();
	
	
		new Thread() {
			String res = "";

			public void run() {
				try {
					res =CustomHttpClient.executeHttpGet(message);
					
				} catch (Exception e) {
					res = "";
					e.printStackTrace();
				}
				System.out.println("res==" + res);
				Message msg = Message.obtain();
				msg.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				msg.setData(b);
				grpmessageHandler2.sendMessage(msg);
			}

			
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					
					super.handleMessage(msg);
					if (msg.what == 2) {
						
						progressDialog.dismiss();
						// The reply is wrapped before the check, so an empty reply becomes "[]".
						// That parses to an empty array, leaves status empty and opens an Info
						// dialog with an empty message.
						res="["+res+"]";
						
						if (res != null && res.length() > 0) {
							try {
								
								JSONArray jsonArray11=new JSONArray(res);
								
								String status="";
								String messagestr="";
								String datastr="";
								for(int i=0;i<jsonArray11.length();i++){
									JSONObject childJSONObject11 = jsonArray11.getJSONObject(i);
									status=childJSONObject11.getString("Status").trim();
									messagestr=childJSONObject11.getString("Message").trim();
									datastr=childJSONObject11.getString("Data").trim();
								}
								
								if(status.equalsIgnoreCase("True")){
									try{
										String datastr1="";
										datastr="["+datastr+"]";
										JSONArray jsonArray111=new JSONArray(datastr);
										for(int i=0;i<jsonArray111.length();i++){
											JSONObject childJSONObject11 = jsonArray111.getJSONObject(i);
											datastr1=childJSONObject11.getString("Message").trim();
										}
										
										getInfoDialog(datastr1);
										
										
									}catch(Exception e){
										Toast.makeText(contMainabt, "Error!!! "+e.getMessage(), Toast.LENGTH_LONG).show();
									}
								}else{
									getInfoDialog(messagestr);
								}
								
								
							} catch (Exception e) {
								getInfoDialog(res);
							}
							
	    				}else{
							Toast.makeText(contMainabt, "Error to get response.", Toast.LENGTH_LONG).show();
						}
						
						
					}
			 }
			};
		}.start();
	
}


/**
 * Fetches the sender's transaction history into transbeanlist and binds a new TransAdapter. The
 * reply's "data" is the JSON text of an array of records. valimob is read on the worker thread, as
 * in doRequestValidateLimit.
 */
private void doRequestTrans() throws Exception{

	final ProgressDialog progressDialog=new ProgressDialog(contMainabt);
	progressDialog.setMessage("Please Wait...");
	progressDialog.show();
	
	
		new Thread() {
			String res = "";

			public void run() {
				try {
					SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(contMainabt);
					String valdmob=settings.getString("valimob","");
					String WebUrlrb1 = new String(
					"http://dmt-host.example/ReCharge/gomoneytransfer.asmx/TransactionList?MobileNo=<mobile_number>&PinNo=<pinno>&SenderMobileno=<validation_mobileno>")
					.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO)
					.replaceAll("<validation_mobileno>", valdmob)
					.replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
					
					res =CustomHttpClient.executeHttpGet(WebUrlrb1);
					
				} catch (Exception e) {
					res = "";
					e.printStackTrace();
				}
				System.out.println("res==" + res);
				Message msg = Message.obtain();
				msg.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				msg.setData(b);
				grpmessageHandler2.sendMessage(msg);
			}

			
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					
					super.handleMessage(msg);
					if (msg.what == 2) {
						
						progressDialog.dismiss();
						
						// Cleared first so an empty or failed reply shows no rows and the "Data
						// Not Available." toast.
						transbeanlist.clear();
						
if (res != null && res.length() > 0) {
	res="[" + res + "]";
	try {
	JSONArray jsonArray11=new JSONArray(res);
	for(int i=0;i<jsonArray11.length();i++){
		JSONObject childJSONObject11 = jsonArray11.getJSONObject(i);
		String data=childJSONObject11.getString("data").trim();
		
		JSONArray json100=new JSONArray(data);
		for(int p=0;p<json100.length();p++){
    		JSONObject jdata = json100.getJSONObject(p);
    		DMTTransBeanGo objchild=new DMTTransBeanGo();
    		
    		
    		// Each key is read in its own try, so a record missing some fields is still added with
    		// those fields set to "". That keeps the adapter's string calls from seeing null.
    		try{
    		String accountno=jdata.getString("accountno").trim();
    		objchild.setAccountno(accountno);
    		}catch(Exception ee){objchild.setAccountno("");}
    		

    		try{
    		String Amount=jdata.getString("Amount").trim();
    		objchild.setAmount(Amount);
    		}catch(Exception ee){objchild.setAmount("");}

    		try{
			String bankName=jdata.getString("bankName").trim();
			objchild.setBankName(bankName);
    		}catch(Exception ee){objchild.setBankName("");}

    		try{
			String BankRefrenceNo=jdata.getString("BankRefrenceNo").trim();
			objchild.setBankRefrenceNo(BankRefrenceNo);
    		}catch(Exception ee){objchild.setBankRefrenceNo("");}

    		try{
			String CreateByUserName=jdata.getString("CreateByUserName").trim();
			objchild.setCreateByUserName(CreateByUserName);
    		}catch(Exception ee){objchild.setCreateByUserName("");}

    		try{
			String CreatedBy=jdata.getString("CreatedBy").trim();
			objchild.setCreatedBy(CreatedBy);
    		}catch(Exception ee){objchild.setCreatedBy("");}

    		try{
			String CreatedDate=jdata.getString("CreatedDate").trim();
			objchild.setCreatedDate(CreatedDate);
    		}catch(Exception ee){objchild.setCreatedDate("");}

    		try{
			String DistId=jdata.getString("DistId").trim();
			objchild.setDistId(DistId);
    		}catch(Exception ee){objchild.setDistId("");}

    		try{
			String DistName=jdata.getString("DistName").trim();
			objchild.setDistName(DistName);
    		}catch(Exception ee){objchild.setDistName("");}

    		try{
			String Id=jdata.getString("Id").trim();
			objchild.setId(Id);
    		}catch(Exception ee){objchild.setId("");}

    		try{
			String ifsc=jdata.getString("ifsc").trim();
			objchild.setIfsc(ifsc);
    		}catch(Exception ee){objchild.setIfsc("");}

    		try{
			String MdsId=jdata.getString("MdsId").trim();
			objchild.setMdsId(MdsId);
    		}catch(Exception ee){objchild.setMdsId("");}

    		try{
			String MDSName=jdata.getString("MDSName").trim();
			objchild.setMDSName(MDSName);
    		}catch(Exception ee){objchild.setMDSName("");}

    		try{
			String MobileNo=jdata.getString("MobileNo").trim();
			objchild.setMobileNo(MobileNo);
    		}catch(Exception ee){objchild.setMobileNo("");}

    		try{
			String RechargeId=jdata.getString("RechargeId").trim();
			objchild.setRechargeId(RechargeId);
    		}catch(Exception ee){objchild.setRechargeId("");}

    		try{
			String recipient_id_type=jdata.getString("recipient_id_type").trim();
			objchild.setRecipient_id_type(recipient_id_type);
    		}catch(Exception ee){objchild.setRecipient_id_type("");}

    		try{
			String recipient_mobile=jdata.getString("recipient_mobile").trim();
			objchild.setRecipient_mobile(recipient_mobile);
    		}catch(Exception ee){objchild.setRecipient_mobile("");}

    		try{
			String recipient_name=jdata.getString("recipient_name").trim();
			objchild.setRecipient_name(recipient_name);
    		}catch(Exception ee){objchild.setRecipient_name("");}

    		try{
			String RecipientId=jdata.getString("RecipientId").trim();
			objchild.setRecipientId(RecipientId);
    		}catch(Exception ee){objchild.setRecipientId("");}

    		try{
			String ServiceId=jdata.getString("ServiceId").trim();
			objchild.setServiceId(ServiceId);
    		}catch(Exception ee){objchild.setServiceId("");}

    		try{
			String ServiceName=jdata.getString("ServiceName").trim();
			objchild.setServiceName(ServiceName);
    		}catch(Exception ee){objchild.setServiceName("");}

    		try{
			String TransactionId=jdata.getString("TransactionId").trim();
			objchild.setTransactionId(TransactionId);
    		}catch(Exception ee){objchild.setTransactionId("");}

    		try{
    		String TransactionStatus=jdata.getString("TransactionStatus").trim();
    		objchild.setTransactionStatus(TransactionStatus);
    		}catch(Exception ee){objchild.setTransactionStatus("");}
    		
    		transbeanlist.add(objchild);
    		
		}
	}
	}catch(Exception e){
		e.printStackTrace();
		// A failure to read the outer reply or a data array discards every row, including any
		// already added.
		transbeanlist.clear();
	}
	
	}
if(transbeanlist.size()<=0){
	Toast.makeText(contMainabt, "Data Not Available.", Toast.LENGTH_LONG).show();
}


	adaptertrans=new TransAdapter(contMainabt, transbeanlist);
	lvtranslist.setAdapter(adaptertrans);
	adaptertrans.notifyDataSetChanged();
						
						
					}
			 }
			};
		}.start();
	
}


/**
 * List adapter for the bank search dialog. translst11 is what is shown and is replaced by each
 * filter result, while translst1122 stays the full list searched. Tapping a name selects it in the
 * spinner and closes the dialog.
 */
public class BankAdapterlstbb4 extends BaseAdapter  {
    private Context context;
    private List<BankBeanGo> translst11;
    private List<BankBeanGo> translst1122;
    private Dialog viewDialog11;
    private LayoutInflater inflater;
    private ViewHolder holder;
    private Filter fRecords;
    
    public class ViewHolder {	
    	public TextView row00;
    }

    public BankAdapterlstbb4(Context context, List<BankBeanGo> translst1, List<BankBeanGo> translst12, Dialog viewDialog1) {
    		
            this.context = context;
            this.translst11 = translst1;
            this.translst1122 = translst12;
            this.viewDialog11 = viewDialog1;
            inflater = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
    }

    @Override
    public int getCount() {
        
         return translst11.size();
    }

    
    @Override
    public Object getItem(int position) {
            return position;
    }

    /*return the ID of the item*/
    @Override
    public long getItemId(int position) {
            return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (convertView == null) {
            	
            		row = inflater.inflate(
	                		R.layout.spinnertitle, parent, false);
	                 holder = new ViewHolder();
	                 
	                 holder.row00 = (TextView) row.findViewById(R.id.spinnerTargetttl);
	                 
	                 row.setTag(holder);
	                 
            } else {
                holder = (ViewHolder) row.getTag();
            }
            
            
            // The tapped bean is captured here, so the click uses the bank shown in this row even
            // after the list is filtered again.
            final BankBeanGo bb = translst11.get(position);
            String bank_name=bb.getBank_name();
            holder.row00.setText(bank_name);
            
            holder.row00.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					String bank_name1=bb.getBank_name();
					// Select the matching entry in the bank spinner
					for(int i=0;i<Apputils.allbanklistgo.size();i++){
						if(Apputils.allbanklistgo.get(i).getBank_name().equalsIgnoreCase(bank_name1)){
							// Matching is by name, case-insensitive, across the whole cached list.
							// If two banks share a name the spinner ends on the later one, and
							// calling dismiss more than once does no harm.
							viewDialog11.dismiss();
							spinbank.setSelection(i);
						}
					}
					
				}
			});
            
    return row;
    }

    /**
     * Creates one filter on first use and reuses it, so every keystroke runs through the same
     * RecordFilter.
     */
    public Filter getFilter() {
    	if (fRecords == null) {
    		fRecords = new RecordFilter();
    	}
    	return fRecords;
    }

    private class RecordFilter extends Filter {

    	@Override
    	protected FilterResults performFiltering(CharSequence constraint) {
    		FilterResults results = new FilterResults();
    		System.out.println("filter text===="+constraint);
    		if (constraint != null && constraint.length() != 0) {
    			List<BankBeanGo> filteredlist = new ArrayList<BankBeanGo>();
    			for (BankBeanGo bean : translst1122) {
    				if (bean.getBank_name().toUpperCase().contains(constraint.toString().toUpperCase())) {
    					filteredlist.add(bean);
    				}
    			}
    			results.values = filteredlist;
    			results.count = filteredlist.size();
    		} else {
    			System.out.println("---------No need for filter--------");
    			results.values = translst1122;
    			results.count = translst1122.size();
    		}
    		return results;
    	}

    	@SuppressWarnings("unchecked")
    	@Override
    	protected void publishResults(CharSequence constraint, FilterResults results) {
    		if (results.count == 0) {
    			System.out.println("if results.count == 0");
    			translst11 = (List<BankBeanGo>) results.values;
    			notifyDataSetChanged();
    		} else {
    			System.out.println("else results.count == 0");
    			translst11 = (List<BankBeanGo>) results.values;
    			notifyDataSetChanged();
    		}
    	}
    }

}



}
