package com.garbera.recharge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.cete.dynamicpdf.Color;
import com.cete.dynamicpdf.Document;
import com.cete.dynamicpdf.Font;
import com.cete.dynamicpdf.Page;
import com.cete.dynamicpdf.PageOrientation;
import com.cete.dynamicpdf.PageSize;
import com.cete.dynamicpdf.TextAlign;
import com.cete.dynamicpdf.pageelements.Label;

import java.io.File;
import java.net.URLEncoder;

public class FragmentRecharge extends Fragment {
    private static Context contfrggrech;

    private void methodLastlist() {

        try {
            String url = "http://api-portal.example/ReCharge/APIs.aspx?";
            String param2 = "Mob=<mobile_number>&message=<message>&source=ANDROID";
            String msg = "Last5 " + Apputils.RECHARGE_REQUEST_PIN;
            param2 = param2.replaceAll("<message>", URLEncoder.encode(msg)).replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
            String tt = url + param2;
            DownloadLast25 download;
            download = new DownloadLast25();
            download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tt);
        } catch (Exception e) {
        }
    }

    private void doRequestcomp(final String pNumber, final String pMessage) throws Exception {
        final ProgressDialog progDailog = ProgressDialog.show(contfrggrech, "Sending Request!!!", "Please Wait...");

        Thread thread = new Thread() {
            public void run() {
                // Short pause before the request is sent
                int wait = 0;
                while (wait < 300) {
                    try {
                        sleep(100);
                        wait += 100;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("text", "done");
                msg.setData(bundle);
                grpmessageHandler2.sendMessage(msg);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == 2) {
                        String url = "http://api-portal.example/ReCharge/APIs.aspx?";
                        String param2 = "Mob=<mobile_number>&message=<message>&source=ANDROID";
                        param2 = param2.replaceAll("<message>", URLEncoder.encode(pMessage)).replaceAll("<mobile_number>", pNumber);

                        url = url + param2;

                        String obj = "";
                        try {
                            obj = CustomHttpClient.executeHttpGet(url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        System.out.println("res=" + obj);

                        progDailog.dismiss();

                        String str = obj.replace("</br>", "\n" + "------------------------" + "\n");

                        getInfoDialog(str);
                    }
                }
            };
        };
        thread.start();

    }

    private void generatePDFFile20ttrech(String filepath, ModelClassLastTransaction comp) {

        try {

            System.out.println("filepath==" + filepath);
            Document p_objDocument = new Document();

            String s_creator = "AcmeTel";

            p_objDocument.setCreator(s_creator);

            String s_author = "AcmeTel";

            p_objDocument.setAuthor(s_author);

            String s_title = "pdf";

            p_objDocument.setTitle(s_title);

            Page p_objPage = new Page(PageSize.A4, PageOrientation.PORTRAIT, 30.0f);

            String text1 = "AcmeTel Topup";
            float x1 = 0;
            float y1 = 0;
            float width1 = 580;
            float height1 = 25;
            Label p0_Labelgpg = new Label(text1, x1, y1, width1, height1, Font.getHelveticaBold(), 30, TextAlign.CENTER, Color.a("blue"));
            p_objPage.getElements().add(p0_Labelgpg);

            String text = "Transaction Receipt";
            float x = 0;
            float y = 60;
            float width = 580;
            float height = 25;
            Label hf = new Label(text, x, y, width, height, Font.getHelveticaBold(), 16, TextAlign.CENTER);
            p_objPage.getElements().add(hf);

            String text5 = "--------------------------------";
            float x5 = 0;
            float y5 = 70;
            float width5 = 580;
            float height5 = 25;
            Label p_objLabelND5 = new Label(text5, x5, y5, width5, height5, Font.getHelveticaBold(), 16, TextAlign.CENTER);
            p_objPage.getElements().add(p_objLabelND5);

            String status = "Txn. Id : " + comp.getTxnid();
            float status_x = 0;
            float status_y = 90;
            float status_width = 580;
            float status_height = 25;
            Label labelstatus = new Label(status, status_x, status_y, status_width, status_height, Font.getHelvetica(), 14, TextAlign.LEFT);
            p_objPage.getElements().add(labelstatus);

            String requestId = "Date : " + comp.getDatetime();
            float rid_x = 0;
            float rid_y = 120;
            float rid_width = 580;
            float rid_height = 25;
            Label labelrequestId = new Label(requestId, rid_x, rid_y, rid_width, rid_height, Font.getHelvetica(), 14, TextAlign.LEFT);
            p_objPage.getElements().add(labelrequestId);

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
            String uname = pref.getString("un_name", "");

            String custnm = "Dealer Name : " + uname;
            float cst_x = 0;
            float cst_y = 150;
            float cst_width = 580;
            float cst_height = 25;
            Label labelcustnm = new Label(custnm, cst_x, cst_y, cst_width, cst_height, Font.getHelvetica(), 14, TextAlign.LEFT);
            p_objPage.getElements().add(labelcustnm);

            String mob = "Operator Name : " + comp.getOperator();
            float mob_x = 0;
            float mob_y = 180;
            float mob_width = 580;
            float mob_height = 25;
            Label labelmob = new Label(mob, mob_x, mob_y, mob_width, mob_height, Font.getHelvetica(), 14, TextAlign.LEFT);
            p_objPage.getElements().add(labelmob);

            String email = "Incentive : " + comp.getCommission();
            float email_x = 0;
            float email_y = 210;
            float email_width = 580;
            float email_height = 25;
            Label labelemail = new Label(email, email_x, email_y, email_width, email_height, Font.getHelvetica(), 14, TextAlign.LEFT);
            p_objPage.getElements().add(labelemail);

            String add = "Amount : " + comp.getAmount();
            float add_x = 0;
            float add_y = 240;
            float add_width = 580;
            float add_height = 25;
            Label labeladd = new Label(add, add_x, add_y, add_width, add_height, Font.getHelvetica(), 14, TextAlign.LEFT);
            p_objPage.getElements().add(labeladd);

            String mob1 = "Mobile No : " + comp.getMobileno();
            float mob_x1 = 0;
            float mob_y1 = 270;
            float mob_width1 = 580;
            float mob_height1 = 25;
            Label labelmob1 = new Label(mob1, mob_x1, mob_y1, mob_width1, mob_height1, Font.getHelveticaBold(), 14, TextAlign.LEFT, Color.a("blue"));
            p_objPage.getElements().add(labelmob1);

            String prblm = "Status : " + comp.getStatus();
            float prblm_x = 0;
            float prblm_y = 300;
            float prblm_width = 580;
            float prblm_height = 25;
            Label labelprblm = new Label(prblm, prblm_x, prblm_y, prblm_width, prblm_height, Font.getHelvetica(), 14, TextAlign.LEFT);
            p_objPage.getElements().add(labelprblm);

            String cnm1 = "Retailer Info";
            float cnm_x1 = 0;
            float cnm_y1 = 330;
            float cnm_width1 = 580;
            float cnm_height1 = 25;
            Label labelcnm1 = new Label(cnm1, cnm_x1, cnm_y1, cnm_width1, cnm_height1, Font.getHelveticaBold(), 16, TextAlign.CENTER);
            p_objPage.getElements().add(labelcnm1);

            String text55 = "--------------------------------";
            float x55 = 0;
            float y55 = 340;
            float width55 = 580;
            float height55 = 25;
            Label p_objLabelhhf = new Label(text55, x55, y55, width55, height55, Font.getHelveticaBold(), 16, TextAlign.CENTER);
            p_objPage.getElements().add(p_objLabelhhf);


            String cnm = "Name : " + uname;
            float cnm_x = 0;
            float cnm_y = 360;
            float cnm_width = 580;
            float cnm_height = 25;
            Label labelcnm = new Label(cnm, cnm_x, cnm_y, cnm_width, cnm_height, Font.getHelvetica(), 14, TextAlign.LEFT);
            p_objPage.getElements().add(labelcnm);

            String mob4 = "Mobile No : " + Apputils.RECHARGE_REQUEST_MOBILENO;
            float mob_x4 = 0;
            float mob_y4 = 390;
            float mob_width4 = 580;
            float mob_height4 = 25;
            Label labelmob4 = new Label(mob4, mob_x4, mob_y4, mob_width4, mob_height4, Font.getHelvetica(), 14, TextAlign.LEFT);
            p_objPage.getElements().add(labelmob4);

            p_objDocument.getPages().add(p_objPage);

            p_objDocument.draw(filepath);

            File file = new File(filepath);

            if (file.exists()) {
                try {

                    File privateFile = new File(file.toString());
                    Uri cu_new = FileProvider.getUriForFile(contfrggrech, "com.garbera.recharge.provider", privateFile);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(Intent.EXTRA_STREAM, cu_new);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("text/*");
                    contfrggrech.startActivity(Intent.createChooser(intent, "Share Receipt via"));

                } catch (Exception e) {
                }


            }

        } catch (Exception e) {


            e.printStackTrace();

        }
    }

    private void updatebalance() {

        try {
            String url = "http://api-portal.example/ReCharge/APIs.aspx?";
            String param2 = "Mob=<mobile_number>&message=<message>&source=ANDROID";
            String msg = "Bal " + Apputils.RECHARGE_REQUEST_PIN;
            param2 = param2.replaceAll("<message>", URLEncoder.encode(msg)).replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
            String tt = url + param2;
            DownloadBalance download;
            download = new DownloadBalance();
            download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tt);
        } catch (Exception e) {
        }
    }

    private void updatenews() {


        try {
            String url = "http://api-portal.example/ReCharge/APIs.aspx?";
            String param2 = "Mob=<mobile_number>&message=<message>&source=ANDROID";
            String msg = "news " + Apputils.RECHARGE_REQUEST_PIN;
            param2 = param2.replaceAll("<message>", URLEncoder.encode(msg)).replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
            String tt = url + param2;
            DownloadNews download;
            download = new DownloadNews();
            download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tt);
        } catch (Exception e) {
        }
    }

    public static void hideKeyboard() {
        try {
            InputMethodManager im = (InputMethodManager) contfrggrech.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(((Activity) contfrggrech).getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }


}
