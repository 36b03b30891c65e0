/*
 * Shows and edits the account's profile through three kinds of background GET, whose replies come
 * back to one Handler keyed by msg.what. On create, the profile and the state list are fetched
 * together (1). The profile fills the eleven boxes and records its state and city ids, and then
 * the state spinner is filled with the saved state selected. Selecting a state fetches its cities
 * (2), which are filled with the saved city selected. Update builds its URL from the boxes and
 * both spinners (3).
 */
package com.garbera.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** "My Profile": the profile from GetUserInfo, State/City from statelist/citylist, saved with UpdateUserInfo. */
@SuppressWarnings("deprecation")
public class MyProfile extends Activity {

    // the profile's fields as GetUserInfo/UpdateUserInfo name them, their place-holders in the update URL, their boxes
    private final String[] keys = new String[]{"UserName", "Email", "PhoneNo", "FirstName", "LastName", "PinNumber",
            "Address", "CompanyName", "AddharNo", "PanNo", "GSTNo"};
    private final String[] holders = new String[]{"<usrnm>", "<email>", "<usrmob>", "<usrfirstnm>", "<usrlastnm>",
            "<usrpin>", "<usraddress>", "<usrcompany>", "<usraadhaar>", "<usrpan>", "<usrgst>"};
    private final int[] ids = new int[]{R.id.edtusername, R.id.edtemail, R.id.edtphone, R.id.edtfirstname,
            R.id.edtlastname, R.id.edtpincode, R.id.edtaddress, R.id.edtcompany, R.id.edtaadhaar, R.id.edtpan, R.id.edtgst};
    /**
     * edits[i] is looked up from ids[i] in onCreate, so index i of keys, holders, ids and edits
     * always names the same field; e.g. index 5 pairs PinNumber, <usrpin> and edtpincode. A new
     * field needs an entry at the same index in all three arrays.
     */
    private final EditText[] edits = new EditText[ids.length];
    private Spinner spinstate, spincity;
    /**
     * Each list holds the id behind the spinner row at the same position, and fill rebuilds a list
     * and its adapter together so that lookups by spinner position stay aligned.
     */
    private final List<String> stateIds = new ArrayList<String>(), cityIds = new ArrayList<String>();
    /**
     * These start empty and take their ids from the profile reply. cityId also follows a
     * successful update, so reselecting the saved state reselects the saved city.
     */
    private String stateId = "", cityId = "";
    /**
     * Holds only the dialog of the latest sendRequest, and the handler dismisses whatever is
     * stored here.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myprofile);
        SharedPreferences spuid = PreferenceManager.getDefaultSharedPreferences(this);
        Apputils.RECHARGE_REQUEST_MOBILENO = spuid.getString("userid", "");
        Apputils.RECHARGE_REQUEST_PIN = spuid.getString("password", "");
        for (int i = 0; i < ids.length; i++) {
            edits[i] = (EditText) findViewById(ids[i]);
        }
        spinstate = (Spinner) findViewById(R.id.spinstate);
        spincity = (Spinner) findViewById(R.id.spincity);
        spinstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Also fires for the row that fill selects once the states arrive, which is what
                // first loads the city list; every later state change refills the cities.
                sendRequest(2, url(Apputils.GETCITY_URL_PARAMETERS).replace("<stid>", stateIds.get(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        Button btnUpdate = (Button) findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty spinner reports -1, so this stops the update before stateIds or cityIds
                // is read with no loaded rows.
                if (spinstate.getSelectedItemPosition() < 0 || spincity.getSelectedItemPosition() < 0) {
                    Toast.makeText(MyProfile.this, "Select State and City.", Toast.LENGTH_LONG).show();
                    return;
                }
                String fnlUrl = url(Apputils.UPDATEMYPROFILE_URL_PARAMETERS);
                for (int i = 0; i < keys.length; i++) {
                    // Each value is trimmed and URL-encoded before it replaces its place-holder,
                    // e.g. "A & B" becomes "A+%26+B".
                    fnlUrl = fnlUrl.replace(holders[i], URLEncoder.encode(edits[i].getText().toString().trim()));
                }
                fnlUrl = fnlUrl.replace("<stid>", stateIds.get(spinstate.getSelectedItemPosition()))
                        .replace("<ctid>", cityIds.get(spincity.getSelectedItemPosition()));
                sendRequest(3, fnlUrl);
            }
        });
        // Both URLs go in one request, so the profile at res[0] is read before the states at
        // res[1]; stateId must be known by the time the state spinner is filled.
        sendRequest(1, url(Apputils.GETMYPROFILE_URL_PARAMETERS), url(Apputils.GETSTATE_URL_PARAMETERS));
    }

    private String url(String url) {
        return url.replace("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO)
                .replace("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN);
    }

    /** GETs the urls on a thread; the replies reach grpmessageHandler as msg.what = what, obj = String[]. */
    private void sendRequest(final int what, final String... urls) {
        progressDialog = ProgressDialog.show(this, "Sending Request!!!", "Please Wait...");
        new Thread() {
            public void run() {
                String[] res = new String[urls.length];
                for (int i = 0; i < urls.length; i++) {
                    try {
                        // The replies keep the order of urls, and a failed GET leaves "" in its
                        // slot instead of stopping the others.
                        res[i] = CustomHttpClient.executeHttpGet(urls[i]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        res[i] = "";
                    }
                }
                grpmessageHandler.sendMessage(grpmessageHandler.obtainMessage(what, res));
            }
        }.start();
    }

    /**
     * Built as a field while the activity is constructed on the main thread, so handleMessage runs
     * there and may touch views.
     */
    private final Handler grpmessageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressDialog.dismiss();
            String[] res = (String[]) msg.obj;
            try {
                if (msg.what == 1) {
                    JSONArray profile = data(res[0]);
                    // When the profile reply fails or is empty, the boxes stay as they are and the
                    // state list is still filled, with row 0 selected.
                    if (profile != null && profile.length() > 0) {
                        JSONObject json = profile.getJSONObject(0);
                        for (int i = 0; i < keys.length; i++) {
                            edits[i].setText(json.getString(keys[i]).trim());
                        }
                        stateId = json.getString("StateId").trim();
                        cityId = json.getString("CityId").trim();
                    }
                    fill(spinstate, data(res[1]), "StateId", "StateName", stateIds, stateId);
                } else if (msg.what == 2) {
                    fill(spincity, data(res[0]), "CityId", "CityName", cityIds, cityId);
                } else {
                    // Wrapping the reply in brackets and taking element 0 parses the single
                    // object. An empty reply gives "[]", whose missing element 0 throws and ends
                    // in the error toast.
                    JSONObject json = new JSONArray("[" + res[0] + "]").getJSONObject(0);
                    if (json.getString("Status").trim().equalsIgnoreCase("True")) {
                        // Only a successful update moves cityId to the city now selected.
                        cityId = cityIds.get(spincity.getSelectedItemPosition());
                    }
                    getInfoDialog(json.getString("Message").trim());
                }
            } catch (Exception e) {
                Toast.makeText(MyProfile.this, "Error to get response.", Toast.LENGTH_LONG).show();
            }
        }
    };

    /** Data of a {"Status","Message","Data"} reply when Status is True; otherwise shows Message and returns null. */
    private JSONArray data(String res) throws Exception {
        JSONObject json = new JSONArray("[" + res + "]").getJSONObject(0);
        if (json.getString("Status").trim().equalsIgnoreCase("True")) {
            return new JSONArray(json.getString("Data"));
        }
        Toast.makeText(this, json.getString("Message").trim(), Toast.LENGTH_LONG).show();
        return null;
    }

    /** Lists the rows' names in the spinner, keeps their ids, and selects the row whose id is selId. */
    private void fill(Spinner spinner, JSONArray rows, String idKey, String nameKey, List<String> idList, String selId)
            throws Exception {
        List<String> names = new ArrayList<String>();
        idList.clear();
        // A null rows, from a failed reply, leaves both lists empty and the spinner without rows.
        for (int i = 0; rows != null && i < rows.length(); i++) {
            idList.add(rows.getJSONObject(i).getString(idKey).trim());
            names.add(rows.getJSONObject(i).getString(nameKey).trim());
        }
        spinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner, names));
        // indexOf gives -1 when selId is not listed, e.g. the initial empty id, so the selection
        // falls back to row 0.
        spinner.setSelection(Math.max(0, idList.indexOf(selId)));
    }

    private void getInfoDialog(String msg) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        ((TextView) dialog.findViewById(R.id.textViewtitle1)).setText("Info");
        TextView textViewmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textViewmsg.setText(msg);
        textViewmsg.setMovementMethod(new ScrollingMovementMethod());
        // Unlike FragmentMenuBase.getInfoDialog, both buttons here only close the dialog, and Back
        // can still cancel it.
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.BTN_OK1).setOnClickListener(dismiss);
        dialog.findViewById(R.id.BTN_CANCEL1).setOnClickListener(dismiss);
        dialog.show();
    }

    /** MainActivity finished itself to open this screen: Back opens the main screen of the mode again. */
    @Override
    public void onBackPressed() {
        finish();
        // The default of 1 means an unset preference returns to MainActivity.
        int serverpos = PreferenceManager.getDefaultSharedPreferences(this).getInt("server_pref", 1);
        startActivity(new Intent(this, serverpos == 2 ? MainActivityDMR.class : MainActivity.class));
    }
}
