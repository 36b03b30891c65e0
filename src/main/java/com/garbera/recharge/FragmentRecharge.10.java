package com.garbera.recharge;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FragmentRecharge extends Fragment {

    /**
     * This is static so the async callbacks and dialogs can reach a Context without holding an
     * adapter. It has to be set before any task or dialog here runs.
     */
    private static Context contfrggrech;

    /**
     * These views are written by the task callbacks on the UI thread and must be bound before
     * those tasks finish.
     */
    private TextView textuserbalance, textnews;

    /**
     * These arrays run in parallel: the icon for allProviderArray[p] is allProviderArrayImages[p],
     * so both need the same length and order.
     */
    private final String allProviderArray[];
    private final Integer allProviderArrayImages[];



    /**
     * This fetches the news text, stores it under "newsmsg", and then starts the balance fetch.
     */
    public class DownloadNews extends AsyncTask<String, Void, String>
    {

        protected String doInBackground(String... urls) {
            // Each URL overwrites the response, so only the last URL's reply is returned. A failed
            // fetch leaves "", which onPostExecute treats as no news.
            String response = "";
            for (String url : urls) {
                String output = "";
                try {
                  output = CustomHttpClient.executeHttpGet(url).toString();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                response = output;
            }
            return response;
        }

        /**
         * Whatever the reply, "newsmsg" and the news view always end up holding text. An empty or
         * failed fetch falls back to the repeated welcome line.
         */
        protected void onPostExecute(String result)
        {
            try
             {
                if(result!=null && !result.equals("")) {
                    SharedPreferences.Editor editor1 = PreferenceManager.getDefaultSharedPreferences(contfrggrech).edit();
                    // The message is repeated three times with runs of spaces between the copies.
                    // The stored copy keeps the raw HTML markup, while the view shows it parsed by
                    // Html.fromHtml.
                    editor1.putString("newsmsg", result.trim() + "                           " + result.trim() + "                                  " + result.trim());
                    // commit writes synchronously on the UI thread before the view is updated.
                    editor1.commit();
                    textnews.setText(Html.fromHtml(result.trim()+"                           "+result.trim()+"                                  "+result.trim()));
                }
                else
                {
                    SharedPreferences.Editor editor1 = PreferenceManager.getDefaultSharedPreferences(contfrggrech).edit();
                    editor1.putString("newsmsg", "Welcome To Acme Topup                           Welcome To Acme Topup                                  Welcome To Acme Topup                                  ");
                    editor1.commit();
                    textnews.setText("Welcome To Acme Topup                           Welcome To Acme Topup                                  Welcome To Acme Topup                                  ");
                }

            } catch (Exception e) {
                e.printStackTrace();
                SharedPreferences.Editor editor1 = PreferenceManager.getDefaultSharedPreferences(contfrggrech).edit();
                editor1.putString("newsmsg", "Welcome To Acme Topup                           Welcome To Acme Topup                                  Welcome To Acme Topup                                  ");
                editor1.commit();
                textnews.setText("Welcome To Acme Topup                           Welcome To Acme Topup                                  Welcome To Acme Topup                                  ");
            }
            // This runs on every path, including the error path, so the balance fetch always
            // follows the news fetch.
            updatebalance();
        }

    }

    /**
     * This fetches the balance text, shows the amount, and then loads the last transactions.
     */
    public class DownloadBalance extends AsyncTask<String, Void, String>
    {

        protected String doInBackground(String... urls) {
            String response = "";
            for (String url : urls) {
                // A failed fetch yields "" instead of throwing, so onPostExecute shows 0.00.
                String output = "";
                try {
                    output = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("balance="+output);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                response = output;
            }
            return response;
        }
        protected void onPostExecute(String result) {


            try {
                if (result != null && !result.equals(""))
                {

                    // A reply without the exact case-sensitive text "Your Balance" is shown as
                    // 0.00, just like an empty or failed fetch.
                    if (result != null && result.contains("Your Balance"))
                    {
                        // This removes every "Your Balance is" and every "Rs" anywhere in the
                        // reply, then trims. For example, "Your Balance is 1250.50 Rs" becomes
                        // "1250.50".
                        String str=result.replace("Your Balance is","").replace("Rs","").trim();
                        textuserbalance.setText(""+str);
                    }
                    else
                    {
                        textuserbalance.setText("0.00");
                    }
                }
                else
                {
                    textuserbalance.setText("0.00");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                textuserbalance.setText("0.00");
            }

            // The last-transactions list is loaded only after the balance step, whatever the
            // balance reply was.
            methodLastlist();
        }

    }

    /**
     * Rows of DTH plans. Tapping a period price closes the plan dialog and copies that price into
     * the amount field.
     */
    public class TansAdapterPlanDTH extends BaseAdapter {
        private Context context;
        private List<ModelPlanSubDTH> detaillist2;
        private EditText dthedtamount12;
        private LayoutInflater inflater;
        private Dialog tofrom;

        public TansAdapterPlanDTH(Context context, List<ModelPlanSubDTH> objects12, Dialog dialog12, EditText edit) {
            this.context = context;
            tofrom = dialog12;
            dthedtamount12 = edit;
            detaillist2 = objects12;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return detaillist2.size();


        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position itself, not the model, so callers must index
            // detaillist2.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public TextView text1month,text3month,text6month,text12month,textplanname,textdesc,textlastupdate;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dthplanrow, parent, false);
                holder = new ViewHolder();

                holder.text1month = (TextView) convertView.findViewById(R.id.text1month);
                holder.text3month = (TextView) convertView.findViewById(R.id.text3month);
                holder.text6month = (TextView) convertView.findViewById(R.id.text6month);
                holder.text12month = (TextView) convertView.findViewById(R.id.text12month);
                holder.textplanname = (TextView) convertView.findViewById(R.id.textplanname);
                holder.textdesc = (TextView) convertView.findViewById(R.id.textdesc);
                holder.textlastupdate = (TextView) convertView.findViewById(R.id.textlastupdate);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ModelPlanSubDTH mlt = detaillist2.get(position);

            String month1,month3,month6,month12;

           // Each month label must be non-null. An empty label hides that price cell, which
           // matters because recycled rows may have shown it before.
           month1 = mlt.getMonth1();
            if(month1.equalsIgnoreCase(""))
            {
                holder.text1month.setVisibility(View.GONE);
            }
            else
            {
                holder.text1month.setVisibility(View.VISIBLE);
                // For example, label "1 Month" with price "199" is shown as "1 Month\nRs. 199".
                holder.text1month.setText(month1+"\nRs. "+mlt.getMnt1rs());
            }


            month3 = mlt.getMonth3();
            if(month3.equalsIgnoreCase(""))
            {
                holder.text3month.setVisibility(View.GONE);
            }
            else
            {
                holder.text3month.setVisibility(View.VISIBLE);
                holder.text3month.setText(month3+"\nRs. "+mlt.getMnt3rs());
            }


            month6 = mlt.getMonth6();
            if(month6.equalsIgnoreCase(""))
            {
                holder.text6month.setVisibility(View.GONE);
            }
            else
            {
                holder.text6month.setVisibility(View.VISIBLE);
                holder.text6month.setText(month6+"\nRs. "+mlt.getMnt6rs());
            }


            month12 = mlt.getMonth12();
            if(month12.equalsIgnoreCase(""))
            {
                holder.text12month.setVisibility(View.GONE);
            }
            else
            {
                holder.text12month.setVisibility(View.VISIBLE);
                holder.text12month.setText(month12+"\nRs. "+mlt.getMnt12rs());
            }

            holder.textplanname.setText("" + mlt.getPlanname());
            holder.textdesc.setText("" + mlt.getDesc());

            holder.textlastupdate.setText("Updated On : " + mlt.getLast_update());

            // Listeners are set again on every bind because rows are recycled. Each one captures
            // this position's model.
            holder.text1month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any error while dismissing is ignored so the amount is still filled in.
                    try {
                        tofrom.dismiss();
                    } catch (Exception e) {

                    }
                    // The price must be non-null. It is trimmed before it goes into the amount
                    // field.
                    String amountt=mlt.getMnt1rs().trim();
                    dthedtamount12.setText("" + amountt);

                }
            });


            holder.text3month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception e) {

                    }
                    String amountt=mlt.getMnt3rs().trim();
                    dthedtamount12.setText("" + amountt);

                }
            });



            holder.text6month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception e) {

                    }
                    String amountt=mlt.getMnt6rs().trim();
                    dthedtamount12.setText("" + amountt);

                }
            });

            holder.text12month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception e) {

                    }
                    String amountt=mlt.getMnt12rs().trim();
                    dthedtamount12.setText("" + amountt);

                }
            });

            return convertView;
        }
    }

    /**
     * Rows of offers. Tapping the price closes the dialog and fills the amount field.
     */
    public class TansAdapteroffh extends BaseAdapter {
        private Context context;
        private List<ModelClassRoffer> detaillist2;
        private EditText rechedtamount1;
        private LayoutInflater inflater;
        private Dialog tofrom;

        public TansAdapteroffh(Context context, List<ModelClassRoffer> objects12,Dialog dialog12,EditText edit) {
            this.context = context;
            tofrom=dialog12;
            rechedtamount1=edit;
            this.detaillist2 = objects12;
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
                return detaillist2.size();

        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public TextView textrs,textdesc;
        }

        public View getView(int position,View convertView,ViewGroup parent) {
            final ViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.rofferrow,parent,false);
                holder = new ViewHolder();

                holder.textrs = (TextView) convertView.findViewById(R.id.textrs);
                holder.textdesc=(TextView) convertView.findViewById(R.id.textdesc);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ModelClassRoffer mlt = detaillist2.get(position);
            holder.textrs.setText(""+mlt.getRs());
            holder.textdesc.setText(""+mlt.getDesc());

              holder.textrs.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      try {
                          tofrom.dismiss();
                      } catch (Exception e) {

                      }
                      String amountt=mlt.getRs().trim();
                      rechedtamount1.setText("" + amountt);

                  }
              });



            return convertView;
        }
    }
    /**
     * Rows of plans showing validity and last update. Tapping the price fills the amount field.
     */
    public class TansAdapterPlan extends BaseAdapter
    {
        private Context context;
        private List<ModelPlanSub> detaillist2;
        private EditText rechedtamount1;
        private LayoutInflater inflater;
        private Dialog tofrom;

        public TansAdapterPlan(Context context, List<ModelPlanSub> objects12, Dialog dialog12, EditText edit) {
            this.context = context;
            tofrom=dialog12;
            this.detaillist2 = objects12;
            rechedtamount1=edit;
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return detaillist2.size();


        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public TextView textrs,textdesc,textvalidity,textlastupdate;
        }

        public View getView(int position,View convertView,ViewGroup parent) {
            final ViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.simpleplanrow,parent,false);
                holder = new ViewHolder();

                holder.textrs = (TextView) convertView.findViewById(R.id.textrs);
                holder.textdesc=(TextView) convertView.findViewById(R.id.textdesc);
                holder.textvalidity=(TextView) convertView.findViewById(R.id.textvalidity);
                holder.textlastupdate=(TextView) convertView.findViewById(R.id.textlastupdate);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ModelPlanSub mlt = detaillist2.get(position);
            holder.textrs.setText("" + mlt.getRs());
            holder.textdesc.setText("" + mlt.getDesc());
            holder.textvalidity.setText("Validity : "+mlt.getValidity());
            holder.textlastupdate.setText("Updated On : "+mlt.getLast_update());

            holder.textrs.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception e) {

                    }
                    String amountt=mlt.getRs().trim();
                    rechedtamount1.setText("" + amountt);

                }
            });

            return convertView;
        }
    }
    /**
     * Rows of recent transactions, each with an operator icon and buttons for print, complaint and
     * complaint status.
     */
    public class TansAdapter extends BaseAdapter {
        private Context context;
        private List<ModelClassLastTransaction> detaillist2;

        private LayoutInflater inflater;


        public TansAdapter(Context context, List<ModelClassLastTransaction> objects12) {
            this.context = context;
            this.detaillist2 = objects12;
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public TextView row00,row11,row22,row33,row44,row55, row66;
            public ImageView img00;
            public Button btn_printrec,btn_complst,btn_comstlst;
        }

        public View getView(int position,View convertView,ViewGroup parent) {
            final ViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.lasttransrownewc,parent,false);
                holder = new ViewHolder();

                holder.row00 = (TextView) convertView.findViewById(R.id.textdatetime);
                holder.row11 = (TextView) convertView.findViewById(R.id.textinsentive);
                holder.row22 = (TextView) convertView.findViewById(R.id.textmobileno);
                holder.row33 = (TextView) convertView.findViewById(R.id.texttransactionid);
                holder.row44 = (TextView) convertView.findViewById(R.id.textstatus);
                holder.row55 = (TextView) convertView.findViewById(R.id.textbalance);
                holder.row66 = (TextView) convertView.findViewById(R.id.textamount);
                holder.img00=(ImageView)convertView.findViewById(R.id.imageoperator);
                holder.btn_printrec=(Button)convertView.findViewById(R.id.btn_printrec);
                holder.btn_complst=(Button)convertView.findViewById(R.id.btn_complst);
                holder.btn_comstlst=(Button)convertView.findViewById(R.id.btn_comstlst);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ModelClassLastTransaction mlt = detaillist2.get(position);
            // The status and operator must be non-null because contains is called on them.
            String status = mlt.getStatus();
            String optr = mlt.getOperator();
            final String mobile = mlt.getMobileno();

            holder.row00.setText(""+mlt.getDatetime());
            holder.row11.setText("Incentive "+mlt.getCommission());
            holder.row22.setText(""+mlt.getMobileno());
            holder.row33.setText(""+mlt.getTxnid());
            holder.row55.setText(""+mlt.getBalance());
            holder.row66.setText(""+mlt.getAmount());
            holder.row44.setText("" + status);

            // FAIL is tested before SUCCESS, so a status containing both is shown red. Both checks
            // are case-sensitive.
            if (status.contains("FAIL"))
            {
                holder.row44.setTextColor(android.graphics.Color.parseColor("#ff0000"));
            }
             else if (status.contains("SUCCESS"))
            {
                holder.row44.setTextColor(android.graphics.Color.parseColor("#606060"));
            }
            else
            {
                holder.row44.setTextColor(android.graphics.Color.parseColor("#000000"));
            }

            // last provider whose name occurs in the operator text picks the icon
            int flag = -1;
            for (int p = 0; p < allProviderArray.length; p++) {
                // Only the provider name is upper-cased. The operator text must already be upper
                // case for a match.
                String rowProv=allProviderArray[p].toUpperCase();
                if (optr.contains(rowProv))
                {
                    flag = p;
                }
            }

            if (flag != -1)
            {
                holder.img00.setImageResource(allProviderArrayImages[flag]);
            }
            else
            {
                holder.img00.setImageResource(R.drawable.noop);
            }

            // This opens a complaint dialog for this row's transaction id.
            holder.btn_complst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final String txid11 = mlt.getTxnid();

                    // The dialog is built on the static fragment context, not on the adapter's
                    // context.
                    final Dialog dialog2=new Dialog(contfrggrech);
                    dialog2.getWindow();
                    dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog2.setContentView(R.layout.complaintdialog);
                    dialog2.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    TextView txtcomrechid =(TextView)dialog2.findViewById(R.id.txtcomrechid);
                    txtcomrechid.setText("Recharge ID: "+txid11);
                    final EditText edtcomremark =(EditText) dialog2.findViewById(R.id.edtcomremark);
                    // The dialog is not cancelable, so only Submit or Cancel closes it.
                    dialog2.setCancelable(false);

                    Button btncomsubmit= (Button)dialog2.findViewById(R.id.btncomsubmit);
                    btncomsubmit.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {

                            String remarkstr=edtcomremark.getText().toString().trim();
                            // The remark must be at least three characters after trimming, or the
                            // dialog stays open.
                            if(remarkstr.length()<=2)
                            {
                                Toast.makeText(contfrggrech, "Please enter proper Remark.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            dialog2.dismiss();
                            // The request is sent as "com <txnid> <pin> <remark>". The remark is
                            // last and may contain spaces.
                            String msg="com "+txid11+" "+Apputils.RECHARGE_REQUEST_PIN+" "+remarkstr;
                            try {
                                doRequestcomp(Apputils.RECHARGE_REQUEST_MOBILENO,msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(contfrggrech, "Error in sending request.", Toast.LENGTH_LONG).show();
                            }
                        } });


                    Button btncomcancel= (Button)dialog2.findViewById(R.id.btncomcancel);
                    btncomcancel.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            dialog2.dismiss();
                        } });

                    dialog2.show();
                }
            });
            holder.btn_comstlst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String txid11 = mlt.getTxnid();
                    // The request is sent as "comstatus <txnid> <pin>", with no dialog.
                    String msg="comstatus "+txid11+" "+Apputils.RECHARGE_REQUEST_PIN;
                    try {
                        doRequestcomp(Apputils.RECHARGE_REQUEST_MOBILENO,msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(contfrggrech, "Error in sending request.", Toast.LENGTH_LONG).show();
                    }
                }
            });
            holder.btn_printrec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The hh pattern is a 12-hour clock with no AM/PM marker, so the same clock
                    // time in the morning and evening gives the same stamp. The formatter uses the
                    // default locale.
                    String mydt = new SimpleDateFormat("ddMMyyyy_hhmmss").
                            format(new Date()).toString();
                    // The operator and mobile number are joined with no separator. For example,
                    // operator "AB TEL" with stamp "01022000_103000" gives "ab_tel" + mobile +
                    // "_01022000_103000.pdf".
                    String filename = optr.toLowerCase().replace(" ", "_") + mobile + "_" + mydt + ".pdf";

                    String DirPath = "";
                    try {

                        // On Android 11 (API 30) and later, receipts go in the app-specific
                        // Downloads directory. Older versions write under the shared external
                        // storage root.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            DirPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString();
                        }else {
                            DirPath = Environment.getExternalStorageDirectory().toString();
                        }
                    }catch (Exception e){
                        // If the storage lookup throws, DirPath stays empty and the folders
                        // resolve to "/AcmeTopup" under the filesystem root.
                        DirPath="";
                        e.printStackTrace();
                    }

                    File NewsFolder = new File(DirPath + "/AcmeTopup");
                    // mkdir creates only one level and its result is ignored, so the parent
                    // AcmeTopup folder has to be made before ReceiptFolder.
                    NewsFolder.mkdir();
                    // DirPath is reset to the AcmeTopup folder path so the receipt path below
                    // builds on it.
                    DirPath = "";
                    DirPath += NewsFolder;
                    File ReceiptFolder = new File(DirPath + "/ReceiptFolder");
                    ReceiptFolder.mkdir();

                    // The row is read from the list again when the click happens, not taken from
                    // the bind-time value.
                    ModelClassLastTransaction mlt22=detaillist2.get(position);
                    try {
                        generatePDFFile20ttrech(DirPath + "/ReceiptFolder/" + filename,mlt22);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });


            return convertView;
        }
    }




    /**
     * Banner rows whose images are loaded by URL with Picasso.
     */
    public class AdapterMainSlider extends BaseAdapter
    {
        private Context context;
        private List<BannerBean> detaillist2;

        private LayoutInflater inflater;


        public AdapterMainSlider(Context context, List<BannerBean> objects12) {
            this.context = context;
            this.detaillist2 = objects12;
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public ImageView imageView11;
        }

        public View getView(int position,View convertView,ViewGroup parent) {
            final AdapterMainSlider.ViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.bannerrow,parent,false);

                holder = new ViewHolder();

                holder.imageView11= (ImageView) convertView.findViewById(R.id.imageView11);


                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            String imageurl=detaillist2.get(position).getImageName();

            try
            {
                // Picasso loads the image asynchronously. An exception such as a bad URL is caught
                // so the row is still returned.
                Picasso.get().load(imageurl).into(holder.imageView11);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }


            return convertView;
        }
    }




}
