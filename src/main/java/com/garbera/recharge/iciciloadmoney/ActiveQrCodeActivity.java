/*
 * Collects a display name, sends it to the server and then returns to the QR screen. The flag
 * extra, read once in onCreate, chooses both the button label and the URL template. The trimmed,
 * URL-encoded name fills <DisplayName>, and the saved mobile number and password fill the other
 * placeholders. SaveQRCode shows a progress dialog, runs the GET off the main thread, and reads
 * Status and Message from the JSON reply.
 */
package com.garbera.recharge.iciciloadmoney;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garbera.recharge.Apputils;
import com.garbera.recharge.CustomHttpClient;
import com.garbera.recharge.R;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Merchant QR display name: extra "flag" "0" generates the QR (Activate_QrCode_Url), "1" renames it
 * (Update_DisplayName_Url), with the name typed here, prefilled from extra "displayname". On success, and on back,
 * GetQrcodeActivity opens afresh and shows the QR as it now is.
 */
public class ActiveQrCodeActivity extends AppCompatActivity {

    private EditText et_displayname;
    /**
     * Any value other than "1", including a missing extra (null), means generate; comparing as
     * "1".equals(flag) avoids a null check.
     */
    private String flag;
    /**
     * Set in each SaveQRCode's onPreExecute and dismissed in its onPostExecute.
     */
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activeqrcode);
        flag = getIntent().getStringExtra("flag");
        et_displayname = (EditText) findViewById(R.id.et_displayname);
        // A missing extra gives null, which leaves the field empty for the user to type into.
        et_displayname.setText(getIntent().getStringExtra("displayname"));
        Button btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setText("1".equals(flag) ? "Update Name" : "Generate QR Code");

        findViewById(R.id.backarrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "1".equals(flag) ? Apputils.Update_DisplayName_Url : Apputils.Activate_QrCode_Url;
                // The Apputils mobile number and PIN must already hold values, because
                // String.replace throws NullPointerException on a null replacement.
                new SaveQRCode().execute(url.replace("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO)
                        .replace("<pass>", Apputils.RECHARGE_REQUEST_PIN)
                        .replace("<DisplayName>", URLEncoder.encode(et_displayname.getText().toString().trim())));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back arrow and a successful save both use this path, so either way this screen
        // finishes before GetQrcodeActivity starts; CLEAR_TOP removes any screens stacked above an
        // existing instance.
        finish();
        startActivity(new Intent(this, GetQrcodeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    private class SaveQRCode extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            progressDialog = Apputils.showDialogProgressBarNew(ActiveQrCodeActivity.this);
        }

        @Override
        protected String doInBackground(String... url) {
            try {
                return CustomHttpClient.executeHttpGet(url[0]);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String res) {
            // Dismissed before any branch, so the dialog also closes on a network error.
            progressDialog.dismiss();
            if (res == null) {
                Toast.makeText(ActiveQrCodeActivity.this, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
                return;
            }
            // status stays empty if parsing fails, so a malformed reply falls to the warning
            // dialog, which shows the exception message.
            String status = "", msg;
            try {
                JSONObject jsonObject = new JSONObject(res.trim());
                status = jsonObject.getString("Status");
                msg = jsonObject.getString("Message");
            } catch (JSONException e) {
                msg = "" + e.getMessage();
            }
            // The comparison ignores case, so "True" and "true" both count as success; any other
            // value shows Message in a warning and keeps this screen open for another try.
            if (status.equalsIgnoreCase("True")) {
                Toast.makeText(ActiveQrCodeActivity.this, msg, Toast.LENGTH_SHORT).show();
                onBackPressed();
            } else {
                new SweetAlertDialog(ActiveQrCodeActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Info")
                        .setContentText(msg)
                        .setConfirmText("OK")
                        .show();
            }
        }
    }
}
