package com.garbera.recharge;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentRecharge extends Fragment {

    private static Context contfrggrech;
    private ListView ListViewcrdr2;
    private EditText dthedtmobile;
    private LinearLayout linlaydth,linlayll,linlaypp,linlayrecharge;
    private EditText lledtaccno,rechedtmobile1,rechedtmobile2;
    private View rootView;
    private TextView txtlinedth,txtlinell,txtlinerecharge,txtlinerechargepp;
    private final String [] llProvider;
    private final Integer [] llProvidersImages;
    PermissionListener permissionlistener;


    protected void methodLL()
    {
        txtlinerecharge.setVisibility(View.INVISIBLE);
        txtlinerechargepp.setVisibility(View.INVISIBLE);
        txtlinedth.setVisibility(View.INVISIBLE);
        txtlinell.setVisibility(View.VISIBLE);
        linlayll.setVisibility(View.VISIBLE);
        linlayrecharge.setVisibility(View.GONE);
        linlaydth.setVisibility(View.GONE);
        linlaypp.setVisibility(View.GONE);


        final Spinner llspinoperator=(Spinner)rootView.findViewById(R.id.llspinoperator);


        CustomAdapter cmatt=new CustomAdapter(contfrggrech,R.layout.spinner,llProvider,llProvidersImages);
        llspinoperator.setAdapter(cmatt);

        lledtaccno=(EditText)rootView.findViewById(R.id.lledtaccno);
        final EditText lledtsubdiv=(EditText)rootView.findViewById(R.id.lledtsubdiv);
        final EditText lledtamount=(EditText)rootView.findViewById(R.id.lledtamount);

        Button llbtnphbookacc=(Button)rootView.findViewById(R.id.llbtnphbookacc);

        final LinearLayout linearcyclell=(LinearLayout)rootView.findViewById(R.id.linearcyclell);


        final Button proceed=(Button)rootView.findViewById(R.id.llbtnproceed);

        final Button llbtncustinfo=(Button)rootView.findViewById(R.id.llbtncustinfo);


        hideKeyboard();

        lledtamount.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0, 5)});

        llspinoperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                String op=llProvider[position].trim();

                if(op.equalsIgnoreCase("BSNL"))
                {

                    linearcyclell.setVisibility(View.VISIBLE);

                    llbtncustinfo.setVisibility(View.VISIBLE);

                }
                else
                {

                    linearcyclell.setVisibility(View.GONE);
                    llbtncustinfo.setVisibility(View.GONE);
                }



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        llbtnphbookacc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideKeyboard();

                if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS))
                {

                    System.out.println("alll granted==============");
                    Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(i, 8);
                } else
                    {
                    System.out.println("notttt granted==============");
                    TedPermission.create()
                            .setPermissionListener(permissionlistener)
                            .setRationaleTitle("Contact Permission")
                            .setRationaleMessage("If you want to pickup Mobile Number from Contact List then Allow otherwise do not Allow.\n\n" +
                                    "We never share/use Contact List to third party or any other Application.\n" +
                                    "We show Contact List only to choose Mobile Number to insert in Mobile Number input field.")
                            .setPermissions(Manifest.permission.READ_CONTACTS)
                            .check();
                    }
            }
        });



        llbtncustinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                final String no=lledtaccno.getText().toString().trim();

                final Dialog dialog = new Dialog(contfrggrech);
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.bsnllandlinecustinfo);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                final EditText llstdcd = (EditText)dialog.findViewById(R.id.edtllstdcd);
                final EditText lleno = (EditText)dialog.findViewById(R.id.edtlllandno);
                dialog.setCancelable(true);
                Button llinfo=(Button)dialog.findViewById(R.id.BTN_LLinfo);
                lleno.setText(""+no);

                llinfo.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {


                        try
                        {

                            String landno = lleno.getText().toString().trim();
                            if (landno.length() > 4)
                            {
                                String stdcd = llstdcd.getText().toString().trim();
                                if (stdcd.length() > 1)
                                {
                                    String ChargeURl = new String("http://submplan.gbpsrecharge.com/MPLAN/Services/API.asmx/BSNL?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=BsnlLL%7Cstdcode=<stdcd>");

                                    ChargeURl = ChargeURl.replaceAll("<mobi>", (landno))
                                            .replaceAll("<stdcd>", stdcd);

                                    final String urlf=ChargeURl;

                                    final String whlno=stdcd+"-"+landno;

                                    final ProgressDialog p9= new ProgressDialog(contfrggrech);
                                    p9.setIcon(R.drawable.smallicon);
                                    p9.setTitle("Sending Request!!!");
                                    p9.setMessage("Please Wait...");
                                    p9.show();
                                    new Thread()
                                    {
                                        String resp="";
                                        Message response=Message.obtain();
                                        public void run()
                                        {
                                            try
                                            {
                                                response.what=2;

                                                resp= CustomHttpClient.executeHttpGet(urlf);
                                                System.out.println("oper==" + resp);

                                                Bundle b=new Bundle();
                                                b.putString("text","");
                                                response.setData(b);
                                            }

                                            catch(Exception e)
                                            {
                                                Bundle b=new Bundle();
                                                b.putString("text","");
                                                response.setData(b);
                                                e.printStackTrace();
                                                resp="";
                                            }
                                            messageHandler.sendMessage(response);
                                        }

                                        private Handler messageHandler = new Handler()
                                        {
                                            public void handleMessage(Message msg)
                                            {
                                                super.handleMessage(msg);
                                                if(msg.what==2)
                                                {
                                                    p9.dismiss();
                                                    if(!resp.equalsIgnoreCase(""))
                                                    {
                                                        try
                                                        {
                                                            String dueAmount="",dueDate="",customerName="";


                                                            resp="["+resp+"]";
                                                            JSONArray array = new JSONArray(resp);

                                                            for (int i = 0; i < array.length(); i++)
                                                            {
                                                                JSONObject object = array.getJSONObject(i);
                                                                object.getString("tel").trim();
                                                                object.getString("operator").trim();
                                                                String records = object.getString("records").trim();

                                                                JSONArray array1 = new JSONArray(records);

                                                                for (int j = 0; j < array1.length(); j++)
                                                                {
                                                                    JSONObject object1 = array1.getJSONObject(j);
                                                                    customerName = object1.getString("customerName").trim();
                                                                    dueAmount = object1.getString("dueAmount").trim();
                                                                    dueDate = object1.getString("dueDate").trim();



                                                                    String info="BSNL Landline\n"+whlno +"\nCustomer Name :\n"+customerName+"\nDue Amount :\n"+dueAmount+"\nDue Date :\n"+dueDate;

                                                                    getInfoDialog(info);


                                                                }
                                                            }


                                                        }
                                                        catch(Exception e)
                                                        {
                                                            e.printStackTrace();
                                                            Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                                        }
                                                    }
                                                    else {
                                                        Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                                    }

                                                }

                                            }
                                        };
                                    }.start();

                                }
                                else
                                {
                                    Toast.makeText(contfrggrech, "Invalid STD Code.", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            else
                            {
                                Toast.makeText(contfrggrech, "Invalid Landline Number.", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            Toast.makeText(contfrggrech, "Customer Info not available.", Toast.LENGTH_LONG).show();
                        }

                        dialog.dismiss();
                    }
                });

                dialog.show();
            }

        });


        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String subdivision=lledtsubdiv.getText().toString().trim();

                String amount=lledtamount.getText().toString().trim();

                String landno=lledtaccno.getText().toString().trim();


                int poscirc=llspinoperator.getSelectedItemPosition();

                String operator=llProvider[poscirc];

                if(landno.length() > 0)
                {
                    if(amount.length() > 0)
                    {
                        if(poscirc != 0)
                        {

                            if (operator.equalsIgnoreCase("BSNL"))
                            {
                                if(subdivision.length() <= 0)
                                {
                                    Toast.makeText(contfrggrech, "Invalid Account No.", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }

                            lledtaccno.setText("");

                            lledtamount.setText("");

                            lledtsubdiv.setText("");

                            if (operator.equalsIgnoreCase("BSNL"))
                            {

                                final String sendnotbsnll = "LL " + operator + " " + landno + " " + amount + " " + Apputils.RECHARGE_REQUEST_PIN + " " + subdivision;



                                String confirmdetbsnll = landno + "\n" + subdivision + "\n" + operator + "\n\nLANDLINE\n" + amount + " Rs";

                                createConfirmDialog(sendnotbsnll, confirmdetbsnll);


                            }
                            else
                            {


                                final String sendnot = "LL " + operator + " " + landno + " " + amount + " " + Apputils.RECHARGE_REQUEST_PIN;


                                String confirmdet = landno + "\n" + operator + "\n\nLANDLINE\n" + amount + " Rs";


                                    createConfirmDialog(sendnot,confirmdet);

                            }


                        }
                        else
                        {
                            Toast.makeText(contfrggrech, "Please Select Operator.", Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(contfrggrech, "Invalid Amount.", Toast.LENGTH_LONG).show();
                    }
                }
                else
                    {
                    Toast.makeText(contfrggrech, "Invalid Landline No.", Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    private void getInfoDialog(String info)
    {
        final Dialog dialog = new Dialog(contfrggrech);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView txtdialogtitle=(TextView)dialog.findViewById(R.id.textViewtitle1);
        txtdialogtitle.setText("Info");
        TextView msgg=(TextView)dialog.findViewById(R.id.textViewmsg1);
        msgg.setText(info);
        msgg.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);
        Button buttonOk = (Button) dialog.findViewById(R.id.BTN_OK1);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void createConfirmDialog(final String message,String confirmdet)
    {



        final Dialog dialog = new Dialog(contfrggrech);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView txtdialogtitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
        txtdialogtitle.setText("Confirm Details");
        TextView msgg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        msgg.setText(confirmdet);
        dialog.setCancelable(false);
        Button buttonOk = (Button) dialog.findViewById(R.id.BTN_OK1);
        buttonOk.setText("Confirm");
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                try
                {
                    String number = Apputils.RECHARGE_REQUEST_MOBILENO;
                    doRequest(number, message);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(contfrggrech, "Error in sending request.", Toast.LENGTH_LONG).show();
                }

                dialog.dismiss();
            }
        });

        Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void doRequest(final String number, final String message) throws Exception
    {
        final ProgressDialog progressDialog = new ProgressDialog(contfrggrech, R.style.MyTheme);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        Thread t = new Thread() {
            String text = "";
            private Handler messageHandler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == 2) {

                        try {
                            getInfoDialog(""+text);
                        }catch(Exception e)
                        {
                            Toast.makeText(contfrggrech, ""+e.getMessage(), Toast.LENGTH_LONG).show();
                        }



                        progressDialog.dismiss();
                        updatebalance();

                    }
                }
            };

            public void run() {
                try {

                    String BASE_URL = new String("http://recharge-portal.example/ReCharge/APIs.aspx?");
                    String url_to_call = new String(
                            "Mob=<mobile_number>&message=<message>&source=ANDROID")
                            .replaceAll("<message>", URLEncoder.encode(message))
                            .replaceAll("<mobile_number>", number);


                    // the query carries the PIN, so only the base address is logged
                    System.out.println(BASE_URL);
                    text=CustomHttpClient.executeHttpGet(BASE_URL + url_to_call);
                    System.out.println(text);

                }

                catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }

                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", text);
                msg.setData(b);
                messageHandler.sendMessage(msg);
            }
        };
        t.start();
    }

    protected void getopratorbb(String url1,final String[] mobileProviderArray,final Spinner commonSpinner)
    {

        final String urlf=url1;

        final ProgressDialog p9= new ProgressDialog(contfrggrech);
        p9.setIcon(R.drawable.smallicon);
        p9.setTitle("Finding Operator!!!");
        p9.setMessage("Please Wait...");
        p9.show();
        new Thread()
        {
            String resp="";
            Message response=Message.obtain();
            public void run()
            {
                try
                {
                    response.what=2;

                    System.out.println(urlf);
                    resp= CustomHttpClient.executeHttpGet(urlf);
                    System.out.println(resp);

                    Bundle b=new Bundle();
                    b.putString("text","");
                    response.setData(b);
                }

                catch(Exception e)
                {
                    Bundle b=new Bundle();
                    b.putString("text","");
                    response.setData(b);
                    e.printStackTrace();
                    resp="";
                }
                messageHandler.sendMessage(response);
            }

            private Handler messageHandler = new Handler()
            {
                public void handleMessage(Message msg)
                {
                    super.handleMessage(msg);
                    if(msg.what==2)
                    {
                        p9.dismiss();
                        if(!resp.equalsIgnoreCase(""))
                        {
                            try
                            {
                                JSONObject jsonObject=new JSONObject(resp);

                                String record=jsonObject.getString("records");


                                String plansDetails="["+record+"]";

                                System.out.println("plansDetails==" + plansDetails);

                                JSONArray jArray = new JSONArray(plansDetails);

                                for (int i=0; i < jArray.length(); i++)
                                {
                                    JSONObject jObject = jArray.getJSONObject(i);

                                    String operb = jObject.getString("Operator");

                                    System.out.println("Operator=" + operb);


                                    for(int j=0;j<mobileProviderArray.length;j++)
                                    {
                                        String operbtp=mobileProviderArray[j].trim();

                                        System.out.println("Operator2=" + operbtp);

                                        if(operb.toUpperCase().contains(operbtp.toUpperCase()) || operbtp.toUpperCase().contains(operb.toUpperCase()))
                                        {
                                            commonSpinner.setSelection(j);
                                            break;
                                        }

                                    }
                                }


                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                                Toast.makeText(contfrggrech, "Operator Not Available", Toast.LENGTH_LONG).show();
                            }
                        }
                        else
                            {
                            Toast.makeText(contfrggrech, "Operator Not Available", Toast.LENGTH_LONG).show();
                        }

                    }

                }
            };
        }.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if ((requestCode == 5 || requestCode == 6 || requestCode == 7||requestCode==8) && resultCode == Activity.RESULT_OK) {

            try{
                Uri uri = data.getData();
                String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};

                Cursor cursor = getActivity().getContentResolver().query( uri, projection,
                        null, null, null);

                if(cursor!=null && cursor.moveToNext()){
                    String phone=cursor.getString(0).trim();

                    System.out.println("phone1="+phone);

                    String phonenew=phone.replaceAll("[\\D]","").trim();

                    System.out.println("phone2="+phonenew);

                    if (phonenew.length() >= 10)
                    {

                        if(phonenew.length() > 10)
                        {
                            phonenew=phonenew.substring(phonenew.length()-10);
                        }


                        if(requestCode==5)
                        {
                            rechedtmobile1.setText(""+phonenew);
                        }
                        else if(requestCode==6)
                        {
                            rechedtmobile2.setText(""+phonenew);
                        }
                        else if(requestCode==7)
                        {
                            dthedtmobile.setText(""+phonenew);
                        }
                        else
                        {
                            lledtaccno.setText(""+phonenew);
                        }
                    }
                    else
                    {
                        System.out.println("else phone1 length small");
                    }


                }

            }catch(Exception e){e.printStackTrace();}

        }
    }


    private class GetBannerListyy extends AsyncTask<Void, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String res="";
            try{

                final String url = new String("http://recharge-portal.example/ReCharge/AndroidApi.asmx/MobileBannerList?MobileNo=<mobileno>&PinNo=<pinnumber>");

                final String urlf = url.replaceAll("<mobileno>",Apputils.RECHARGE_REQUEST_MOBILENO).replaceAll("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN);

                res=CustomHttpClient.executeHttpGet(urlf);
            }catch(Exception e){res="";}
            return res;
        }
        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);



            Apputils.bannerlist.clear();

            try{

                System.out.println("res="+result);

                JSONObject jsonObject=new JSONObject(result);

                String Data=jsonObject.getString("Data");

                JSONArray jArray = new JSONArray(Data);

                for (int i=0; i < jArray.length(); i++)
                {
                    JSONObject jObject = jArray.getJSONObject(i);

                    String Id = jObject.getString("Id");
                    String ImageName = jObject.getString("ImageName");

                    BannerBean bab=new BannerBean();
                    bab.setId(Id);
                    bab.setImageName("http://recharge-portal.example/Recharge/uploadimages/"+ImageName);
                    Apputils.bannerlist.add(bab);

                }


            }
            catch(Exception e)
            {
                e.printStackTrace();
            }


        }

    }



    public class DownloadLast25 extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls)
        {

            String response = "";
            for (String url : urls)
            {
                try
                {
                    System.out.println(url);
                    response=CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("last25="+response);


                }
                catch (Exception e) {
                    e.printStackTrace();
                    response="";
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            List<ModelClassLastTransaction> listt = new ArrayList<ModelClassLastTransaction>();

            if (result != null) {

                try
                {
                    if (result.indexOf("<br>") > 0) {

                        String[] res = result.split("<br>");

                        for (int i = 0; i < res.length; i++) {

                            res[i] = res[i].replaceAll("<br>", "");
                            res[i] = res[i].replaceAll(",", "");

                            ModelClassLastTransaction mm = new ModelClassLastTransaction();

                            String[] rr = res[i].split("\\*");
                            if (rr.length > 0)
                            {
                                mm.setStatus(rr[0].substring(rr[0].indexOf(":")+1,rr[0].length()).toString().toUpperCase().trim());

                                mm.setTxnid(rr[1].trim());

                                mm.setDatetime(rr[8].trim());

                                mm.setMobileno(rr[2].trim());

                                mm.setOperator(rr[3].trim().toUpperCase());

                                mm.setAmount(rr[5].trim());

                                mm.setBalance(rr[4].trim() + " - " + rr[6].trim());

                                mm.setCommission(rr[7].trim());

                                listt.add(mm);
                            }
                        }

                    }
                }catch(Exception e){listt.clear();}

            }

            try
           {

            TansAdapter adpp = new TansAdapter(contfrggrech, listt);
            ListViewcrdr2.setAdapter(adpp);
            adpp.notifyDataSetChanged();
            }catch(Exception e){}

        }
    }
}
