/*
 * Lets the user register a money-transfer beneficiary by choosing a bank, entering a mobile
 * number, name and account number, and, for banks that need one, an IFSC code. The bank list is
 * downloaded once by DownloadBanksgo into the static Apputils.allbanklistgo with a "Select"
 * placeholder at index 0, and the spinner, the search dialog and the submit check all index into
 * that same list. Each request runs on a worker thread through CustomHttpClient, and a Handler
 * created on the UI thread parses the bracket-wrapped, nested JSON reply. A successful add opens
 * an OTP dialog, and a verified OTP sends the user to the beneficiary list fragment.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * View references are assigned in onCreateView, and every listener, handler and AsyncTask callback
 * reads them, so they are valid only after the layout has been inflated.
 */
public class FragmentDMTAddBenificeryGo extends Fragment {
    /**
     * Context taken from the parent container, used for toasts, dialogs, preferences and
     * inflaters; doRequestOTP casts it to FragmentActivity, so it must be the hosting activity.
     */
    private Context contMainabt;
    private View rootView;

    private Button btnbanksearch;
    private EditText dmtedtmobilenoadd;
    private EditText dmtedtaccno;
    private EditText dmtedtaccname;
    private EditText dmtedtifsc;
    private Spinner spinbank;
    private Button dmtbtnsubmitadd;
    private LinearLayout linlayifsc;
    private Button dmtbtnverify;
    /**
     * The OTP dialog now on screen; it stays null until showOTPdialog first runs and is replaced
     * on each later call.
     */
    private Dialog viewDialog112;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frgmntdmtaddbenifgo, container, false);

        // Replaces the current thread's StrictMode policy with one that permits every operation,
        // so disk or network access made on this thread is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Apputils.pagepos=81;
        // Uses the container's context, so a null container would throw here; the fragment must be
        // attached inside a parent view.
        contMainabt = container.getContext();

        dmtedtmobilenoadd = (EditText)rootView.findViewById(R.id.dmtedtmobilenoadd);
        dmtedtaccno = (EditText)rootView.findViewById(R.id.dmtedtaccno);
        dmtedtaccname = (EditText)rootView.findViewById(R.id.dmtedtaccname);
        linlayifsc = (LinearLayout)rootView.findViewById(R.id.linlayifsc);
        dmtedtifsc = (EditText)rootView.findViewById(R.id.dmtedtifsc);
        dmtbtnsubmitadd = (Button)rootView.findViewById(R.id.dmtbtnsubmitadd);
        dmtbtnverify = (Button)rootView.findViewById(R.id.dmtbtnverify);
        btnbanksearch = (Button)rootView.findViewById(R.id.btnbanksearch);
        spinbank = (Spinner)rootView.findViewById(R.id.spinbank);

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(contMainabt);
        // Prefills the beneficiary mobile from the saved "valimob" preference; it falls back to an
        // empty string when nothing has been stored.
        final String valdmob = sharedPreferences.getString("valimob", "");
        dmtedtmobilenoadd.setText(valdmob);
        dmtedtaccno.setText("");
        dmtedtaccname.setText("");
        dmtedtifsc.setText("");

        // A list already filled on an earlier visit is bound at once. Otherwise the download runs
        // in the background, and the spinner has no adapter until DownloadBanksgo finishes.
        if(Apputils.allbanklistgo.size()>0)
        {
            System.out.println("Apputils.allbanklistgo.size()=="+ Apputils.allbanklistgo.size());
            BankAdapterGo dataAdapter = new BankAdapterGo(contMainabt, R.layout.spinner, Apputils.allbanklistgo);
            spinbank.setAdapter(dataAdapter);
            dataAdapter.notifyDataSetChanged();
            // Index 0 is the "Select" placeholder, so the form starts with no bank chosen and the
            // item listener hides the IFSC row.
            spinbank.setSelection(0);
        }
        else
        {
            loadBanksGo();
        }

        // Opens a full-screen searchable list of the same banks, but only when the list has been
        // loaded; with an empty list the click does nothing.
        btnbanksearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Apputils.allbanklistgo.size() > 0) {

                    final Dialog dialog = new Dialog(contMainabt);
                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater inflater11 = (LayoutInflater) contMainabt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View viewDialog11100 = inflater11.inflate(R.layout.contactsearch, null);
                    dialog.setContentView(viewDialog11100);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                    dialog.show();

                    final ListView lv = (ListView) viewDialog11100.findViewById(R.id.ListView01);
                    final EditText et = (EditText) viewDialog11100.findViewById(R.id.EditText01);

                    // The shared list is passed twice: the first reference is the displayed list
                    // that filter results replace, and the second is the unfiltered source every
                    // search runs against.
                    final BankAdapterlstbb adapterbnkbb = new BankAdapterlstbb(contMainabt, Apputils.allbanklistgo, Apputils.allbanklistgo, dialog);

                    lv.setAdapter(adapterbnkbb);
                    lv.setTextFilterEnabled(true);
                    adapterbnkbb.notifyDataSetChanged();

                    et.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                            // Every keystroke re-filters the full list, so deleting characters
                            // brings back entries hidden by an earlier search.
                            adapterbnkbb.getFilter().filter(cs);
                        }

                        @Override
                        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                        }

                        @Override
                        public void afterTextChanged(Editable arg0) {
                        }
                    });

                }
            }
        });

        // Position 0 always hides the IFSC row and verify button. For any other bank, an
        // is_without_ifsc value of "0" means an IFSC is required and both are shown; any other
        // value hides them. For example, a bank whose flag is "0" shows the field.
        spinbank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if(position!=0)
                    {
                        if (Apputils.allbanklistgo.get(position).getIs_without_ifsc().trim().equalsIgnoreCase("0")) {
                            linlayifsc.setVisibility(View.VISIBLE);
                            dmtbtnverify.setVisibility(View.VISIBLE);
                        } else {
                            linlayifsc.setVisibility(View.GONE);
                            dmtbtnverify.setVisibility(View.GONE);
                        }
                    }
                    else {
                        linlayifsc.setVisibility(View.GONE);
                        dmtbtnverify.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    linlayifsc.setVisibility(View.GONE);
                    dmtbtnverify.setVisibility(View.GONE);
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });

        dmtbtnverify.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Looks up branch details for the typed IFSC and shows them in an info dialog;
                // this does not add the beneficiary.
                String ifsccd = dmtedtifsc.getText().toString().trim();

                // Codes of four or fewer characters are rejected locally, and no request is sent.
                if (ifsccd.length() <= 4) {
                    Toast.makeText(contMainabt, "Invalid IFSC Code.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The template placeholders are filled with the shared login mobile and PIN and
                // the URL-encoded IFSC.
                final String url = new String("http://dmt-api.example/ReCharge/gomoneytransfer.asmx/VarifyIFSC?MobileNo=<mobile_number>&PinNo=<pinno>&IFSC=<ifsccd>").
                        replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO).
                        replaceAll("<ifsccd>", URLEncoder.encode(ifsccd)).replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN);

                // The progress dialog stays up until the handler receives message 2. It is shown
                // on the UI thread before the worker starts.
                final ProgressDialog progressDialog = ProgressDialog.show(contMainabt, "Sending Request!!!", "Please Wait...");
                progressDialog.setMessage("Please Wait...");
                progressDialog.show();

                Thread thread = null;
                // The Runnable carries the reply in its own res field. run() writes res on the
                // worker thread. The handler field is built when this object is constructed inside
                // onClick, so it binds to the UI thread's looper and handleMessage reads res there
                // after sendMessage.
                final Runnable runnable = new Runnable() {
                    // Response shared between the worker thread and the UI handler
                    String res = "";

                    public void run() {
                        try {
                            // Any exception leaves res empty, and the handler reports that as
                            // "Error to get response."
                            res = CustomHttpClient.executeHttpGet(url);
                        } catch (Exception e1) {
                            res = "";
                            e1.printStackTrace();
                        }

                        System.out.println("res==" + res);

                        Message msg = Message.obtain();
                        msg.what = 2;

                        Bundle bd = new Bundle();
                        bd.putString("text", "done");
                        msg.setData(bd);

                        // what = 2 is the only code the handler acts on; the "done" bundle value
                        // is not read.
                        grpmessageHandler2.sendMessage(msg);
                    }

                    private Handler grpmessageHandler2 = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {

                            super.handleMessage(msg);
                            if (msg.what == 2) {
                                progressDialog.dismiss();
                                String Message = "";
                                String Data = "";

                                if (res != null && res.length() > 0) {

                                    // The reply is wrapped in brackets so that a single JSON
                                    // object parses as a one-element array. The loop keeps the
                                    // value from the last element.
                                    res = "[" + res + "]";
                                    try {
                                        JSONArray jArray = new JSONArray(res);
                                        for (int i = 0; i < jArray.length(); i++) {
                                            JSONObject jObject = jArray.getJSONObject(i);
                                            // The outer "Data" field is itself a JSON string. It
                                            // is wrapped and parsed again, and its own "Data"
                                            // string is kept, so the branch object sits two levels
                                            // down.
                                            String Data100 = "[" + jObject.getString("Data").trim() + "]";

                                            JSONArray jArray100 = new JSONArray(Data100);
                                            for (int j = 0; j < jArray100.length(); j++) {
                                                JSONObject jObject100 = jArray100.getJSONObject(j);
                                                Data = (jObject100.getString("Data").trim());
                                            }
                                        }

                                    } catch (Exception e) {
                                        Data = "";
                                    }

                                } else {
                                    Data = "";
                                }

                                // An inner result of five characters or fewer, or the literal text
                                // "null", counts as no answer and gives the generic error toast.
                                if (Data != null && Data.length() > 5 && !Data.equalsIgnoreCase("null")) {

                                    // The innermost string is wrapped and parsed a third time.
                                    // Each element overwrites the fields, so only the last element
                                    // reaches the dialog.
                                    Data = "[" + Data + "]";
                                    try {
                                        String BankName = "";
                                        String IfscCode = "";
                                        String BranchName = "";
                                        String BranchAddress = "";
                                        String OtherDetails = "";
                                        String BranchContact = "";

                                        JSONArray jArray100 = new JSONArray(Data);
                                        for (int j = 0; j < jArray100.length(); j++) {
                                            JSONObject jObject100 = jArray100.getJSONObject(j);
                                            BankName = (jObject100.getString("bank_name").trim());
                                            IfscCode = (jObject100.getString("ifsc_code").trim());
                                            BranchName = (jObject100.getString("branch_name").trim());
                                            BranchAddress = (jObject100.getString("branch_address").trim());
                                            // City, district and state are joined with " - ", for
                                            // example "A - B - C", to form the single "Other
                                            // Details" line.
                                            OtherDetails = (jObject100.getString("branch_city").trim());
                                            OtherDetails = OtherDetails + " - " + (jObject100.getString("branch_district").trim());
                                            OtherDetails = OtherDetails + " - " + (jObject100.getString("branch_state_name").trim());
                                            BranchContact = (jObject100.getString("branch_contact_no").trim());

                                            Message = "BankName : " + BankName
                                                    + "\nIfsc Code : " + IfscCode
                                                    + "\nBranch Name : " + BranchName
                                                    + "\nBranch Address : " + BranchAddress
                                                    + "\nOther Details : " + OtherDetails
                                                    + "\nBranch Contact : " + BranchContact;

                                        }

                                    } catch (Exception e) {
                                        Message = "";
                                    }

                                    // A parse failure clears Message, so a malformed branch object
                                    // shows "Invalid Information." instead of an empty info
                                    // dialog.
                                    if(Message.length()>5) {
                                        getInfoDialog(Message);
                                    } else {
                                        Toast.makeText(contMainabt, "Invalid Information.", Toast.LENGTH_LONG).show();
                                    }

                                } else {
                                    Toast.makeText(contMainabt, "Error to get response.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    };
                };

                // The thread only runs the Runnable, which keeps the network call off the UI
                // thread while the handler still delivers the result there.
                thread = new Thread() {
                    @Override
                    public void run() {
                        runnable.run();
                    }
                };
                thread.start();
            }
        });

        dmtbtnsubmitadd.setOnClickListener(new View.OnClickListener() {
            // The checks run in order: bank list loaded, bank chosen, mobile exactly 10
            // characters, name at least 2, account at least 6, bank code non-empty, then the IFSC
            // when required. The first failure shows a toast and stops without sending anything.
            public void onClick(View view) {

                if(Apputils.allbanklistgo.size()<=0) {
                    Toast.makeText(contMainabt, "Invalid Bank. Please check internet connection and load Bank list.", Toast.LENGTH_SHORT).show();
                    return;
                }

                String valimob = dmtedtmobilenoadd.getText().toString().trim();
                String accno = dmtedtaccno.getText().toString().trim();
                String accname = dmtedtaccname.getText().toString().trim();

                // The spinner position indexes straight into Apputils.allbanklistgo. This holds
                // because the spinner adapter is built over that same list, with the placeholder
                // at 0.
                int selbanktype = spinbank.getSelectedItemPosition();

                if (selbanktype==0) {
                    Toast.makeText(contMainabt, "Invalid Bank.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (valimob.length() != 10) {
                    Toast.makeText(contMainabt, "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (accname.length() <= 1) {
                    Toast.makeText(contMainabt, "Invalid Beneficiary Name.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (accno.length() <= 5) {
                    Toast.makeText(contMainabt, "Invalid Account Number.", Toast.LENGTH_SHORT).show();
                    return;
                }

                String IS_WITHOUT_IFSC = Apputils.allbanklistgo.get(selbanktype).getIs_without_ifsc().trim();
                String BANK_CODE = Apputils.allbanklistgo.get(selbanktype).getBank_code().trim();
                if (BANK_CODE.length() <= 0) {
                    Toast.makeText(contMainabt, "Invalid Bank.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // <ifsccd> is left in place here because its value depends on the bank's IFSC
                // flag, which is checked below.
                String url = new String("http://dmt-api.example/ReCharge/gomoneytransfer.asmx/AddBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&BenName=<bname>&AccountNo=<accno>&IFSC=<ifsccd>&BankCode=<bnkcd>").
                        replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO).
                        replaceAll("<validation_mobileno>", valimob).
                        replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN).
                        replaceAll("<bname>", URLEncoder.encode(accname)).
                        replaceAll("<accno>", URLEncoder.encode(accno)).
                        replaceAll("<bnkcd>", URLEncoder.encode(BANK_CODE));

                String ifsccd = "";

                // Banks flagged "0" must supply an IFSC of at least five characters. For other
                // banks the parameter is sent empty, giving "...&IFSC=&BankCode=...".
                if (IS_WITHOUT_IFSC.equalsIgnoreCase("0")) {
                    ifsccd = dmtedtifsc.getText().toString().trim();
                    if (ifsccd.length() <= 4) {
                        Toast.makeText(contMainabt, "Invalid IFSC Code.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    url = url.replaceAll("<ifsccd>", URLEncoder.encode(ifsccd));

                } else {
                    url = url.replaceAll("<ifsccd>", "");
                }

                // Only setup on the UI thread can throw here; network failures are reported later
                // by the handler's toasts.
                try {
                    doRequest(url);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(contMainabt, "Error in sending request.", Toast.LENGTH_LONG).show();
                }
            }
        });

        return rootView;
    }

    /**
     * Sends the add-beneficiary URL (passed as message) on a worker thread and parses the reply on
     * the UI thread. An OTP dialog opens only when the outer status is "True", the inner status
     * and otp_status are both "1", and trans_id is longer than two characters.
     */
    private void doRequest(final String message) throws Exception {

        final ProgressDialog progressDialog = ProgressDialog.show(contMainabt, "Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        Thread thread = null;
        final Runnable runnable = new Runnable() {
            // Response shared between the worker thread and the UI handler
            String res = "";

            public void run() {
                try {
                    res = CustomHttpClient.executeHttpGet(message);
                } catch (Exception e1) {
                    res = "";
                    e1.printStackTrace();
                }

                System.out.println("res==" + res);

                Message msg = Message.obtain();
                msg.what = 2;

                Bundle bd = new Bundle();
                bd.putString("text", "done");
                msg.setData(bd);

                grpmessageHandler2.sendMessage(msg);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog.dismiss();

                        String status = "";
                        String message="";
                        String data="";

                        String otpstatus="";
                        String remarks="";
                        String trans_id100="";

                        if (res != null && res.length() > 0) {

                            res = "[" + res + "]";
                            try {
                                JSONArray jArray = new JSONArray(res);
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jObject = jArray.getJSONObject(i);
                                    // This endpoint uses lowercase keys ("data", "status",
                                    // "message"), unlike the capitalised keys of the bank list
                                    // reply.
                                    data = jObject.getString("data").trim();
                                }

                            } catch (Exception e) {
                                data = "";
                            }

                            // A missing, empty or "null" outer data field ends the flow with
                            // "Invalid Information".
                            if (data != null && data.length() > 0 && !data.equalsIgnoreCase("null")) {

                                try {
                                    String data100 = "[" + data + "]";

                                    JSONArray jArray100 = new JSONArray(data100);
                                    for (int j = 0; j < jArray100.length(); j++) {
                                        JSONObject jObject100 = jArray100.getJSONObject(j);
                                        status = (jObject100.getString("status").trim());
                                        message = (jObject100.getString("message").trim());
                                        data = (jObject100.getString("data").trim());
                                    }
                                } catch (Exception ex1) {
                                    // A parse failure clears only status, so the flow falls to the
                                    // branch that toasts message, which is then empty or partly
                                    // filled.
                                    status = "";
                                }

                                // "True" here only means the request was accepted. The nested data
                                // string is parsed again for the result status, OTP flag, remarks
                                // and transaction id.
                                if (status.equalsIgnoreCase("True")) {
                                    try {
                                        String data100 = "[" + data + "]";

                                        JSONArray jArray100 = new JSONArray(data100);
                                        for (int j = 0; j < jArray100.length(); j++) {
                                            JSONObject jObject100 = jArray100.getJSONObject(j);
                                            status = (jObject100.getString("status").trim());
                                            message = (jObject100.getString("message").trim());
                                            otpstatus = (jObject100.getString("otp_status").trim());
                                            remarks = (jObject100.getString("remarks").trim());
                                            trans_id100 = (jObject100.getString("trans_id").trim());
                                        }
                                    } catch (Exception ex1) {
                                        // Any missing key clears every field, so the checks below
                                        // fail and show "Invalid Information".
                                        status = "";
                                        message = "";
                                        otpstatus = "";
                                        remarks = "";
                                        trans_id100 = "";
                                    }

                                    // Example: status "1", otp_status "1" and trans_id "ABC123"
                                    // show message plus remarks and open the OTP dialog with
                                    // "ABC123". Any other combination shows the generic toast.
                                    if (status.equalsIgnoreCase("1")) {
                                        if (otpstatus.equalsIgnoreCase("1")) {
                                            if(trans_id100.length()>2) {
                                                Toast.makeText(contMainabt, message + " " + remarks, Toast.LENGTH_LONG).show();
                                                showOTPdialog(trans_id100);

                                            } else {
                                                Toast.makeText(contMainabt, "Invalid Information", Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Toast.makeText(contMainabt, "Invalid Information", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(contMainabt, "Invalid Information", Toast.LENGTH_LONG).show();
                                    }

                                } else {
                                    // When the first-level status is not "True", the server's own
                                    // message is shown.
                                    Toast.makeText(contMainabt, message, Toast.LENGTH_LONG).show();
                                }

                            } else {
                                Toast.makeText(contMainabt, "Invalid Information", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(contMainabt, "Error to get response.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };
        };

        thread = new Thread() {
            @Override
            public void run() {
                runnable.run();
            }
        };
        thread.start();
    }

    /**
     * Captures the mobile number when the dialog opens, so edits made to the form afterwards do
     * not change the OTP request.
     */
    private void showOTPdialog(final String trans_id100) {

        final String mobval1 = dmtedtmobilenoadd.getText().toString().trim();

        // Closes any earlier OTP dialog. On the first call viewDialog112 is null, and the
        // resulting exception is swallowed, so at most one OTP dialog is shown.
        try {
            viewDialog112.dismiss();
        } catch (Exception e100) {
        }

        viewDialog112 = new Dialog(contMainabt);
        viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater112 = (LayoutInflater) contMainabt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View viewDialog1122 = inflater112.inflate(R.layout.otp, null);
        viewDialog112.setContentView(viewDialog1122);
        // The dialog cannot be cancelled with Back; only its two buttons close it.
        viewDialog112.setCancelable(false);
        viewDialog112.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        viewDialog112.show();

        final EditText edtotp = (EditText) viewDialog1122.findViewById(R.id.edtotp);

        final Button btnotpsend = (Button) viewDialog1122.findViewById(R.id.btnotpsend);
        final Button btnotpcancel = (Button) viewDialog1122.findViewById(R.id.btnotpcancel);

        btnotpsend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String votp = edtotp.getText().toString().trim();

                // The OTP must be non-empty, the captured mobile exactly 10 characters and the
                // transaction id longer than three characters before the verify request is built.
                if (votp.length() <= 0) {
                    Toast.makeText(contMainabt, "Incorrect OTP.", Toast.LENGTH_LONG).show();
                    return;
                }

                if (mobval1.length() != 10) {
                    Toast.makeText(contMainabt, "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (trans_id100.length() <= 3) {
                    Toast.makeText(contMainabt, "Invalid Transaction Id.", Toast.LENGTH_SHORT).show();
                    return;
                }

                String url = new String("http://dmt-api.example/ReCharge/gomoneytransfer.asmx/VerifyOTP?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&TransactionId=<trid>&OTP=<otp>").
                        replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO).
                        replaceAll("<validation_mobileno>", mobval1).
                        replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN).
                        replaceAll("<trid>", URLEncoder.encode(trans_id100)).replaceAll("<otp>", URLEncoder.encode(votp));

                // The dialog closes before the request, so a failed verification cannot be retried
                // from it; the beneficiary must be submitted again to get a new OTP dialog.
                viewDialog112.dismiss();

                try {
                    doRequestOTP(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnotpcancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                viewDialog112.dismiss();
            }
        });
    }

    /**
     * Same worker-thread and handler pattern as doRequest, for the OTP verify URL. The outer
     * "data" must be longer than five characters; its status "True" shows the server message and
     * moves to the beneficiary list, and anything else shows a generic toast.
     */
    private void doRequestOTP(final String message) throws Exception {

        final ProgressDialog progressDialog = ProgressDialog.show(contMainabt, "Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        Thread thread = null;
        final Runnable runnable = new Runnable() {
            // Response shared between the worker thread and the UI handler
            String res = "";

            public void run() {
                try {
                    res = CustomHttpClient.executeHttpGet(message);
                } catch (Exception e1) {
                    res = "";
                    e1.printStackTrace();
                }

                System.out.println("res==" + res);

                Message msg = Message.obtain();
                msg.what = 2;

                Bundle bd = new Bundle();
                bd.putString("text", "done");
                msg.setData(bd);

                grpmessageHandler2.sendMessage(msg);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog.dismiss();

                        String status = "";
                        String message="";
                        String data="";

                        if (res != null && res.length() > 0) {

                            res = "[" + res + "]";
                            try {
                                JSONArray jArray = new JSONArray(res);
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jObject = jArray.getJSONObject(i);
                                    data = jObject.getString("data").trim();
                                }

                            } catch (Exception e) {
                                data = "";
                            }

                        } else {
                            data = "";
                        }

                        if (data != null && data.length() > 5 && !data.equalsIgnoreCase("null")) {

                            try {
                                String data100 = "[" + data + "]";

                                JSONArray jArray100 = new JSONArray(data100);
                                for (int j = 0; j < jArray100.length(); j++) {
                                    JSONObject jObject100 = jArray100.getJSONObject(j);
                                    status = (jObject100.getString("status").trim());
                                    message = (jObject100.getString("message").trim());
                                }
                            } catch (Exception ex1) {
                                status = "";
                                message = "";
                            }

                            if (status.equalsIgnoreCase("True")) {
                                Toast.makeText(contMainabt, "" + message, Toast.LENGTH_LONG).show();
                                // Replaces the content frame with
                                // MainActivityDMR.FragmentDMTBenifiListGo1. No back-stack entry is
                                // added, so Back does not return to this form.
                                FragmentTransaction ft = ((FragmentActivity)contMainabt).getSupportFragmentManager().beginTransaction();
                                ft.replace(R.id.content_frame, MainActivityDMR.FragmentDMTBenifiListGo1);
                                ft.commit();
                            } else {
                                Toast.makeText(contMainabt, "Invalid Information.", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(contMainabt, "Error to get response.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };
        };

        thread = new Thread() {
            @Override
            public void run() {
                runnable.run();
            }
        };
        thread.start();
    }

    /**
     * Runs on the thread-pool executor, so the download does not wait behind other AsyncTasks on
     * the default serial executor.
     */
    private void loadBanksGo() {
        DownloadBanksgo mTask = new DownloadBanksgo();
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Downloads the bank list in doInBackground and rebuilds the shared list and spinner in
     * onPostExecute on the UI thread.
     */
    public class DownloadBanksgo extends AsyncTask<String, Void, String> {

        public DownloadBanksgo() {
        }

        @Override
        protected String doInBackground(String... urls) {

            // Any failure returns an empty string, which onPostExecute reports as "Error to get
            // response."
            String res = "";
            try {
                String url = new String("http://dmt-api.example/ReCharge/gomoneytransfer.asmx/BankList?MobileNo=<mobile_number>&PinNo=<pinno>");
                url = url.replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
                url = url.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
                res = CustomHttpClient.executeHttpGet(url);

            } catch (Exception e) {
                e.printStackTrace();
                res="";
            }

            return res;
        }

        @Override
        protected void onPostExecute(String result) {

            String res = "";

            String status = "";
            String message="";
            String data="";

            res = result;

            if (res != null && res.length() > 0)
            {

                // This reply uses capitalised keys, and its "Data" field holds a JSON array of
                // banks as a string.
                res = "[" + res + "]";
                try
                {
                    JSONArray jArray = new JSONArray(res);
                    for (int i = 0; i < jArray.length(); i++)
                    {
                        JSONObject jObject = jArray.getJSONObject(i);
                        status = jObject.getString("Status").trim();
                        message = jObject.getString("Message").trim();
                        data = jObject.getString("Data").trim();
                    }
                }
                catch (Exception e)
                {
                    status = "";
                    message = "";
                    data = "";
                    // The toast shows the raw reply, with the added brackets. status is then
                    // empty, so the final else also shows the generic error.
                    Toast.makeText(contMainabt, "Error!!! " + res, Toast.LENGTH_LONG).show();
                }

            } else  {
                Toast.makeText(contMainabt, "Error to get response.", Toast.LENGTH_LONG).show();
            }

            if (status.equalsIgnoreCase("True"))
            {
                try
                {
                    // The list is cleared only after a "True" status, so a failed download keeps
                    // whatever banks were loaded before.
                    Apputils.allbanklistgo.clear();
                    BankBeanGo bb1 = new BankBeanGo();
                    bb1.setBank_name("Select");
                    bb1.setBank_id("");
                    bb1.setBank_code("");
                    // The placeholder has an empty bank code and an is_without_ifsc of "1", so it
                    // never requires an IFSC and would fail the submit check on BANK_CODE.
                    bb1.setIs_without_ifsc("1");
                    Apputils.allbanklistgo.add(bb1);

                    JSONArray jArray = new JSONArray(data);
                    for (int i = 0; i < jArray.length(); i++)
                    {
                        JSONObject jObject = jArray.getJSONObject(i);

                        BankBeanGo bb = new BankBeanGo();
                        String bank_id = jObject.getString("bank_id").trim();
                        String bank_name = jObject.getString("bank_name").trim();
                        String bank_code = jObject.getString("bank_code").trim();
                        String is_without_ifsc = jObject.getString("is_without_ifsc").trim();

                        bb.setBank_name(bank_name);
                        bb.setBank_id(bank_id);
                        bb.setBank_code(bank_code);
                        bb.setIs_without_ifsc(is_without_ifsc);

                        // Banks are appended in server order, so spinner position i + 1 holds
                        // server entry i.
                        Apputils.allbanklistgo.add(bb);
                    }
                }
                catch (Exception e)
                {
                    // If an entry is missing a key, the list keeps the placeholder and the banks
                    // parsed before it, and the spinner is still rebound below.
                    Toast.makeText(contMainabt, e.getMessage(), Toast.LENGTH_LONG).show();
                }

                BankAdapterGo dataAdapter = new BankAdapterGo(contMainabt, R.layout.spinner, Apputils.allbanklistgo);
                spinbank.setAdapter(dataAdapter);
                dataAdapter.notifyDataSetChanged();
                spinbank.setSelection(0);
            }
            else if (status.equalsIgnoreCase("False"))
            {
                // "False" shows the server's message; any other status, including empty, shows the
                // generic error.
                Toast.makeText(contMainabt, "" + message, Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(contMainabt, "Error to get response.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Displays the search dialog's bank names. translst11 is the visible list and is swapped for
     * filter results; translst1122 stays the full list each search filters.
     */
    public class BankAdapterlstbb extends BaseAdapter {
        private Context context;
        private List<BankBeanGo> translst11;
        private List<BankBeanGo> translst1122;
        private Dialog viewDialog11;
        private Filter fRecords;
        private LayoutInflater inflater;

        public BankAdapterlstbb(Context context, List<BankBeanGo> translst11, List<BankBeanGo> translst1122, Dialog viewDialog11) {
            this.context = context;
            this.translst11 = translst11;
            this.translst1122 = translst1122;
            this.viewDialog11 = viewDialog11;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return translst11.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position itself rather than the bank; clicks resolve the bank through
            // the row's own listener.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Reuses recycled rows and their stored ViewHolder, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.spinnertitle, parent, false);
                holder = new ViewHolder();
                holder.row00 = (TextView) convertView.findViewById(R.id.spinnerTargetttl);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final BankBeanGo bb = translst11.get(position);

            // Setting all values in listview
            String bank_name = bb.getBank_name();
            holder.row00.setText(bank_name);

            // The click matches the name case-insensitively against the full shared list, because
            // positions in a filtered list differ from spinner positions. For example, a single
            // match shown at 0 that sits at 12 in the full list selects 12. When names repeat, the
            // last match wins.
            holder.row00.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String bank_name = bb.getBank_name();

                    for (int i = 0; i < Apputils.allbanklistgo.size(); i++) {
                        if (Apputils.allbanklistgo.get(i).getBank_name().equalsIgnoreCase(bank_name)) {
                            viewDialog11.dismiss();
                            spinbank.setSelection(i);
                        }
                    }
                }
            });

            return convertView;
        }

        public class ViewHolder {
            public TextView row00;
        }

        public Filter getFilter()
        {
            // The filter is created on first use and reused for every later keystroke.
            if (fRecords == null) {
                fRecords = new RecordFilter();
            }

            return fRecords;

        }

        private class RecordFilter extends Filter
        {
            @Override
            protected FilterResults performFiltering(CharSequence constraint)
            {
                FilterResults results = new FilterResults();
                System.out.println("filter text====" + constraint);
                // A null or empty query returns the full list. Otherwise a bank is kept when its
                // upper-cased name contains the upper-cased query, so "sta" matches "State".
                if (constraint != null && constraint.length() != 0)
                {
                    List<BankBeanGo> tempAllRecords11 = new ArrayList<BankBeanGo>();

                    for (int i = 0; i < translst1122.size(); i++)
                    {
                        BankBeanGo bb = translst1122.get(i);

                        if (bb.getBank_name().toUpperCase().contains(constraint.toString().toUpperCase()))
                        {
                            tempAllRecords11.add(bb);
                        }
                    }

                    results.values = tempAllRecords11;
                    results.count = tempAllRecords11.size();
                }
                else
                {
                    System.out.println("---------No need for filter--------");
                    results.values = translst1122;
                    results.count = translst1122.size();
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results)
            {
                // Both branches swap in the result list and refresh, so zero matches leave the
                // dialog empty rather than unchanged.
                if (results.count == 0)
                {
                    System.out.println("if results.count == 0");
                    translst11 = (List<BankBeanGo>) results.values;
                    notifyDataSetChanged();
                }
                else
                {
                    System.out.println("else results.count == 0");
                    translst11 = (List<BankBeanGo>) results.values;
                    notifyDataSetChanged();
                }

            }
        }
    }

    /**
     * Shows text in a non-cancellable dialog titled "Info". Both buttons only dismiss it, and the
     * message scrolls when it is taller than the view.
     */
    private void getInfoDialog(String msg)
    {

        final Dialog dialog = new Dialog(contMainabt);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        TextView textViewtitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
        textViewtitle.setText("Info");
        TextView textViewmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textViewmsg.setText(msg);
        textViewmsg.setMovementMethod(new ScrollingMovementMethod());

        dialog.setCancelable(false);

        Button btndialogok = (Button) dialog.findViewById(R.id.BTN_OK1);
        btndialogok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btndialogcancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        btndialogcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
