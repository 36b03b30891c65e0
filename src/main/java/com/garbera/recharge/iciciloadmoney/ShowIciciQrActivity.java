/*
 * Shows a QR code built from the "val" extra and polls a status URL every five seconds until the
 * server reports a final result, then shows a result dialog. The repeating runnable and the
 * statusTask field together keep polling going. They are stopped from the status result handler,
 * the back dialog and onDestroy. From the result dialog, an HTML asset template is filled with
 * values held in a UPIResponseBean and shown in a WebView. The WebView is then captured to a
 * bitmap, written as a one-page PDF and offered to a share chooser. The QR bitmap can also be
 * saved or shared as a JPEG, and the back dialog can leave the screen or run a one-off direct
 * verification request.
 */
package com.garbera.recharge.iciciloadmoney;

import android.Manifest.permission;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Point;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGContents;
import androidmads.library.qrgenearator.QRGEncoder;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;
import com.garbera.recharge.Apputils;
import com.garbera.recharge.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the extras amount, val and b2c_transid. initComponent calls val.length(), so val must be
 * present, and b2c_transid is put into both request URLs.
 */
public class ShowIciciQrActivity extends AppCompatActivity {

    private String TAG = "ShowIciciQrActivity";
    private ImageView ivqr, backarrow;
    /**
     * checkstatus_url is rebuilt on each poll and read by the status task's background thread.
     * loadurl is built by checkDirectBankStatus and read by Load_Balance.
     */
    private String amount,b2c_transid,val,checkstatus_url,loadurl;

    /**
     * bitmap holds the rendered QR image and is shared by the download and share buttons, so it
     * must be set in initComponent before either is pressed.
     */
    QRGEncoder qrgEncoder;
    Bitmap bitmap;

    Button btn_downloadqr, btn_shareqr;

    /**
     * The Handler is created while the activity is constructed on the main thread, so myRunnable
     * and its reposts run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Holds the latest status request. checkLocalStatus compares it with FINISHED to decide
     * whether to start a new one, and the back dialog and onDestroy cancel it.
     */
    private checkLocalStatus2 statusTask;

    // Polls the local status every 5 seconds until removed
    Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            checkLocalStatus();
            // Each run reposts itself, so polling continues until
            // handler.removeCallbacks(myRunnable) is called. A run starts no new request while
            // the previous one still waits for its answer.
            handler.postDelayed(myRunnable, 5000);
        }
    };

    private LinearLayout lineprogress;

    Dialog progressDialog;

    /**
     * Both callbacks only log, so the screen carries on the same way whether storage or media
     * access is granted or denied.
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

    /**
     * Order matters here: the extras are read first, the permission request is made next, and the
     * views are built before polling starts, because the status result handler touches
     * lineprogress.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showiciciqr);

        try {
            amount = getIntent().getStringExtra("amount");
            val = getIntent().getStringExtra("val");
            b2c_transid = getIntent().getStringExtra("b2c_transid");
        } catch (Exception ex) {
        }

        // On API 33 and above, READ_MEDIA_IMAGES is requested; older versions ask for the legacy
        // read and write storage permissions. The check is asynchronous, so initComponent and
        // polling go ahead without waiting for the answer.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {

            if (TedPermissionUtil.isGranted(permission.READ_MEDIA_IMAGES)) {
                System.out.println("alll granted==============");
            } else {
                System.out.println("notttt granted==============");

                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setPermissions(
                                permission.READ_MEDIA_IMAGES)
                        .check();

            }

        } else {

            if (TedPermissionUtil.isGranted(permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE)) {
                System.out.println("alll granted==============");
            } else {
                System.out.println("notttt granted==============");

                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setPermissions(
                                permission.WRITE_EXTERNAL_STORAGE,
                                permission.READ_EXTERNAL_STORAGE)
                        .check();

            }
        }

        initComponent();

        try {
            // Removing first means a repeated call never leaves two copies of the runnable queued.
            // post, rather than postDelayed, makes the first status check run at once instead of
            // after five seconds.
            handler.removeCallbacks(myRunnable);
            handler.post(myRunnable);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void initComponent() {

        backarrow = (ImageView) findViewById(R.id.backarrow);
        ivqr = (ImageView) findViewById(R.id.ivqr);
        btn_downloadqr = (Button) findViewById(R.id.btn_downloadqr);
        btn_shareqr = (Button) findViewById(R.id.btn_shareqr);
        lineprogress = (LinearLayout) findViewById(R.id.lineprogress);

        // An empty val shows a Toast and leaves bitmap unset. The buttons are still wired either
        // way.
        if (val.length() > 0) {
            WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();

            Point point = new Point();
            display.getSize(point);
            int width = point.x;
            int height = point.y;
            // The QR side is three quarters of the smaller screen side, with the multiplication
            // done before the integer division. For example, a 1080 x 2340 display gives 1080 * 3
            // / 4 = 810 px.
            int smallerDimension = width < height ? width : height;
            smallerDimension = smallerDimension * 3 / 4;

            // val is encoded as plain text. TEXT needs no extra Bundle data, hence the null.
            qrgEncoder = new QRGEncoder(val, null, QRGContents.Type.TEXT, smallerDimension);
            bitmap = qrgEncoder.getBitmap();
            ivqr.setImageBitmap(bitmap);

        } else {
            Toast.makeText(ShowIciciQrActivity.this, "Error", Toast.LENGTH_SHORT).show();
        }

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBackDialog1();
            }
        });

        btn_downloadqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storeImage(bitmap);
            }
        });

        // Writes to the same qrcode.jpg path that storeImage uses, so sharing and downloading
        // overwrite each other's file.
        btn_shareqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                    String tofile = "";
                    try {
                        // From API 30, the app-specific Downloads directory is used; earlier
                        // versions write under the shared external storage root.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                            tofile = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString();
                        } else {
                            tofile = Environment.getExternalStorageDirectory().toString();
                        }
                    } catch (Exception ep) {
                        ep.printStackTrace();
                    }

                    File Foldercard = new File(tofile + "/NavJeevanRecharge");
                    // mkdir creates one level only, so the parent folder is made before
                    // QRCodeFolder. Each call just returns false when the folder already exists.
                    Foldercard.mkdir();
                    File folderqrcode = new File(tofile + "/NavJeevanRecharge" + "/QRCodeFolder");
                    folderqrcode.mkdir();

                    String file_path_jpg = tofile + "/NavJeevanRecharge/QRCodeFolder/qrcode.jpg";
                    File dest = new File(file_path_jpg);
                    try {
                        // createNewFile returns false for an existing file, and the
                        // FileOutputStream then truncates it. As a result, the JPEG is always
                        // written fresh over the old one.
                        dest.createNewFile();
                        FileOutputStream fo = new FileOutputStream(dest);
                        fo.write(baos.toByteArray());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ShowIciciQrActivity.this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
                    }

                    // The share step depends only on the file existing, not on whether this
                    // particular write succeeded.
                    if (dest.exists()) {
                        // FileProvider turns the file into a content URI under the given
                        // authority, which must match the provider declared for the app, so the
                        // receiving app can open it.
                        Uri fileuri = FileProvider.getUriForFile(ShowIciciQrActivity.this, "com.garbera.recharge.provider", dest);

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(Intent.EXTRA_STREAM, fileuri);
                        intent.setType("image/*");
                        startActivity(Intent.createChooser(intent, "Share with..."));
                    } else {
                        Toast.makeText(ShowIciciQrActivity.this, "File not found!!!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

    }

    /**
     * Builds the status URL by replacing every "<mob>", "<pass>" and "<transId>" in the template,
     * using String.replace. The field is written on the main thread before execute, so the
     * background thread reads the finished value.
     */
    private void checkLocalStatus() {

        checkstatus_url = Apputils.Check_QrCode_Status;
        checkstatus_url = checkstatus_url.replace("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO);
        checkstatus_url = checkstatus_url.replace("<pass>", Apputils.RECHARGE_REQUEST_PIN);
        checkstatus_url = checkstatus_url.replace("<transId>", b2c_transid);
        if (statusTask == null || statusTask.getStatus() == AsyncTask.Status.FINISHED) {
            statusTask = new checkLocalStatus2();
            statusTask.execute();
        }

    }

    /**
     * Sends a GET to checkstatus_url and returns the whole body as a string. It returns null on an
     * IOException or an empty body, and onPostExecute then does nothing, so the next tick simply
     * tries again.
     */
    private class checkLocalStatus2 extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            // Will contain the raw JSON response as a string.
            String responseJsonStr = null;

            try {
                URL url = new URL(checkstatus_url);

                // Open the connection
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

                String line;
                // readLine strips line endings, so each line gets "\n" back. A body of lines "a"
                // and "b" becomes "a\nb\n", and the trailing newline is later removed by trim().
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                responseJsonStr = buffer.toString();
            } catch (IOException e) {
                return null;
            } finally {
                // The finally block also runs on the early null returns, so the connection is
                // released on every path.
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
            return responseJsonStr;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);

            if (result != null) {
                Log.e(TAG, "res   " + result);

                // The defaults decide what a partial parse shows. If the "Status" key is missing,
                // Status stays "", the else branch below stops polling and the dialog reads
                // "TRANSACTION PENDING". If Status is "True" but the inner object fails to parse,
                // status stays "PENDING" and polling continues.
                String message = null, Status = "", TransactionId = "0", status = "PENDING", balance = "", Response = "",payerva = "";
                UPIResponseBean upiResponseBean=new UPIResponseBean();
                // Parsing JSON
                try {
                    JSONObject reader = new JSONObject(result.trim());
                    Status = reader.getString("Status");
                    message = reader.getString("Message");

                    // A top-level "True" means the server knows the transaction. Only the inner
                    // Status then decides whether the payment is final or still pending.
                    if (Status.equalsIgnoreCase("True")) {

                        JSONObject iCICIJsonGenQRResponseData = reader.getJSONObject("iCICIJsonGenQRResponseData");
                        status = iCICIJsonGenQRResponseData.getString("Status");
                        TransactionId = iCICIJsonGenQRResponseData.getString("Id");

                        String ICICIRefNo = iCICIJsonGenQRResponseData.getString("QrTxID");
                        String amount = iCICIJsonGenQRResponseData.getString("Amount");
                        balance = iCICIJsonGenQRResponseData.getString("NewBalance");
                        String BankRefNo = iCICIJsonGenQRResponseData.getString("BankRefNo");
                        String CreatedDate = iCICIJsonGenQRResponseData.getString("CreatedDate");
                        Response = iCICIJsonGenQRResponseData.getString("Response");

                        String payername="";
                        payerva="";
                        try {
                            // Strips every brace, turns each "||" separator into a comma and wraps
                            // the result in one pair of braces. For example,
                            // {"PayerName":"A"||"PayerVA":"b"} becomes
                            // {"PayerName":"A","PayerVA":"b"}. A failure here only leaves
                            // payername and payerva empty.
                            Response = Response.replace("}", "");
                            Response = "{" + Response.replace("||", ",").replace("{", "") + "}";
                            System.out.println("Response33==" + Response);

                            JSONObject cust = new JSONObject(Response);
                            String payername_=cust.getString("PayerName");
                            String payerva_=cust.getString("PayerVA");

                            payername="Payer Name : "+payername_;
                            payerva="Payer VA : "+payerva_;

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        String date = "";
                        try {
                            // The digits between the last "(" and the last ")" are read as
                            // milliseconds since the epoch. For example "X(86400000)Y" gives
                            // 86400000 ms. The date is formatted in the device's time zone, and HH
                            // is the 24-hour field. If this fails, date stays "".
                            long millisecond = Long.parseLong(CreatedDate.substring(CreatedDate.lastIndexOf("(") + 1, CreatedDate.lastIndexOf(")")));
                            date = "Date : " + new SimpleDateFormat("dd MMM yyyy HH:mm:ss").format(new Date(millisecond));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        upiResponseBean.setAmount(amount);
                        upiResponseBean.setBalance(balance);

                        upiResponseBean.setBankrrn(BankRefNo);
                        upiResponseBean.setDate(date);
                        upiResponseBean.setIcicirefno(ICICIRefNo);
                        upiResponseBean.setPayername(payername);
                        upiResponseBean.setStatus(status);
                        upiResponseBean.setTxnid(TransactionId);
                        upiResponseBean.setPayerva(payerva);

                        // The dialog text is built in this fixed order. An unparsed date or payer
                        // value appears as an empty line rather than being left out.
                        message = message + "\n" + date + "\nICICI Ref.No : " + ICICIRefNo + "\nTransaction Id : " + TransactionId + "\nBank RRN : " + BankRefNo + "\n\nPaid Amount : " + amount +
                                "\nNew Balance : " + balance + "\n\n" + payername + "\n" + payerva;

                    } else {
                        // Any top-level Status other than "True" is labelled PENDING here, but the
                        // else branch at the end still stops polling and shows the dialog.
                        status = "PENDING";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    message = "" + e.getMessage();
                }

                // There are three outcomes. A top-level "True" with an inner status that is still
                // pending keeps polling. A top-level "True" with any other inner status stops
                // polling and shows the result. Anything else at the top level also stops polling
                // and shows the message.
                if (Status.equalsIgnoreCase("True")) {

                    if (!status.equalsIgnoreCase("PENDING")) {
                        try {
                            // The runnable has already reposted itself by the time this result
                            // arrives, so removeCallbacks drops that pending post and no further
                            // ticks happen.
                            handler.removeCallbacks(myRunnable);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        lineprogress.setVisibility(View.GONE);
                        getInfoDialog1(message, status, TransactionId,upiResponseBean);
                    }

                } else {
                    try {
                        handler.removeCallbacks(myRunnable);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    lineprogress.setVisibility(View.GONE);
                    getInfoDialog1(message, status, TransactionId,upiResponseBean);
                }
            }
        }
    }

    /**
     * Shows the final result in a dialog that cannot be cancelled, so the user has to choose CLOSE
     * or the second button. imgstatus sets the title text, the icon and the second button's label.
     */
    private void getInfoDialog1(String msg1, String imgstatus, String idd,UPIResponseBean upiResponseBean) {

        final Dialog dia1 = new Dialog(ShowIciciQrActivity.this);
        Window window1 = dia1.getWindow();
        dia1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia1.setContentView(R.layout.customdialogicici);
        dia1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        ImageView imgStatus = (ImageView) dia1.findViewById(R.id.imgStatus);
        TextView textViewtitle = (TextView) dia1.findViewById(R.id.textViewtitle1);
        textViewtitle.setText("TRANSACTION " + imgstatus);
        TextView message1 = (TextView) dia1.findViewById(R.id.textViewmsg1);
        message1.setText(msg1);
        message1.setMovementMethod(new ScrollingMovementMethod());
        dia1.setCancelable(false);
        Button BTN_OK1 = (Button) dia1.findViewById(R.id.BTN_OK1);
        Button BTN_CANCEL1 = (Button) dia1.findViewById(R.id.BTN_CANCEL1);

        // The match is a case-insensitive substring check, so "SUCCESS" and "Success" both count.
        // The second button keeps the same receipt handler whatever its label.
        if (imgstatus.toLowerCase().contains("success")) {
            BTN_CANCEL1.setText("PRINT");
            imgStatus.setImageResource(R.drawable.iconsuccess);
        } else if (imgstatus.toLowerCase().contains("pending")) {
            imgStatus.setImageResource(R.drawable.iconpending);
            BTN_CANCEL1.setText("OK");
        } else {
            imgStatus.setImageResource(R.drawable.iconfail);
            BTN_CANCEL1.setText("OK");
        }

        BTN_OK1.setText("CLOSE");

        // finish() does not stop the rest of the click handler from running, so ICICIActivity is
        // still started after this screen is closed.
        BTN_OK1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia1.dismiss();
                finish();
                Intent i1 = new Intent(ShowIciciQrActivity.this, ICICIActivity.class);
                startActivity(i1);
            }
        });
        BTN_CANCEL1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia1.dismiss();

                try {

                    // The receipt name is the transaction id, then "_upi_", then the day, month
                    // and year, then the time using hh, the 12-hour field, and finally ".pdf".
                    String timeStamp = new SimpleDateFormat("ddMMyyyy_hhmmss")
                            .format(new Date());
                    String receipt_txt = idd + "_upi_" + timeStamp + ".pdf";

                    String tofile = "";
                    try {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                            tofile = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString();
                        } else {
                            tofile = Environment.getExternalStorageDirectory().toString();
                        }
                    } catch (Exception ep) {
                        ep.printStackTrace();
                    }

                    File Foldercard = new File(tofile + "/NavJeevanRecharge");
                    Foldercard.mkdir();
                    File folderimage = new File(tofile + "/NavJeevanRecharge" + "/UPIReceiptFolder");
                    folderimage.mkdir();

                    String file_path = tofile + "/NavJeevanRecharge/UPIReceiptFolder/" + receipt_txt;

                    try{
                        // This only opens the receipt preview. The PDF at file_path is written
                        // later, when the share button inside that preview is pressed.
                        generatePDFhtml(file_path,upiResponseBean);
                    }    catch (Exception ex){
                        ex.printStackTrace();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }
        });
        dia1.show();
    }

    /**
     * Loads the indexupi.html asset, replaces placeholder words with HTML-encoded bean values and
     * shows the result in a full-screen WebView dialog. Its share button hands the rendered page
     * to createPdf.
     */
    private void  generatePDFhtml(String filepath,UPIResponseBean upiResponseBean){


        try {

            SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(ShowIciciQrActivity.this);
            // Falls back to "" when "un_name" has never been stored.
            String usernamee = shared.getString("un_name", "");


            final Dialog dia1 = new Dialog(ShowIciciQrActivity.this);
            Window window1 = dia1.getWindow();
            dia1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dia1.setContentView(R.layout.resultchart);

            dia1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            dia1.setCancelable(true);

            WebView resultweb1 = (WebView) dia1.findViewById(R.id.webViewresult);
            resultweb1.getSettings().setJavaScriptEnabled(true);
            resultweb1.getSettings().setLoadWithOverviewMode(true);
            resultweb1.getSettings().setBuiltInZoomControls(true);
            resultweb1.getSettings().setSupportZoom(true);

            Button BTN_ShareChart = (Button) dia1.findViewById(R.id.BTN_ShareChart);
            Button BTN_ChartCancel = (Button) dia1.findViewById(R.id.BTN_ChartCancel);

            String view_content = LoadData("indexupi.html");

            String txnid;
            try {
                txnid=upiResponseBean.getTxnid();
                // A literal "null" text is shown as empty. Any exception from the bean, such as a
                // null id, also gives "".
                if(txnid.equalsIgnoreCase("null"))
                    txnid="";
            } catch (Exception ex) {
                txnid="";
            }

            String content = "";

            try {
                // Concatenating with "" turns a null getter result into the text "null" instead of
                // throwing.
                content = "" + upiResponseBean.getPayername();
                content = content + " - " + upiResponseBean.getPayerva();
            } catch (Exception ex) {

            }

            String sucfail = "" + upiResponseBean.getStatus();
            String bankrrn = "" + upiResponseBean.getBankrrn();
            String date = "" + upiResponseBean.getDate();
            String icicirefid = "" + upiResponseBean.getIcicirefno();
            String amnt = "" + upiResponseBean.getAmount();
            String newbal = ""+ upiResponseBean.getBalance();

            String username=""+usernamee;
            String mobile=""+Apputils.RECHARGE_REQUEST_MOBILENO;


            // String.replace is literal, case-sensitive and replaces every occurrence, and each
            // later call also scans text inserted by earlier ones. So a placeholder word must not
            // appear elsewhere in the template. For example, the inserted "Date : ..." is not
            // touched by the later lowercase "date" pattern.
            view_content = view_content.replace("cust", TextUtils.htmlEncode(content));
            view_content = view_content.replace("newbal", TextUtils.htmlEncode(newbal));
            view_content = view_content.replace("icicirefid", TextUtils.htmlEncode(icicirefid));
            view_content = view_content.replace("sucfail", TextUtils.htmlEncode(sucfail));
            view_content = view_content.replace("date", TextUtils.htmlEncode(date));

            view_content = view_content.replace("bankrrn", TextUtils.htmlEncode(bankrrn));

            view_content = view_content.replace("amnt", TextUtils.htmlEncode(amnt));
            view_content = view_content.replace("txnid", TextUtils.htmlEncode(txnid));

            view_content = view_content.replace("username", TextUtils.htmlEncode(username));
            view_content = view_content.replace("mobile", TextUtils.htmlEncode(mobile));


            // The HTML is loaded from a string with "./" as its base URL, so relative references
            // in the asset are resolved against that base.
            resultweb1.loadDataWithBaseURL("./", view_content, "text/html", "UTF-8", null);

            BTN_ShareChart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dia1.dismiss();

                    try {

                        // capturePicture records the whole laid-out content, not just the visible
                        // part. The bitmap therefore takes the page's full content width and
                        // height in pixels.
                        @SuppressWarnings("deprecation")
                        Picture pic = resultweb1.capturePicture();
                        int w = pic.getWidth();
                        int h = pic.getHeight();
                        System.out.println("w=" + w + ", h=" + h);
                        // The sizes come from the captured Picture, so a page that has not been
                        // laid out yet gives a zero size. createBitmap then throws, and the catch
                        // below handles it.
                        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        pic.draw(new Canvas(bmp));

                        //Creating new pdf document to add the WebView as an image to it.
                        createPdf(bmp, filepath, dia1, h, w);

                    } catch (Exception ex) {
                        System.out.println("error in cpmpress bitmap");
                        ex.printStackTrace();
                    }

                }
            });

            BTN_ChartCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dia1.dismiss();

                }
            });

            dia1.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Reads the whole asset with one read sized by available() and decodes it with the platform
     * default charset, which is UTF-8 on Android. Any exception returns "", which leaves the later
     * replacements nothing to act on.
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

    //Method to create a pdf file with the captured image of the WebView or any other view for that matter.
    private void createPdf(Bitmap screenshot, String file_path, Dialog dia1, int height, int width) {

        // Draws the bitmap onto a single PDF page, writes it to file_path, dismisses the preview
        // and opens a share chooser for the file. Any failure along the way shows a Toast.
        try {

            PdfDocument document = new PdfDocument();
            // The page is given the bitmap's width and height, so one bitmap pixel maps to one PDF
            // unit, and the page number is 1.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(width, height, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);

            Canvas canvas = page.getCanvas();

            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            // The page is painted white first, so any transparent pixels in the capture come out
            // white.
            canvas.drawPaint(paint);

            // The caller passes the bitmap's own width and height, so this scaling keeps the size
            // and gives a bitmap that exactly fills the page.
            screenshot = Bitmap.createScaledBitmap(screenshot, width, height, true);
            canvas.drawBitmap(screenshot, 0, 0, null);
            document.finishPage(page);

            File fe = new File(file_path);
            try {
                document.writeTo(new FileOutputStream(fe));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ShowIciciQrActivity.this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
            }
            // close the document
            document.close();

            //----------share part start----------
            Toast.makeText(ShowIciciQrActivity.this, "PDF is created!!!", Toast.LENGTH_SHORT).show();
            dia1.dismiss();

            // As in the QR share flow, sharing depends only on the file existing at file_path.
            if (fe.exists()) {
                Uri fileuri = FileProvider.getUriForFile(ShowIciciQrActivity.this, "com.garbera.recharge.provider", fe);

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtra(Intent.EXTRA_STREAM, fileuri);
                intent.setType("text/*");
                ShowIciciQrActivity.this.startActivity(Intent.createChooser(intent, "Share with..."));
            } else {
                Toast.makeText(this, "File not found!!!", Toast.LENGTH_SHORT).show();
            }

            //------------sharing part over---------

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(ShowIciciQrActivity.this, "Something wrong: " + ex.toString(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Compresses the bitmap to a JPEG at quality 100, writes it over the fixed qrcode.jpg path and
     * shows the absolute path in an alert. Any exception along the way is only logged.
     */
    private void storeImage(Bitmap bmp) {

        try {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            String tofile = "";
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    tofile = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString();
                } else {
                    tofile = Environment.getExternalStorageDirectory().toString();
                }
            } catch (Exception ep) {
                ep.printStackTrace();
            }

            File Foldercard = new File(tofile + "/NavJeevanRecharge");
            Foldercard.mkdir();
            File folderqrcode = new File(tofile + "/NavJeevanRecharge" + "/QRCodeFolder");
            folderqrcode.mkdir();

            String file_path_jpg = tofile + "/NavJeevanRecharge/QRCodeFolder/qrcode.jpg";
            File dest = new File(file_path_jpg);
            try {
                dest.createNewFile();
                FileOutputStream fo = new FileOutputStream(dest);
                fo.write(baos.toByteArray());

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ShowIciciQrActivity.this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
            }

            if (dest.exists()) {

                // Both alert buttons only dismiss it, so the screen and its polling carry on
                // unchanged.
                new SweetAlertDialog(ShowIciciQrActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Download QR Code")
                        .setContentText("QR Code is downloaded at\n" + dest.getAbsolutePath())
                        .setConfirmText("OK")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .setCancelButton("CLOSE", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();

            } else {
                Toast.makeText(ShowIciciQrActivity.this, "File not found!!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Offers three choices. OK stops polling, cancels the status task and goes to ICICIActivity.
     * CLOSE stops polling and runs a one-off direct check while staying on this screen. Cancel
     * only dismisses the dialog, so polling continues.
     */
    private void getBackDialog1() {

        final Dialog dia1 = new Dialog(ShowIciciQrActivity.this);
        Window window1 = dia1.getWindow();
        dia1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia1.setContentView(R.layout.customdialogthree);
        dia1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        TextView message1 = (TextView) dia1.findViewById(R.id.textViewmsg1);
        message1.setText("Please do not press back or cancel the application. Checking of status will cancel...");
        message1.setMovementMethod(new ScrollingMovementMethod());
        dia1.setCancelable(false);
        Button BTN_OK1 = (Button) dia1.findViewById(R.id.BTN_OK);
        Button BTN_CANCEL1 = (Button) dia1.findViewById(R.id.BTN_CLOSE);

        BTN_OK1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia1.dismiss();
                try {
                    handler.removeCallbacks(myRunnable);
                    // cancel(true) interrupts the running background thread. AsyncTask skips
                    // onPostExecute for a cancelled task, so a late status reply cannot reopen the
                    // result dialog.
                    statusTask.cancel(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                finish();
                Intent i = new Intent(ShowIciciQrActivity.this, ICICIActivity.class);
                startActivity(i);
            }
        });

        BTN_CANCEL1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dia1.dismiss();
                try {
                    handler.removeCallbacks(myRunnable);
                    statusTask.cancel(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // After this, nothing restarts polling, so the only status shown from here on
                // comes from the direct check.
                checkDirectBankStatus();
            }
        });


        Button BTN_CANCEL = (Button) dia1.findViewById(R.id.BTN_CANCEL);
        BTN_CANCEL.setText("Cancel");
        BTN_CANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia1.dismiss();

            }
        });
        dia1.show();
    }

    /**
     * Back always goes through the dialog, so polling stops only by an explicit choice or when the
     * screen is destroyed.
     */
    @Override
    public void onBackPressed() {
        getBackDialog1();
    }

    /**
     * Stops the repost loop and cancels the running request, so no status callback touches this
     * activity's views after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(myRunnable);
        // statusTask stays null until the first tick runs checkLocalStatus.
        if (statusTask != null) {
            statusTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Fills the same three placeholders into a different URL template. Each call starts a new
     * Load_Balance, with no check for one that is already running.
     */
    private void checkDirectBankStatus() {

        loadurl = Apputils.ICICI_Verify_Status;
        loadurl = loadurl.replace("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO);
        loadurl = loadurl.replace("<pass>", Apputils.RECHARGE_REQUEST_PIN);
        loadurl = loadurl.replace("<transId>", b2c_transid);
        new Load_Balance().execute();

    }

    /**
     * Shows a blocking progress dialog, performs the same GET and read as the status task, and
     * then shows the server's Message in an alert.
     */
    private class Load_Balance extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // progressDialog is a shared field, so onPostExecute closes whichever dialog was set
            // last.
            progressDialog = Apputils.showDialogProgressBarNew(ShowIciciQrActivity.this);

        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            // Will contain the raw JSON response as a string.
            String responseJsonStr = null;

            try {
                URL url = new URL(loadurl);

                // Open the connection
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

                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                responseJsonStr = buffer.toString();
            } catch (IOException e) {
                return null;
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
            return responseJsonStr;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the result is checked, so a network failure does not
            // leave it on screen.
            progressDialog.dismiss();
            if (result == null) {
                Toast.makeText(ShowIciciQrActivity.this, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                Log.e(TAG, "res   " + result);

                // If parsing fails, message stays "" and the alert shows empty text. The alert is
                // shown whatever Status holds, because Status is not checked here.
                String Status = "", message = "";
                try {
                    JSONObject reader = new JSONObject(result.trim());
                    Status = reader.getString("Status");
                    message = reader.getString("Message");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                new SweetAlertDialog(ShowIciciQrActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Load Payment?")
                        .setContentText(message)
                        .setConfirmText("OK")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .setCancelButton("Close", new SweetAlertDialog.OnSweetClickListener() {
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
