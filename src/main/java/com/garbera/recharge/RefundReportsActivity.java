/*
 * Shows a refund report for the signed-in user in a list. onCreate reads the stored user id, pin
 * and server choice from default shared preferences into Apputils, then builds a report URL and
 * passes it to doRequest. doRequest fetches the body on a worker thread and hands it through a
 * Handler back to the main thread, which parses the JSON and fills the ListView. Submit repeats
 * the request with the two picked dates when both fields hold a date, and without dates otherwise.
 * The clear button empties both fields and reloads the undated report. A server_pref of 2 selects
 * the DMR header, DMR URLs and the DMR home screen on back.
 */
package com.garbera.recharge;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefundReportsActivity extends Activity {
    private Context contfrgcrdr;
    private ListView ListViewcrdr;
    private EditText edtStartDT, edtEndDT;
    private Button btnSubmit, btndeletedate;
    /**
     * Today's date as yyyy-MM-dd, computed at construction in the device's default time zone; the
     * same holds for c01/df01/endDT below.
     */
    Calendar c = Calendar.getInstance();
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    String startDT = df.format(c.getTime());
    Calendar c01 = Calendar.getInstance();
    SimpleDateFormat df01 = new SimpleDateFormat("yyyy-MM-dd");
    String endDT = df01.format(c01.getTime());
    /**
     * Start-picker state. The month is zero-based like Calendar.MONTH, so it is shown as pMonth+1.
     */
    private int pYear;
    private int pMonth;
    private int pDay;
    /**
     * Ids passed to showDialog and matched in onCreateDialog to choose the start or the end
     * picker.
     */
    static final int DATE_DIALOG_ID = 1;
    static final int DATE_DIALOG_ID1 = 2;
    /**
     * End-picker state, kept separately from the start-picker fields so the two dialogs remember
     * their own dates.
     */
    private int pYear1;
    private int pMonth1;
    private int pDay1;
    private TextView txtHeader;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.refund_statement);
        contfrgcrdr = this;
        // Replaces this thread's StrictMode policy with one that permits everything. The network
        // call itself still runs on the worker thread in doRequest.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        btndeletedate = (Button)findViewById(R.id.btndeletedate);
        edtStartDT = (EditText)findViewById(R.id.edtStartDT);
        edtEndDT = (EditText)findViewById(R.id.edtEndDT);
        btnSubmit = (Button)findViewById(R.id.btnSubmit);
        ListViewcrdr = (ListView)findViewById(R.id.ListViewCrDr);
        txtHeader=(TextView)findViewById(R.id.txtHeader);

        // The credentials go into static Apputils fields, which every URL builder below reads.
        // Missing keys yield empty strings.
        SharedPreferences sgnupdata = PreferenceManager.getDefaultSharedPreferences(contfrgcrdr);
        Apputils.RECHARGE_REQUEST_MOBILENO = sgnupdata.getString("userid", "");
        Apputils.RECHARGE_REQUEST_PIN = sgnupdata.getString("password", "");
        // Defaults to 1, so any value other than 2 selects the plain, non-DMR report.
        final int serverpos = sgnupdata.getInt("server_pref", 1);

        if(serverpos==2){
            txtHeader.setText("Refund Report (DMR)");
        }else{
            txtHeader.setText("Refund Report");
        }

        // Both pickers open on today's date in the fixed GMT+5:30 zone. Near midnight this can
        // differ from the device-zone date held in startDT.
        final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
        pYear = cal.get(Calendar.YEAR);
        pMonth = cal.get(Calendar.MONTH);
        pDay = cal.get(Calendar.DAY_OF_MONTH);
        pYear1 = cal.get(Calendar.YEAR);
        pMonth1 = cal.get(Calendar.MONTH);
        pDay1 = cal.get(Calendar.DAY_OF_MONTH);
        final String todays = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        System.out.println("start DTTTTT"+todays);
        // Clears both date fields and reloads the full report, using the same URL as the first
        // load in onCreate.
        btndeletedate.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                edtStartDT.setText("");
                edtEndDT.setText("");
                String fnlurl = "";
                if(serverpos==2){
                     // The id and pin replace their placeholders verbatim. Only the dates in the
                     // Submit branch go through URLEncoder.
                     fnlurl = "http://topup-service.example/ReCharge/AndroidApi.asmx/RefundReport?MobileNo=<mobile_number>&PinNo=<pinnumber>&Balance=DMR"
                            .replace("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO)
                            .replace("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN);
                }else{
                     fnlurl = "http://topup-service.example/ReCharge/AndroidApi.asmx/RefundReport?MobileNo=<mobile_number>&PinNo=<pinnumber>"
                            .replace("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO)
                            .replace("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN);
                }

                // Network failures are caught inside the worker thread. This catch only sees
                // errors raised while starting the request, such as showing the progress dialog.
                try{
                    doRequest(fnlurl);
                }catch(Exception ex){
                    ex.printStackTrace();
                    Toast.makeText(contfrgcrdr, "Error in sending request.", Toast.LENGTH_LONG).show();
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                 String StartDt = edtStartDT.getText().toString().trim();
                 String EndDt = edtEndDT.getText().toString().trim();

                // The same fixed time suffix is added to both ends of the range, giving
                // "yyyy-MM-dd 23:15:30" for a picked date.
                String StartDtFnl = StartDt+" 23:15:30";
                String EndDtFnl = EndDt+" 23:15:30";

                // Picker text is always 10 characters, so it passes this check. An empty or short
                // field in either box falls back to the undated report below.
                if(StartDt.length()>8 && EndDt.length()>8){
                    String fnlurl ="";
                    if(serverpos==2){
                         // The one-argument URLEncoder.encode turns the space into '+' and each
                         // ':' into "%3A", so "yyyy-MM-dd 23:15:30" becomes
                         // "yyyy-MM-dd+23%3A15%3A30".
                         fnlurl = "http://topup-service.example/ReCharge/AndroidApi.asmx/RefundReportDate?MobileNo=<mobile_number>&PinNo=<pinnumber>&StartDate=<stdt>&EndDate=<etdt>&Balance=DMR"
                                .replace("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO)
                                .replace("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN).replace("<stdt>", URLEncoder.encode(StartDtFnl))
                                .replace("<etdt>", URLEncoder.encode(EndDtFnl));
                    }else{
                         fnlurl = "http://topup-service.example/ReCharge/AndroidApi.asmx/RefundReportDate?MobileNo=<mobile_number>&PinNo=<pinnumber>&StartDate=<stdt>&EndDate=<etdt>"
                                .replace("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO)
                                .replace("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN).replace("<stdt>", URLEncoder.encode(StartDtFnl))
                                .replace("<etdt>", URLEncoder.encode(EndDtFnl));
                    }

                    try{
                        doRequest(fnlurl);
                    }catch(Exception ex){
                        ex.printStackTrace();
                        Toast.makeText(contfrgcrdr, "Error in sending request.", Toast.LENGTH_LONG).show();
                    }
                }else{
                    String fnlurl="";
                        if(serverpos==2){
                            fnlurl = "http://topup-service.example/ReCharge/AndroidApi.asmx/RefundReport?MobileNo=<mobile_number>&PinNo=<pinnumber>&Balance=DMR"
                                    .replace("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO)
                                    .replace("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN);
                        }else{
                            fnlurl = "http://topup-service.example/ReCharge/AndroidApi.asmx/RefundReport?MobileNo=<mobile_number>&PinNo=<pinnumber>"
                                    .replace("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO)
                                    .replace("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN);
                        }

                    try{
                        doRequest(fnlurl);
                    }catch(Exception ex){
                        ex.printStackTrace();
                        Toast.makeText(contfrgcrdr, "Error in sending request.", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        // Tapping a date field opens its picker. showDialog builds a dialog only on the first use
        // of each id, and later taps reuse that dialog.
        edtStartDT.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showDialog(DATE_DIALOG_ID);
            }
        });

        edtEndDT.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showDialog(DATE_DIALOG_ID1);
            }
        });

        // The first load on screen creation is always the undated report.
        String fnlurl ="";
            if(serverpos==2){
                fnlurl = "http://topup-service.example/ReCharge/AndroidApi.asmx/RefundReport?MobileNo=<mobile_number>&PinNo=<pinnumber>&Balance=DMR"
                        .replace("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO).
                        replace("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN);
            }else{
                fnlurl = "http://topup-service.example/ReCharge/AndroidApi.asmx/RefundReport?MobileNo=<mobile_number>&PinNo=<pinnumber>"
                        .replace("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO).
                        replace("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN);
            }

        try{
            doRequest(fnlurl);
        }catch(Exception ex){
            ex.printStackTrace();
            Toast.makeText(contfrgcrdr, "Error in sending request.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Called by showDialog the first time each id is used. Any other id gets null.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
            System.out.println("=========case dialog start date-------");
            return new DatePickerDialog(this, pDateSetListener, pYear, pMonth, pDay);
            case DATE_DIALOG_ID1:
                System.out.println("=========case dialog end date-------");
                return new DatePickerDialog(this, pDateSetListener1, pYear1, pMonth1, pDay1);

        }
        return null;
    }

    /**
     * Stores the picked start date and writes it to edtStartDT. updateDisplay and the lines after
     * it write the same text, so the second write leaves the field unchanged.
     */
    private DatePickerDialog.OnDateSetListener pDateSetListener  = new DatePickerDialog.OnDateSetListener() {

        @Override public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
            pYear = year;
            pMonth = monthOfYear;
            pDay = dayOfMonth;

            System.out.println("--------datepicker call--------");
            updateDisplay();
            String months="";
            String days="";
            // Zero-pads single-digit months and days. For example, monthOfYear 2 and dayOfMonth 5
            // give "-03-05" after the year, while monthOfYear 11 gives "12" with no padding.
            if((pMonth+1)<10){
                months="0";
            }
            if(pDay>=10){

            }else{
                days="0";
            }
            StringBuilder sb = new StringBuilder();
            // String concatenation is needed because an int followed by a String inside append
            // would otherwise drop the padding; months + (pMonth+1) produces a String such as
            // "03".
            sb.append(pYear).append("-").append(months + (pMonth+1)).append("-").append(days + (pDay));
            edtStartDT.setText(sb);
            System.out.println("Start Date Picker=="+sb.toString());
        }

        private void updateDisplay() {
            String months="";
            String days="";
            if((pMonth+1)<10){
                months="0";
            }
            if(pDay>=10){

            }else{
                days="0";
            }
            StringBuilder sb = new StringBuilder();
            sb.append(pYear).append("-").append(months + (pMonth+1)).append("-").append(days + (pDay));
            edtStartDT.setText(sb);
            System.out.println("Start Date Picker==Update==="+sb.toString());
        }
    };

    /**
     * Mirrors pDateSetListener for the end date. It writes the pYear1/pMonth1/pDay1 fields and
     * edtEndDT using the same padding rule.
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
                    String months="";
                    String days="";
                    if((pMonth1+1)<10){
                        months="0";
                    }
                    if(pDay1>=10){

                    }else{
                        days="0";
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append(pYear1).append("-").append(months + (pMonth1+1)).append("-").append(days + (pDay1));
                    edtEndDT.setText(sb);
                    System.out.println("End Date Picker=="+sb.toString());
                }

                private void updateDisplay1() {
                    String months="";
                    String days="";
                    if((pMonth1+1)<10){
                        months="0";
                    }
                    if(pDay1>=10){

                    }else{
                        days="0";
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append(pYear1).append("-").append(months + (pMonth1+1)).append("-").append(days + (pDay1));
                    edtEndDT.setText(sb);
                    System.out.println("End Date Picker==Update==="+sb.toString());
                }
            };

    /**
     * Shows a modal "Info" box with the given message. Both buttons only dismiss it, and
     * setCancelable(false) stops the back key and outside taps from closing it.
     */
    private void getInfoDialog22(String msg) {
        final Dialog dialog = new Dialog(contfrgcrdr);
        Window window = dialog.getWindow();
        // The no-title feature must be requested before setContentView, because window features
        // cannot be changed once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.customdialog);
        // Sets the width after the content view so the box spans the screen width and is only as
        // tall as its content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
        txtTitle.setText("Info");
        TextView txtMsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        txtMsg.setText(msg);
        // Lets a long message scroll inside the text view instead of being cut off.
        txtMsg.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);

        // Set On ClickListener
        Button btnYes = (Button) dialog.findViewById(R.id.BTN_OK1);
        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btnNO = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        btnNO.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows a progress dialog and starts a worker thread that waits about 300 ms, performs the GET
     * and sends the body as message 2. The Handler below is a field initializer of the anonymous
     * Thread, so it is created here on the calling main thread and bound to that thread's Looper.
     * That binding is why handleMessage may touch views.
     */
    private void doRequest(final String fnlurl) throws Exception {
        final ProgressDialog progressDialog = ProgressDialog.show(contfrgcrdr, "Sending Request!!!", "Please Wait...");

            new Thread(){
                // Shared by run, where it is the delay counter, and by handleMessage, where it is
                // the row index. These never overlap, because the handler runs only after run has
                // sent its message.
                private int i = 0;
                private Handler grpmessageHandler2 = new Handler(){
                    @Override public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // run always sends what 2, so this branch runs once per request. It is the
                        // only place the progress dialog is dismissed.
                        if (msg.what == 2) {
                            String subjectall = msg.getData().getString("text");

                            List<String> listItems = new ArrayList<String>();

                            try {
                                // An empty body, which is also what run sends after a network
                                // error, leaves the list empty and leads to the "not available"
                                // dialog.
                                if (subjectall == null || subjectall.equals("")) {

                                } else {

                                    try {
                                        // Wrapping the body in brackets lets a single JSON object
                                        // parse as a one-element array. A body that is already an
                                        // array would nest, so getJSONObject throws and the list
                                        // ends up empty.
                                        String filesString = "[" + subjectall + "]";
                                        JSONArray files = new JSONArray(filesString);

                                        String message = "";
                                        String status = "";
                                        String data = "";
                                        // With several objects, only the last one's Status,
                                        // Message and Data survive the loop.
                                        for (int j = 0; j < files.length(); j++) {
                                            JSONObject jobj = files.getJSONObject(j);
                                            status = jobj.getString("Status").trim();
                                            message = jobj.getString("Message").trim();
                                            data = jobj.getString("Data").trim();
                                        }

                                        // Status is compared case-insensitively. Any other value
                                        // shows the server's Message as a toast, and the "not
                                        // available" dialog follows because the list stays empty.
                                        if (status.equalsIgnoreCase("True")) {
                                            listItems.clear();
                                            // Data arrives as text and is parsed a second time as
                                            // the JSON array of report rows.
                                            JSONArray files1 = new JSONArray(data);
                                            for (i = 0; i < files1.length(); i++) {
                                                JSONObject jobj1 = files1.getJSONObject(i);
                                                // getString throws on a missing key. One incomplete
                                                // row therefore jumps to the catch below, which
                                                // clears the list, so no rows are shown.
                                                String crdate = jobj1.getString("CreditCreatedDate").trim();
                                                String crlimit = jobj1.getString("CreditAmount").trim();
                                                String opbl = jobj1.getString("OpeningBal").trim();
                                                String clbl = jobj1.getString("ClosingBal").trim();
                                                String rchtype = jobj1.getString("RechargeType").trim();
                                                String optname = jobj1.getString("ServiceName").trim();
                                                String mobileno = jobj1.getString("MobileNo").trim();
                                                String amnt = jobj1.getString("Amount").trim();
                                                String statusrch = jobj1.getString("Status").trim();
                                                String txnid = jobj1.getString("RechargeId").trim();
                                                String crby = jobj1.getString("UserName").trim();
                                                String remark = jobj1.getString("Remark").trim();
                                                String reason = jobj1.getString("Reason").trim();

                                                String begin = crdate;
                                                // Strips the backslashes, slashes, the word "Date",
                                                // parentheses and spaces from the date value. For
                                                // example, "/Date(1500000000000)/" becomes
                                                // "1500000000000".
                                                begin = begin.replace("\\", "");
                                                begin = begin.replace("/", "");
                                                begin = begin.replace("Date", "");
                                                begin = begin.replace("(", "");
                                                begin = begin.replace(")", "");
                                                begin = begin.replace(" ", "");
                                                begin = begin.trim();

                                                // Falls back to the stripped value when it is not a parsable timestamp
                                                String dtlblnght = begin;
                                                // A stripped value longer than 8 characters is read
                                                // as epoch milliseconds and formatted in the
                                                // device's default zone as dd-MM-yyyy HH:mm:ss. If
                                                // parseLong fails, for instance because an offset
                                                // such as "+0530" remains, dtlblnght keeps the
                                                // stripped text.
                                                if (begin.length() > 8) {
                                                    try {
                                                        String dateFormatNeeded = "dd-MM-yyyy HH:mm:ss";
                                                        SimpleDateFormat sdf = new SimpleDateFormat(dateFormatNeeded);

                                                        try {
                                                            long tms = Long.parseLong(begin);
                                                            Calendar calendar = Calendar.getInstance();
                                                            calendar.setTimeInMillis(tms);
                                                            dtlblnght = sdf.format(calendar.getTime());
                                                        } catch (Exception ex) {
                                                        }
                                                    } catch (Exception ex) {
                                                    }
                                                }

                                                // Builds one list entry: the formatted date, the
                                                // balances, a divider line, a summary of the
                                                // recharge, then the id, user, remark and reason.
                                                StringBuilder sb = new StringBuilder();
                                                sb.append(dtlblnght)
                                                        .append("\nCreditAmount : Rs." + crlimit.trim())
                                                        .append("\nOpeningBal : Rs." + opbl.trim())
                                                        .append("\nClosingBal : Rs." + clbl.trim())
                                                        .append("\n--------------------------")
                                                        .append("\n" + rchtype + " - " + optname + " - " + mobileno + " - Rs." + amnt + " - " + statusrch)
                                                        .append("\nRechargeId : " + txnid.trim())
                                                        .append("\nUserName : " + crby.trim())
                                                        .append("\nRemark : " + remark.trim())
                                                        .append("\nReason : " + reason.trim());

                                                // Rows whose Remark contains "Not_Show" are left
                                                // out. If every row is left out, the report counts
                                                // as empty.
                                                if (!remark.contains("Not_Show")) {
                                                    listItems.add(sb.toString());
                                                }
                                            }

                                        } else {
                                            listItems.clear();
                                            Toast.makeText(contfrgcrdr, "" + message, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception ex1) {
                                        listItems.clear();
                                    }
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // An empty result shows the info dialog, but the empty adapter is
                            // still set below, so any earlier rows are cleared from the list.
                            if (listItems.size() > 0) {

                            } else {
                                getInfoDialog22("Refund Report not available.");
                            }
                            ArrayAdapter<String> myadapter = null;
                            // With only a layout id, ArrayAdapter requires crdrrow to be a
                            // TextView and fills it with each string.
                            myadapter = new ArrayAdapter<String>(contfrgcrdr,
                                    R.layout.crdrrow, listItems);

                            //now assigning and populating list
                            ListViewcrdr.setAdapter(myadapter);
                            myadapter.notifyDataSetChanged();

                              progressDialog.dismiss();
                        }
                    }
                };


                public void run(){
                    // Delays the request by 300 ms, sleeping 100 ms three times. An interrupt ends
                    // the delay early and the request still proceeds.
                    int msec = 300;
                    try {
                        while(i<msec)
                        {
                            sleep(100);
                            i+=100;
                        }
                    }catch(InterruptedException e){
                        e.printStackTrace();
                    }
                    String subjectall = "";
                    try {
                        // Any exception here becomes an empty body, which the handler treats as no
                        // report.
                        subjectall = CustomHttpClient.executeHttpGet(fnlurl);
                        System.out.println(subjectall);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        subjectall = "";
                    }
                    Message msgobj = Message.obtain();
                    msgobj.what = 2;
                    // Resets the shared counter before the message leaves. The handler's row loop
                    // starts again from 0 in any case.
                    i = 0 ;
                    Bundle b = new Bundle();
                    b.putString("text", subjectall);
                    msgobj.setData(b);
                    // Passes the body to the main-thread handler. The worker thread ends after
                    // this.
                    grpmessageHandler2.sendMessage(msgobj);
                }
            }.start();

    }

    /**
     * Back finishes this screen and opens the DMR or standard main screen. server_pref is read
     * again here, so the current preference decides the target rather than the value seen in
     * onCreate.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            SharedPreferences sgnupdata = PreferenceManager.getDefaultSharedPreferences(this);
            int serverpos = sgnupdata.getInt("server_pref", 1);
            if(serverpos==2){
                finish();
                Intent intent = new Intent(RefundReportsActivity.this, MainActivityDMR.class);
                startActivity(intent);
            }else{
                finish();
                Intent intent = new Intent(RefundReportsActivity.this, MainActivity.class);
                startActivity(intent);
            }
            // Returning true consumes the key so the default back handling does not also run.
            return true;
        }


        // Finishes the activity and sends its task to the background, consuming the key.
        if ((keyCode == KeyEvent.KEYCODE_HOME)) {
            finish();
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
