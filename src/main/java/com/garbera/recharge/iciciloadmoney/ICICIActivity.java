/*
 * Lets the user load money into the app wallet through a bank UPI payment link and then shows,
 * prints or shares the result. On start the activity asks for media or storage permission and runs
 * getLimit, which fetches the minimum load amount into lmt and shows it in txtnote. Tapping the
 * request button checks the typed amount against lmt and runs Load_QRCode, which stores the
 * server's transaction id in b2c_transid and offers the returned link in a bottom sheet. The link
 * opens either in ShowIciciQrActivity or, through a chooser, in a payment app whose result arrives
 * in onActivityResult. A success or pending reply there runs Load_Balance against loadurl, which
 * is built from b2c_transid, so a QR request has to finish before a status check can name its
 * transaction. The result dialog can retry the check, or fill an HTML receipt that is captured as
 * a PDF and shared.
 */
package com.garbera.recharge.iciciloadmoney;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;
import com.garbera.recharge.Apputils;
import com.garbera.recharge.MainActivity;
import com.garbera.recharge.MainActivityDMR;
import com.garbera.recharge.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, but onClick only acts for btn_request; every other view
 * gets its own listener in initComponent.
 */
public class ICICIActivity extends Activity implements View.OnClickListener {

    private ImageView backarrow;
    /**
     * onClick matches this button by reference, so it must be the instance found in initComponent.
     */
    Button btn_request;
    /**
     * The status check URL is built once in onActivityResult and read by every Load_Balance run,
     * so RETRY asks about the same transaction again.
     */
    String loadurl;

    /**
     * All three background tasks share this field. Each onPreExecute overwrites it and each
     * onPostExecute dismisses whatever it holds at that moment.
     */
    Dialog progressDialog;

    /**
     * This is set in onClick just before Load_QRCode starts and is read on that task's background
     * thread.
     */
    String send_url;
    /**
     * Because it is public static, other classes can reach it without a reference to this
     * activity. Load_QRCode clears it after a successful request.
     */
    public static EditText input_amount;

    private TextView txtnote;

    /**
     * This holds the trimmed text from the last request and is passed on to ShowIciciQrActivity.
     * Load_Balance declares a local with the same name, so its parsing never changes this field.
     */
    private String amount = "0";
    private String TAG = "GenerateQrCodeActivity";
    /**
     * This stays empty until Load_QRCode reads SystemTransactionId. It is then used as the transId
     * in the status URL and as an extra for the QR screen.
     */
    private String b2c_transid = "";
    /**
     * The minimum load amount starts at 10 and stays there until getLimit finishes. Every failure
     * path in getLimit sets it back to 10.
     */
    private Integer lmt = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icici);
        // From API 33 (TIRAMISU) the code asks for READ_MEDIA_IMAGES, and below that for the
        // legacy external storage read and write pair; TedPermission shows the request only when
        // the permission is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //for higher version
            if (TedPermissionUtil.isGranted(Manifest.permission.READ_MEDIA_IMAGES)) {
                System.out.println("alll granted==============");
            }
            else {
                System.out.println("notttt granted==============");
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setPermissions(Manifest.permission.READ_MEDIA_IMAGES)
                        .check();

            }
        }
        else {
            if (TedPermissionUtil.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                System.out.println("alll granted==============");
            }
            else {
                System.out.println("notttt granted==============");
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .check();

            }
        }
        // This runs straight after the permission request is launched, without waiting for its
        // answer. The listener only logs, so the screen works whether or not permission is given.
        initComponent();
    }

    /**
     * Binds the views, attaches their listeners and starts getLimit. It must run after
     * setContentView, or every findViewById here would return null.
     */
    private void initComponent() {
        backarrow = findViewById(R.id.backarrow);
        btn_request = findViewById(R.id.btn_request);
        input_amount = findViewById(R.id.et_amount);
        txtnote = findViewById(R.id.txtnote);

        btn_request.setOnClickListener(this);
        // Finishes this screen before opening GetQrcodeActivity, so going back from there will not
        // return here.
        findViewById(R.id.btn_myqr).setOnClickListener(v -> { finish(); startActivity(new Intent(this, GetQrcodeActivity.class)); });

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "server_pref" defaults to 1. The value 2 goes to MainActivityDMR and any other
                // value goes to MainActivity; the back key, the payment-failed dialog and the
                // CLOSE button use the same routing.
                int server_pref = PreferenceManager.getDefaultSharedPreferences(ICICIActivity.this).getInt("server_pref", 1);
                if (server_pref == 2) {
                    finish();
                    Intent intent = new Intent(ICICIActivity.this, MainActivityDMR.class);
                    ICICIActivity.this.startActivity(intent);
                }
                else {
                    finish();
                    Intent intent = new Intent(ICICIActivity.this, MainActivity.class);
                    ICICIActivity.this.startActivity(intent);
                }
            }
        });

        // A new task runs on every initComponent call. Until it finishes, validation uses the
        // default lmt of 10.
        new getLimit().execute();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back always finishes this screen and opens the
        // home screen chosen by "server_pref" instead of returning to the previous activity.
        int server_pref = PreferenceManager.getDefaultSharedPreferences(ICICIActivity.this).getInt("server_pref", 1);
        if (server_pref == 2) {
            finish();
            Intent intent = new Intent(ICICIActivity.this, MainActivityDMR.class);
            ICICIActivity.this.startActivity(intent);
        }
        else {
            finish();
            Intent intent = new Intent(ICICIActivity.this, MainActivity.class);
            ICICIActivity.this.startActivity(intent);
        }
    }

    /**
     * Both callbacks only print, so a denial does not stop the activity. Any later file write
     * simply goes ahead with whatever access exists.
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
    public void onClick(View v) {

        if (v == btn_request) {

            // An empty box gets the same minimum-amount toast as a value below lmt.
            amount = input_amount.getText().toString().trim();
            if (amount.length() == 0) {
                Toast.makeText(this, "Minimum load amount Rs." + lmt + " required.", Toast.LENGTH_SHORT).show();
                return;
            }

            // Text that does not parse leaves amnt at 0. With the default lmt of 10, "abc" gives 0
            // < 10 and is rejected, while "12.5" passes.
            double amnt = 0;
            try {
                amnt = Double.parseDouble(amount);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // lmt is an Integer, so it is unboxed and widened to double for this comparison.
            if (amnt < lmt) {
                Toast.makeText(this, "Minimum load amount Rs." + lmt + " required.", Toast.LENGTH_SHORT).show();
                return;
            }

            // The amount is inserted as the trimmed text the user typed, not as the parsed double,
            // so "10.50" goes to the server as "10.50".
            send_url = Apputils.Generate_ICICI_QrCode
                    .replace("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO)
                    .replace("<pass>", Apputils.RECHARGE_REQUEST_PIN)
                    .replace("<amnt>", amount);
            // Load_QRCode reads send_url from the field, so the URL has to be assigned before this
            // call.
            new Load_QRCode().execute();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void openOptionDialog(String val) {

        Log.e(TAG, "onClick: val: " + URLEncoder.encode(val));
        Log.e(TAG, "onClick: val: " + val);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(ICICIActivity.this);
        View showView = View.inflate(ICICIActivity.this, R.layout.bottom_sheet_dialog, null);
        View tv = showView.findViewById(R.id.tv);
        View tv2 = showView.findViewById(R.id.tv2);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                // The activity finishes before ShowIciciQrActivity starts, so no result from that
                // screen can reach onActivityResult here.
                finish();
                Intent mIntent = new Intent(ICICIActivity.this, ShowIciciQrActivity.class);
                mIntent.putExtra("b2c_transid", b2c_transid);
                mIntent.putExtra("val", val);
                mIntent.putExtra("amount", amount);
                startActivity(mIntent);

            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.d(TAG, "onClick: uri: " + val);
                    // Uri.parse does not check the text, so a bad link only shows up when the
                    // chooser tries to start something. Any exception from starting it becomes the
                    // toast below.
                    Uri uri = Uri.parse(val);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    Intent chooser = Intent.createChooser(intent, "Load with...");
                    // Request code 1 is the only code onActivityResult acts on. The payment app is
                    // expected to return a "response" string extra.
                    startActivityForResult(chooser, 1);
                } catch (Exception ex) {
                    Log.e(TAG, "Exception:  " + ex);
                    Toast.makeText(ICICIActivity.this, "No Activity found perform this action", Toast.LENGTH_SHORT).show();
                }
                // The sheet is dismissed both after a launch and after a failed one.
                bottomSheetDialog.dismiss();
            }
        });

        bottomSheetDialog.setContentView(showView);
        bottomSheetDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResult: requestCode: " + requestCode);
        Log.e(TAG, "onActivityResult: resultCode: " + resultCode);
        // Other request codes are ignored. A null Intent, as when the user backs out of the app
        // without a result, shows nothing at all.
        if (requestCode == 1) {
            if (data != null) {
                Log.e(TAG, "onActivityResult: data: " + data.getStringExtra("response"));
                String resp = data.getStringExtra("response");
                // The check is a case-insensitive substring match, so "SUCCESS", "Status=Success"
                // or "pending" all lead to a server check. A null or any other response shows the
                // failure dialog.
                if (resp != null && (resp.toLowerCase().contains("success") || resp.toLowerCase().contains("pending"))) {
                    // The server reply from this URL, not the app's response string, decides what
                    // the result dialog shows.
                    loadurl = Apputils.ICICI_Verify_Status
                            .replace("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO)
                            .replace("<pass>", Apputils.RECHARGE_REQUEST_PIN)
                            .replace("<transId>", b2c_transid);
                    new Load_Balance().execute();
                }
                else {
                    Toast.makeText(ICICIActivity.this, "Payment Failed", Toast.LENGTH_SHORT).show();
                    // OK goes back to the home screen chosen by "server_pref". Cancel only closes
                    // the dialog and leaves the user here to try again.
                    new SweetAlertDialog(ICICIActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Load Payment?")
                            .setContentText("Payment Failed")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();

                                    int server_pref = PreferenceManager.getDefaultSharedPreferences(ICICIActivity.this).getInt("server_pref", 1);
                                    if (server_pref == 2) {
                                        finish();
                                        Intent intent = new Intent(ICICIActivity.this, MainActivityDMR.class);
                                        ICICIActivity.this.startActivity(intent);
                                    }
                                    else {
                                        finish();
                                        Intent intent = new Intent(ICICIActivity.this, MainActivity.class);
                                        ICICIActivity.this.startActivity(intent);
                                    }
                                }
                            })

                            .setCancelButton("Cancel", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();

                                }
                            })
                            .show();
                }
            }
        }
    }

    /**
     * GETs send_url in the background and returns the body, or null on any failure. onPostExecute
     * turns the reply into the payment option sheet or an info dialog.
     */
    private class Load_QRCode extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Apputils.showDialogProgressBarNew(ICICIActivity.this);
        }

        @Override
        protected String doInBackground(Void... strings) {
            BufferedReader reader = null;
            HttpURLConnection urlConnection = null;
            try {

                // A malformed URL throws MalformedURLException, which is an IOException, so it
                // ends in the same null result as a connection failure.
                URL url = new URL(send_url);

                // Create the request, and open the connection
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line = null;
                while ((line = reader.readLine()) != null) {

                    // Each line gets a trailing "\n", so a body "abc" becomes "abc\n". The parser
                    // later trims it off.
                    buffer.append(line).append("\n");
                }
                // An empty body returns null, so it shows the same network-error toast as a failed
                // connection.
                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                return buffer.toString();
            } catch (IOException ex) {

            } finally {
                // The finally block runs on every exit, including the early null returns above, so
                // the connection is always released.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                    }
                }
            }
            // This is only reached after an IOException was caught above.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The progress dialog is dismissed before any result is shown, including a null one.
            progressDialog.dismiss();

            String resturedata = "", msg = "";
            String url = "";

            // A null result covers connection failure, HTTP errors and empty bodies alike.
            if (s == null) {
                Toast.makeText(ICICIActivity.this, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            }
            else {

                Log.e(TAG, "res" + "   " + s);

                try {
                    JSONObject jsonp = new JSONObject(s.trim());
                    // getString throws if "Status" or "Message" is missing. The catch then puts
                    // the exception text into msg so that the Info dialog shows it.
                    resturedata = jsonp.getString("Status");
                    msg = jsonp.getString("Message");

                    // The "True" check ignores case, so "true" and "TRUE" match too.
                    if (resturedata.equalsIgnoreCase("True")) {

                        // The transaction id and link sit in a nested object. Both later steps
                        // depend on them: the link for the option sheet and the id for the status
                        // URL.
                        JSONObject jro = jsonp.getJSONObject("iCICIJsonGenQRResponseData");

                        b2c_transid = jro.getString("SystemTransactionId");
                        url = jro.getString("Url");
                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                    msg = "" + ex.getMessage();
                }

                // On success the amount box is cleared and the sheet opens with the returned link.
                if (resturedata.equalsIgnoreCase("True")) {
                    input_amount.setText("");
                    openOptionDialog(url);
                }
                else {
                    // On failure the dialog shows the server's Message or the JSON error text.
                    // Both buttons only dismiss it.
                    new SweetAlertDialog(ICICIActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Info")
                            .setContentText(msg)
                            .setConfirmText("OK")


                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })

                            .setCancelButton("Cancel", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();

                                }
                            })
                            .show();
                }
            }
        }
    }

    /**
     * GETs loadurl to check the payment status. onPostExecute builds the receipt text and
     * UPIResponseBean and always ends in getInfoDialog1 when a body came back.
     */
    private class Load_Balance extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Apputils.showDialogProgressBarNew(ICICIActivity.this);
        }

        @Override
        protected String doInBackground(Void... strings) {
            BufferedReader reader = null;
            HttpURLConnection urlConnection = null;
            try {

                // loadurl is fixed in onActivityResult, so every RETRY run of this task checks the
                // same transaction.
                URL url = new URL(loadurl);

                // Create the request, and open the connection
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line = null;
                while ((line = reader.readLine()) != null) {

                    buffer.append(line).append("\n");
                }
                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                return buffer.toString();
            } catch (IOException ex) {

            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();

            // resturedata is assigned in the try before it is read, so leaving it uninitialised
            // compiles.
            String resturedata, msg = "";

            if (s == null) {
                Toast.makeText(ICICIActivity.this, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            }
            else {

                Log.e(TAG, "res" + "   " + s);
                // The bean is filled only when the outer Status is "True". Otherwise it goes to
                // the dialog with no setter called.
                UPIResponseBean ubean = new UPIResponseBean();
                // The default "PENDING" stays when the outer Status is not True or parsing stops
                // early. For example, Status "False" gives the title "TRANSACTION PENDING" and a
                // RETRY button.
                String statussucfail = "PENDING";
                // The default "0" is used for the dialog and as the start of the receipt file name
                // when "Id" is missing.
                String txnid = "0";
                try {
                    JSONObject jsonp = new JSONObject(s.trim());
                    resturedata = jsonp.getString("Status");
                    msg = jsonp.getString("Message");

                    if (resturedata.equalsIgnoreCase("True")) {
                        JSONObject jro = jsonp.getJSONObject("iCICIJsonGenQRResponseData");

                        // The inner Status is the transaction's own state, not the outer request
                        // flag. It has no local catch, so a missing key jumps to the outer
                        // handler.
                        statussucfail = jro.getString("Status");

                        // Each optional field has its own try, so a missing key leaves just that
                        // value empty or at its default and the rest are still read.
                        try {
                            txnid = jro.getString("Id");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        String bankrefno = "";
                        try {
                            bankrefno = jro.getString("QrTxID");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // This local hides the activity's amount field inside this block.
                        String amount = "";
                        try {
                            amount = jro.getString("Amount");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        String newbal = "";
                        try {
                            newbal = jro.getString("NewBalance");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        String bankrrn = "";
                        try {
                            bankrrn = jro.getString("BankRefNo");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        String datetime = "";
                        try {
                            datetime = jro.getString("CreatedDate");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                        String upimsg = "";
                        try {
                            upimsg = jro.getString("Response");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        String payername = "";
                        String payerva = "";

                        try {
                            // The response is a "||"-separated key=value list; rewrap it as a JSON object to read the payer fields
                            upimsg = upimsg.replace("}", "");
                            // For example, "{PayerName=AB||PayerVA=ab@bank}" loses its braces, has
                            // "||" turned into "," and is wrapped again as
                            // "{PayerName=AB,PayerVA=ab@bank}" before parsing.
                            String imsgs = "{" + upimsg.replace("||", ",").replace("{", "") + "}";
                            System.out.println("Response33==" + imsgs);
                            JSONObject jupi = new JSONObject(imsgs);
                            payername = jupi.getString("PayerName");
                            payerva = jupi.getString("PayerVA");
                            // Labels are added here so the strings can go into the message and the
                            // receipt unchanged. If parsing fails, both become empty and those
                            // lines come out blank.
                            payername = "Payer Name : " + payername;
                            payerva = "Payer VA : " + payerva;
                        } catch (Exception ex) {
                            payername = "";
                            payerva = "";
                            ex.printStackTrace();
                        }

                        String sdatetime = "";

                        try {
                            // This takes the digits between the last "(" and the last ")", so
                            // "/Date(123456)/" gives "123456". A suffix such as "(123456+0530)"
                            // makes parseLong throw, and the date is then left empty.
                            String str = datetime.substring(datetime.lastIndexOf("(") + 1, datetime.lastIndexOf(")"));

                            long timeInMilliseconds = Long.parseLong(str);

                            // SimpleDateFormat uses the device's default locale and time zone
                            // here.
                            sdatetime = "Date : " + new SimpleDateFormat("dd MMM yyyy HH:mm:ss").format(new Date(timeInMilliseconds));
                        } catch (Exception ex) {
                            sdatetime = "";
                            ex.printStackTrace();
                        }

                        // These values later fill the receipt template in generatePDFhtml.
                        ubean.setAmount(amount);
                        ubean.setBalance(newbal);
                        ubean.setBankrrn(bankrrn);
                        ubean.setDate(sdatetime);
                        ubean.setIcicirefno(bankrefno);
                        ubean.setPayername(payername);
                        ubean.setStatus(statussucfail);
                        ubean.setTxnid(txnid);
                        ubean.setPayerva(payerva);

                        // The server Message comes first, followed by labelled lines, with blank
                        // lines grouping the reference numbers, the amounts and the payer details.
                        msg = msg + "\n" + sdatetime + "\n" + "ICICI Ref.No : " + bankrefno + "\n" + "Transaction Id : " + txnid + "\n" + "Bank RRN : " + bankrrn + "\n" + "\n" + "Paid Amount : " + amount + "\n" + "New Balance : " + newbal + "\n" + "\n" + payername + "\n" + payerva;

                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                    // A JSON error replaces the message with the exception text. statussucfail
                    // keeps whatever value it had reached, often the "PENDING" default.
                    msg = "" + ex.getMessage();
                }

                // The dialog is shown for every non-null reply, whether it was parsed or not.
                getInfoDialog1(statussucfail, msg, txnid, ubean);
            }
        }
    }

    /**
     * ttll is a status word, and case-insensitive substring tests choose the icon and second
     * button: "SUCCESS" gives PRINT, "Pending" gives RETRY, anything else gives OK. Any status
     * without "pending", success or not, sends that second button to the receipt path.
     */
    private void getInfoDialog1(String ttll, String msg, String idd, UPIResponseBean bean) {

        final Dialog dialog = new Dialog(ICICIActivity.this);
        Window window = dialog.getWindow();
        // Android requires requestWindowFeature before setContentView, so this order cannot be
        // swapped.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialogicici);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final ImageView imgStatus = dialog.findViewById(R.id.imgStatus);

        TextView textViewtitle = dialog.findViewById(R.id.textViewtitle1);
        textViewtitle.setText("TRANSACTION " + ttll);

        TextView textViewmsg = dialog.findViewById(R.id.textViewmsg1);
        textViewmsg.setText(msg);
        textViewmsg.setMovementMethod(new ScrollingMovementMethod());
        // The dialog cannot be cancelled, so the user has to leave it through CLOSE or the second
        // button.
        dialog.setCancelable(false);

        Button btnok = dialog.findViewById(R.id.BTN_OK1);
        Button btncancel = dialog.findViewById(R.id.BTN_CANCEL1);

        if (ttll.toLowerCase().contains("success")) {
            imgStatus.setImageResource(R.drawable.iconsuccess);
            btncancel.setText("PRINT");
        }
        else if (ttll.toLowerCase().contains("pending")) {
            imgStatus.setImageResource(R.drawable.iconpending);
            btncancel.setText("RETRY");
        }
        else {
            imgStatus.setImageResource(R.drawable.iconfail);
            btncancel.setText("OK");
        }

        // The first button always reads CLOSE and goes to the home screen chosen by "server_pref",
        // whatever the status.
        btnok.setText("CLOSE");

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                int server_pref = PreferenceManager.getDefaultSharedPreferences(ICICIActivity.this).getInt("server_pref", 1);
                if (server_pref == 2) {
                    finish();
                    Intent intent = new Intent(ICICIActivity.this, MainActivityDMR.class);
                    ICICIActivity.this.startActivity(intent);
                }
                else {
                    finish();
                    Intent intent = new Intent(ICICIActivity.this, MainActivity.class);
                    ICICIActivity.this.startActivity(intent);
                }

            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // A new task instance is needed because an AsyncTask can only be executed once.
                if (ttll.toLowerCase().contains("pending")) {
                    try {
                        new Load_Balance().execute();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                else {
                    try {
                        // The "hh" pattern is a 12-hour clock. With idd "0" the name looks like
                        // "0_upi_" plus the timestamp plus ".pdf".
                        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("ddMMyyyy_hhmmss").format(new Date());

                        String filename = idd + "_upi_" + timeStamp + ".pdf";

                        String mPath = "";
                        try {
                            // From API 30 (R) the app-specific Downloads folder is used. Older
                            // versions use the root of shared external storage.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                                mPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString();
                            }
                            else {
                                mPath = Environment.getExternalStorageDirectory().toString();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        File folder = new File(mPath + "/NavJeevanRecharge");
                        // mkdir creates one level at a time, so the parent is made before the
                        // receipt folder. A false return for an existing folder is ignored.
                        folder.mkdir();
                        String newpath = mPath + "/NavJeevanRecharge";
                        File folder2 = new File(newpath + "/UPIReceiptFolder");
                        folder2.mkdir();

                        try {
                            // This only opens a preview. The PDF is written later, when the user
                            // taps the share button there.
                            generatePDFhtml(mPath + "/NavJeevanRecharge/UPIReceiptFolder/" + filename, bean);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        });

        dialog.show();
    }

    /**
     * Fills the HTML receipt template from the bean and shows it in a full-screen WebView dialog.
     * The share button captures the rendered page as a bitmap and passes it to createPdf, which
     * writes the PDF to filename.
     */
    private void generatePDFhtml(String filename, UPIResponseBean bean) {

        try {

            // The account holder name comes from "un_name" and is empty if it was never stored.
            String holdername = PreferenceManager.getDefaultSharedPreferences(ICICIActivity.this).getString("un_name", "");

            final Dialog mdialog = new Dialog(ICICIActivity.this);
            Window window = mdialog.getWindow();
            mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mdialog.setContentView(R.layout.resultchart);
            // set dialog full screen
            mdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mdialog.setCancelable(true);

            final WebView webViewresult = mdialog.findViewById(R.id.webViewresult);
            webViewresult.getSettings().setJavaScriptEnabled(true);
            webViewresult.getSettings().setLoadWithOverviewMode(true);
            webViewresult.getSettings().setBuiltInZoomControls(true);
            webViewresult.getSettings().setSupportZoom(true);

            Button btnok = (Button) mdialog.findViewById(R.id.BTN_ShareChart);
            Button btncancel = (Button) mdialog.findViewById(R.id.BTN_ChartCancel);

            // LoadData returns an empty string when the asset cannot be read, so the preview is
            // then blank.
            String data = LoadData("indexupi.html");

            String merchantorderref = "";
            try {
                merchantorderref = bean.getTxnid();
                // A transaction id equal to the text "null", in any case, is printed as empty.
                if (merchantorderref.equalsIgnoreCase("null")) {
                    merchantorderref = "";
                }
            } catch (Exception ex) {
                merchantorderref = "";
            }

            String customerdetails = "";

            try {
                // Concatenating with "" turns a null getter result into the text "null" instead of
                // throwing.
                customerdetails = "" + bean.getPayername();
                customerdetails = customerdetails + " - " + "" + bean.getPayerva();
            } catch (Exception ex) {
            }


            String result = "" + bean.getStatus();
            String transactionref = "" + bean.getBankrrn();
            String dateoftransaction = "" + bean.getDate();
            String orderref = "" + bean.getIcicirefno();
            String amountpaid = "" + bean.getAmount();
            String newbalance = "" + bean.getBalance();
            String name = "" + holdername;
            String holdermobileno = "" + Apputils.RECHARGE_REQUEST_MOBILENO;

            // Each value is passed through TextUtils.htmlEncode, so characters such as < or & in a
            // payer name show up as text and do not change the markup.
            data = data.replace("cust", TextUtils.htmlEncode(customerdetails));
            data = data.replace("newbal", TextUtils.htmlEncode(newbalance));
            data = data.replace("icicirefid", TextUtils.htmlEncode(orderref));
            data = data.replace("sucfail", TextUtils.htmlEncode(result));
            data = data.replace("date", TextUtils.htmlEncode(dateoftransaction));
            data = data.replace("bankrrn", TextUtils.htmlEncode(transactionref));
            data = data.replace("amnt", TextUtils.htmlEncode(amountpaid));
            data = data.replace("txnid", TextUtils.htmlEncode(merchantorderref));
            data = data.replace("username", TextUtils.htmlEncode(name));
            data = data.replace("mobile", TextUtils.htmlEncode(holdermobileno));

            // The filled HTML is loaded as a string with "./" as its base URL and UTF-8 as its
            // encoding.
            webViewresult.loadDataWithBaseURL("./", data, "text/html", "UTF-8", null);


            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mdialog.dismiss();
                    try {
                        // capturePicture records the page's full content size. A zero width or
                        // height makes createBitmap throw, and the catch below only logs it.
                        final Picture picture = webViewresult.capturePicture();

                        int w, h;
                        w = picture.getWidth();
                        h = picture.getHeight();
                        System.out.println("w=" + w + ", h=" + h);
                        Bitmap myBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(myBitmap);
                        picture.draw(canvas);

                        // Height is passed before width to match createPdf's parameter order.
                        createPdf(myBitmap, filename, mdialog, h, w);

                    } catch (Exception ex) {
                        System.out.println("error in cpmpress bitmap");
                        ex.printStackTrace();
                    }
                }
            });

            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mdialog.dismiss();
                }
            });
            mdialog.show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads a file from the app's assets into a byte array the size stream.available() reports and
     * decodes it with the default charset. Any failure is logged and an empty string is returned.
     */
    private String LoadData(String inFile) {
        String tContents = "";

        try {
            InputStream stream = getResources().getAssets().open(inFile);

            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            tContents = new String(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tContents;

    }

    /**
     * Writes one PDF page the same size as the bitmap, painted white and then overlaid with the
     * bitmap at the origin. If the file exists afterwards, it is offered to other apps through a
     * FileProvider URI.
     */
    private void createPdf(Bitmap bm, String pdfname, Dialog mdialog, int bitmaph, int bitmapw) {

        try {
            PdfDocument document = new PdfDocument();

            int pageWidth = bitmapw;
            int pageHeight = bitmaph;

            // Page size is in PostScript points, taken here directly from the bitmap's pixel size.
            // The last argument is the page number 1.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            android.graphics.Canvas canvas = page.getCanvas();
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);

            canvas.drawPaint(paint);
            // Scaling to the bitmap's own width and height keeps its size the same.
            bm = Bitmap.createScaledBitmap(bm, bitmapw, bitmaph, true);
            canvas.drawBitmap(bm, 0, 0, null);

            document.finishPage(page);
            File pdffile = new File(pdfname);
            try {
                // A failed write shows a toast but does not stop the method. The "PDF is created"
                // toast still appears, and the exists check below decides whether sharing happens.
                document.writeTo(new FileOutputStream(pdffile));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ICICIActivity.this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
            }

            // close the document
            document.close();
            Toast.makeText(ICICIActivity.this, "PDF is created!!!", Toast.LENGTH_SHORT).show();

            mdialog.dismiss();

            if (pdffile.exists()) {

                // FileProvider needs this authority to match a provider declared in the app
                // manifest, with a path that covers the receipt folder. Otherwise getUriForFile
                // throws, and the outer catch shows the error toast.
                Uri uri = FileProvider.getUriForFile(ICICIActivity.this, "com.garbera.recharge.provider", pdffile);

                Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                // FLAG_ACTIVITY_NEW_TASK lets the chooser start as its own task.
                intentShareFile.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

                intentShareFile.putExtra(Intent.EXTRA_STREAM, uri);
                intentShareFile.setType("text/*");

                startActivity(Intent.createChooser(intentShareFile, "Share with..."));

            }
            else {
                Toast.makeText(ICICIActivity.this, "File not found!!!", Toast.LENGTH_SHORT).show();

            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(ICICIActivity.this, "Something wrong: " + ex.toString(), Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Asks the server for the minimum load amount, reads the "Wallet" field into lmt and shows it
     * in txtnote. Every failure falls back to 10.
     */
    private class getLimit extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Apputils.showDialogProgressBarNew(ICICIActivity.this);
        }

        @Override
        protected String doInBackground(Void... strings) {
            BufferedReader reader = null;
            HttpURLConnection urlConnection = null;
            try {
                // The limit URL is built on the background thread from the same mobile and PIN
                // placeholders the other requests use.
                String limitURL = Apputils.check_limit_icici
                        .replace("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO)
                        .replace("<pass>", Apputils.RECHARGE_REQUEST_PIN);

                URL url = new URL(limitURL);

                // Create the request, and open the connection
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line = null;
                while ((line = reader.readLine()) != null) {

                    buffer.append(line).append("\n");
                }
                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                return buffer.toString();
            } catch (IOException ex) {

            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();

            if (s == null) {

                // A network failure or empty body resets lmt to the default of 10.
                lmt = 10;
                System.out.println("lmt1==" + String.valueOf(lmt));
            }
            else {

                try {
                    JSONObject jo = new JSONObject(s);
                    String wall = jo.getString("Wallet");
                    // Integer.parseInt accepts only whole numbers: "50" gives 50, while "50.0"
                    // throws NumberFormatException and falls back to 10, just as a missing key
                    // does through JSONException.
                    lmt = Integer.parseInt(wall);
                    System.out.println("lmt2==" + String.valueOf(lmt));
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    lmt = 10;
                    System.out.println("lmt3==" + String.valueOf(lmt));
                }
            }

            // The note is updated after every outcome, so it always shows the limit that onClick
            // checks against.
            txtnote.setText("Minimum load amount Rs." + String.valueOf(lmt) + " required.");
        }

    }
}
