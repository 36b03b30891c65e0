/*
 * Runs a money-transfer screen that checks whether the gateway named "GO" is active, validates a
 * 10-digit customer mobile number, and shows a transaction list for a chosen date range with a
 * status check on each row. Every network call follows one pattern: show a ProgressDialog, run an
 * HTTP GET on a new Thread, then post a message with what = 2 to a Handler that parses the reply
 * on the main thread. The Handler is a field of the anonymous Thread, so it is built when the
 * Thread object is built on the calling thread and can touch views. The Thread's res field carries
 * the reply from run() to the Handler. The transaction list, its adapter and the start and end
 * date fields are shared by the list dialog, the date pickers and the response handler. Results
 * are stored in default SharedPreferences under "valimob", "limitamount" and
 * "DMRVerificationChargespref". The validation reply decides which fragment replaces this one.
 */
package com.garbera.recharge;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.method.ScrollingMovementMethod;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the views and date state that the list dialog, its pickers and the response handlers
 * share, so it matters which dialog instance last set them.
 */
public class FragmentDMTValidateGo extends Fragment {
    String TAG = "FragmentDMTValidateGo";
    private View view;
    private EditText dmtedtmobile;
    public Button dmtbtnproceed,dmtbtntranslist,btn_contactList;
    /**
     * The container's context is later cast to FragmentActivity to replace fragments, so the
     * container must belong to one.
     */
    private Context contMainabt;
    /**
     * Set only when the list dialog opens, which is why the date listeners check them for null.
     */
    private EditText edtStartDTdmr,edtEndDTdmr;
    /**
     * Start date (no suffix) and end date (suffix 1), with months zero-based as Calendar returns
     * them; the pickers reopen at these values.
     */
    private int pYear,pMonth,pDay,pYear1,pMonth1,pDay1;
    /**
     * Indexed by day minus one to give a two-digit day, e.g. day 5 reads arrDay[4] = "05".
     */
    private String arrDay []={"01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"};
    /**
     * Indexed by the zero-based Calendar month, so month index 0 gives "01" and index 11 gives
     * "12".
     */
    private String arrMonth []={"01","02","03","04","05","06","07","08","09","10","11","12"};
    private ListView lazyListdmr;
    private TransAdapterAll adaptertransall;
    /**
     * One list shared by every adapter built here, because each adapter keeps this reference
     * rather than its own list; clearing it empties whatever list view is bound.
     */
    private List<DMTTransBeanNewAll> transbeanlistall=new ArrayList<DMTTransBeanNewAll>();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_dmtvalidate, container,false);
        // Replaces the thread policy of the calling thread, the main thread here, with one that
        // permits every operation, including disk and network access.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Apputils.pagepos=8;
        // container must be non-null here, because its context is read straight away.
        contMainabt=container.getContext();
        dmtedtmobile=view.findViewById(R.id.dmtedtmobile);
        dmtbtnproceed=view.findViewById(R.id.dmtbtnproceed);
        dmtbtntranslist=view.findViewById(R.id.dmtbtntranslist);
        btn_contactList=view.findViewById(R.id.btn_phonebook);
        // Starts with an empty number field each time the view is built.
        dmtedtmobile.setText("");
        try {
            // Starts the gateway check as soon as the view is built. Only exceptions thrown while
            // setting up the call reach this catch; network failures are handled inside the
            // request thread.
            checkRequestDMRStatus2();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
        }

        dmtbtntranslist.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openDialogList();
            }
        });

        btn_contactList.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // With READ_CONTACTS already granted the picker opens at once. Otherwise only the
                // permission request runs, and the user must tap again once it is granted, because
                // the listener only logs.
                if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)){
                    System.out.println("alll granted==============");
                    Intent contactPickerIntent =
                            new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    // The phone content type makes the picker return a phone-data URI, which
                    // onActivityResult queries for its NUMBER column.
                    contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    // Request code 5 is matched in onActivityResult.
                    startActivityForResult(contactPickerIntent, 5);
                }else {
                    System.out.println("notttt granted==============");
                    // Shows the rationale text first and then the system permission prompt; the
                    // result goes to permissionlistener.
                    TedPermission.create()
                            .setPermissionListener(permissionlistener)
                            .setRationaleTitle("Contact Permission")
                            .setRationaleMessage("If you want to pickup Mobile Number from Contact List then Allow otherwise do not Allow.\n\nWe never share/use Contact List to third party or any other Application.\nWe show Contact List only to choose Mobile Number to insert in Mobile Number input field.")
                            .setPermissions(Manifest.permission.READ_CONTACTS)
                            .check();

                }
            }
        });

        dmtbtnproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String valimob=dmtedtmobile.getText().toString();
                // Only the length is checked: any text of exactly ten characters passes, while
                // nine or eleven show the toast.
                if(valimob.length()!=(10)){
                    Toast.makeText(getActivity(), "Invalid Mobile Number", Toast.LENGTH_SHORT).show();
                }else {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    Editor edits = prefs.edit();
                    edits.putString("valimob", valimob);
                    // commit() writes synchronously, so the number is saved before the request
                    // starts.
                    edits.commit();
                    try {
                        // The logged-in account number from Apputils goes first and the number
                        // being validated second, matching doRequest's (mobile, message) order.
                        doRequest(Apputils.RECHARGE_REQUEST_MOBILENO,valimob);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Runs after the framework restores saved view state, so a number the user typed before
        // recreation is cleared again; any exception here is ignored.
        super.onViewStateRestored(savedInstanceState);
        try {
            dmtedtmobile.setText("");
        }catch (Exception e){

        }
    }

    /**
     * Builds a full-screen dialog with start and end date fields that both default to today, plus
     * an empty list that a submit fills through doRequestTransAll.
     */
    private void openDialogList() {
        Dialog  dialog = new Dialog(getActivity());
        dialog.getWindow();
        // A window feature must be requested before setContentView, or the call throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dmrtrans_listforvalidatescreen);
        // The layout size is set after the content view so the dialog fills the screen in both
        // directions.
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);
        edtStartDTdmr=(EditText) dialog.findViewById(R.id.edtStartDTdmr);
        edtEndDTdmr=(EditText)dialog.findViewById(R.id.edtEndDTdmr);
        Button btnSubmit=(Button)dialog.findViewById(R.id.btnSubmitdmr);
        lazyListdmr=dialog.findViewById(R.id.lazyListdmr);
        // Both date ranges reset to today on every opening, discarding dates picked in an earlier
        // dialog.
        final Calendar c = Calendar.getInstance();
        pYear = c.get(Calendar.YEAR);
        pMonth = c.get(Calendar.MONTH);
        pDay = c.get(Calendar.DAY_OF_MONTH);
        pYear1 = c.get(Calendar.YEAR);
        pMonth1 = c.get(Calendar.MONTH);
        pDay1 = c.get(Calendar.DAY_OF_MONTH);
        // Builds "yyyy-MM-dd" from the lookup tables, e.g. year Y with month index 2 and day 9
        // gives "Y-03-09".
        edtStartDTdmr.setText(new StringBuilder().append(pYear)
                .append("-").append(arrMonth[pMonth]).append("-").append(arrDay[pDay-1]));
        edtEndDTdmr.setText(new StringBuilder().append(pYear1)
                .append("-").append(arrMonth[pMonth1]).append("-").append(arrDay[pDay1-1]));
        edtStartDTdmr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens at the last start date chosen, because datePickerListener1 updates pYear,
                // pMonth and pDay.
                new DatePickerDialog(getActivity(), datePickerListener1, pYear, pMonth, pDay).show();
            }
        });
        edtEndDTdmr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), datePickerListener2, pYear1, pMonth1, pDay1).show();
            }
        });
        // The shared list is cleared and a new adapter is bound so a reopened dialog starts empty
        // until Submit is pressed.
        transbeanlistall.clear();
        adaptertransall=new TransAdapterAll(getActivity(), transbeanlistall);
        lazyListdmr.setAdapter(adaptertransall);
        adaptertransall.notifyDataSetChanged();
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at submit time, so a date typed straight into a field is sent
                // as typed, not only what the picker set.
                String dt1=edtStartDTdmr.getText().toString().trim();
                String dt2=edtEndDTdmr.getText().toString().trim();
                // Placeholders are swapped with String.replace, which is literal. Only the two
                // dates are URL-encoded; the account number and PIN are inserted as they are.
                String URl="http://api.example/ReCharge/AndroidApi.asmx/DMRTransactionListByDateIdandGateWay?MobileNo=<mobile_number>&PinNo=<pinno>&StartDate=<dt1>&EndDate=<dt2>&DMRGateway=All";
                URl=URl.replace("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
                URl=URl.replace("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
                URl=URl.replace("<dt1>", URLEncoder.encode(dt1));
                URl=URl.replace("<dt2>", URLEncoder.encode(dt2));
                try {
                    doRequestTransAll(URl);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Fetches transactions for the URL built in openDialogList and refills transbeanlistall from
     * the nested JSON reply, then rebinds lazyListdmr.
     */
    private void doRequestTransAll(final String urll) throws Exception {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        Thread t = new Thread() {
            // Written by run() on the worker thread and read by the Handler on the main thread
            // once the message arrives.
            String res = "";

            public void run() {
                try {
                    // Any failure leaves res empty, which the Handler turns into an empty list.
                    res = CustomHttpClient.executeHttpGet(urll);
                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }
                System.out.println("res==" + res);
                // what = 2 is the only code the Handler acts on; the "done" bundle is never read.
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }

            // Created while the Thread object is constructed on the calling main thread, so
            // handleMessage runs there and may update dialogs and lists.
            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog.dismiss();
                        // Wrapping in brackets lets one JSON object parse as a one-element array.
                        // An empty reply becomes "[]", which parses to no rows and leads to the
                        // "Data Not Available." toast.
                        res = "[" + res + "]";
                        // Cleared before parsing so rows from an earlier request never mix with
                        // new ones.
                        transbeanlistall.clear();
                        if (res != null && res.length() > 0) {
                            try {
                                JSONArray mJson = new JSONArray(res);
                                for (int tt = 0; tt < mJson.length(); tt++) {
                                    String data = "";
                                    JSONObject jsb = mJson.getJSONObject(tt);
                                    // Data is read as a string and parsed again as an array of
                                    // transaction objects, so it must hold JSON array text.
                                    data = jsb.getString("Data").trim();
                                    JSONArray mJson2 = new JSONArray(data);
                                    for (int tt2=0; tt2 < mJson2.length(); tt2++) {
                                        JSONObject jsb2 = mJson2.getJSONObject(tt2);
                                        DMTTransBeanNewAll be = new DMTTransBeanNewAll();
                                        // Each field has its own try so a missing key only
                                        // defaults that field: Id and Amount fall back to "0",
                                        // every other field to "NA". This also keeps every field
                                        // non-null for the adapter.
                                        try {
                                            String Id = jsb2.getString("Id").trim();
                                           System.out.println("Id=="+Id);
                                            be.setId(Id);
                                        } catch (Exception e) {
                                            System.out.println("error to get id-------------");
                                            be.setId("0");
                                        }
                                        try {
                                            String MobileNo = jsb2.getString("MobileNo").trim();
                                            be.setMobileNo(MobileNo);
                                        } catch (Exception e) {
                                            be.setMobileNo("NA");
                                        }
                                        try {
                                            String RecipientId = jsb2.getString("RecipientId").trim();
                                            be.setRecipientId(RecipientId);
                                        } catch (Exception e) {
                                            be.setRecipientId("NA");
                                        }
                                        try {
                                            String recipient_mobile = jsb2.getString("recipient_mobile").trim();
                                            be.setRecipient_mobile(recipient_mobile);
                                        } catch (Exception e) {
                                            be.setRecipient_mobile("NA");
                                        }
                                        try {
                                            String recipient_name = jsb2.getString("recipient_name").trim();
                                            be.setRecipient_name(recipient_name);
                                        } catch (Exception e) {
                                            be.setRecipient_name("NA");
                                        }
                                        try {
                                            String accountno = jsb2.getString("accountno").trim();
                                            be.setAccountno(accountno);
                                        } catch (Exception e) {
                                            be.setAccountno("NA");
                                        }
                                        try {
                                            String bankName = jsb2.getString("bankName").trim();
                                            be.setBankName(bankName);
                                        } catch (Exception e) {
                                            be.setBankName("NA");
                                        }
                                        try {
                                            String ifsc = jsb2.getString("ifsc").trim();
                                            be.setIfsc(ifsc);
                                        } catch (Exception e) {
                                            be.setIfsc("NA");
                                        }
                                        try {
                                            String Amount = jsb2.getString("Amount").trim();
                                            System.out.println("Amount=="+Amount);
                                            be.setAmount(Amount);
                                        } catch (Exception e) {
                                            System.out.println("error to get amount----------" );
                                            be.setAmount("0");
                                        }
                                        try {
                                            String ServiceName = jsb2.getString("ServiceName").trim();
                                            be.setServiceName(ServiceName);
                                        } catch (Exception e) {
                                            be.setServiceName("NA");
                                        }
                                        try {
                                            String MDSName = jsb2.getString("MDSName").trim();
                                            be.setMDSName(MDSName);
                                        } catch (Exception e) {
                                            be.setMDSName("NA");
                                        }
                                        try {
                                            String DistName = jsb2.getString("DistName").trim();
                                            be.setDistName(DistName);
                                        } catch (Exception e) {
                                            be.setDistName("NA");
                                        }
                                        try {
                                            String CreateByUserName = jsb2.getString("CreateByUserName").trim();
                                            be.setCreateByUserName(CreateByUserName);
                                        } catch (Exception e) {
                                            be.setCreateByUserName("NA");
                                        }
                                        try {
                                            String CreatedDate = jsb2.getString("CreatedDate").trim();
                                            be.setCreatedDate(CreatedDate);
                                        } catch (Exception e) {
                                            be.setCreatedDate("NA");
                                        }
                                        try {
                                            String RechargeId = jsb2.getString("RechargeId").trim();
                                            be.setRechargeId(RechargeId);
                                        } catch (Exception e) {
                                            be.setRechargeId("NA");
                                        }
                                        try {
                                            String TransactionId = jsb2.getString("TransactionId").trim();
                                            be.setTransactionId(TransactionId);
                                        } catch (Exception e) {
                                            be.setTransactionId("NA");
                                        }
                                        try {
                                            String BankRefrenceNo = jsb2.getString("BankRefrenceNo").trim();
                                            be.setBankRefrenceNo(BankRefrenceNo);
                                        } catch (Exception e) {
                                            be.setBankRefrenceNo("NA");
                                        }
                                        try {
                                            String TransactionStatus = jsb2.getString("TransactionStatus").trim();
                                            be.setTransactionStatus(TransactionStatus);
                                        } catch (Exception e) {
                                            be.setTransactionStatus("NA");
                                        }
                                        try {
                                            String recipient_id_type = jsb2.getString("recipient_id_type").trim();
                                            be.setRecipient_id_type(recipient_id_type);
                                        } catch (Exception e) {
                                            be.setRecipient_id_type("NA");
                                        }
                                        // A row is added only after all fields are set, so a
                                        // partly built bean never reaches the list.
                                        transbeanlistall.add(be);
                                    }
                                }
                            } catch (Exception e) {
                                // A structural error anywhere, such as Data not being an array,
                                // discards every row already parsed, not just the bad one.
                                transbeanlistall.clear();
                            }
                        }
                        if(transbeanlistall.size()<=0){
                            Toast.makeText(getActivity(), "Data Not Available.", Toast.LENGTH_LONG).show();
                        }
                        // A new adapter is bound to the shared list each time, and the list view
                        // shown is the one from the dialog opened most recently.
                        adaptertransall = new TransAdapterAll(getActivity(), transbeanlistall);
                        lazyListdmr.setAdapter(adaptertransall);
                        adaptertransall.notifyDataSetChanged();
                    }
                }
            };
        };
        t.start();
    }

    /**
     * Sends a single status-check GET built by a list row and shows the server's message in
     * getInfoDialog.
     */
    private void doRequestCheckStatus(final String message) throws Exception {
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        Thread t = new Thread() {
            String res = "";

            public void run() {
                try {
                    res = CustomHttpClient.executeHttpGet(message);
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
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog.dismiss();
                        // Same bracket wrapping as the list request, so a single object reply
                        // parses as one element.
                        res = "[" + res + "]";
                        if (res != null && res.length() > 0) {
                            try {
                                JSONArray mJson = new JSONArray(res);
                                String status = "";
                                String message = "";
                                String data = "";
                                // If several objects were present, the values from the last one
                                // win.
                                for (int tt = 0; tt < mJson.length(); tt++) {
                                    JSONObject jsb = mJson.getJSONObject(tt);
                                    // A missing Status, Message or Data key throws to the outer
                                    // catch, which shows the raw reply, brackets included.
                                    status = jsb.getString("Status").trim();
                                    message = jsb.getString("Message").trim();
                                    data = jsb.getString("Data").trim();
                                }
                                // A "True" status (any case) shows the Message inside Data; any
                                // other status shows the top-level Message.
                                if (status.equalsIgnoreCase("True")) {
                                    String Message = "";
                                    try {
                                        // Data is wrapped in the same way; if it is not a JSON
                                        // object, the toast shows the parse error instead of a
                                        // dialog.
                                        data = "[" + data + "]";
                                        JSONArray mJson2 = new JSONArray(data);
                                        for (int tt2 = 0; tt2 < mJson2.length(); tt2++) {
                                            JSONObject jsb2 = mJson2.getJSONObject(tt2);
                                            Message = jsb2.getString("Message").trim();
                                        }
                                        getInfoDialog(Message);
                                    } catch (Exception e) {
                                        Toast.makeText(getActivity(), "Error!!! " + e.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    getInfoDialog(message);
                                }

                            } catch (Exception e) {
                                getInfoDialog(res);
                            }
                        } else {
                            Toast.makeText(getActivity(), "Error to get response.", Toast.LENGTH_LONG).show();
                        }
                    }

                }
            };
        };
        t.start();
    }


    /**
     * Receives the picked start date; the month arrives zero-based, which matches arrMonth's
     * indexing, and the stored values make the next picker reopen here.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            pYear = selectedYear;
            pMonth = selectedMonth;
            pDay = selectedDay;
            if (edtStartDTdmr != null)
                edtStartDTdmr.setText(new StringBuilder().append(pYear)
                        .append("-").append(arrMonth[pMonth]).append("-").append(arrDay[pDay-1]));
        }
    };
    /**
     * Same as the start listener but for the end date fields, which the end picker reopens at.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay) {
            pYear1 = selectedYear;
            pMonth1 = selectedMonth;
            pDay1 = selectedDay;
            if (edtEndDTdmr != null)
                edtEndDTdmr.setText(new StringBuilder().append(pYear1)
                        .append("-").append(arrMonth[pMonth1]).append("-").append(arrDay[pDay1-1]));
        }
    };

    /**
     * Renders each transaction as one multi-line text with a status-check icon. It keeps the list
     * reference it is given, so changes to that list show after notifyDataSetChanged.
     */
    public class TransAdapterAll extends BaseAdapter {
        private List<DMTTransBeanNewAll> data;
        private Context context;
        private LayoutInflater inflater;
        public TransAdapterAll(Context context, List<DMTTransBeanNewAll> translst11) {
            this.context = context;
            this.data = translst11;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Counts the list passed in, which is transbeanlistall for every adapter built in this
            // fragment.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reassigned at the start of every getView call and read only within that call.
         */
        private ViewHolder holder;
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            // Inflates and caches child views only for a new row; a recycled row gets its
            // ViewHolder back from the tag.
            if (vi == null) {
                vi = inflater.inflate(R.layout.transrowdmt, parent, false);
                holder = new ViewHolder();
                holder.row00 = (TextView) vi.findViewById(R.id.transTarget1);
                holder.imagechkst=(ImageView)vi.findViewById(R.id.imagechkst);
                holder.imagerefund=(ImageView)vi.findViewById(R.id.imagerefund);
                holder.imagecomplaint=(ImageView)vi.findViewById(R.id.imagecomplaint);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }
            DMTTransBeanNewAll bb = data.get(position);
            // toUpperCase needs non-null fields, which the parser's per-field defaults supply.
            String recipientName = bb.getRecipient_name().toUpperCase();
            String snder_mob = bb.getMobileNo();
            String rec_mob = bb.getRecipient_mobile();
            String bankname = bb.getBankName().toUpperCase();
            String createdDt = bb.getCreatedDate();
            String ifsc = bb.getIfsc().toUpperCase();
            String accoutNo = bb.getAccountno();
            String servicename = bb.getServiceName().toUpperCase();
            String amonut = bb.getAmount();
            String rechargeid = bb.getRechargeId();
            String transid = bb.getTransactionId();
            String bankrefno = bb.getBankRefrenceNo();
            String status = bb.getTransactionStatus();
            String tresult="";
            // Maps the numeric status text to a label: "7" Success, "6" Fail, "5" Pending, and
            // anything else, including the "NA" default, Unknown.
            if (status.equalsIgnoreCase("7")) {
                tresult = "Success";
            } else  if (status.equalsIgnoreCase("6")) {
                tresult = "Fail";
            } else  if (status.equalsIgnoreCase("5")) {
                tresult = "Pending";
            }else {
                tresult = "Unknown";
            }
            final String id_type=bb.getRecipient_id_type().trim();
            // Visibility is set on every bind because recycled rows keep whatever state the
            // previous row left.
            holder.imagecomplaint.setVisibility(View.GONE);
            holder.imagerefund.setVisibility(View.GONE);
            // Every row that is not Success, Unknown included, gets the status-check icon.
            if(tresult.equalsIgnoreCase("Success")){
                holder.imagechkst.setVisibility(View.GONE);
            }else {
                holder.imagechkst.setVisibility(View.VISIBLE);
            }
            String timedate="";
            // CreatedDate holds the epoch milliseconds between parentheses; one without them is shown as it is
            timedate = createdDt.lastIndexOf(")") > createdDt.lastIndexOf("(") ? createdDt.substring(createdDt.lastIndexOf("(") + 1, createdDt.lastIndexOf(")")) : createdDt;
            // Only text longer than eight characters is treated as epoch milliseconds, so short
            // values such as "NA" are shown unchanged; a failed parse keeps the raw text.
            timedate=timedate.trim();
            if(timedate.length()>8) {
                try {
                    // Formats in the device's default locale and time zone.
                    SimpleDateFormat dfs = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
                    long mydt = Long.parseLong(timedate);
                    Calendar calc1 = Calendar.getInstance();
                    calc1.setTimeInMillis(mydt);
                    timedate = dfs.format(calc1.getTime());
                } catch (Exception e) {
                }
            }
            // All fields go into one TextView, one label per line.
            holder.row00.setText(""+timedate
                    +"\nFrom: " + id_type + "\nStatus: " + tresult + "\nSender Mobile: " + snder_mob
                    + "\nAmount: " + amonut + "\nName: "+recipientName + "\nRecipient Mobile: "+rec_mob
                    + "\nBank: "+bankname + " (" + ifsc + ")"+"\nAcc: "+accoutNo + " (" + servicename + ")"
                    + "\nRechargeId: " + rechargeid + "\nTransactionId: " + transid + "\nBankRefrenceNo: " + bankrefno);
            // The listener is replaced on every bind, so each click uses the bean of the row now
            // shown at this position.
            holder.imagechkst.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    String dmrid = bb.getRechargeId();
                    String tranid = bb.getTransactionId();
                    // The status check uses this row's RechargeId and TransactionId with the
                    // account number and PIN, and the reply goes to doRequestCheckStatus.
                    String URl = "http://api.example/ReCharge/gomoneytransfer.asmx/StatusCheck?MobileNo=<mobile_number>&PinNo=<pinno>&TransactionId=<tid>&RechargeId=<rid>";
                    URl = URl.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
                    URl = URl.replaceAll("<tid>", tranid);
                    URl = URl.replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
                    URl = URl.replaceAll("<rid>", dmrid);
                    try {
                        doRequestCheckStatus(URl);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
                    }
                }
            });
            return vi;
        }
        public class ViewHolder {
            public  TextView row00;
            public ImageView imagechkst,imagecomplaint,imagerefund;
        }
    }

    /**
     * Shows a message in a dialog that back or outside taps cannot close; both buttons only
     * dismiss it.
     */
    private void getInfoDialog(String msg) {
        final  Dialog dialogabt = new Dialog(getActivity());
        dialogabt.getWindow();
        dialogabt.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogabt.setContentView(R.layout.customdialog);
        dialogabt.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        // Set dialog title
        TextView title=(TextView) dialogabt.findViewById(R.id.textViewtitle1);
        title.setText("Info");
        TextView textViewmsg1=(TextView) dialogabt.findViewById(R.id.textViewmsg1);
        textViewmsg1.setText(msg);
        // Lets a long server message scroll inside the text view rather than stretching the
        // dialog.
        textViewmsg1.setMovementMethod(new ScrollingMovementMethod());
        dialogabt.setCancelable(false);
        Button BTN_OK1=(Button)dialogabt.findViewById(R.id.BTN_OK1);
        BTN_OK1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogabt.dismiss();
            }
        });
        Button BTN_CANCEL1=(Button)dialogabt.findViewById(R.id.BTN_CANCEL1);
        BTN_CANCEL1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogabt.dismiss();
            }
        });
        dialogabt.show();
    }
    /**
     * Fetches the gateway list once when the view is built, saves the GO gateway's verification
     * charge text and warns when that gateway is not active.
     */
    private void checkRequestDMRStatus2() throws Exception {
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        Thread t = new Thread() {
            String res="";

            public void run() {
                String asyncurl2="http://api.example/Recharge/MoneyTransfer.asmx/DMRGateWay?MobileNo=<mobile_number>&Pinno=<pinno>";
                asyncurl2=asyncurl2.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
                asyncurl2=asyncurl2.replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
                try {
                    res=CustomHttpClient.executeHttpGet(asyncurl2);
                    System.out.println("res=="+res);
                } catch (Exception e) {
                    res="";
                    e.printStackTrace();
                }
                System.out.println("res=="+res);
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b=new Bundle();
                b.putString("text", "done");
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }

            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if(msg.what == 2){
                        progressDialog.dismiss();
                        boolean yesg2=false;
                        // Unlike the other handlers, this reply is not wrapped, so it must already
                        // be a JSON array.
                        if(res!=null&&res.length()>0){
                            try{
                                JSONArray mJson=new JSONArray(res);
                                boolean active=false;
                                // Every entry named GO (any case) is processed; with more than
                                // one, the last entry's IsActive and charges win.
                                for(int tt=0;tt<mJson.length();tt++){
                                    JSONObject jsb=mJson.getJSONObject(tt);
                                    String gatename= jsb.getString("DMRGatewayName").trim();
                                    if(gatename.equalsIgnoreCase("GO")){
                                        // org.json's getBoolean accepts a JSON boolean or the
                                        // strings "true"/"false"; anything else throws to the
                                        // error toast.
                                        active=jsb.getBoolean("IsActive");
                                        String DMRVerificationCharges= jsb.getString("DMRVerificationCharges").trim();
                                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                        Editor edits = prefs.edit();
                                        // Stored as ready-to-show text, e.g. a charge of 5 becomes
                                        // "DMR Verification Charges = Rs.5".
                                        edits.putString("DMRVerificationChargespref","DMR Verification Charges = Rs."+DMRVerificationCharges);
                                        edits.commit();
                                    }
                                }
                                // Set only when the whole loop succeeds, so a parse error or an
                                // empty reply also ends in the not-active toast below, after its
                                // own error toast.
                                yesg2=active;
                            }catch (Exception e){
                                Toast.makeText(getActivity(), "Error!!! "+res, Toast.LENGTH_LONG).show();
                            }
                        }else{
                            Toast.makeText(getActivity(), "Error to get response.", Toast.LENGTH_LONG).show();
                        }
                        if(!yesg2){
                            Toast.makeText(getActivity(), "DMT 2 is not Active.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };
        };
        t.start();
    }
    /**
     * Validates the number in message for the account in mobile, then chooses the next fragment:
     * registration, beneficiary list or add beneficiary.
     */
    private void doRequest(final String mobile, final String message) throws Exception {
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        Thread t = new Thread() {
            String res = "";

            public void run() {
                try {
                    String asyncurl = "http://api.example/ReCharge/gomoneytransfer.asmx/ValidateCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>";
                    asyncurl = asyncurl.replaceAll("<mobile_number>", mobile);
                    asyncurl = asyncurl.replaceAll("<validation_mobileno>", message);
                    asyncurl = asyncurl.replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
                    res = CustomHttpClient.executeHttpGet(asyncurl);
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
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog.dismiss();
                        String data = "";
                        String status = "";
                        String message = "";
                        if (res != null && res.length() > 0) {
                            // Wrapped only when non-empty; an empty reply leaves status as "" and
                            // falls through to "Error to get response.".
                            res = "[" + res + "]";
                            try {
                                JSONArray mJson = new JSONArray(res);
                                for (int tt = 0; tt < mJson.length(); tt++) {
                                    JSONObject jsb = mJson.getJSONObject(tt);
                                    // This reply uses lowercase keys, unlike the capitalized keys
                                    // in the other replies.
                                    status = jsb.getString("status").trim();
                                    message = jsb.getString("message").trim();
                                    try {
                                        // data may be missing; it then stays "" and the nested
                                        // parse below fails, leaving status2 empty.
                                        data = jsb.getString("data").trim();
                                    } catch (Exception e) {
                                        data = "";
                                    }
                                }
                            } catch (Exception e) {
                                status = "";
                            }
                        }
                        // Three-way choice on the outer status: "True" inspects the nested result,
                        // "False" shows the server message, and anything else, including a parse
                        // failure, shows a generic error.
                        if (status.equalsIgnoreCase("True")) {
                            // the inner status tells whether the customer is already registered
                            String data2 = "[" + data + "]";
                            String status2 = "";
                            String data_2 = "";
                            try {
                                // Wrapping lets the nested data object parse as a one-element
                                // array; its own status and data are read the same way as the
                                // outer ones.
                                JSONArray mJson2 = new JSONArray(data2);
                                for (int tt2 = 0; tt2 < mJson2.length(); tt2++) {
                                    JSONObject jsb2 = mJson2.getJSONObject(tt2);
                                    status2 = jsb2.getString("status").trim();
                                    try {
                                        data_2 = jsb2.getString("data").trim();
                                    } catch (Exception e) {
                                        data_2 = "";
                                    }
                                }
                            } catch (Exception e) {
                                status2 = "";
                            }
                            // "True" means the customer exists, so the remaining limit and
                            // beneficiary data are read next.
                            if (status2.equalsIgnoreCase("True")) {
                                String limitamount = "";
                                String benid = "";
                                String data_3 = "[" + data_2 + "]";
                                try {
                                    JSONArray mJson3 = new JSONArray(data_3);
                                    String remaining = "";
                                    for (int tt3 = 0; tt3 < mJson3.length(); tt3++) {
                                        JSONObject jsb3 = mJson3.getJSONObject(tt3);
                                        remaining = jsb3.getString("remaining_limit").trim();
                                        // getString returns the JSON text of whatever value is
                                        // there; an empty JSON array, for example, comes back as
                                        // "[]".
                                        benid = jsb3.getString("beneficiary").trim();
                                    }
                                    limitamount = remaining;
                                } catch (Exception e5) {
                                    benid = "";
                                    Toast.makeText(getActivity(), e5.getMessage(), Toast.LENGTH_LONG).show();
                                }
                                // The limit is saved only when it was read, as display text such
                                // as "Limit : Rs.2500" for a remaining value of 2500.
                                if (limitamount.length() > 0) {
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                    Editor edits = prefs.edit();
                                    edits.putString("limitamount", "Limit : Rs." + limitamount);
                                    edits.commit();
                                }
                                // More than three characters of beneficiary text goes to the
                                // beneficiary list; shorter text goes to add beneficiary, e.g.
                                // "[]" (two characters) or the "" left by a parse error.
                                if (benid.length() > 3) {
                                    // The fragment instances come from MainActivityDMR fields and
                                    // replace this fragment in R.id.content_frame.
                                    FragmentTransaction ft = ((FragmentActivity) contMainabt).getSupportFragmentManager().beginTransaction();
                                    ft.replace(R.id.content_frame, MainActivityDMR.FragmentDMTBenifiListGo1);
                                    ft.commit();
                                } else {
                                    FragmentTransaction ft = ((FragmentActivity) contMainabt).getSupportFragmentManager().beginTransaction();
                                    ft.replace(R.id.content_frame, MainActivityDMR.FragmentDMTAddBenificeryGo1);
                                    ft.commit();
                                }
                            } else if (status2.equalsIgnoreCase("False")) {
                                FragmentTransaction ft = ((FragmentActivity) contMainabt).getSupportFragmentManager().beginTransaction();
                                ft.replace(R.id.content_frame, MainActivityDMR.FragmentDMTRegistrationGo1);
                                ft.commit();
                            } else {
                                // Any other nested status shows the outer message instead of
                                // navigating.
                                Toast.makeText(getActivity(), "" + message, Toast.LENGTH_LONG).show();
                            }
                        } else if (status.equalsIgnoreCase("False")) {
                            Toast.makeText(getActivity(), "" + message, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), "Error to get response.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };
        };
        t.start();
    }

    /**
     * Both callbacks only log; after a grant the user must press the contacts button again to open
     * the picker.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            System.out.println("permission granted==============");
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            System.out.println("permission denied==============" + deniedPermissions.toString());
        }
    };
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Handles only the picker's request code 5 with RESULT_OK; any exception while reading the
        // contact, such as null data, is printed and the field is left as it was.
        if (reqCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri contactData = data.getData();
                    // Reads only the NUMBER column of the first row the returned URI yields.
                    Cursor c = getActivity().getContentResolver().query(contactData, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                    if (c != null && c.moveToNext()) {
                        String phone1 = c.getString(0).trim();
                        System.out.println("phone1=" + phone1);
                        // Strips every non-digit and keeps the last ten digits, e.g. "+00 12345
                        // 67890" becomes "001234567890" and then "1234567890".
                        phone1 = phone1.replaceAll("[\\D]", "");
                        phone1 = phone1.trim();
                        System.out.println("phone2=" + phone1);
                        if (phone1.length() >= 10) {
                            if (phone1.length() > 10) {
                                phone1 = phone1.substring(phone1.length() - 10);
                            }
                            dmtedtmobile.setText("" + phone1);
                        } else {
                            // Numbers with fewer than ten digits leave the field unchanged.
                            System.out.println("else phone1 length small");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
