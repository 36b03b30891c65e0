/*
 * Shows the user's payment QR code from the server and lets them save, share, print, open and
 * review it. On creation it asks for media or storage permission, then runs CheckQRStatus. That
 * task reads Status from the response and either offers to generate a code, or stores the code
 * string in val and renders it into the bitmap used by the save and share buttons. The history
 * button opens a full-screen list filled by GetCreditList, and returning from the app opened by
 * the open button leads to a receipt dialog that can render an HTML asset to a PDF and share it.
 * Both network tasks share one progressDialog field, and every exit goes to MainActivityDMR or
 * MainActivity depending on the stored server_pref.
 */
package com.garbera.recharge.iciciloadmoney;

import android.Manifest;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;
import com.garbera.recharge.Apputils;
import com.garbera.recharge.CustomHttpClient;
import com.garbera.recharge.MainActivity;
import com.garbera.recharge.MainActivityDMR;
import com.garbera.recharge.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is kept in fields so the inner AsyncTask classes, whose callbacks run on the main
 * thread, can update views and pass results to the click listeners.
 */
public class GetQrcodeActivity extends AppCompatActivity {
    private String TAG = "ShowIciciQrActivity";
    private ImageView backarrow, ivqr, ic_edit;
    private TextView txtqrcodename, ic_edittxt;
    private Button btn_downloadqr, btn_shareqr, btn_pdfqr, btn_openbhimupi, btn_requesthist;
    /**
     * val starts as "" so the length checks in the PDF and edit listeners do nothing until
     * CheckQRStatus stores a code; displayname stays null until then.
     */
    private String val = "", displayname;
    private LinearLayout layabout;
    /**
     * One field serves both CheckQRStatus and GetCreditList, so a task that starts while another
     * runs replaces the reference and only the newest dialog gets dismissed through it.
     */
    private Dialog progressDialog;
    /**
     * Set only when the status check returns True with a non-empty code; before that the download
     * and share buttons pass or use a null bitmap.
     */
    Bitmap bitmap;
    QRGEncoder qrgEncoder;

    /**
     * Cleared at the start of each parsed history response before rows are added, so rows do not
     * pile up across repeated openings of the history dialog.
     */
    private List<PaymentRequestListModel> paymentRequesttListArrayList = new ArrayList<>();
    /**
     * Reassigned on every history click; when GetCreditList finishes it fills whichever dialog's
     * view was assigned last.
     */
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getqrcode);
        backarrow = (ImageView) findViewById(R.id.backarrow);
        layabout = (LinearLayout) findViewById(R.id.layabout);
        ivqr = (ImageView) findViewById(R.id.ivqr);
        ic_edit = (ImageView) findViewById(R.id.ic_edit);
        ic_edittxt = (TextView) findViewById(R.id.ic_edittxt);
        txtqrcodename = (TextView) findViewById(R.id.txtqrcodename);
        btn_downloadqr = (Button) findViewById(R.id.btn_downloadqr);
        btn_shareqr = (Button) findViewById(R.id.btn_shareqr);
        btn_pdfqr = (Button) findViewById(R.id.btn_pdfqr);
        btn_openbhimupi = (Button) findViewById(R.id.btn_openbhimupi);
        btn_requesthist = (Button) findViewById(R.id.btn_requesthist);


        // From API 33 image access is requested through READ_MEDIA_IMAGES, while older levels need
        // external storage read and write. The check runs asynchronously and its outcome is only
        // printed, so nothing below waits for it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (TedPermissionUtil.isGranted(Manifest.permission.READ_MEDIA_IMAGES)) {
                System.out.println("alll granted==============");
            } else {
                System.out.println("notttt granted==============");
                TedPermission.create().setPermissionListener(permissionlistener).setPermissions(Manifest.permission.READ_MEDIA_IMAGES).check();
            }
        } else {
            if (TedPermissionUtil.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                System.out.println("alll granted==============");
            } else {
                System.out.println("notttt granted==============");
                TedPermission.create().setPermissionListener(permissionlistener).setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).check();
            }
        }
        // Starts regardless of how the permission request ends; this task decides whether the QR
        // area and edit controls are shown at all.
        new CheckQRStatus().execute();

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btn_openbhimupi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // val holds the code string taken from the UPIQrCode field, parsed as a URI
                    // and handed to any app that handles its scheme. If no app matches, the
                    // exception is caught and a toast is shown.
                    Uri uri = Uri.parse(val);
                    Log.d(TAG, "onClick: uri: " + uri);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Request code 1 is passed, but onActivityResult does not check the code, so
                    // any returned result with data produces the receipt dialog.
                    startActivityForResult(intent, 1);
                } catch (Exception e) {
                    Log.e(TAG, "Exception:  " + e);
                    Toast.makeText(GetQrcodeActivity.this, "No Activity found perform this action", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btn_requesthist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog createDialog = new Dialog(GetQrcodeActivity.this);
                createDialog.getWindow();
                createDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                createDialog.setContentView(R.layout.fragment_creditlist);
                createDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                createDialog.setCancelable(true);
                recyclerView = createDialog.findViewById(R.id.rv_Debit);
                // The mobile number and PIN come from static Apputils values and are placed into
                // the query string without URL encoding.
                String Url = "http://payments-api.example/ReCharge/AndroidApi.asmx/PaymentRequestList?MobileNo=" + Apputils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + Apputils.RECHARGE_REQUEST_PIN;
                GetCreditList getCreditList = new GetCreditList();
                // The thread pool executor lets this run alongside CheckQRStatus instead of
                // queueing behind it on AsyncTask's default serial executor.
                getCreditList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Url);
                // The dialog appears at once with an empty list; GetCreditList attaches the
                // adapter when its response arrives.
                createDialog.show();
            }
        });

        btn_downloadqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes whatever bitmap the status check last rendered. With no code loaded, the
                // null bitmap ends in storeImage's catch block, which only logs.
                GetQrcodeActivity.this.storeImage(bitmap);
            }
        });

        btn_pdfqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only works once a code has been loaded; the code string and display name are
                // passed on to ShowPrintQR.
                if (val.length() > 0) {
                    Log.e(TAG, "displayname  " + displayname);
                    Intent intent = new Intent(GetQrcodeActivity.this, ShowPrintQR.class);
                    intent.putExtra("val", val);
                    intent.putExtra("displayname", displayname);
                    startActivity(intent);
                }
            }
        });

        ic_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (val.length() > 0) {
                    Intent intent = new Intent(GetQrcodeActivity.this, ActiveQrCodeActivity.class);
                    // Flag "1" is sent from the edit icon, while the no-code dialog sends "0" to
                    // the same activity.
                    intent.putExtra("flag", "1");
                    intent.putExtra("displayname", displayname);
                    startActivity(intent);
                }
            }
        });

        btn_shareqr.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The JPEG at quality 100 is built in memory first and written to the file
                    // below in a single call.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                    String path = "";
                    try {
                        // From Android 11 the app-specific Downloads directory is used, otherwise
                        // the root of external storage. If either call throws, path stays "" and
                        // the folders below resolve from the filesystem root.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                            path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString();
                        } else {
                            path = Environment.getExternalStorageDirectory().toString();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    File NavJeevanDirectory = new File(path + "/NavJeevanRecharge");
                    // Each folder level is created with its own mkdir call and the result is
                    // ignored, so folders that already exist are fine.
                    NavJeevanDirectory.mkdir();
                    String File_Path_QRcode = path + "/NavJeevanRecharge/QRCodeFolder";
                    File QRCodeFolder = new File(File_Path_QRcode);
                    QRCodeFolder.mkdir();
                    // The file name is fixed, so each share replaces the previous image;
                    // FileOutputStream truncates the existing file before writing.
                    String file_qrcode = path + "/NavJeevanRecharge/QRCodeFolder/chocoqrcode.jpg";
                    File QRCodeFile = new File(file_qrcode);
                    try {
                        QRCodeFile.createNewFile();
                        FileOutputStream ostream = new FileOutputStream(QRCodeFile);
                        ostream.write(stream.toByteArray());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(GetQrcodeActivity.this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
                    }

                    if (QRCodeFile.exists()) {
                        // getUriForFile needs this authority and a matching path declared for the
                        // app's FileProvider. Otherwise it throws IllegalArgumentException, the
                        // outer catch takes it, and nothing is shared.
                        Uri photoURI = FileProvider.getUriForFile(GetQrcodeActivity.this, "com.garbera.recharge.provider", QRCodeFile);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                        intent.setType("image/*");
                        startActivity(Intent.createChooser(intent, "Share with..."));
                    } else {
                        Toast.makeText(GetQrcodeActivity.this, "File not found!!!", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Shown when the server reports no QR code. The positive button leads to ActiveQrCodeActivity
     * with flag "0", and the negative button returns to the main screen chosen by server_pref.
     */
    private void openSuccessDialog(String Msg) {
        System.out.println("msg====opensuccessssssss");
        try {
            new AwesomeSuccessDialog(this)
                    .setTitle("Generate QR Code")
                    .setMessage(Msg)
                    .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                    .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                    .setCancelable(true)
                    .setPositiveButtonText(getString(R.string.dialog_ok_button))
                    .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                    .setPositiveButtonText("Generate Now")
                    .setPositiveButtonClick(new Closure() {
                        @Override
                        public void exec() {
                            try {
                                SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(GetQrcodeActivity.this);
                                // The name is read from the "un_name" preference, not from
                                // displayname, which is never filled on the no-code path.
                                String displaynames = shared.getString("un_name", "");
                                // finish() only schedules the activity's end, so the startActivity
                                // call right after it still runs from this context.
                                finish();
                                Intent intent = new Intent(GetQrcodeActivity.this, ActiveQrCodeActivity.class);
                                intent.putExtra("flag", "0");
                                intent.putExtra("displayname", displaynames);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButtonText("Cancel")
                    .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                    .setNegativeButtonClick(new Closure() {
                        @Override
                        public void exec() {
                            try {
                                SharedPreferences userpreferences = PreferenceManager.getDefaultSharedPreferences(GetQrcodeActivity.this);
                                // A missing key gives 1, so only a stored value of exactly 2
                                // selects MainActivityDMR; every other value opens MainActivity.
                                int server_pref = userpreferences.getInt("server_pref", 1);
                                if (server_pref == 2) {
                                    finish();
                                    Intent menuActivity = new Intent(GetQrcodeActivity.this, MainActivityDMR.class);
                                    startActivity(menuActivity);
                                } else {
                                    finish();
                                    Intent menuActivity = new Intent(GetQrcodeActivity.this, MainActivity.class);
                                    startActivity(menuActivity);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Both callbacks only print. Denial does not stop the screen, and any later file writes that
     * need the permission fail inside their own catch blocks.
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
     * Gets the target from getOutputMediaFile and returns with a log line if that is null. Any
     * failure while writing is logged and no toast is shown, so the user only sees a message on
     * success.
     */
    private void storeImage(Bitmap image) {
        File pictureFile = getOutputMediaFile();
        if (pictureFile == null) {

            Log.e(TAG, "Error creating media file, check storage permissions: ");
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            // PNG is lossless, so Bitmap.compress ignores the quality value of 90 for this format.
            image.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
            Log.e(TAG, "File : " + pictureFile.getAbsolutePath());
            Toast.makeText(this, "Qr Code Saved...", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, "File not found: " + e.getMessage());
        }
    }

    /**
     * Builds Android/data/<package>/Files under external storage, creating missing parent folders
     * with mkdirs. It returns null if creation fails or anything throws, and it returns the same
     * file name each time, so a new save replaces the old one.
     */
    private File getOutputMediaFile() {
        try {
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                    + getApplicationContext().getPackageName()
                    + "/Files");

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    return null;
                }
            }
            return new File(mediaStorageDir.getPath() + File.separator + "chocorechargeqr.jpg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Back always leaves this screen for a main activity instead of returning to whatever was
     * below it, using the same server_pref rule as the dialogs.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences userpreferences = PreferenceManager.getDefaultSharedPreferences(this);
        int server_pref = userpreferences.getInt("server_pref", 1);
        if (server_pref == 2) {
            finish();
            startActivity(new Intent(GetQrcodeActivity.this, MainActivityDMR.class));
        } else {
            finish();
            startActivity(new Intent(GetQrcodeActivity.this, MainActivity.class));
        }
    }

    /**
     * Asks the server whether this account already has a QR code, then either hides the QR area
     * and offers generation or renders the returned code.
     */
    private class CheckQRStatus extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Apputils.showDialogProgressBarNew(GetQrcodeActivity.this);
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                String checkqrcode_url = Apputils.Check_QrCode_Url;
                // The <mob> and <pass> placeholders in the configured URL are replaced with the
                // stored mobile number and PIN before the GET request.
                checkqrcode_url = checkqrcode_url.replace("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO);
                checkqrcode_url = checkqrcode_url.replace("<pass>", Apputils.RECHARGE_REQUEST_PIN);
                String res = CustomHttpClient.executeHttpGet(checkqrcode_url);
                // the PIN is left out of the logged URL
                Log.e(" checkqrcode_url : ", Apputils.Check_QrCode_Url.replace("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO));
                return res;
            } catch (Exception e) {
                e.printStackTrace();
                // Failure returns "" rather than null, so onPostExecute passes its null check and
                // fails at JSON parsing instead.
                return "";
            }
        }

        @Override
        protected void onPostExecute(String res_status) {
            super.onPostExecute(res_status);
            // Dismissed before any parsing so the spinner closes even when parsing throws.
            progressDialog.dismiss();
            try {
                Log.e(" res : ", res_status);
                if (res_status != null) {
                    JSONObject jsonObject = null;
                    Log.e(TAG, "res   " + res_status);
                    String Status = "";
                    try {
                        // If parsing fails, Status stays "" and matches neither branch below, so
                        // the screen keeps its initial layout with no message shown.
                        jsonObject = new JSONObject(res_status.trim());
                        Status = jsonObject.getString("Status");
                        String Message = jsonObject.getString("Message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Matching ignores case, so "false" or "FALSE" also hide the QR area and open
                    // the generation dialog.
                    if (Status.equalsIgnoreCase("False")) {
                        try {
                            layabout.setVisibility(View.GONE);
                            ic_edit.setVisibility(View.GONE);
                            ic_edittxt.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            openSuccessDialog("You do not have any QR Code. Please generate new QR Code.");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (Status.equalsIgnoreCase("True")) {
                        layabout.setVisibility(View.VISIBLE);
                        ic_edit.setVisibility(View.VISIBLE);
                        ic_edittxt.setVisibility(View.VISIBLE);
                        try {
                            // If the nested object is missing, val keeps its earlier value ("" on
                            // first load) and displayname becomes "". If only DisplayName is
                            // missing, val is set and the name is "".
                            JSONObject qrcodelistdto = jsonObject.getJSONObject("iCICIMnoQrCodeListDTO");
                            val = qrcodelistdto.getString("UPIQrCode");
                            displayname = qrcodelistdto.getString("DisplayName");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            displayname = "";
                        }
                        if (val.length() > 0) {
                            txtqrcodename.setText(displayname);
                            WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                            Display display = manager.getDefaultDisplay();
                            Point point = new Point();
                            display.getSize(point);
                            int width = point.x;
                            int height = point.y;
                            // The QR side is three quarters of the shorter screen edge: for
                            // example, a 1080 by 2340 display gives 1080, then 1080 * 3 / 4 = 810
                            // pixels.
                            int smallerDimension = width < height ? width : height;
                            smallerDimension = smallerDimension * 3 / 4;
                            // TEXT type with no extra bundle encodes val exactly as received, so
                            // the scanned content matches the string used by the open button.
                            qrgEncoder = new QRGEncoder(
                                    val, null,
                                    QRGContents.Type.TEXT,
                                    smallerDimension);
                            bitmap = qrgEncoder.getBitmap();
                            ivqr.setImageBitmap(bitmap);
                        } else {
                            txtqrcodename.setText("");
                            Toast.makeText(GetQrcodeActivity.this, "Error", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads the payment request history for the current account and shows it in the recycler
     * view of the dialog opened by the history button.
     */
    private class GetCreditList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Apputils.showDialogProgressBarNew(GetQrcodeActivity.this);
        }

        @Override
        protected String doInBackground(String... uri) {
            try {
                // the PIN is left out of the logged URL
                Log.d("paymentreq", uri[0].split("&PinNo=")[0]);
                // A null return means the request threw; onPostExecute reports that case as a
                // network error.
                return CustomHttpClient.executeHttpGet(uri[0]);
            } catch (Exception e) {
                Log.e(TAG, "Credit List Error :  " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e(TAG, "response : " + result);
            String status = "";
            if (result != null) {
                try {
                    paymentRequesttListArrayList.clear();
                    progressDialog.dismiss();
                    // Status and Message are required keys here; if either is missing, the
                    // JSONException skips the rest and the list stays empty.
                    JSONObject jsonObject = new JSONObject(result);
                    status = jsonObject.getString("Status");
                    String Message = jsonObject.getString("Message");
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + Message);

                    // A missing Data array also lands in the catch, leaving the list empty and
                    // leading to the "Data Not Found" toast.
                    JSONArray array = jsonObject.getJSONArray("Data");
                    //parse data
                    for (int i = 0; i <= array.length(); i++) {
                        JSONObject loan_obj = array.getJSONObject(i);
                        PaymentRequestListModel paymentRequestListModel1 = new PaymentRequestListModel();

                        // optString returns "" for absent keys instead of throwing, so a row with
                        // missing fields is still added with blanks. Key names are read exactly as
                        // the server spells them.
                        String parentBankDetails = loan_obj.optString("parentBankDetails");
                        String childBankName = loan_obj.optString("ChildBankName");
                        String childAccountNo = loan_obj.optString("ChildAccountNo");
                        String transferId = loan_obj.optString("TransferId");
                        String paymentType = loan_obj.optString("PaymentType");
                        String amount = loan_obj.optString("Amount");
                        String remark = loan_obj.optString("Remark");
                        String createdDate = loan_obj.optString("CreatedDate");
                        String paymentStatus = loan_obj.optString("PaymetStatus");

                        try {
                            // Values are trimmed before storing; an absent key gives an empty
                            // string rather than "0".
                            String approveamt = loan_obj.optString("ApproveAmount").trim();
                            paymentRequestListModel1.setApproveAmount(approveamt);
                        } catch (Exception e) {
                            paymentRequestListModel1.setApproveAmount("0");
                        }
                        try {
                            String outstanding = loan_obj.optString("Outstanding").trim();
                            paymentRequestListModel1.setOutstanding(outstanding);
                        } catch (Exception e) {
                            paymentRequestListModel1.setOutstanding("0");
                        }
                        try {
                            String createdby = loan_obj.optString("CreatedBY").trim();
                            paymentRequestListModel1.setCreatedBy(createdby);
                        } catch (Exception e) {
                            paymentRequestListModel1.setCreatedBy("");
                        }

                        // Row numbers are 1-based, so the first entry in Data shows as "1".
                        paymentRequestListModel1.setI(String.valueOf(i + 1));
                        paymentRequestListModel1.setParentBankDetails(parentBankDetails);
                        paymentRequestListModel1.setChildBankName(childBankName);
                        paymentRequestListModel1.setChildAccountNo(childAccountNo);
                        paymentRequestListModel1.setRemark(remark);
                        paymentRequestListModel1.setTransferId(transferId);
                        paymentRequestListModel1.setPaymentType(paymentType);
                        paymentRequestListModel1.setAmount(amount);
                        paymentRequestListModel1.setCreatedDate(createdDate);
                        paymentRequestListModel1.setPaymetStatus(paymentStatus);
                        paymentRequesttListArrayList.add(paymentRequestListModel1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An empty list after parsing, whatever the cause, gives a toast instead of an
                // adapter.
                if (paymentRequesttListArrayList.size() <= 0) {
                    Toast.makeText(GetQrcodeActivity.this, "Data Not Found", Toast.LENGTH_SHORT).show();
                } else {
                    PaymentRequestListAdapter paymentRequestListAdapter = new PaymentRequestListAdapter(paymentRequesttListArrayList, GetQrcodeActivity.this);
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                    recyclerView.setAdapter(paymentRequestListAdapter);
                    // Scrolls to the end of the list once the adapter is attached.
                    recyclerView.scrollToPosition(paymentRequesttListArrayList.size());
                }
            } else {
                // The spinner is dismissed on this path too, since the try block above is skipped
                // when result is null.
                progressDialog.dismiss();
                Toast.makeText(GetQrcodeActivity.this, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResult: requestCode: " + requestCode);
        Log.e(TAG, "onActivityResult: resultCode: " + resultCode);
        if (data != null) {
            Log.e(TAG, "onActivityResult: data: " + data.getStringExtra("response"));
            Toast.makeText(this, data.getStringExtra("response"), Toast.LENGTH_SHORT).show();
            UPIResponseBean upiresponsebean = new UPIResponseBean();
            String id = data.getStringExtra("txnId");
            String status = data.getStringExtra("Status");
            // The UPI result carries no amount, balance or bank reference, so "-" fills those
            // receipt fields and the others are left empty.
            upiresponsebean.setAmount("-");
            upiresponsebean.setBalance("-");
            upiresponsebean.setBankrrn("-");
            upiresponsebean.setIcicirefno("");
            upiresponsebean.setStatus(status);
            upiresponsebean.setTxnid(id);
            upiresponsebean.setPayerva("");
            upiresponsebean.setDate(Apputils.getCurrentDate());
            upiresponsebean.setPayername("");
            String msg = "\nTransaction Id : " + id + "\n\nDate : " + Apputils.getCurrentDate() + "" +
                    "\nStatus : " + status;
            openSuccessDialog2(msg, id, upiresponsebean);
        }
    }


    /**
     * Shows the transaction summary in a dialog that cannot be cancelled, so the user must choose
     * OK, which returns to the main screen by server_pref, or Print, which opens the receipt
     * preview.
     */
    private void openSuccessDialog2(String Msg, String id, UPIResponseBean upibeann) {
        AwesomeSuccessDialog awesomeSuccessDialog = new AwesomeSuccessDialog(this);
        awesomeSuccessDialog
                .setTitle("Load Wallet")
                .setMessage(Msg)
                .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                .setCancelable(false);
        awesomeSuccessDialog.setPositiveButtonText(getString(R.string.dialog_ok_button))
                .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                .setPositiveButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        SharedPreferences userpreferences = PreferenceManager.getDefaultSharedPreferences(GetQrcodeActivity.this);
                        int server_pref = userpreferences.getInt("server_pref", 1);
                        if (server_pref == 2) {
                            finish();
                            Intent menuActivity = new Intent(GetQrcodeActivity.this, MainActivityDMR.class);
                            startActivity(menuActivity);
                        } else {
                            finish();
                            Intent menuActivity = new Intent(GetQrcodeActivity.this, MainActivity.class);
                            startActivity(menuActivity);
                        }
                    }
                })
                .setNegativeButtonText("Print")
                .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                .setNegativeButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        try {
                            // hh is the 12-hour hour with no AM/PM marker, so morning and
                            // afternoon times at the same clock reading give identical names.
                            String datetime = new SimpleDateFormat("ddMMyyyy_hhmmss").format(new Date());
                            // A null transaction id becomes the text "null" in the file name
                            // through string concatenation.
                            String fname = id + "_upi_" + datetime + ".pdf";
                            String path = "";
                            try {
                                // The same directory choice as the share button: app-specific
                                // Downloads from Android 11, external storage root before that.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                                    path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString();
                                } else {
                                    path = Environment.getExternalStorageDirectory().toString();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            new File(path + "/NavJeevanRecharge").mkdir();
                            String dirname = path + "/NavJeevanRecharge";
                            new File(dirname + "/" + "UPIReceiptFolder").mkdir();
                            try {
                                // This only opens the preview dialog; the PDF file is written
                                // later, when the dialog's share button is pressed.
                                generatePDFhtml(path + "/NavJeevanRecharge/UPIReceiptFolder/" + fname, upibeann);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .show();
    }


    /**
     * Fills the indexrecipt.html asset with receipt values, shows it in a full-screen WebView
     * dialog, and on share captures the rendered page as a bitmap for createPdf to write to
     * filepath.
     */
    private void generatePDFhtml(String filepath, UPIResponseBean upibean) {
        Log.e(TAG, "generatePDFhtml   ");
        try {
            Dialog resultdialog = new Dialog(this);
            resultdialog.getWindow();
            resultdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            resultdialog.setContentView(R.layout.resultchart);
            resultdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            resultdialog.setCancelable(true);
            WebView webViewresult = resultdialog.findViewById(R.id.webViewresult);
            webViewresult.getSettings().setJavaScriptEnabled(true);
            webViewresult.getSettings().setLoadWithOverviewMode(true);
            webViewresult.getSettings().setBuiltInZoomControls(true);
            webViewresult.getSettings().setSupportZoom(true);
            Button BTN_ShareChart = resultdialog.findViewById(R.id.BTN_ShareChart);
            Button BTN_ChartCancel = resultdialog.findViewById(R.id.BTN_ChartCancel);
            // LoadData returns "" if the asset cannot be read, so the replacements below find
            // nothing and the preview is blank.
            String txt = LoadData("indexrecipt.html");
            String txnid;
            try {
                txnid = upibean.getTxnid();
                // A null id from the result intent throws here and the catch turns it into "", the
                // same as the literal text "null".
                if (txnid.equalsIgnoreCase("null")) {
                    txnid = "";
                }
            } catch (Exception e) {
                txnid = "";
            }
            // status and transaction id come from the UPI app's result, so they are escaped before going into the HTML
            txnid = TextUtils.htmlEncode(txnid);
            // Concatenating with "" turns a null status into the text "null" before encoding.
            String sucfail = TextUtils.htmlEncode("" + upibean.getStatus());
            String bankrrn = "" + upibean.getBankrrn();
            String date = "" + upibean.getDate();
            String icicirefno = upibean.getIcicirefno();
            String amt = upibean.getAmount();
            String balace = upibean.getBalance();
            String username = "" + Apputils.RECHARGE_REQUEST_MOBILENO;
            String activation = "";
            String mobile = "" + Apputils.RECHARGE_REQUEST_MOBILENO;

            // Each replace changes every occurrence of its word anywhere in the template, markup
            // included, and works on the output of the previous one. A value inserted early that
            // contains a later placeholder word gets rewritten as well.
            String mydata = txt.replace("cust", activation).replace("sucfail", sucfail).replace("date", date)
                    .replace("bankrrn", bankrrn).replace("txnid", txnid).replace("username", username)
                    .replace("mobile", mobile);


            // Loading with a base URL lets the template's relative references resolve instead of
            // failing the way plain loadData handles them.
            webViewresult.loadDataWithBaseURL("./", mydata, "text/html", "UTF-8", null);
            BTN_ShareChart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resultdialog.dismiss();
                    try {
                        // The picture is taken at the page's full laid-out size. A zero width or
                        // height makes createBitmap throw, and the catch only prints.
                        Picture picture = webViewresult.capturePicture();
                        int w = picture.getWidth(), h = picture.getHeight();
                        System.out.println("w=" + w + ", h=" + h);
                        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        picture.draw(new Canvas(bitmap));
                        createPdf(bitmap, filepath, resultdialog, h, w);
                    } catch (Exception e) {
                        System.out.println("error in cpmpress bitmap");
                        e.printStackTrace();
                    }

                }
            });
            BTN_ChartCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resultdialog.dismiss();
                }
            });
            resultdialog.show();
        } catch (Exception e) {
            Log.e(TAG, "Exception main   " + e);
            e.printStackTrace();
        }
    }

    /**
     * Reads the named asset into a string, returning "" on any failure.
     */
    private String LoadData(String inFile) {
        String tContents = "";

        try {
            InputStream stream = getResources().getAssets().open(inFile);

            // The buffer is sized from available() and filled by a single read call, then decoded
            // with the platform default charset.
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
     * Writes the bitmap as a single-page PDF whose page size equals the bitmap, so scaling from
     * generatePDFhtml is 1:1. A white background is painted first so transparent pixels print as
     * white, then the file is shared through the FileProvider.
     */
    private void createPdf(Bitmap bmp, String pdfname, Dialog dialog, int h, int w) {
        try {
            int pageHeight = h;
            int pageWidth = w;
            Bitmap bitmap = bmp;
            PdfDocument document = new PdfDocument();
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            Canvas canvas = page.getCanvas();
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            canvas.drawPaint(paint);
            bitmap = Bitmap.createScaledBitmap(bitmap, pageWidth, pageHeight, true);
            canvas.drawBitmap(bitmap, 0, 0, null);
            document.finishPage(page);
            File file = new File(pdfname);
            try {
                // A write failure shows a toast and execution continues, so the document is still
                // closed below.
                document.writeTo(new FileOutputStream(file));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
            }
            document.close();
            // This toast appears even after a failed write; the exists check below decides whether
            // anything is shared.
            Toast.makeText(this, "PDF is created!!!", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            if (file.exists()) {
                Uri photoURI = FileProvider.getUriForFile(this, "com.garbera.recharge.provider", file);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                // The share intent declares a text MIME type even though the attached file is a
                // PDF.
                intent.setType("text/*");
                startActivity(Intent.createChooser(intent, "Share with..."));
            } else {
                Toast.makeText(this, "File not found!!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        }

    }
}
