/*
 * Registers a money-transfer customer. On creation it fetches the state list for the spinner and
 * pre-fills the mobile number saved under "valimob"; on submit it validates the form and sends a
 * RegisterCustomer GET. doRequestState and doRequest each run the HTTP call on a worker thread and
 * parse the reply on the UI thread, through a Handler created along with the thread object. The
 * fetched states live in statelist, which the spinner adapter displays and the submit handler
 * indexes by spinner position, so the two stay in step. A successful registration replaces
 * content_frame with the beneficiary fragment held by MainActivityDMR.
 */
package com.garbera.recharge;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class FragmentDMTRegistrationGo extends Fragment {

    private View view;
    private Context contMainabt;
    private Dialog viewDialog112;
    private EditText dmtedtmobileno,dmtedtfirstname,dmtedtaddress,dmtedtcity,dmtedtpincode;
    private Spinner spinstate;
    /**
     * Shared by the spinner adapter and the submit handler. It is filled only by doRequestState's
     * reply handler, so it is empty until that reply arrives.
     */
    private List<ModelClassStateGo> statelist = new ArrayList<ModelClassStateGo>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.frgmntdmtregigo, container, false);
        // Relaxes the thread policy for this thread; both HTTP calls still run on worker threads.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Apputils.pagepos = 80;
        // This context is later cast to FragmentActivity to switch fragments, so the hosting
        // activity must be one.
        contMainabt = container.getContext();

        dmtedtmobileno = (EditText) view.findViewById(R.id.dmtedtmobileno);
        dmtedtfirstname = (EditText) view.findViewById(R.id.dmtedtfirstname);
        dmtedtaddress = (EditText) view.findViewById(R.id.dmtedtaddress);
        dmtedtcity = (EditText) view.findViewById(R.id.dmtedtcity);
        dmtedtpincode = (EditText) view.findViewById(R.id.dmtedtpincode);
        spinstate = (Spinner) view.findViewById(R.id.spinstate);
        Button dmtbtnsubmitreg = (Button) view.findViewById(R.id.dmtbtnsubmitreg);

        SharedPreferences spobj1 = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Mobile number saved under "valimob", used only to pre-fill the form; it is empty if
        // nothing was saved.
        String beninum = spobj1.getString("valimob", "");

        // The saved user id and PIN go into the state-list query as they stand, without URL
        // encoding.
        String url1 = new String("http://service.example/ReCharge/gomoneytransfer.asmx/StateList?MobileNo=<mobile_number>&PinNo=<pinno>")
                .replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO)
                .replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN);

        try {
            // Starts before the fields are filled; the list arrives asynchronously, so the spinner
            // stays empty until the reply is handled.
            doRequestState(url1);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
        }

        dmtedtmobileno.setText(beninum);
        dmtedtfirstname.setText("");
        dmtedtaddress.setText("");
        dmtedtcity.setText("");
        dmtedtpincode.setText("");

        dmtbtnsubmitreg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String dmobileno = dmtedtmobileno.getText().toString().trim();
                String dfirstname = dmtedtfirstname.getText().toString().trim();
                String daddress = dmtedtaddress.getText().toString().trim();
                String dcity = dmtedtcity.getText().toString().trim();
                String dpincode = dmtedtpincode.getText().toString().trim();
                // The position indexes straight into statelist, because the adapter wraps that
                // same list.
                int position = spinstate.getSelectedItemPosition();

                // Checks run in order, and only the first failure is toasted.
                if (dmobileno.length() != 10) {
                    Toast.makeText(getActivity(), "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
                } else if (dfirstname.length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid User Name.", Toast.LENGTH_SHORT).show();
                }else if (daddress.length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid Address.", Toast.LENGTH_SHORT).show();
                }else if (dcity.length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid City.", Toast.LENGTH_SHORT).show();
                }else if (dpincode.length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid Pincode.", Toast.LENGTH_SHORT).show();
                } else {

                    String statecode="";
                    // With no states loaded, the spinner position is -1 or out of range, so get
                    // throws. statecode then stays empty and the user sees "Invalid State.".
                    try {
                        statecode = statelist.get(position).getState_code();
                    }catch(Exception e){e.printStackTrace();}

                    if (statecode.length() <= 0) {
                        Toast.makeText(getActivity(), "Invalid State.", Toast.LENGTH_SHORT).show();
                    } else {
                        // The free-text values and the state code are URL-encoded; the two mobile
                        // numbers and the PIN are inserted as they stand.
                        String url1 = new String("http://service.example/ReCharge/gomoneytransfer.asmx/RegisterCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&UserName=<cname>&Address=<cadrs>&City=<ccity>&StateCode=<cstcd>&PinCode=<cpincd>")
                                .replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO)
                                .replaceAll("<validation_mobileno>", dmobileno)
                                .replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN)
                                .replaceAll("<cname>", URLEncoder.encode(dfirstname))
                                .replaceAll("<cadrs>", URLEncoder.encode(daddress))
                                .replaceAll("<ccity>", URLEncoder.encode(dcity))
                                .replaceAll("<cstcd>", URLEncoder.encode(statecode))
                                .replaceAll("<cpincd>", URLEncoder.encode(dpincode));

                        try {
                            doRequest(url1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
        return view;
    }

    /**
     * Sends the registration GET off the UI thread. The reply is kept in the thread's res field
     * and read by the handler after the message is delivered.
     */
    private void doRequest(final String msg) throws Exception {
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        // As in doRequestState, the Handler field is created when this Thread object is
        // constructed on the UI thread, so its handleMessage runs there and may touch dialogs,
        // toasts and fragments.
        final Thread t = new Thread() {
            String res="";
            public void run() {
                try{
                    // Any failure leaves res empty, which the handler treats as an unsuccessful
                    // reply.
                    res = CustomHttpClient.executeHttpGet(msg);
                }catch (Exception e) {
                    res="";
                    e.printStackTrace();
                }
                System.out.println("res=="+res);
                Message message = Message.obtain();
                message.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("text", "done");
                message.setData(bundle);
                grpmessageHandler2.sendMessage(message);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2:
                        {
                            progressDialog.dismiss();
                            if (getActivity() == null) break; // the screen is gone
                            // The reply is unwrapped in two stages. First it is wrapped in
                            // brackets so a single object parses as an array, and its "data" value
                            // is taken; then that value is wrapped and parsed again for "status"
                            // and "message". For example,
                            // {"data":{"status":"True","message":"OK"}} yields status True and
                            // message OK.
                            JSONArray jsonarray=null;
                            String agid="";
                            if ((res != null) && (res.length() > 0)) {
                                try {
                                    res = "[" + res + "]";
                                    jsonarray = new JSONArray(res);
                                    // If the array holds several objects, the last one's value
                                    // wins.
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        JSONObject jb = jsonarray.getJSONObject(i);
                                        agid = jb.getString("data").trim();
                                    }
                                }catch (Exception e) {
                                    // A parse failure leaves agid empty, so the second stage also
                                    // fails and status stays empty.
                                    agid = "";
                                }
                            }
                            JSONArray jsonarray2=null;
                            String status="",message="";
                            res = "[" + agid + "]";
                            try {
                                jsonarray2 = new JSONArray(res);
                                for (int i = 0; i < jsonarray2.length(); i++) {
                                    JSONObject jb = jsonarray2.getJSONObject(i);
                                    status = jb.getString("status").trim();
                                    message = jb.getString("message").trim();
                                }
                            }catch (Exception e) {
                                status = "";
                            }

                            // Only a status of "True", in any letter case, counts as success;
                            // anything else toasts the message, which is empty if parsing failed.
                            if(status.equalsIgnoreCase("True")){
                                Toast.makeText(getActivity(),"Registration done. "+message,Toast.LENGTH_LONG).show();

                                // Replaces the content_frame fragment with the instance held in
                                // MainActivityDMR. commitAllowingStateLoss lets the commit go
                                // ahead even if the activity state was already saved.
                                FragmentTransaction fragmentTransaction = ((FragmentActivity) contMainabt).getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.content_frame, MainActivityDMR.FragmentDMTAddBenificeryGo1);
                                fragmentTransaction.commitAllowingStateLoss();

                            }else{
                                Toast.makeText(getActivity(),""+message,Toast.LENGTH_LONG).show();
                            }
                        }
                        break;
                    }
                }
            };
        };
        t.start();
    }

    /**
     * Loads the state list with the same thread-and-handler pattern as doRequest. Here the reply
     * carries "status" plus a "data" string that is itself a JSON array of state_name/state_code
     * objects.
     */
    private void doRequestState(final String msg) throws Exception {
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        final Thread t = new Thread() {
            String res="";
            public void run() {
                try{
                    res = CustomHttpClient.executeHttpGet(msg);
                }catch (Exception e) {
                    res="";
                    e.printStackTrace();
                }
                System.out.println("res=="+res);
                Message message = Message.obtain();
                message.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("text", "done");
                message.setData(bundle);
                grpmessageHandler2.sendMessage(message);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2:
                        {
                            // Cleared first, so a repeated load replaces the list rather than
                            // appending to it, and a failed load leaves the spinner empty.
                            statelist.clear();
                            progressDialog.dismiss();
                            if (getActivity() == null) break; // the screen is gone
                            JSONArray jsonarray=null;
                            String agid="",status="";
                            res = "[" + res + "]";
                            if ((res != null) && (res.length() > 0)) {
                                try {
                                    jsonarray = new JSONArray(res);
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        JSONObject jb = jsonarray.getJSONObject(i);
                                        status = jb.getString("status").trim();
                                        agid = jb.getString("data").trim();
                                    }
                                }catch (Exception e) {
                                    status = "";
                                    Toast.makeText(getActivity(),"Error!!! "+res,Toast.LENGTH_LONG).show();
                                }
                            }
                            // Each array element becomes one ModelClassStateGo. A parse error
                            // partway through keeps the states added before it and toasts the
                            // error.
                            if(status.equalsIgnoreCase("True")){
                                try {
                                    JSONArray jsonArray = new JSONArray(agid);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        ModelClassStateGo ds=new ModelClassStateGo();
                                        String state_name = jsonObject.getString("state_name").trim();
                                        String state_code = jsonObject.getString("state_code").trim();
                                        ds.setState_name(state_name);
                                        ds.setState_code(state_code);
                                        statelist.add(ds);
                                    }
                                }catch (Exception e) {
                                    Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_LONG).show();
                                }
                            }else{
                                Toast.makeText(getActivity(),"Error to get response.",Toast.LENGTH_LONG).show();
                            }

                            // A new adapter over statelist is set every time, even when the list
                            // is empty, so the spinner always shows the current list.
                            StatePayAdapter adapter=new StatePayAdapter(getActivity(),R.layout.spinner,statelist);
                            spinstate.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        }
                        break;
                    }
                }
            };
        };
        t.start();
    }

    /**
     * Spinner adapter over the same list object as statelist. The closed spinner shows the state
     * name in the default item view, while the drop-down uses a separate row layout with its image
     * hidden.
     */
    public class StatePayAdapter extends ArrayAdapter<ModelClassStateGo> {
        private Context activity;
        private LayoutInflater inflater;
        private List<ModelClassStateGo> data = null;

        public StatePayAdapter(Context context, int textViewGroupId, List<ModelClassStateGo> data) {
            super(context, textViewGroupId, data);
            activity = context;
            this.data = data;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // R.layout.spinner must have a TextView as its root, because the superclass view is
            // cast to one; the text is set to black with small vertical padding.
            TextView itemlbl = (TextView) super.getView(position, convertView, parent);
            itemlbl.setPadding(0, 5, 0, 5);
            itemlbl.setTextColor(Color.parseColor("#000000"));
            String reportname=data.get(position).getState_name();
            itemlbl.setText(reportname);


            return itemlbl;
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated for every drop-down item; convertView is not reused.
            View row = inflater.inflate(R.layout.spinnerimage, parent, false);
            String reportname=data.get(position).getState_name();
            TextView spinnerTarget = (TextView) row
                    .findViewById(R.id.spinnerTarget1);
            ImageView img= (ImageView) row.findViewById(R.id.imageView11);
            spinnerTarget.setText(reportname);
            // INVISIBLE rather than GONE, so the image still takes its space and the text lines up
            // the same in every row.
            img.setVisibility(View.INVISIBLE);

            return row;
        }
    }
}
