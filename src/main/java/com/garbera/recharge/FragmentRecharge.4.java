package com.garbera.recharge;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;

public class FragmentRecharge extends Fragment {
    private static Context contfrggrech;

    private void showOTPdialog(final String mobile) {
        try {
            viewDialog112.dismiss();
        } catch (Exception e) {
        }
        viewDialog112 = new Dialog(contfrggrech);
        viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater)
                contfrggrech.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.otp, null);
        viewDialog112.setContentView(view);
        viewDialog112.setCancelable(false);
        viewDialog112.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        viewDialog112.show();
        final EditText edtotp     = view.findViewById(R.id.edtotp);
        Button         btnotpsend = view.findViewById(R.id.btnotpsend);
        Button         btnotpcancel = view.findViewById(R.id.btnotpcancel);
        Button         btnotpsendresend = view.findViewById(R.id.btnotpsendresend);
        btnotpsendresend.setVisibility(View.GONE);
        btnotpsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = edtotp.getText().toString().trim();
                if (otp.length() <= 0) {
                    Toast.makeText(contfrggrech, "Incorrect OTP.", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    String otpurl = new String(
                            "http://plan-service.example/MPLAN/Services/API.asmx/JIO_CHECK?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=jiocheck%7Cotp=<otp>")
                            .replaceAll("<mobi>", URLEncoder.encode(mobile, "UTF-8"))
                            .replaceAll("<otp>", URLEncoder.encode(otp, "UTF-8"));
                    System.out.println(otpurl);
                    doRequestOTP(otpurl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                viewDialog112.dismiss();
            }
        });

        btnotpcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog112.dismiss();
            }
        });
    }

    private void doRequestOTP(final String url) throws Exception {
        final ProgressDialog progressDialog;
        progressDialog = ProgressDialog.show(contfrggrech, "Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        @SuppressLint("HandlerLeak")
        Thread thread = new Thread() {
            String res = "";

            public void run() {
                try {
                    System.out.println(url);
                    res = CustomHttpClient.executeHttpGet(url);
                    System.out.println(res);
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
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog.dismiss();
                        if (!res.equalsIgnoreCase("")) {
                            try {
                                res = "[" + res + "]";
                                JSONArray jsonResults = new JSONArray(res);
                                for (int i = 0; i < jsonResults.length(); i++) {
                                    JSONObject jresp = jsonResults.getJSONObject(i);
                                    String tel       = jresp.getString("tel").trim();
                                    String operator  = jresp.getString("operator").trim();
                                    String records   = jresp.getString("records").trim();
                                    JSONArray jsonResults1 = new JSONArray(records);
                                    for (int a = 0; a < jsonResults1.length(); a++) {
                                        JSONObject jrespRecords = jsonResults1.getJSONObject(a);
                                        String CustomerName = jrespRecords.getString("CustomerName").trim();
                                        String PlanName = jrespRecords.getString("PlanName").trim();
                                        String Balance = jrespRecords.getString("Balance").trim();
                                        String RemainingData = jrespRecords.getString("RemainingData").trim();
                                        String PlanVal = jrespRecords.getString("PlanVal").trim();
                                        final Dialog dialog = new Dialog(contfrggrech);
                                        final Window window = dialog.getWindow();
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.dthcustinfodialog);
                                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                        dialog.setCancelable(true);
                                        TextView  textcustinfottl = dialog.findViewById(R.id.textcustinfottl);
                                        TextView  textdthoperator = dialog.findViewById(R.id.textdthoperator);
                                        TextView  textdthcustname = dialog.findViewById(R.id.textdthcustname);
                                        TextView  textdthstatus = dialog.findViewById(R.id.textdthstatus);
                                        TextView  textdthmonthrech = dialog.findViewById(R.id.textdthmonthrech);
                                        TextView  textdthbalance = dialog.findViewById(R.id.textdthbalance);
                                        TextView  textdthplan = dialog.findViewById(R.id.textdthplan);
                                        TextView  textdthnextrech = dialog.findViewById(R.id.textdthnextrech);
                                        Button    textdthcustclose = dialog.findViewById(R.id.textdthcustclose);
                                        textcustinfottl.setText("JIO Cust Info");
                                        textdthoperator.setText(tel+" - "+"RelianceJio");
                                        textdthcustname.setText("Name : "+CustomerName);
                                        textdthstatus.setText("Plan : "+PlanName);
                                        textdthmonthrech.setText("Balance : "+Balance+" "+RemainingData);
                                        textdthbalance.setText("Validity : "+PlanVal);
                                        textdthplan.setVisibility(View.GONE);
                                        textdthnextrech.setVisibility(View.GONE);
                                        textdthcustclose.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                            }
                        } else
                            Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                    }
                }
            };
        };
        thread.start();
    }

    private Dialog viewDialog112;
}
