/*
 * Runs the DMR-mode home screen: a navigation drawer whose entries either swap a shared fragment
 * into the content frame or open dialog flows for postpaid, mobile express and DTH express
 * recharges, reports and lookups. onCreate chooses the menu from the saved user type, loads the
 * saved number and PIN into Apputils, and sends drawer taps to selectItem. Each recharge dialog
 * validates its fields, builds a space-separated command and passes it to createConfirmDialog,
 * whose Confirm button calls doRequestpp. Every network call runs on a plain Thread and hands its
 * result to a Handler created on the main thread, which parses the JSON and fills dialogs or the
 * inner adapters. Tapping a price in those adapters writes that amount back into the amount field
 * of the dialog that asked for it.
 */
package com.garbera.recharge;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivityDMR extends AppCompatActivity {

    /**
     * Title shown in the action bar. selectItem assigns it for each fragment entry, and the
     * setTitle override overwrites it with whatever it receives, so after any navigation it holds
     * the last title that was displayed.
     */
    private CharSequence mTitle = " TopUp Portal (DMR)";
    /**
     * icon and title are filled together in onCreate and must keep the same length and order,
     * because MenuListAdapter draws row i from both arrays and selectItem reads title[i] to decide
     * what a tap on row i does.
     */
    private int[] icon;
    private String[] title;
    MenuListAdapter mMenuAdapter;
    ListView mDrawerList;
    DrawerLayout mDrawerLayout;
    ActionBarDrawerToggle mDrawerToggle;
    /**
     * Set to this activity in onCreate and used as the Context for the exit, info and statement
     * dialogs and for several intents. Being static, it always points at the most recently created
     * instance of this activity.
     */
    static Context contMain;
    /**
     * Static copy of the support action bar, assigned in onCreate after it has been configured.
     */
    static ActionBar ab;
    /**
     * These fragments are static and created once when the class loads, so every instance of this
     * activity reuses the same fragment objects. selectItem and onBackPressed only ever place one
     * of these instances into R.id.content_frame, never a fresh one.
     */
    static Fragment fragmentdashboard = new FragmentDashboard(), fragmentaboutdmr = new FragmentAboutDMR(), fragmentcomdmr = new FragmentComStatusDMR(), fragmentcrdrdmr = new FragmentCrDrListDMR(), fragmentpaydmr = new FragmentPaymentDMR(), fragmentutility = new FragmentUtility(), fragmentinquirydmr = new FragmentUserBalanceDMR(), fragmentcrtuserdmr = new FragmentCrtUserDMR();

    /**
     * The DMT fragment group. FragmentDMTValidateGo1 is both the target of the "DMT" menu entry
     * and the screen onBackPressed returns to when Apputils.pagepos is 80, 81 or 82.
     */
    static Fragment FragmentDMTValidateGo1 = new FragmentDMTValidateGo(), FragmentDMTRegistrationGo1 = new FragmentDMTRegistrationGo(), FragmentDMTBenifiListGo1 = new FragmentDMTBenifiListGo(), FragmentDMTAddBenificeryGo1 = new FragmentDMTAddBenificeryGo();
    /**
     * Holds the OTP dialog so showOTPdialog can dismiss an earlier one before it builds another.
     * It stays null until the first call, and that first dismiss throws and is swallowed.
     */
    private Dialog viewDialog112;
    /**
     * Kept as fields rather than locals because onActivityResult writes the picked contact number
     * into them. Request code 5 targets rechedtmobile1 in the postpaid dialog, and code 6 targets
     * rechedtmobile2 in the mobile express dialog. Each is reassigned every time its dialog is
     * built.
     */
    private EditText rechedtmobile1, rechedtmobile2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_main);

        // Turns off every StrictMode thread check for the main thread, so disk or network access
        // made there is neither logged nor penalized. The requests in this class still run on
        // their own threads.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // contMain must be set before any dialog or intent below uses it, so it is assigned first.
        contMain = this;
        // onBackPressed reads Apputils.pagepos to choose between the exit prompt, returning to the
        // DMT validate screen, or going home. Resetting it to 0 here means a back press right
        // after launch shows the exit prompt.
        Apputils.pagepos = 0;
        System.out.println("Mainactivity call========================");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contMain);
        // Any value other than "FOS" (compared ignoring case), including the "Unknown" default
        // when nothing is stored, gets the full 15-entry menu.
        String ut_type = prefs.getString("ut_type", "Unknown");
        // A stored value of 8 or more characters makes a fresh launch open drawer position 2
        // instead of HOME. The value is cleared when the activity is restored and on every back
        // press, so it steers only one launch.
        String reschedrech = prefs.getString("resendrech", "");


        // The two menus differ in content and length, so title[position] maps the same drawer
        // position to different actions depending on the user type. "Balance Enquiry" and "FOS
        // Statement" exist only in the FOS menu, and the recharge dialogs only in the other one.
        if (!ut_type.equalsIgnoreCase("FOS")) {
            // Get an array of Menu items

            title = new String[]{"HOME", "DMT", "Balance Transfer", "Electricity", "Mobile Express", "DTH Express", "Postpaid", "Report", "Statement", "Complaint", "Enquiry", "Create User", "Change Mode","Contact Us", "Exit"};
            // 15 icons for the 15 titles above. The lengths have to match, because the adapter
            // indexes both arrays by the same row position.
            icon = new int[]{R.drawable.dashboard, R.drawable.dmt, R.drawable.paymenttransfer, R.drawable.utilityicon,R.drawable.ic_express, R.drawable.ic_express, R.drawable.mainrecharge, R.drawable.mainreport, R.drawable.report, R.drawable.maincomplaint, R.drawable.inbox, R.drawable.createuser, R.drawable.changecode,R.drawable.aboutlo, R.drawable.exit};
        } else {
            // Get an array of Menu items

            title = new String[]{"HOME", "Balance Transfer", "Balance Enquiry", "Report", "FOS Statement", "Create User", "Change Mode","Contact Us", "Exit"};
            // 9 icons for the 9 FOS titles. As above, adding or removing a title requires the same
            // change here, at the same index.
            icon = new int[]{R.drawable.dashboard, R.drawable.paymenttransfer, R.drawable.checkbalance, R.drawable.mainreport, R.drawable.report, R.drawable.createuser, R.drawable.changecode,R.drawable.aboutlo, R.drawable.exit};
        }

        // Every request builder in this class reads Apputils.RECHARGE_REQUEST_MOBILENO and
        // RECHARGE_REQUEST_PIN, so they are loaded from preferences before any menu entry can run.
        // When nothing is stored they are empty strings.
        Apputils.RECHARGE_REQUEST_MOBILENO = prefs.getString("userid", "");
        Apputils.RECHARGE_REQUEST_PIN = prefs.getString("password", "");
        // drawer_main must supply both R.id.drawer_layout and R.id.listview_drawer, because the
        // rest of onCreate and every selectItem call uses mDrawerLayout and mDrawerList.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.listview_drawer);

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
                GravityCompat.START);

        // Pass results to MenuListAdapter Class
        mMenuAdapter = new MenuListAdapter(MainActivityDMR.this, title, icon);

        // Set the MenuListAdapter to the ListView
        mDrawerList.setAdapter(mMenuAdapter);

        // Capture button clicks on side menu
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        // The home button is enabled and given the drawer icon so that onOptionsItemSelected
        // receives android.R.id.home taps and can open or close the drawer.
        getSupportActionBar().setIcon(R.drawable.trp);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The bar is painted yellow, and setTitle always wraps titles in a black font tag so the
        // text stays readable on it.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffff00")));

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer);

        ab = getSupportActionBar();

        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // A null bundle means a fresh start, so a first screen has to be chosen. On a restore, the
        // FragmentManager brings back the fragment that was showing, so no selectItem call is
        // made.
        if (savedInstanceState == null) {
            System.out.println("call selected 0 ====================");

            if (!ut_type.equalsIgnoreCase("FOS")) {
                // With the full menu, position 2 is "Balance Transfer". A saved value such as
                // "12345678" (8 characters) therefore opens the Balance Transfer fragment, while
                // anything shorter, including the empty default, opens HOME.
                if (reschedrech.length() < 8) {
                    selectItem(0);
                } else {
                    // If selectItem(2) throws, HOME is shown instead, so the screen is never left
                    // empty.
                    try {
                        selectItem(2);
                    } catch (Exception e) {
                        selectItem(0);
                    }
                }
            } else {
                selectItem(0);
            }
        } else {
            // On restore, the redirect flag is cleared with a synchronous commit so it cannot
            // redirect a later launch. Any failure while writing is ignored.
            try {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                editor.putString("resendrech", "");
                editor.commit();
            } catch (Exception e) {
            }
            System.out.println("eslse selected 0 ==========================");
        }

    }

    /**
     * Opens the full-screen postpaid dialog. The operator spinner, mobile field and amount field
     * feed a "PP" command that goes to createConfirmDialog. The phone-book button fills
     * rechedtmobile1 through onActivityResult with request code 5.
     */
    private void methodRechargePP() {

        final Dialog dialog2 = new Dialog(MainActivityDMR.this);
        dialog2.getWindow();
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The same frgpostpaid layout is reused by methodRechargeExpmob, which turns on extra rows
        // that this flow never touches.
        dialog2.setContentView(R.layout.frgpostpaid);
        dialog2.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        final Spinner spinrech2 = (Spinner) dialog2.findViewById(R.id.ppspinoperator);
        // The spinner lists postpaidProviderArray with its matching images. Index 0 is the "Select
        // Operator" placeholder, which the proceed check rejects.
        CustomAdapter adapterrech = new CustomAdapter(MainActivityDMR.this, R.layout.spinner, postpaidProviderArray, postpaidProviderArrayImages);
        spinrech2.setAdapter(adapterrech);
        // Assigned to the field, not a local, so onActivityResult can put the picked number here
        // when the request code is 5.
        rechedtmobile1 = (EditText) dialog2.findViewById(R.id.ppedtmobile);
        final EditText rechedtamount = (EditText) dialog2.findViewById(R.id.ppedtamount);

        final Button rechbtnphbook=(Button) dialog2.findViewById(R.id.ppbtnphbook);
        Button rechbtnproceed=(Button) dialog2.findViewById(R.id.ppbtnproceed);
        rechbtnphbook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // When READ_CONTACTS is already granted, the contact picker opens with request
                // code 5. Otherwise TedPermission shows the rationale and asks. Its listener only
                // logs the outcome, so after granting, the user must tap the button again to open
                // the picker.
                if(TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)){
                    System.out.println("alll granted==============");
                    Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    // Setting the phone content type makes the picker return a phone-number row,
                    // so onActivityResult can query Phone.NUMBER straight from the returned URI.
                    i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(i, 5);
                }else {
                    System.out.println("notttt granted==============");
                    // ^^ PERMISSION NOT GRANTED ^^

                    TedPermission.create()
                            .setPermissionListener(permissionlistener)
                            .setRationaleTitle("Contact Permission")
                            .setRationaleMessage("If you want to pickup Mobile Number from Contact List then Allow otherwise do not Allow.\n\nWe never share/use Contact List to third party or any other Application.\nWe show Contact List only to choose Mobile Number to insert in Mobile Number input field.")
                            .setPermissions(Manifest.permission.READ_CONTACTS)
                            .check();
                }
            }
        });
        rechbtnproceed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivityDMR.this);
                String rechedtmobile1_str = rechedtmobile1.getText().toString().trim();
                String rechedtamount_str = rechedtamount.getText().toString().trim();
                // The selected position indexes postpaidProviderArray directly, so the spinner
                // order and that array must stay identical.
                int operator21 = spinrech2.getSelectedItemPosition();

                // The checks run in order and stop at the first failure with a toast: the trimmed
                // number must be exactly 10 characters, the amount must be non-empty, and the
                // operator must not be the placeholder at index 0. The amount is not checked for
                // being numeric here.
                if (rechedtmobile1_str.length() != 10) {
                    Toast.makeText(MainActivityDMR.this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                } else if (rechedtamount_str.length() <= 0) {
                    Toast.makeText(MainActivityDMR.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
                } else if (operator21 == 0) {
                    Toast.makeText(MainActivityDMR.this, "Please Select Operator.", Toast.LENGTH_LONG).show();
                } else {

                    // Both fields are cleared before the confirm dialog opens, so cancelling the
                    // confirmation leaves them empty and the user has to retype.
                    rechedtmobile1.setText("");
                    rechedtamount.setText("");

                    // The command is space-separated: keyword, operator label, number, amount,
                    // PIN. For operator index 1, number 9876543210 and amount 199 it reads "PP " +
                    // postpaidProviderArray[1] + " 9876543210 199 " + the PIN. It is sent as-is,
                    // so the label must not contain spaces.
                    String message_rch = "PP " + postpaidProviderArray[operator21] + " " + rechedtmobile1_str + " " + rechedtamount_str + " " + Apputils.RECHARGE_REQUEST_PIN;
                    // The confirm dialog shows only this text, which contains the number,
                    // operator, a "POSTPAID" tag and the amount, never the PIN from the command.
                    String message_dsp = rechedtmobile1_str + "\n\n" + postpaidProviderArray[operator21] + "\n\n" + "POSTPAID" + "\n\n" + rechedtamount_str + " Rs";
                    createConfirmDialog(message_rch, message_dsp);

                }

            }
        });
        dialog2.show();
    }

    /**
     * Opens the mobile express dialog on the postpaid layout and adds operator auto-detection,
     * customer-info and OTP lookups for specific operators, and offer and plan pickers that write
     * a chosen amount into the amount field. Proceed sends an "EXR" or "EXS" command through
     * createConfirmDialog.
     */
    private void methodRechargeExpmob() {

        final Dialog dialog2 = new Dialog(MainActivityDMR.this);
        dialog2.getWindow();
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.frgpostpaid);
        dialog2.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // This row holds the customer-info and OTP buttons that the spinner listener shows only
        // for one operator label.
        final TableRow tableRowjio=(TableRow)dialog2.findViewById(R.id.tableRowjio);
        final Spinner spinrech2 = (Spinner) dialog2.findViewById(R.id.ppspinoperator);
        // Four arrays are indexed by this spinner's position: expmobileProviderArray,
        // expmobileProviderArrayImages, expmobileProviderArrayoffer and
        // expmobileProviderArrayplan. All have 7 entries, and their orders must match.
        CustomAdapter adapterrech = new CustomAdapter(MainActivityDMR.this, R.layout.spinner, expmobileProviderArray, expmobileProviderArrayImages);
        spinrech2.setAdapter(adapterrech);
        TextView textttttl=(TextView)dialog2.findViewById(R.id.textncxcxcews);
        // Stored in the field so onActivityResult (request code 6) and the lookup buttons below
        // all read and write the same view.
        rechedtmobile2 = (EditText) dialog2.findViewById(R.id.ppedtmobile);
        final EditText rechedtamount = (EditText) dialog2.findViewById(R.id.ppedtamount);

        final Button rechbtnphbook=(Button) dialog2.findViewById(R.id.ppbtnphbook);
        Button rechbtnproceed=(Button) dialog2.findViewById(R.id.ppbtnproceed);
        final CheckBox cbautoope2 = (CheckBox) dialog2.findViewById(R.id.checkboxautooperatorpr);

        final Button btnrechjioinfo = (Button) dialog2.findViewById(R.id.rechbtprepaidcustinfo);
        final Button rechbtnbsnlinfo = (Button) dialog2.findViewById(R.id.rechbtnbsnlinfo);

        final Button btnrechjiootp = (Button) dialog2.findViewById(R.id.rechbtprepaidcustinfootp);
        final TableRow trofferbb = (TableRow) dialog2.findViewById(R.id.tblrowroffer);
        Button rechbtprepaidroffer = (Button) dialog2.findViewById(R.id.rechbtprepaidroffer);
        Button rechbtprepaidplan = (Button) dialog2.findViewById(R.id.rechbtprepaidplan);

        // The offer/plan row and the auto-operator checkbox are made visible here. The postpaid
        // flow leaves them as the layout defines them.
        trofferbb.setVisibility(View.VISIBLE);
        cbautoope2.setVisibility(View.VISIBLE);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivityDMR.this);
        // "autoop_pref" defaults to true. The text watcher reads it again at lookup time, so
        // toggling the checkbox takes effect on the next 10-digit entry without reopening the
        // dialog.
        boolean autop = prefs.getBoolean("autoop_pref", true);

        cbautoope2.setChecked(autop);

        // The new checked state is written right away with a synchronous commit, so the preference
        // matches the checkbox even if the dialog is closed next.
        cbautoope2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean on = ((CheckBox) v).isChecked();
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivityDMR.this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("autoop_pref", on);
                editor.commit();
            }
        });
        textttttl.setText("Mobile Express");


        rechbtnphbook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same flow as the postpaid phone-book button, but with request code 6, so the
                // number lands in rechedtmobile2.
                if(TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)){
                    System.out.println("alll granted==============");
                    Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(i, 6);
                }else {
                    System.out.println("notttt granted==============");
                    // ^^ PERMISSION NOT GRANTED ^^

                    TedPermission.create()
                            .setPermissionListener(permissionlistener)
                            .setRationaleTitle("Contact Permission")
                            .setRationaleMessage("If you want to pickup Mobile Number from Contact List then Allow otherwise do not Allow.\n\nWe never share/use Contact List to third party or any other Application.\nWe show Contact List only to choose Mobile Number to insert in Mobile Number input field.")
                            .setPermissions(Manifest.permission.READ_CONTACTS)
                            .check();
                }
            }
        });
        rechbtnproceed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivityDMR.this);

                String rechedtmobile1_str = rechedtmobile2.getText().toString().trim();
                String rechedtamount_str = rechedtamount.getText().toString().trim();
                int operator21 = spinrech2.getSelectedItemPosition();

                // The same three ordered checks as the postpaid flow: a 10-character trimmed
                // number, a non-empty amount, and a non-placeholder operator.
                if (rechedtmobile1_str.length() != 10) {
                    Toast.makeText(MainActivityDMR.this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                } else if (rechedtamount_str.length() <= 0) {
                    Toast.makeText(MainActivityDMR.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
                } else if (operator21 == 0) {
                    Toast.makeText(MainActivityDMR.this, "Please Select Operator.", Toast.LENGTH_LONG).show();
                } else {

                    rechedtmobile2.setText("");
                    rechedtamount.setText("");
                    String message_rch = "";
                    // Labels containing "Special" are sent under the "EXS" keyword with that word
                    // removed and the rest trimmed, so "X Special" becomes "X". All other labels
                    // go out under "EXR" unchanged, in the same "keyword operator number amount
                    // PIN" layout.
                    if (expmobileProviderArray[operator21].contains("Special")) {
                        String operator_nameb1 = expmobileProviderArray[operator21].replace("Special", "");
                        message_rch = "EXS " + operator_nameb1.trim() + " " + rechedtmobile1_str + " " + rechedtamount_str + " " + Apputils.RECHARGE_REQUEST_PIN;
                    } else {
                        message_rch = "EXR " + expmobileProviderArray[operator21] + " " + rechedtmobile1_str + " " + rechedtamount_str + " " + Apputils.RECHARGE_REQUEST_PIN;
                    }
                    // The display text always shows the full spinner label and the "EXPRESS" tag,
                    // even when the command has "Special" stripped out.
                    String message_dsp = rechedtmobile1_str + "\n\n" + expmobileProviderArray[operator21] + "\n\n" + "EXPRESS" + "\n\n" + rechedtamount_str + " Rs";
                    createConfirmDialog(message_rch, message_dsp);

                }

            }
        });
        // Looks up the customer name for the typed number. It requires 10 characters, substitutes
        // the number into the request URL as typed, fetches on a background thread, and shows one
        // info dialog per returned record.
        btnrechjioinfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String rechedtmobile1_str = rechedtmobile2.getText().toString().trim();
                if (rechedtmobile1_str.length() != 10) {
                    Toast.makeText(MainActivityDMR.this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                } else {
                    String parameters="http://submplan.gbpsrecharge.com/MPLAN/Services/API.asmx/JIO_NAME_CHECK?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=jioname";
                    String fnlurl=parameters.replaceAll("<mobi>",rechedtmobile1_str);
                    final ProgressDialog progressDialog = new ProgressDialog(MainActivityDMR.this);
                    progressDialog.setIcon(R.drawable.smallicon);
                    progressDialog.setTitle("Sending Request!!!");
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.show();
                    // A pattern repeated throughout this class: the anonymous Thread keeps the
                    // response in its own field, runs the blocking GET in run(), and always posts
                    // a what=2 message, both on success and after an exception. That way the
                    // progress dialog is always dismissed on the main thread.
                    new Thread() {
                        String resp="";
                        // The Message is obtained when the Thread object is built and is sent
                        // exactly once at the end of run().
                        Message grpresp=Message.obtain();
                        public void run() {

                            try {
                                // what is set before the network call, so the message still
                                // carries 2 if the call throws and the catch branch sends it.
                                grpresp.what = 2;
                                System.out.println(fnlurl);
                                resp = CustomHttpClient.executeHttpGet(fnlurl);
                                System.out.println("oper=="+resp);
                                Bundle b=new Bundle();
                                b.putString("text", "");
                                grpresp.setData(b);
                            } catch (Exception e) {
                                Bundle b=new Bundle();
                                b.putString("text", "");
                                grpresp.setData(b);
                                e.printStackTrace();
                                // Resetting resp to "" in the catch makes the handler take its
                                // "Customer Info Not Available" branch instead of parsing partial
                                // data.
                                resp="";
                            }
                            grpmessageHandler2.sendMessage(grpresp);
                        }
                        // This Handler is created in a field initializer, which runs when the
                        // Thread object is constructed inside onClick on the main thread. It is
                        // therefore bound to the main Looper, and handleMessage may touch dialogs
                        // and toasts.
                        private Handler grpmessageHandler2 = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);

                                if (msg.what == 2) {
                                    progressDialog.dismiss();
                                    if (!resp.equalsIgnoreCase("")) {
                                        try {
                                            // The response is a single JSON object; wrap it to parse as an array.
                                            resp="["+resp+"]";
                                            // The response must carry "tel", "operator" and
                                            // "records", and "records" must itself be JSON array
                                            // text. Any missing key or malformed value throws, and
                                            // the catch shows the same "not available" toast as an
                                            // empty reply.
                                            JSONArray jsonarray = new JSONArray(resp);
                                            for (int i = 0; i < jsonarray.length(); i++) {
                                                JSONObject jsonobject = jsonarray.getJSONObject(i);
                                                String tel = jsonobject.getString("tel").trim();
                                                String operator = jsonobject.getString("operator").trim();
                                                String records = jsonobject.getString("records").trim();
                                                JSONArray jsonarray2 = new JSONArray(records);
                                                for (int i2 = 0; i2 < jsonarray2.length(); i2++) {
                                                    JSONObject jsonobject2 = jsonarray2.getJSONObject(i2);
                                                    String CustomerName = jsonobject2.getString("CustomerName").trim();

                                                    // One info dialog is opened for each record, so a
                                                    // reply with two records stacks two dialogs, each
                                                    // closed on its own.
                                                    String fnl = "RelianceJio\n" + rechedtmobile1_str + "\n" + "Customer Name :\n" + CustomerName;
                                                    getInfoDialog(fnl);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(MainActivityDMR.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(MainActivityDMR.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        };

                    }.start();


                }
            }
        });


        // Customer info for the operator currently selected, shown only when the spinner label
        // matches the second special-cased test. The user first picks a circle in a nested dialog,
        // and the lookup starts from that dialog's submit button.
        rechbtnbsnlinfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String mobile = rechedtmobile2.getText().toString().trim();

                if (mobile.length() != 10) {
                    Toast.makeText(MainActivityDMR.this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                } else {
                    int smobref = spinrech2.getSelectedItemPosition();

                    // The label is read at tap time, so it reflects whatever auto-detection or the
                    // user last chose.
                    final String operatorname = expmobileProviderArray[smobref];

                    final Dialog dialog22 = new Dialog(MainActivityDMR.this);
                    dialog22.getWindow();
                    dialog22.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog22.setContentView(R.layout.simpleplandialog);
                    dialog22.getWindow().setLayout(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT);
                    TextView txttitleinfo=(TextView)dialog22.findViewById(R.id.txttitleinfo);
                    TextView textoperator=(TextView)dialog22.findViewById(R.id.textoperator);
                    textoperator.setText(operatorname+"-"+mobile);
                    txttitleinfo.setText("BSNL Cust Info");
                    // The circle dialog cannot be dismissed by tapping outside or pressing back,
                    // only through its submit or cancel buttons.
                    dialog22.setCancelable(false);
                    final Spinner spinplancircle = (Spinner) dialog22.findViewById(R.id.spinplancircle);
                    // circlebsnlname supplies the visible names and circlebsnlcode the values
                    // sent. Both are indexed by the same spinner position and have 38 entries
                    // each.
                    CustomAdapter adapterrech = new CustomAdapter(MainActivityDMR.this, R.layout.spinner, circlebsnlname, circlebsnlimg);
                    spinplancircle.setAdapter(adapterrech);
                    adapterrech.notifyDataSetChanged();
                    Button btn_frgtsubmit = (Button) dialog22.findViewById(R.id.btn_frgtsubmit);
                    Button btn_frgtcancel = (Button) dialog22.findViewById(R.id.btn_frgtcancel);
                    btn_frgtsubmit.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                int cpos = spinplancircle.getSelectedItemPosition();
                                // The visible name is never sent. Position 0 sends
                                // circlebsnlcode[0], position 18 sends circlebsnlcode[18], and so
                                // on, so inserting a circle requires the same insertion in both
                                // arrays.
                                final String cir_code = circlebsnlcode[cpos];
                                dialog22.dismiss();

                                String parameterbsnl = new String("http://submplan.gbpsrecharge.com/MPLAN/Services/API.asmx/BSNL?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=BsnlPP%7Ccircle=<cir>");
                                // Both the number and the circle code are URL-encoded before
                                // replacing the placeholders. Because they contain no regex
                                // replacement characters, replaceAll inserts them literally.
                                String fnlurl1 = parameterbsnl.replaceAll("<mobi>", URLEncoder.encode(mobile)).replaceAll("<cir>", URLEncoder.encode(cir_code));
                                final ProgressDialog progressDialog = new ProgressDialog(MainActivityDMR.this);
                                progressDialog.setIcon(R.drawable.smallicon);
                                progressDialog.setTitle("Sending Request!!!");
                                progressDialog.setMessage("Please Wait...");
                                progressDialog.show();
                                new Thread() {
                                    String resp = "";
                                    Message grpresp = Message.obtain();

                                    public void run() {

                                        try {
                                            grpresp.what = 2;
                                            System.out.println(fnlurl1);
                                            resp = CustomHttpClient.executeHttpGet(fnlurl1);
                                            System.out.println("oper==" + resp);
                                            Bundle b = new Bundle();
                                            b.putString("text", "");
                                            grpresp.setData(b);
                                        } catch (Exception e) {
                                            Bundle b = new Bundle();
                                            b.putString("text", "");
                                            grpresp.setData(b);
                                            e.printStackTrace();
                                            resp = "";
                                        }
                                        grpmessageHandler2.sendMessage(grpresp);
                                    }

                                    private Handler grpmessageHandler2 = new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            super.handleMessage(msg);

                                            if (msg.what == 2) {
                                                progressDialog.dismiss();

                                                // Parsing follows the name lookup above, except each
                                                // record's "desc" is shown under a "Description"
                                                // heading, one info dialog per record.
                                                if (!resp.equalsIgnoreCase("")) {
                                                    try {
                                                        resp = "[" + resp + "]";
                                                        JSONArray jsonarray = new JSONArray(resp);
                                                        for (int i = 0; i < jsonarray.length(); i++) {
                                                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                                                            String tel = jsonobject.getString("tel").trim();
                                                            String operator = jsonobject.getString("operator").trim();
                                                            String records = jsonobject.getString("records").trim();

                                                            JSONArray jsonarray2 = new JSONArray(records);
                                                            for (int i2 = 0; i2 < jsonarray2.length(); i2++) {
                                                                JSONObject jsonobject2 = jsonarray2.getJSONObject(i2);
                                                                String desc = jsonobject2.getString("desc").trim();

                                                                String fnl = "BSNL\n" + mobile + "\n" + "Description :\n" + desc;
                                                                getInfoDialog(fnl);
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        Toast.makeText(MainActivityDMR.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                                    }
                                                } else {
                                                    Toast.makeText(MainActivityDMR.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        }
                                    };

                                }.start();

                            } catch (Exception e) {
                                // This catch covers only the synchronous part of the tap, such as
                                // building the URL. Failures inside the thread are handled by its
                                // own handler.
                                Toast.makeText(MainActivityDMR.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                            }

                        }
                    });
                    btn_frgtcancel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            dialog22.dismiss();

                        }
                    });
                    dialog22.show();
                }
            }
        });
        // Asks the service to send an OTP to the typed number. When the reply's status is "1", it
        // opens showOTPdialog for that same number, and the entered code later drives
        // doRequestOTP.
        btnrechjiootp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Declared final so the handler, which runs later on the main thread, can pass the
                // number to showOTPdialog.
                final String rechedtmobile3_str = rechedtmobile2.getText().toString().trim();

                if (rechedtmobile3_str.length() != 10) {
                    Toast.makeText(MainActivityDMR.this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                } else {

                    String parameters = "http://submplan.gbpsrecharge.com/MPLAN/Services/API.asmx/JIO_OTP?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>";
                    String fnlurl = parameters.replaceAll("<mobi>", rechedtmobile3_str);
                    final ProgressDialog progressDialog = new ProgressDialog(MainActivityDMR.this);
                    progressDialog.setIcon(R.drawable.smallicon);
                    progressDialog.setTitle("Sending OTP!!!");
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.show();
                    new Thread() {
                        String resp = "";
                        Message grpresp = Message.obtain();

                        public void run() {

                            try {
                                grpresp.what = 2;
                                System.out.println(fnlurl);
                                resp = CustomHttpClient.executeHttpGet(fnlurl);
                                System.out.println("oper==" + resp);
                                Bundle b = new Bundle();
                                b.putString("text", "");
                                grpresp.setData(b);
                            } catch (Exception e) {
                                Bundle b = new Bundle();
                                b.putString("text", "");
                                grpresp.setData(b);
                                e.printStackTrace();
                                resp = "";
                            }
                            grpmessageHandler2.sendMessage(grpresp);
                        }

                        private Handler grpmessageHandler2 = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);

                                if (msg.what == 2) {
                                    progressDialog.dismiss();
                                    if (!resp.equalsIgnoreCase("")) {
                                        try {
                                            resp = "[" + resp + "]";
                                            JSONArray jsonarray = new JSONArray(resp);
                                            for (int i = 0; i < jsonarray.length(); i++) {
                                                JSONObject jsonobject = jsonarray.getJSONObject(i);
                                                // "status" is read per top-level object, while each
                                                // record's "desc" is shown as a toast whether or not
                                                // the status is "1".
                                                String status = jsonobject.getString("status").trim();
                                                String records = jsonobject.getString("records").trim();
                                                JSONArray jsonarray2 = new JSONArray(records);
                                                for (int i2 = 0; i2 < jsonarray2.length(); i2++) {
                                                    JSONObject jsonobject2 = jsonarray2.getJSONObject(i2);
                                                    String desc = jsonobject2.getString("desc").trim();
                                                    Toast.makeText(MainActivityDMR.this, "" + desc, Toast.LENGTH_LONG).show();


                                                    // The OTP dialog opens once for each record whose
                                                    // parent status is "1". showOTPdialog dismisses any
                                                    // earlier OTP dialog, so only the newest one stays
                                                    // open.
                                                    if (status.equalsIgnoreCase("1")) {
                                                        showOTPdialog(rechedtmobile3_str);
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(MainActivityDMR.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(MainActivityDMR.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        };

                    }.start();
                }
            }
        });
        // Fetches operator offers for the typed number and lets a tapped offer fill the amount
        // field. The offer code comes from expmobileProviderArrayoffer at the spinner position.
        rechbtprepaidroffer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                int cpipos=spinrech2.getSelectedItemPosition();
                // Position 0 is not rejected here. Its offer code is "", so the toast reads "Offer
                // Not Available For Select Operator". The last entry also has an empty code and
                // gets the same toast with its own label.
                String offeroperator=expmobileProviderArrayoffer[cpipos];
                String operator=expmobileProviderArray[cpipos];
                final String rechedtmobile2_str = rechedtmobile2.getText().toString().trim();

                if (rechedtmobile2_str.length() != 10) {
                    Toast.makeText(MainActivityDMR.this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                } else {
                    if(offeroperator.equalsIgnoreCase("")){

                        Toast.makeText(MainActivityDMR.this, "Offer Not Available For "+operator, Toast.LENGTH_LONG).show();

                    }else {
                        String parametersoffer = "http://submplan.gbpsrecharge.com/MPLAN/Services/API.asmx/ROFFER?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
                        // Only the operator code is URL-encoded. The number is inserted as typed
                        // after the 10-character check.
                        String urloffer=parametersoffer.replaceAll("<mobi>",rechedtmobile2_str).replaceAll("<optr>", URLEncoder.encode(offeroperator));
                        // The amount EditText is passed through so a tap on an offer row can write
                        // that price into this dialog's field.
                        getRofferh(urloffer,rechedtamount);
                    }
                }
            }
        });
        // Shows plans by operator and circle. Unlike the offer button, it needs no mobile number,
        // only a non-placeholder operator with a plan code, followed by a circle chosen in a
        // nested dialog.
        rechbtprepaidplan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int cpipos=spinrech2.getSelectedItemPosition();
                final String operatorname=expmobileProviderArray[cpipos];
                // expmobileProviderArrayplan supplies the code the plan service expects for each
                // spinner position. Every non-placeholder entry is non-empty, so the empty-code
                // toast below fires only if that array changes.
                final String operatorcode=expmobileProviderArrayplan[cpipos];

                if(cpipos==0){
                    Toast.makeText(MainActivityDMR.this, "Please Select Valid Operator.", Toast.LENGTH_LONG).show();

                }else{
                    if(operatorcode.equalsIgnoreCase("")){
                        Toast.makeText(MainActivityDMR.this, "Plan not available for Operator "+operatorname, Toast.LENGTH_LONG).show();
                    }else {

                        final Dialog dialog22 = new Dialog(MainActivityDMR.this);
                        dialog22.getWindow();
                        dialog22.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog22.setContentView(R.layout.simpleplandialog);
                        dialog22.getWindow().setLayout(
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.WRAP_CONTENT);

                        TextView textoperator=(TextView)dialog22.findViewById(R.id.textoperator);
                        // The nested dialog shows the operator code being queried, not the display
                        // label.
                        textoperator.setText(operatorcode);
                        dialog22.setCancelable(false);
                        final Spinner spinplancircle = (Spinner) dialog22.findViewById(R.id.spinplancircle);
                        // circlenameplan holds 23 names with a matching 23-entry image array. Here
                        // the circle name itself is sent, not a separate code.
                        CustomAdapter adapterrech = new CustomAdapter(MainActivityDMR.this, R.layout.spinner, circlenameplan, circlenameplanImage);
                        spinplancircle.setAdapter(adapterrech);
                        adapterrech.notifyDataSetChanged();
                        Button btn_frgtsubmit = (Button) dialog22.findViewById(R.id.btn_frgtsubmit);
                        Button btn_frgtcancel = (Button) dialog22.findViewById(R.id.btn_frgtcancel);
                        btn_frgtsubmit.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                int cpos = spinplancircle.getSelectedItemPosition();
                                final String circlename = circlenameplan[cpos];
                                dialog22.dismiss();
                                String gparameters = "http://submplan.gbpsrecharge.com/MPLAN/Services/API.asmx/SIMPLE?Url=apikey=YOUR_API_KEY%7Ccricle=<cirl>%7Coperator=<optr>";
                                // Both values are URL-encoded, so a circle name with spaces such
                                // as "UP East" goes out as "UP+East".
                                String gfinalurl = gparameters.replaceAll("<optr>", URLEncoder.encode(operatorcode)).replaceAll("<cirl>", URLEncoder.encode(circlename));

                              // getSimplePlan receives the same amount EditText, so choosing a
                              // plan fills this dialog's amount field.
                              getSimplePlan(gfinalurl,rechedtamount);
                            }
                        });
                        btn_frgtcancel.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                dialog22.dismiss();
                            }
                        });
                        dialog22.show();
                    }
                }

            }
        });
        // Runs operator auto-detection as soon as the number reaches 10 characters, if the
        // auto-operator preference is on.
        rechedtmobile2.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                String mobu = "" + s;
                // setText also fires this watcher. A number filled in from the contact picker
                // triggers detection just like typing, while clearing the field with setText("")
                // does not.
                if (mobu.length() == 10) {


                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivityDMR.this);
                    boolean autop = prefs.getBoolean("autoop_pref", true);
                    if (autop) {
                        String paraphp = "http://submplan.gbpsrecharge.com/MPLAN/Services/API.asmx/Mobile_Check?Url=apikey=YOUR_API_KEY%7Ctel=<mobi>";
                        String url = new String(paraphp);
                        url = url.replaceAll("<mobi>", mobu);
                        // getopratorbb moves the spinner to the matching label. That fires the
                        // spinner listener below, which then shows or hides the operator-specific
                        // rows.
                        getopratorbb(url, expmobileProviderArray, spinrech2);
                    }

                }
            }


            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }


            public void afterTextChanged(Editable s) {

            }
        });



        // Shows the row with the customer-info and OTP buttons only for one label, and the other
        // customer-info button only for labels containing the second tested string. Every other
        // selection, including the placeholder, hides both.
        spinrech2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(
                    AdapterView<?> parent, View v,
                    int position, long id) {
                String opstr = expmobileProviderArray[position];
                // contains() is used rather than equals(), so a label such as "X Special" matches
                // the same test as "X".
                if (opstr.contains("RelianceJio")) {
                    tableRowjio.setVisibility(View.VISIBLE);
                    rechbtnbsnlinfo.setVisibility(View.GONE);
                } else if (opstr.contains("BSNL")) {
                    tableRowjio.setVisibility(View.GONE);
                    rechbtnbsnlinfo.setVisibility(View.VISIBLE);

                } else {
                    tableRowjio.setVisibility(View.GONE);
                    rechbtnbsnlinfo.setVisibility(View.GONE);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        dialog2.show();
    }

    /**
     * Opens the DTH express dialog. It offers a plan picker and a customer-info lookup by
     * subscriber number, with automatic info lookup when an operator is picked, and sends an "EXD"
     * command through createConfirmDialog.
     */
    private void methodRechargeExpdth() {
        final Dialog dialog2 = new Dialog(MainActivityDMR.this);
        dialog2.getWindow();
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.frgpostpaiddth);
        dialog2.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        final Spinner spinrechd2 = (Spinner) dialog2.findViewById(R.id.ppspinoperator);
        // expdthProviders, expdthProvidersImages, dthProvidersInfo and dthProvidersPlans are all
        // indexed by this spinner's position and each has 7 entries. Index 0 is the placeholder,
        // with empty codes.
        CustomAdapter adapterrechd = new CustomAdapter(MainActivityDMR.this, R.layout.spinner, expdthProviders, expdthProvidersImages);
        spinrechd2.setAdapter(adapterrechd);
        final EditText rechedtmobile4 = (EditText) dialog2.findViewById(R.id.ppedtmobilet);
        final EditText rechedtamount = (EditText) dialog2.findViewById(R.id.ppedtamount);

        Button rechbtnproceed=(Button) dialog2.findViewById(R.id.ppbtnproceed);

        // The layout's offer button is reused here as the customer-info button.
        Button rechbtprepaidcustinfo = (Button) dialog2.findViewById(R.id.rechbtprepaidroffer);
        Button rechbtprepaidplan = (Button) dialog2.findViewById(R.id.rechbtprepaidplan);

        rechbtprepaidplan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int smobref=spinrechd2.getSelectedItemPosition();
                if(smobref==0){
                    Toast.makeText(MainActivityDMR.this, "Please Select Operator.", Toast.LENGTH_LONG).show();
                }else {
                    final String operatorname = expdthProviders[smobref];
                    // dthProvidersPlans gives the code the plan service expects. An empty entry
                    // means no plans are offered for that provider and produces the toast instead
                    // of a request.
                    final String operatorp = dthProvidersPlans[smobref];
                    if (operatorp.equalsIgnoreCase("")) {
                        Toast.makeText(MainActivityDMR.this, "DTH Plans Not Available For " + operatorname, Toast.LENGTH_LONG).show();
                    } else {
                        String parameters = "http://submplan.gbpsrecharge.com/MPLAN/Services/API.asmx/DTH?Url=apikey=YOUR_API_KEY%7Coperator=<optr>";
                        String fnlurl = parameters.replaceAll("<optr>", URLEncoder.encode(operatorp));

                    // getDTHplan receives the amount field so tapping a 1/3/6/12-month price fills
                    // it.
                    getDTHplan(fnlurl,rechedtamount);

                    }
                }

            }
        });

        // The manual customer-info lookup. Unlike the automatic one below, it does not check the
        // subscriber number's length before sending.
        rechbtprepaidcustinfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String mobile=rechedtmobile4.getText().toString().trim();
                int smobref=spinrechd2.getSelectedItemPosition();
                if(smobref==0){
                    Toast.makeText(MainActivityDMR.this, "Please Select Operator.", Toast.LENGTH_LONG).show();
                }else {
                    String operatorname=expdthProviders[smobref];
                    // dthProvidersInfo holds the code for the customer-info service. It is trimmed
                    // and URL-encoded when the URL is built, while the number is inserted
                    // unencoded.
                    String operator=dthProvidersInfo[smobref];
                    if(operator.equalsIgnoreCase("")){
                        Toast.makeText(MainActivityDMR.this, "Customer Info Not Available For "+operatorname, Toast.LENGTH_LONG).show();
                    }else {


                        String parama = "http://submplan.gbpsrecharge.com/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";

                        String fnlurl = parama.replaceAll("<mobi>", mobile).replaceAll("<optr>", URLEncoder.encode(operator.trim()));

                        getDTHinfo(fnlurl);
                    }

                }
            }
        });

        // Selecting any real provider runs an info lookup right away, when "autocustinfo_pref" is
        // true (its default). Nothing in this dialog writes that key, so the lookup stays on
        // unless it is changed elsewhere.
        spinrechd2.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

            public void onItemSelected(android.widget.AdapterView<?> parent,
                                       View view, int position, long id) {

                if(position!=0) {

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivityDMR.this);
                    boolean autop = prefs.getBoolean("autocustinfo_pref", true);
                    if (autop) {
                        // The number is read at selection time. Picking the provider before typing
                        // therefore only produces the length toast, and the user must reselect or
                        // use the manual button.
                        String mobile = rechedtmobile4.getText().toString().trim();

                        final int smobref = position;
                        final String operatorname = expdthProviders[smobref];
                        final String operator = dthProvidersInfo[smobref];
                        if (operator.equalsIgnoreCase("")) {
                            Toast.makeText(MainActivityDMR.this, "Customer Info Not Available For " + operatorname, Toast.LENGTH_LONG).show();
                        } else {

                            // The required subscriber-number length depends on the provider label:
                            // 10, 12, 11 or 10 characters for the first four, a manual-lookup
                            // toast for the fifth, and 11 for the sixth. A label matching none of
                            // these sends nothing.
                            if (operatorname.equalsIgnoreCase("AirtelDTH")) {
                                if (mobile.length() != 10) {
                                    Toast.makeText(MainActivityDMR.this, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();
                                } else {
                                    String parama = "http://submplan.gbpsrecharge.com/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";

                                    String fnlurl = parama.replaceAll("<mobi>", mobile).replaceAll("<optr>", URLEncoder.encode(operator.trim()));

                                    getDTHinfo(fnlurl);
                                }
                            } else if (operatorname.equalsIgnoreCase("RelianceBigTv")) {
                                if (mobile.length() != 12) {
                                    Toast.makeText(MainActivityDMR.this, "Please enter 12 digit Number.", Toast.LENGTH_LONG).show();
                                } else {
                                    String parama = "http://submplan.gbpsrecharge.com/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";

                                    String fnlurl = parama.replaceAll("<mobi>", mobile).replaceAll("<optr>", URLEncoder.encode(operator.trim()));

                                    getDTHinfo(fnlurl);
                                }
                            } else if (operatorname.equalsIgnoreCase("DishTV")) {
                                if (mobile.length() != 11) {
                                    Toast.makeText(MainActivityDMR.this, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();
                                } else {
                                    String parama = "http://submplan.gbpsrecharge.com/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";

                                    String fnlurl = parama.replaceAll("<mobi>", mobile).replaceAll("<optr>", URLEncoder.encode(operator.trim()));

                                    getDTHinfo(fnlurl);
                                }
                            } else if (operatorname.equalsIgnoreCase("TataSky")) {
                                if (mobile.length() != 10) {
                                    Toast.makeText(MainActivityDMR.this, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();
                                } else {
                                    String parama = "http://submplan.gbpsrecharge.com/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";

                                    String fnlurl = parama.replaceAll("<mobi>", mobile).replaceAll("<optr>", URLEncoder.encode(operator.trim()));

                                    getDTHinfo(fnlurl);

                                }
                            } else if (operatorname.equalsIgnoreCase("VideoconD2H")) {
                                Toast.makeText(MainActivityDMR.this, "Plz find manually DTH Info for VideoconD2H.", Toast.LENGTH_LONG).show();
                            } else if (operatorname.equalsIgnoreCase("SunDirect")) {
                                if (mobile.length() != 11) {
                                    Toast.makeText(MainActivityDMR.this, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();
                                } else {
                                    String parama = "http://submplan.gbpsrecharge.com/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";

                                    String fnlurl = parama.replaceAll("<mobi>", mobile).replaceAll("<optr>", URLEncoder.encode(operator.trim()));

                                    getDTHinfo(fnlurl);
                                }
                            }

                        }
                    }
                }

            }


            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }

        });

        // Builds the DTH recharge command from the subscriber number, amount and provider, then
        // asks for confirmation.
        rechbtnproceed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivityDMR.this);

                String rechedtnumber = rechedtmobile4.getText().toString().trim();
                String rechedtamount_str = rechedtamount.getText().toString().trim();
                int operator21 = spinrechd2.getSelectedItemPosition();

               // Only the amount and the provider are checked here. The subscriber number is
               // passed through without a length check, even when empty.
               if (rechedtamount_str.length() <= 0) {
                    Toast.makeText(MainActivityDMR.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
                } else if (operator21 == 0) {
                    Toast.makeText(MainActivityDMR.this, "Please Select Operator.", Toast.LENGTH_LONG).show();
                } else {

                    rechedtmobile4.setText("");
                    rechedtamount.setText("");

                    // Same five-part layout as the other flows, with the keyword "EXD" and the
                    // subscriber number in the number slot.
                    String message_rch = "EXD " + expdthProviders[operator21] + " " + rechedtnumber + " " + rechedtamount_str + " " + Apputils.RECHARGE_REQUEST_PIN;
                    String message_dsp = rechedtnumber + "\n\n" + expdthProviders[operator21] + "\n\n" + "EXPRESS" + "\n\n" + rechedtamount_str + " Rs";
                    createConfirmDialog(message_rch, message_dsp);

                }

            }
        });

        dialog2.show();
    }
    /**
     * Shows message_dsp for the user to check and sends message_rch only on Confirm. The
     * PIN-bearing command is never displayed. The dialog cannot be cancelled by back press, so one
     * of its two buttons must be used.
     */
    private void createConfirmDialog(final String message_rch, String message_dsp) {
        final Dialog dialog2 = new Dialog(MainActivityDMR.this);
        dialog2.getWindow();
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.customdialog);
        dialog2.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        TextView textViewtitle = (TextView) dialog2.findViewById(R.id.textViewtitle1);
        textViewtitle.setText("Confirm Details");
        TextView textViewmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
        textViewmsg.setText(message_dsp);
        dialog2.setCancelable(false);
        Button BTN_OK = (Button) dialog2.findViewById(R.id.BTN_OK1);
        BTN_OK.setText("Confirm");
        BTN_OK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The command is sent from the number stored in Apputils at onCreate. The
                    // dialog is dismissed whether or not starting the request throws.
                    doRequestpp(Apputils.RECHARGE_REQUEST_MOBILENO, message_rch);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivityDMR.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                }
                dialog2.dismiss();

            }
        });
        Button BTN_CANCEL = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
        BTN_CANCEL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog2.dismiss();


            }
        });
        dialog2.show();

    }
    /**
     * Sends one command to the recharge endpoint on a background thread and shows the server's
     * reply text in an info dialog. A failed request shows "Error in sending request." instead.
     */
    private void doRequestpp(String mobileno, String str) throws Exception {
        // The progress dialog is created and shown on the caller's thread, the main thread, and
        // dismissed by the handler after the reply dialog opens.
        final ProgressDialog progressDialog = new ProgressDialog(MainActivityDMR.this, R.style.MyTheme);

        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        new Thread() {
            public void run() {
                String result = "";
                try {

                    String parameters = new String("http://topup-portal.example/ReCharge/APIs.aspx?");
                    parameters += new String("Mob=<mobile_number>&message=<message>&source=ANDROID");

                    // The message is URL-encoded, so spaces become '+': "PP X 9876543210 199 1234"
                    // goes out as "PP+X+9876543210+199+1234". The number is inserted without
                    // encoding.
                    parameters=parameters.replaceAll("<message>",URLEncoder.encode(str));
                    parameters=parameters.replaceAll("<mobile_number>",mobileno);
                    result = CustomHttpClient.executeHttpGet(parameters);


                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                    result = "Error in sending request.";
                }
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();

                b.putString("text", result);

                msg.setData(b);
                // The handler was created when this Thread was constructed on the main thread, so
                // the reply is shown there.
                grpmessageHandler2.sendMessage(msg);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == 2) {
                        try {
                            // The reply is trimmed and shown as plain text. If reading it throws,
                            // the exception message is toasted instead, and the progress dialog is
                            // dismissed in both cases.
                            String result = msg.getData().getString("text").trim();
                            getInfoDialog("" + result);

                        } catch (Exception e) {
                            Toast.makeText(MainActivityDMR.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        progressDialog.dismiss();
                    }


                }
            };
        }.start();

    }
    @Override
    public void onBackPressed() {

        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putString("resendrech", "");
            editor.commit();
        } catch (Exception e) {
        }

        // Page 0 (home) and page 2 prompt before exiting instead of leaving at once.
        if (Apputils.pagepos == 0 || Apputils.pagepos == 2) {

            getInfoDialog();
        } else if (Apputils.pagepos == 80 || Apputils.pagepos == 81 || Apputils.pagepos == 82) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.content_frame, FragmentDMTValidateGo1);
            ft.commit();
            mTitle=" DMT";
            setTitle(Html.fromHtml("<font color=#000000>" + mTitle + "</font>"));
            if (mDrawerLayout.isDrawerOpen(mDrawerList))
                mDrawerLayout.closeDrawer(mDrawerList);



        } else {
            // Any other page returns to position 0, which is HOME in both menus.
            selectItem(0);
        }
    }

    /**
     * Exit confirmation. Not cancelable, so only its Exit or Cancel button closes it. Exit
     * finishes the activity and then moves the task to the back.
     */
    private void getInfoDialog() {


        final Dialog dialog2 = new Dialog(contMain);
        dialog2.getWindow();
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.customdialog);
        dialog2.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        TextView textViewtitle = (TextView) dialog2
                .findViewById(R.id.textViewtitle1);
        textViewtitle.setText("Exit!");
        TextView textViewmsg = (TextView) dialog2
                .findViewById(R.id.textViewmsg1);
        textViewmsg.setText("Are you sure want to Exit?");
        textViewmsg.setMovementMethod(new ScrollingMovementMethod());
        dialog2.setCancelable(false);
        Button BTN_OK = (Button) dialog2.findViewById(R.id.BTN_OK1);
        BTN_OK.setText("Exit");
        BTN_OK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog2.dismiss();
                finish();

                moveTaskToBack(true);

            }
        });
        Button BTN_CANCEL = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
        BTN_CANCEL.setText("Cancel");
        BTN_CANCEL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog2.dismiss();

            }
        });
        dialog2.show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home button toggles the drawer itself: it closes it when open and opens it
        // otherwise.
        if (item.getItemId() == android.R.id.home) {

            if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                mDrawerLayout.closeDrawer(mDrawerList);
            } else {
                mDrawerLayout.openDrawer(mDrawerList);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    // The click listener for ListView in the navigation drawer
    private class DrawerItemClickListener implements
            ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            selectItem(position);
        }
    }

    /**
     * Central navigation. The menu text at position1 decides whether a fragment replaces the
     * content frame, a dialog flow opens, another activity starts, or the app exits. Afterwards
     * the transaction is committed, the row is checked, the title is refreshed and the drawer is
     * closed.
     */
    private void selectItem(int position1) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Dispatch is by menu text, so every title in onCreate must match a case label exactly. A
        // title without a case leaves the transaction empty and the title unchanged.
        switch (title[position1]) {

            case "HOME":

                // Fragment entries set mTitle before the shared tail calls setTitle. Dialog and
                // activity entries leave mTitle unchanged, so the bar keeps the previous title.
                mTitle = " DMR Services";
                ft.replace(R.id.content_frame, fragmentdashboard);
                break;

            case "DMT":
                mTitle = " DMT";
                ft.replace(R.id.content_frame, FragmentDMTValidateGo1);

                break;

            case "Balance Transfer":
                mTitle = " Balance Transfer (DMR)";
                ft.replace(R.id.content_frame, fragmentpaydmr);
                break;

            case "Report":
                mTitle = " Report (DMR)";
                ft.replace(R.id.content_frame, fragmentcrdrdmr);
                break;
            // Opens the report picker dialog over the current screen. The transaction stays empty.
            case "Statement":

                statementMethod();
                break;

            case "Complaint":

                mTitle = " Complaint (DMR)";
                ft.replace(R.id.content_frame, fragmentcomdmr);
                break;

            case "Enquiry":
                mTitle = " Enquiry (DMR)";
                ft.replace(R.id.content_frame, fragmentinquirydmr);
                break;

            case "Electricity":
                mTitle = " Electricity (DMR)";
                ft.replace(R.id.content_frame, fragmentutility);
                break;

            // The three recharge entries open full-screen dialogs over whatever fragment is
            // showing. The committed transaction has no operations.
            case "Postpaid":
                methodRechargePP();
                break;
            case "Mobile Express":
                methodRechargeExpmob();
                break;
            case "DTH Express":
                methodRechargeExpdth();
                break;

            // Finishes this activity and returns to LoginActivity so the user can pick another
            // mode.
            case "Change Mode":
                finish();
                startActivity(new Intent(contMain, LoginActivity.class));
                break;

            case "Contact Us":
                mTitle = " Contact Us (DMR)";
                ft.replace(R.id.content_frame, fragmentaboutdmr);
                break;

            case "Exit":
                finish();
                moveTaskToBack(true);
                break;

            case "Create User":
                mTitle = " Create User (DMR)";
                ft.replace(R.id.content_frame, fragmentcrtuserdmr);
                break;

            // FOS-menu balance lookup. Any exception from starting it is ignored, so nothing
            // appears if it fails to start.
            case "Balance Enquiry":
                try {
                    doRequest();
                } catch (Exception e) {
                }
                break;

            // Leaves this activity for the FOS statement screen, finishing this one first.
            case "FOS Statement":
                finish();
                startActivity(new Intent(contMain, FOSstatementsActivityDMR.class));

                break;
        }

        // Committed for every entry, including those that added nothing to the transaction.
        ft.commit();
        // update selected item title, then close the drawer
        mDrawerList.setItemChecked(position1, true);
        // setTitle is overridden below. It stores this value in mTitle and wraps its text in the
        // font tag again.
        setTitle(Html.fromHtml("<font color=#000000>" + mTitle + "</font>"));
        mDrawerLayout.closeDrawer(mDrawerList);

    }
    /**
     * Balance enquiry. After a short fixed delay it sends "bal <PIN>" with an extra Balance=DMR
     * parameter and shows the reply in an info dialog, with the server's line breaks turned into
     * divider lines.
     */
    private void doRequest() {

        final ProgressDialog progressDialog = ProgressDialog.show(contMain,
                "Sending Request!!!", "Please Wait...");
        new Thread() {
            public void run() {
                int i = 0;
                // Sleeps in 100 ms steps while i climbs by 100 up to 300, about three steps or 300
                // ms, before the request. An interrupt ends the wait early.
                while (i < 100 * 3) {
                    try {
                        sleep(100);
                        i = i + 100;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                String res = "";
                // The same command endpoint as doRequestpp, with the keyword "bal" and the PIN as
                // the message.
                String reqs = "bal " + Apputils.RECHARGE_REQUEST_PIN;
                try {
                    String parameters = new String("http://topup-portal.example/ReCharge/APIs.aspx?");
                    parameters += new String(
                            "Mob=<mobile_number>&message=<message>&source=ANDROID");
                    parameters = parameters.replaceAll("<message>",
                            URLEncoder.encode(reqs));

                    parameters = parameters.replaceAll(
                            "<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);

                    // "&Balance=DMR" is appended after the placeholders have been replaced, so it
                    // is not part of the encoded message.
                    res = CustomHttpClient
                            .executeHttpGet(parameters + "&Balance=DMR");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();

                b.putString("text", res);

                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == 2) {

                        String res = msg.getData().getString("text");
                        System.out.println("res=" + res);
                        progressDialog.dismiss();
                        // Every "</br>" in the reply becomes a dashed divider between newlines.
                        // "A</br>B" shows as A, a line of dashes, then B.
                        String res1 = res.replace("</br>",
                                "\n------------------------\n");
                        getInfoDialog(res1);

                    }
                }
            };
        }.start();

    }

    /**
     * Generic info dialog used for server replies and error text. The message scrolls for long
     * replies, and both buttons only dismiss it. It uses contMain, so it attaches to the latest
     * instance of this activity.
     */
    private void getInfoDialog(String res1) {


        final Dialog dialog2 = new Dialog(contMain);
        dialog2.getWindow();
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.customdialog);
        dialog2.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        TextView textViewtitle = (TextView) dialog2
                .findViewById(R.id.textViewtitle1);
        textViewtitle.setText("Info");
        TextView textViewmsg = (TextView) dialog2
                .findViewById(R.id.textViewmsg1);
        textViewmsg.setText(res1);
        textViewmsg.setMovementMethod(new ScrollingMovementMethod());
        dialog2.setCancelable(false);
        Button BTN_OK = (Button) dialog2.findViewById(R.id.BTN_OK1);

        BTN_OK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog2.dismiss();


            }
        });
        Button BTN_CANCEL = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);

        BTN_CANCEL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        dialog2.show();


    }

    /**
     * Report picker. Some rows finish this activity and open a report activity, while the two
     * commission rows open dialogs that fetch and list their data in place.
     */
    private void statementMethod() {


        final Dialog viewDialog111 = new Dialog(contMain);
        // Dims the screen behind this full-screen dialog.
        viewDialog111.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        viewDialog111.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view111 = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.activity_reports, null);
        viewDialog111.setContentView(view111);
        viewDialog111.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        RelativeLayout relStatementReport = (RelativeLayout) viewDialog111.findViewById(R.id.relStatementReport);
        RelativeLayout relRechargeReport = (RelativeLayout) viewDialog111.findViewById(R.id.relRechargeReport);
        RelativeLayout relCreditReport = (RelativeLayout) viewDialog111.findViewById(R.id.relCreditReport);
        RelativeLayout relDebitReport = (RelativeLayout) viewDialog111.findViewById(R.id.relDebitReport);
        RelativeLayout relRrfundReport = (RelativeLayout) viewDialog111.findViewById(R.id.relRrfundReport);
        RelativeLayout relCommisionReport = (RelativeLayout) viewDialog111.findViewById(R.id.relCommisionReport);
        final RelativeLayout relCommisionReportrecharge = (RelativeLayout) viewDialog111.findViewById(R.id.relCommisionReportrecharge);

        // The statement, recharge, credit, debit and refund rows all finish this activity before
        // starting their report screen, so going back from those screens does not return here.
        relStatementReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent a = new Intent(contMain, StatementReportActivity.class);
                startActivity(a);
            }
        });
        relRechargeReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent a = new Intent(contMain, RechargeReportActivity.class);
                startActivity(a);

            }
        });
        // Date-wise commission report. The user picks a date, the service returns per-service
        // recharge and commission amounts, and the dialog lists them with running totals.
        relCommisionReportrecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog2 = new Dialog(MainActivityDMR.this);
                dialog2.getWindow();
                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog2.setContentView(R.layout.fragment_commreport);
                dialog2.getWindow().setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT);
                dialog2.setCancelable(true);


                final android.widget.ListView ListViewcrdr = (android.widget.ListView) dialog2
                        .findViewById(R.id.ListViewCrDr);
                // Written to the shared field, because datePickerListener updates whichever date
                // field was assigned most recently.
                edtStartDT = (EditText) dialog2.findViewById(R.id.edtStartDT);

                Button btnSubmit = (Button) dialog2
                        .findViewById(R.id.btnSubmit);

                final TextView textttlrechamt = (TextView) dialog2
                        .findViewById(R.id.textttlrechamt);
                final TextView textttlcommamt = (TextView) dialog2
                        .findViewById(R.id.textttlcommamt);
                textttlrechamt.setText("Total Recharge Amount : Rs.0.00");
                textttlcommamt.setText("Total Commission Amount : Rs.0.00");


                // Calendar
                final Calendar c = Calendar.getInstance();
                // Each time the dialog opens, the picker state resets to today, so the first
                // picker opened shows today's date.
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                // Calendar months are 0-based and days 1-based, so arrMonth[mMonth] and
                // arrDay[mDay - 1] both produce two digits. Month index 2 and day 5 give "03-05-"
                // followed by the year, a 10-character MM-DD-YYYY string.
                edtStartDT.setText(new StringBuilder().append(arrMonth[mMonth]).append("-").append(arrDay[mDay - 1]).append("-").append(mYear));
                edtStartDT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DatePickerDialog datePickerDialog = new DatePickerDialog(MainActivityDMR.this, datePickerListener, mYear, mMonth, mDay);
                        datePickerDialog.show();
                    }
                });

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                textttlrechamt.setText("Total Recharge Amount : Rs.0.00");
                                textttlcommamt.setText("Total Commission Amount : Rs.0.00");

                                // The field is reset only here and by the picker, so a typed date
                                // must also fit the 10-character MM-DD-YYYY form.
                                String edtStartDT_str = edtStartDT.getText().toString().trim();

                                // Any string of exactly 10 characters passes. Shorter or longer
                                // text toasts "Invalid Date." and sends nothing.
                                if (edtStartDT_str.length() != 10) {
                                    Toast.makeText(MainActivityDMR.this, "Invalid Date.", Toast.LENGTH_LONG).show();
                                } else {
                                    String url = "http://topup-portal.example/ReCharge/AndroidApi.asmx/DateWiseCommission?MobileNo=<mobile_number>&PinNo=<pinnumber>&Date=<dt1>";
                                    // The PIN, number and date are inserted without encoding, and
                                    // "&Balance=DMR" is appended afterwards.
                                    final String fnlurl = url.replaceAll("<pinnumber>",
                                            Apputils.RECHARGE_REQUEST_PIN)
                                            .replaceAll("<mobile_number>",
                                            Apputils.RECHARGE_REQUEST_MOBILENO)
                                            .replaceAll("<dt1>", edtStartDT_str) + "&Balance=DMR";

                                    final ProgressDialog progressDialog = ProgressDialog.show(MainActivityDMR.this,
                                            "Sending Request!!!", "Please Wait...");

                                    new Thread() {
                                        String res = "";

                                        public void run() {
                                            try {
                                                // On failure res stays "", which the handler treats
                                                // the same as an empty report.
                                                res = CustomHttpClient.executeHttpGet(fnlurl);
                                                System.out.println(res);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            Message msg = Message.obtain();
                                            msg.what = 2;
                                            Bundle b = new Bundle();

                                            b.putString("text", "done");

                                            msg.setData(b);
                                            grpmessageHandler2.sendMessage(msg);
                                        }

                                        private Handler grpmessageHandler2 = new Handler() {
                                            @Override
                                            public void handleMessage(Message msg) {
                                                super.handleMessage(msg);

                                                if (msg.what == 2) {

                                                    final List crdrsucc = new ArrayList();
                                                    double recht = 0.0, commt = 0.0;
                                                    // The reply is expected to be one object with
                                                    // "Status", "Message" and "Data". Wrapping it in
                                                    // brackets lets it be parsed as a one-element array.
                                                    if (res != null && !res.equals("")) {

                                                        try {
                                                            res = "[" + res + "]";
                                                            String status="",msgg="",data="";
                                                            JSONArray jsonarrayvl = new JSONArray(res);

                                                            // If the array ever held several objects, only the
                                                            // last one's values would survive this loop.
                                                            for (int i = 0; i < jsonarrayvl.length(); i++) {
                                                                JSONObject grpobject = jsonarrayvl.getJSONObject(i);
                                                                status= grpobject.getString("Status").trim();
                                                                msgg = grpobject.getString("Message").trim();
                                                                data = grpobject.getString("Data").trim();
                                                            }

                                                            // A status of "True" (ignoring case) makes "Data" be
                                                            // parsed as an array of rows. Any other status
                                                            // toasts the server's Message and leaves the list
                                                            // empty.
                                                            if(status.equalsIgnoreCase("True")){
                                                                crdrsucc.clear();

                                                                JSONArray jsonarrayvl2 = new JSONArray(data);
                                                                for (int i = 0; i < jsonarrayvl2.length(); i++) {
                                                                    JSONObject grpobject = jsonarrayvl2.getJSONObject(i);
                                                                       String ServiceName = grpobject.getString("ServiceName")
                                                                            .trim();
                                                                    String RechargeAmount = grpobject.getString("RechargeAmount")
                                                                            .trim();
                                                                    String Commission = grpobject.getString("Commission")
                                                                            .trim();
                                                                    // Blank amounts are skipped, and a value that fails
                                                                    // to parse stops the totals for that row only. With
                                                                    // rows of 100 and 50.5 recharge and 1.5 and 2.25
                                                                    // commission, the totals show "Rs.150.5" and
                                                                    // "Rs.3.75".
                                                                    try {
                                                                        if (RechargeAmount.length() > 0) {
                                                                            recht = recht + Double
                                                                                    .parseDouble(RechargeAmount);
                                                                        }
                                                                        if (Commission.length() > 0) {
                                                                            commt = commt + Double
                                                                                    .parseDouble(Commission);
                                                                        }
                                                                    } catch (Exception e) {

                                                                    }
                                                                    // Each row is still listed when its numbers failed
                                                                    // to parse, because the add comes after the try.
                                                                    crdrsucc.add("ServiceName : " + ServiceName.trim()
                                                                            + "\nRechargeAmount : Rs."
                                                                            + RechargeAmount.trim()
                                                                            + "\nCommission : Rs."
                                                                            + Commission.trim()
                                                                    );
                                                                }
                                                            }else{
                                                                crdrsucc.clear();
                                                                Toast.makeText(MainActivityDMR.this, ""+msgg, Toast.LENGTH_LONG).show();
                                                            }



                                                        } catch (Exception e) {
                                                            // A parsing failure anywhere clears the list, so a
                                                            // partly read report is never shown.
                                                            crdrsucc.clear();
                                                        }
                                                    }

                                                    // An empty list also opens the info dialog, while
                                                    // the adapter below is still set with no rows and
                                                    // the totals show whatever was summed before the
                                                    // failure.
                                                    if (crdrsucc.size() <= 0) {
                                                        getInfoDialog("Commission Report not available.");
                                                    }
                                                    textttlrechamt.setText("Total Recharge Amount : Rs." + recht);
                                                    textttlcommamt.setText("Total Commission Amount : Rs." + commt);
                                                    // Rows are plain strings drawn by the crdrrow
                                                    // layout. Each string holds three lines: service,
                                                    // recharge amount and commission.
                                                    ArrayAdapter adapter = new ArrayAdapter<String>(
                                                            MainActivityDMR.this, R.layout.crdrrow,
                                                            crdrsucc);


                                                    ListViewcrdr.setAdapter(adapter);
                                                    adapter.notifyDataSetChanged();

                                                    progressDialog.dismiss();

                                                }
                                            }
                                        };
                                    }.start();

                                }
                            }
                        }
                );


                dialog2.show();
            }
        });
        // Commission rate list. Fetched as soon as the dialog opens, with no date, and shown as
        // "service (rate %)" rows.
        relCommisionReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog dialog2 = new Dialog(MainActivityDMR.this);
                dialog2.getWindow();
                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog2.setContentView(R.layout.fragment_commreportsimple);
                dialog2.getWindow().setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT);
                dialog2.setCancelable(true);


                final android.widget.ListView ListViewcrdr = (android.widget.ListView) dialog2
                        .findViewById(R.id.ListViewCrDr);

                // Built from the stored PIN and number, with "&Balance=DMR" appended after
                // placeholder replacement.
                String url = "http://topup-portal.example/ReCharge/AndroidApi.asmx/CommissionList?MobileNo=<mobile_number>&PinNo=<pinnumber>";
                final String fnlurl = url.replaceAll("<pinnumber>",
                        Apputils.RECHARGE_REQUEST_PIN)
                        .replaceAll("<mobile_number>",
                        Apputils.RECHARGE_REQUEST_MOBILENO) + "&Balance=DMR";

                final ProgressDialog progressDialog = ProgressDialog.show(MainActivityDMR.this,
                        "Sending Request!!!", "Please Wait...");

                new Thread() {
                    String res = "";

                    public void run() {
                        try {
                            res = CustomHttpClient.executeHttpGet(fnlurl);
                            System.out.println(res);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Message msg = Message.obtain();
                        msg.what = 2;
                        Bundle b = new Bundle();

                        b.putString("text", "done");

                        msg.setData(b);
                        grpmessageHandler2.sendMessage(msg);
                    }

                    private Handler grpmessageHandler2 = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);

                            if (msg.what == 2) {

                                final List crdrsucc = new ArrayList();
                                // Parsing uses the same Status/Message/Data envelope as the
                                // date-wise report, minus the totals.
                                if (res != null && !res.equals("")) {

                                    try {
                                        res = "[" + res + "]";
                                        String status="",msgg="",data="";
                                        JSONArray jsonarrayvl = new JSONArray(res);

                                        for (int i = 0; i < jsonarrayvl.length(); i++) {
                                            JSONObject grpobject = jsonarrayvl.getJSONObject(i);
                                            status= grpobject.getString("Status").trim();
                                            msgg = grpobject.getString("Message").trim();
                                            data = grpobject.getString("Data").trim();
                                        }

                                        if(status.equalsIgnoreCase("True")){
                                            crdrsucc.clear();

                                            JSONArray jsonarrayvl2 = new JSONArray(data);
                                            for (int i = 0; i < jsonarrayvl2.length(); i++) {
                                                JSONObject grpobject = jsonarrayvl2.getJSONObject(i);
                                                String ServiceName = grpobject.getString("ServiceName")
                                                        .trim();
                                                String Commission = grpobject.getString("Commission")
                                                        .trim();
                                                // A row with ServiceName "S" and Commission "2.5" is
                                                // listed as "S (2.5 %)".
                                                crdrsucc.add(ServiceName.trim()
                                                        + " ("
                                                        + Commission.trim()
                                                        + " %)"
                                                );
                                            }
                                        }else{
                                            crdrsucc.clear();
                                            Toast.makeText(MainActivityDMR.this, ""+msgg, Toast.LENGTH_LONG).show();
                                        }



                                    } catch (Exception e) {
                                        crdrsucc.clear();
                                    }
                                }

                                if (crdrsucc.size() <= 0) {
                                    getInfoDialog("Commission Report not available.");
                                }
                                ArrayAdapter adapter = new ArrayAdapter<String>(
                                        MainActivityDMR.this, R.layout.crdrrow,
                                        crdrsucc);


                                ListViewcrdr.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                                progressDialog.dismiss();


                            }
                        }
                    };
                }.start();

                dialog2.show();
            }
        });
        relCreditReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent j = new Intent(MainActivityDMR.this,
                        CreditReportsActivity.class);
                startActivity(j);
            }
        });

        relDebitReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent j = new Intent(MainActivityDMR.this,
                        DebitReportsActivity.class);
                startActivity(j);
            }
        });
        relRrfundReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent j = new Intent(MainActivityDMR.this,
                        RefundReportsActivity.class);
                startActivity(j);
            }
        });
        // The picker is shown after all row listeners are attached, so every row responds on the
        // first tap.
        viewDialog111.show();


    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * selectItem already passes a Spanned. Concatenating it into the font string uses only its
     * text, so the result is always plain text in a black font tag, and mTitle keeps the value
     * received.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getSupportActionBar().setTitle(Html.fromHtml("<font color=#000000>" + mTitle + "</font>"));
    }

    /**
     * Detects the operator of a number and moves spintr2 to the first entry of spinarray that
     * matches. Shows "Operator Not Available" when the reply is empty or cannot be parsed.
     */
    protected void getopratorbb(String url, final String[] spinarray, final Spinner spintr2) {

        final ProgressDialog progressDialog = new ProgressDialog(MainActivityDMR.this);
        progressDialog.setIcon(R.drawable.smallicon);
        progressDialog.setTitle("Finding Operator!!!");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();


        new Thread() {
            String resp = "";
            Message grpresp = Message.obtain();

            public void run() {

                try {
                    grpresp.what = 2;
                    System.out.println(url);

                    resp = CustomHttpClient.executeHttpGet(url);

                    System.out.println(resp);
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                    e.printStackTrace();
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpresp);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == 2) {
                        progressDialog.dismiss();

                        if (!resp.equalsIgnoreCase("")) {
                            try {
                                // The reply must be an object whose "records" is a single object
                                // with an "Operator" field. Wrapping that object in brackets lets
                                // the same array loop read it.
                                JSONObject jsonobject = new JSONObject(resp);
                                String plansDetails = "[" + jsonobject.getString("records") + "]";
                                System.out.println("plansDetails==" + plansDetails);
                                JSONArray jsonarray = new JSONArray(plansDetails);

                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonobject2 = jsonarray.getJSONObject(i);
                                    String operatorname = jsonobject2.getString("Operator");
                                    System.out.println("Operator="+operatorname);
                                    // Matching is case-insensitive and works both ways, so either
                                    // string may contain the other. The scan stops at the first
                                    // hit in spinner order, so a returned "X" selects a plain "X"
                                    // entry before a later "X Special" one.
                                    for(int i1=0;i1<spinarray.length;i1++){
                                        String opratorc=spinarray[i1].trim();
                                        System.out.println("Operator2="+opratorc);

                                        if(operatorname.toUpperCase().contains(opratorc.toUpperCase())||opratorc.toUpperCase().contains(operatorname.toUpperCase())){
                                            spintr2.setSelection(i1);
                                            break;
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(MainActivityDMR.this, "Operator Not Available", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(MainActivityDMR.this, "Operator Not Available", Toast.LENGTH_LONG).show();

                        }
                    }
                }
            };
        }.start();
    }

    /**
     * Collects the OTP for number mobileno and sends it with the number to the check service. Only
     * one OTP dialog exists at a time, because any earlier one is dismissed first.
     */
    private void showOTPdialog(final String mobileno) {

        try {
            // On the first call viewDialog112 is still null. The resulting exception is swallowed,
            // and a new dialog is built either way.
            viewDialog112.dismiss();
        } catch (Exception e) {
        }

        viewDialog112 = new Dialog(MainActivityDMR.this);
        viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view111 = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.otp, null);
        viewDialog112.setContentView(view111);
        // Not cancelable, so the dialog closes only through send or cancel.
        viewDialog112.setCancelable(false);
        viewDialog112.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        viewDialog112.show();

        final EditText edtotp = (EditText) view111.findViewById(R.id.edtotp);
        Button btnotpsend = (Button) view111.findViewById(R.id.btnotpsend);
        Button btnotpcancel = (Button) view111.findViewById(R.id.btnotpcancel);

        Button btnotpsendresend = (Button) view111.findViewById(R.id.btnotpsendresend);
        // The resend button from the shared otp layout is hidden in this flow.
        btnotpsendresend.setVisibility(View.GONE);
        btnotpsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String otp = edtotp.getText().toString().trim();
                // Only an empty OTP is rejected. Its length and digits are not checked before
                // sending.
                if (otp.length() <= 0) {
                    Toast.makeText(MainActivityDMR.this, "Incorrect OTP.", Toast.LENGTH_LONG).show();
                } else {

                    String parameters2 = "http://submplan.gbpsrecharge.com/MPLAN/Services/API.asmx/JIO_CHECK?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=jiocheck%7Cotp=<otp>";
                    // The number and OTP are inserted into the URL as entered, without encoding.
                    String fnlurl2 = parameters2.replaceAll("<mobi>", mobileno).replaceAll("<otp>", otp);
                    System.out.println(fnlurl2);
                    try {
                        doRequestOTP(fnlurl2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The OTP dialog closes as soon as the request starts. The result arrives
                    // later in its own dialog.
                    viewDialog112.dismiss();
                }

            }
        });
        btnotpcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewDialog112.dismiss();
            }
        });

    }

    /**
     * Sends the OTP check request and shows the returned customer details in the DTH info layout,
     * with its plan and next-recharge lines hidden. One dialog opens per record.
     */
    private void doRequestOTP(String str) throws Exception {
        final ProgressDialog progressDialog = ProgressDialog.show(MainActivityDMR.this, "Sending Request!!!",
                "Please Wait...");

        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        new Thread() {
            String res = "";

            public void run() {

                try {
                    System.out.println(str);
                    res = CustomHttpClient.executeHttpGet(str);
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
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == 2) {

                        progressDialog.dismiss();

                        if (!res.equalsIgnoreCase("")) {
                            try {
                                // The reply is expected to contain "tel", "operator" and a
                                // "records" array whose entries carry CustomerName, PlanName,
                                // Balance, RemainingData and PlanVal. Any missing key sends the
                                // whole reply to the "not available" toast.
                                res = "[" + res + "]";
                                JSONArray jsonarray = new JSONArray(res);
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                                    String tel = jsonobject.getString("tel").trim();
                                    String operator = jsonobject.getString("operator").trim();
                                    String records = jsonobject.getString("records").trim();
                                    JSONArray jsonarray2 = new JSONArray(records);
                                    for (int i2 = 0; i2 < jsonarray2.length(); i2++) {
                                        JSONObject jsonobject2 = jsonarray2.getJSONObject(i2);
                                        String CustomerName = jsonobject2.getString("CustomerName").trim();
                                        String PlanName = jsonobject2.getString("PlanName").trim();
                                        String Balance = jsonobject2.getString("Balance").trim();
                                        String RemainingData = jsonobject2.getString("RemainingData").trim();
                                        String PlanVal = jsonobject2.getString("PlanVal").trim();


                                        final Dialog dialog2 = new Dialog(MainActivityDMR.this);
                                        dialog2.getWindow();
                                        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog2.setContentView(R.layout.dthcustinfodialog);
                                        dialog2.getWindow().setLayout(
                                                WindowManager.LayoutParams.MATCH_PARENT,
                                                WindowManager.LayoutParams.MATCH_PARENT);
                                        dialog2.setCancelable(true);
                                        TextView textcustinfottl = (TextView) dialog2.findViewById(R.id.textcustinfottl);
                                        TextView textdthoperator = (TextView) dialog2.findViewById(R.id.textdthoperator);
                                        TextView textdthcustname = (TextView) dialog2.findViewById(R.id.textdthcustname);
                                        TextView textdthstatus = (TextView) dialog2.findViewById(R.id.textdthstatus);
                                        TextView textdthmonthrech = (TextView) dialog2.findViewById(R.id.textdthmonthrech);
                                        TextView textdthbalance = (TextView) dialog2.findViewById(R.id.textdthbalance);
                                        TextView textdthplan = (TextView) dialog2.findViewById(R.id.textdthplan);
                                        TextView textdthnextrech = (TextView) dialog2.findViewById(R.id.textdthnextrech);
                                        final Button textdthcustclose = (Button) dialog2.findViewById(R.id.textdthcustclose);

                                        textcustinfottl.setText("JIO Cust Info");
                                        textdthoperator.setText(tel + " - " + "RelianceJio");
                                        textdthcustname.setText("Name : " + CustomerName);
                                        textdthstatus.setText("Plan : " + PlanName);
                                        // Balance and RemainingData share one line, separated by a
                                        // space, so the info layout needs no extra field.
                                        textdthmonthrech.setText("Balance : " + Balance+ " "+ RemainingData);
                                        textdthbalance.setText("Validity : " + PlanVal);
                                        textdthplan.setVisibility(View.GONE);
                                        textdthnextrech.setVisibility(View.GONE);
                                        textdthcustclose.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog2.dismiss();
                                            }
                                        });
                                        dialog2.show();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(MainActivityDMR.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(MainActivityDMR.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                        }


                    }
                }
            };
        }.start();
    }

    /**
     * freechargeArray and freechargeidArray are paired by index, with 29 entries each. Several
     * names occur twice with different ids, so a search by name would always find the first pair.
     */
    private final String[] freechargeArray = {"Aircel", "Airtel", "Airtel", "BSNL", "Docomo", "Tata Docomo", "Idea", "Idea", "MTNL", "MTS", "Reliance", "Telenor", "Vodafone", "Vodafone", "Virgin", "VirginCDMA", "T24", "MTNL", "RelianceJio", "AirtelDTH", "DishTV", "RelianceBigTv", "SunTV", "TataSky", "VideoconD2H", "BSNL", "Docomo", "Aircel", "Reliance"};


    private final String[] freechargeidArray = {"1", "2", "56", "3", "5", "42", "6", "60", "9", "22", "11", "13", "14", "62", "30", "31", "43", "54", "90", "17", "4", "16", "18", "19", "20", "58", "59", "65", "64"};
    /**
     * Shared between the date-wise commission dialog, which assigns it, and datePickerListener,
     * which writes the picked date into it.
     */
    protected EditText edtStartDT;
    /**
     * Last picked date parts. Month is 0-based as in Calendar, and day is 1-based, which is why
     * arrDay is read at mDay - 1.
     */
    private int mYear, mMonth, mDay;

    /**
     * arrDay has 31 two-digit entries for days 1 to 31, and arrMonth has 12 for months 0 to 11, so
     * any date the picker returns has a two-digit string in both.
     */
    private String[] arrDay = {"01","02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15",
            "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
    private String[] arrMonth = {"01","02", "03", "04","05", "06","07","08","09","10","11","12"};
   /**
    * Stores the picked date and rewrites the current date field in the same MM-DD-YYYY form, so
    * the 10-character check in the commission dialog still passes.
    */
   private DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            mYear = selectedYear;
            mMonth = selectedMonth;
            mDay = selectedDay;
            // set selected date into textView
            if (edtStartDT != null) {
                edtStartDT.setText(new StringBuilder().append(arrMonth[mMonth]).append("-").append(arrDay[mDay - 1]).append("-").append(mYear));
            }
        }
    };

    /**
     * Paired with postpaidProviderArray by index, with 10 entries each. The leading 0 lines up
     * with the placeholder row.
     */
    private final Integer[] postpaidProviderArrayImages = {0, R.drawable.vodafon_rgh, R.drawable.airtel_rgh, R.drawable.idea_logo, R.drawable.bsnl_rgh, R.drawable.tatadocomo_rgh, R.drawable.reliancegsm_rgh, R.drawable.reliance_rgh, R.drawable.jiom, R.drawable.aircel_rgh};

    /**
     * Index 0 is the placeholder the proceed check rejects. Every other label goes verbatim into
     * the "PP" command, so none may contain spaces.
     */
    private final String[] postpaidProviderArray = {"Select Operator", "VODAFONE", "AIRTEL", "IDEA", "BSNL", "DOCOMO", "RELIANCE", "RELIANCECDMA","RelianceJio", "AIRCEL"};

    private final Integer[] expmobileProviderArrayImages = {0, R.drawable.vodafon_rgh, R.drawable.airtel_rgh, R.drawable.idea_logo, R.drawable.bsnl_rgh, R.drawable.bsnl_rgh,
            R.drawable.jiom};

    /**
     * One label contains "Special". methodRechargeExpmob sends it under "EXS" with that word
     * stripped, while the others go under "EXR".
     */
    private final String[] expmobileProviderArray = {"Select Operator", "VODAFONE", "AIRTEL", "IDEA", "BSNL","BSNL Special",
            "RelianceJio"};
    /**
     * Offer-service codes. An empty entry, here at index 0 and at the last index, produces the
     * "Offer Not Available" toast instead of a request.
     */
    private final String[] expmobileProviderArrayoffer = {"","Vodafone", "Airtel", "Idea", "BSNL", "BSNL",
            ""};
    /**
     * Plan-service codes by spinner position. Index 0 is empty and is rejected earlier by the
     * cpipos check.
     */
    private final String[] expmobileProviderArrayplan = {"","Vodafone", "Airtel", "Idea", "Bsnl", "Bsnl",
            "Jio"};

    private final Integer[] expdthProvidersImages = {0, R.drawable.airtel_dth, R.drawable.bigtv_dth, R.drawable.dishtv_dth, R.drawable.tatasky_dth, R.drawable.videocon_dth, R.drawable.sun_dth};
    /**
     * The DTH labels double as the operator names in the "EXD" command and as the keys of the
     * length checks in the auto-info listener.
     */
    private final String[] expdthProviders = {"Select Operator", "AirtelDTH", "RelianceBigTv", "DishTV", "TataSky","VideoconD2H", "SunDirect",};
    /**
     * Customer-info codes for the DTH providers. An empty entry means no lookup is offered, and
     * both info paths then show a toast.
     */
    private final String[] dthProvidersInfo = {"", "Airteldth",  "", "Dishtv", "TataSky","Videocon", "Sundirect",};
    /**
     * Plan codes for getDTHplan. An empty entry shows "DTH Plans Not Available" for that provider.
     */
    private final String[] dthProvidersPlans = {"", "Airtel dth",  "", "Dish TV", "Tata Sky","Videocon", "Sun Direct",};


    /**
     * One entry per name in circlenameplan, in the same order, for the CustomAdapter used in the
     * plan-circle dialog.
     */
    private final Integer[] circlenameplanImage = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,};
    private final String[] circlenameplan = {"Andhra Pradesh Telangana", "Assam", "Bihar Jharkhand", "Chennai", "Delhi NCR", "Gujarat", "Haryana", "Himachal Pradesh", "Jammu Kashmir", "Karnataka", "Kerala", "Kolkata", "Madhya Pradesh Chhattisgarh", "Maharashtra Goa", "Mumbai", "North East", "Orissa", "Punjab", "Rajasthan", "Tamil Nadu", "UP East", "UP West", "West Bengal"};



    /**
     * Visible circle names for the customer-info lookup. circlebsnlcode at the same index is what
     * actually gets sent.
     */
    private final String[] circlebsnlname = {"Andaman and Nicobar", "Andhra Pradesh", "Arunachal Pradesh", "Assam", "Bihar", "Chhattisgarh", "Chandigarh", "Chennai", "Daman and Diu", "Dadra and Nagar Haveli", "Gujarat", "Goa", "Haryana", "HimachalPradesh", "Jammu and Kashmir", "Jharkhand", "Karnataka", "Kerala", "Kolkata", "Lakshadweep", "Madhya Pradesh", "Maharashtra", "Manipur", "Meghalaya", "Mizoram", "Nagaland", "Odisha", "Punjab", "Puducherry", "Rajasthan", "Sikkim", "Tamilnadu", "Telangana", "Tripura", "UP East", "UP West", "Uttarakhand", "West Bengal"};
    private final String[] circlebsnlcode = {"AN", "AP", "AR", "AS", "BH", "CG", "CD", "CH", "DD", "DN", "GJ", "GA", "HR", "HP", "JK", "JH", "KA", "KE", "KOL", "LD", "MP", "MH", "MN", "ML", "MZ", "NL", "OR", "PB", "PY", "RJ", "SK", "TN", "TS", "TR", "UE", "UW", "UL", "WB"};
    private final Integer[] circlebsnlimg = {0, 0, 0, 0, 0, 0,0, 0, 0,0,0,0,0, 0, 0,0, 0, 0, 0, 0, 0, 0,0, 0, 0, 0, 0,0, 0, 0, 0, 0, 0,0,0,0,0,0};


    /**
     * Only logs the permission result. A grant does not open the contact picker, so the user taps
     * the phone-book button again.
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
     * Receives the picked contact for request codes 5 and 6. It keeps only the digits and fills
     * the matching number field once at least 10 digits remain.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        switch (reqCode) {
            case (5): case (6):
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri contactData = data.getData();
                    // The picker was asked for phone items, so the returned URI can be queried for
                    // Phone.NUMBER directly. Only the first row is read.
                    Cursor phones = getContentResolver().query(contactData,new String[]{Phone.NUMBER},null,null,null);
                    if (phones != null && phones.moveToNext()) {
                        String phoneNumber = phones.getString(0).trim();
                        System.out.println("phone1="+phoneNumber);
                        // Every non-digit is removed. "+1 (234) 567-8901" becomes "12345678901".
                        String customerMobile = phoneNumber.replaceAll("[\\D]", "").trim();
                        System.out.println("phone2="+customerMobile);
                        if (customerMobile.length()>=10){
                            // Numbers longer than 10 digits keep only their last 10, so
                            // "12345678901" fills the field with "2345678901". Fewer than 10
                            // digits leave the field untouched.
                            if (customerMobile.length()>10){
                                customerMobile = customerMobile.substring(customerMobile.length() - 10);
                            }
                            // Code 5 came from the postpaid dialog and code 6 from mobile express.
                            // Setting rechedtmobile2 also triggers operator auto-detection through
                            // its text watcher.
                            if (reqCode==5){
                                rechedtmobile1.setText(""+customerMobile);
                            }else{
                                rechedtmobile2.setText(""+customerMobile);
                            }


                        }else{
                            System.out.println("else phone1 length small");
                        }

                    }


                } catch (Exception e) {
                   // A null intent, an empty cursor error or a query failure is printed and
                   // ignored, leaving both fields unchanged.
                   e.printStackTrace();
                }
                break;
            }

        }
    }

    /**
     * Fetches operator plans for a circle and groups them into up to nine named categories. It
     * opens a tabbed dialog whose rows write the tapped price into rechedtamount1.
     */
    protected void getSimplePlan(String fnlurl11,final EditText rechedtamount1) {


        final ProgressDialog progressDialog = new ProgressDialog(MainActivityDMR.this);
        progressDialog.setIcon(R.drawable.smallicon);
        progressDialog.setTitle("Sending Request!!!");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        new Thread() {
            String resp = "";
            Message grpresp = Message.obtain();

            public void run() {

                try {
                    grpresp.what = 2;
                    System.out.println(fnlurl11);

                    resp = CustomHttpClient.executeHttpGet(fnlurl11);

                    System.out.println(resp);
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                    e.printStackTrace();
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpresp);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == 2) {
                        List<ModelPlanMain> mainplanlist = new ArrayList<ModelPlanMain>();
                        if (!resp.equalsIgnoreCase("")) {
                            try {
                                // The reply must be an object with a "records" object. Wrapping
                                // that object in brackets lets the loop treat it as a one-element
                                // array.
                                JSONObject jsonobject = new JSONObject(resp);
                                String plansDetails = "[" + jsonobject.getString("records") + "]";
                                System.out.println("plansDetails==" + plansDetails);


                                JSONArray jsonarray = new JSONArray(plansDetails);
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonobject2 = jsonarray.getJSONObject(i);
                                    // Each category sits in its own try, so a missing or malformed
                                    // key such as "TOPUP" drops only that tab's data. The
                                    // categories already read stay in mainplanlist.
                                    try {
                                        List<ModelPlanSub> detailn = new ArrayList<ModelPlanSub>();
                                        // Each category value must be array text whose items carry
                                        // "rs", "desc", "validity" and "last_update". One missing
                                        // field drops the whole category.
                                        String fulltt = jsonobject2.getString("FULLTT");
                                        System.out.println(i+"==FULLTT=="+fulltt);
                                        ModelPlanMain ddm = new ModelPlanMain();
                                        ddm.setCategory("FULLTT");
                                        JSONArray jsonarrayfulltt = new JSONArray(fulltt);
                                        for (int j = 0; j < jsonarrayfulltt.length(); j++) {
                                            JSONObject jsonobject3 = jsonarrayfulltt.getJSONObject(j);
                                            String rs = jsonobject3.getString("rs").trim();
                                            String desc = jsonobject3.getString("desc").trim();
                                            String validity = jsonobject3.getString("validity").trim();
                                            String last_update = jsonobject3.getString("last_update").trim();
                                            ModelPlanSub dm1 = new ModelPlanSub();
                                            dm1.setRs(rs);
                                            dm1.setDesc(desc);
                                            dm1.setValidity(validity);
                                            dm1.setLast_update(last_update);
                                            detailn.add(dm1);
                                        }
                                        ddm.setPlandetails(detailn);
                                        mainplanlist.add(ddm);
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }

                                    try {
                                        List<ModelPlanSub> detailn2 = new ArrayList<ModelPlanSub>();
                                        String topup= jsonobject2.getString("TOPUP");
                                        System.out.println(i+"==TOPUP=="+topup);
                                        ModelPlanMain ddm2 = new ModelPlanMain();
                                        ddm2.setCategory("TOPUP");
                                        JSONArray jsonarraytopup = new JSONArray(topup);
                                        for (int j2 = 0; j2 < jsonarraytopup.length(); j2++) {
                                            JSONObject jsonobject32 = jsonarraytopup.getJSONObject(j2);
                                            String rs = jsonobject32.getString("rs").trim();
                                            String desc = jsonobject32.getString("desc").trim();
                                            String validity = jsonobject32.getString("validity").trim();
                                            String last_update = jsonobject32.getString("last_update").trim();
                                            ModelPlanSub dm12 = new ModelPlanSub();
                                            dm12.setRs(rs);
                                            dm12.setDesc(desc);
                                            dm12.setValidity(validity);
                                            dm12.setLast_update(last_update);
                                            detailn2.add(dm12);
                                        }
                                        ddm2.setPlandetails(detailn2);
                                        mainplanlist.add(ddm2);
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }

                                    try {
                                        List<ModelPlanSub> detailn2 = new ArrayList<ModelPlanSub>();
                                        String topup= jsonobject2.getString("3G/4G");
                                        System.out.println(i+"==3g4g=="+topup);
                                        ModelPlanMain ddm2 = new ModelPlanMain();
                                        ddm2.setCategory("3G/4G");
                                        JSONArray jsonarraytopup = new JSONArray(topup);
                                        for (int j2 = 0; j2 < jsonarraytopup.length(); j2++) {
                                            JSONObject jsonobject32 = jsonarraytopup.getJSONObject(j2);
                                            String rs = jsonobject32.getString("rs").trim();
                                            String desc = jsonobject32.getString("desc").trim();
                                            String validity = jsonobject32.getString("validity").trim();
                                            String last_update = jsonobject32.getString("last_update").trim();
                                            ModelPlanSub dm12 = new ModelPlanSub();
                                            dm12.setRs(rs);
                                            dm12.setDesc(desc);
                                            dm12.setValidity(validity);
                                            dm12.setLast_update(last_update);
                                            detailn2.add(dm12);
                                        }
                                        ddm2.setPlandetails(detailn2);
                                        mainplanlist.add(ddm2);
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }  try {
                                        List<ModelPlanSub> detailn2 = new ArrayList<ModelPlanSub>();
                                        String topup= jsonobject2.getString("RATE CUTTER");
                                        System.out.println(i+"==ratecutter=="+topup);
                                        ModelPlanMain ddm2 = new ModelPlanMain();
                                        ddm2.setCategory("RATE CUTTER");
                                        JSONArray jsonarraytopup = new JSONArray(topup);
                                        for (int j2 = 0; j2 < jsonarraytopup.length(); j2++) {
                                            JSONObject jsonobject32 = jsonarraytopup.getJSONObject(j2);
                                            String rs = jsonobject32.getString("rs").trim();
                                            String desc = jsonobject32.getString("desc").trim();
                                            String validity = jsonobject32.getString("validity").trim();
                                            String last_update = jsonobject32.getString("last_update").trim();
                                            ModelPlanSub dm12 = new ModelPlanSub();
                                            dm12.setRs(rs);
                                            dm12.setDesc(desc);
                                            dm12.setValidity(validity);
                                            dm12.setLast_update(last_update);
                                            detailn2.add(dm12);
                                        }
                                        ddm2.setPlandetails(detailn2);
                                        mainplanlist.add(ddm2);
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }


                                    try {
                                        List<ModelPlanSub> detailn2 = new ArrayList<ModelPlanSub>();
                                        String topup= jsonobject2.getString("2G");
                                        System.out.println(i+"==2g=="+topup);
                                        ModelPlanMain ddm2 = new ModelPlanMain();
                                        ddm2.setCategory("2G");
                                        JSONArray jsonarraytopup = new JSONArray(topup);
                                        for (int j2 = 0; j2 < jsonarraytopup.length(); j2++) {
                                            JSONObject jsonobject32 = jsonarraytopup.getJSONObject(j2);
                                            String rs = jsonobject32.getString("rs").trim();
                                            String desc = jsonobject32.getString("desc").trim();
                                            String validity = jsonobject32.getString("validity").trim();
                                            String last_update = jsonobject32.getString("last_update").trim();
                                            ModelPlanSub dm12 = new ModelPlanSub();
                                            dm12.setRs(rs);
                                            dm12.setDesc(desc);
                                            dm12.setValidity(validity);
                                            dm12.setLast_update(last_update);
                                            detailn2.add(dm12);
                                        }
                                        ddm2.setPlandetails(detailn2);
                                        mainplanlist.add(ddm2);
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }
                                    try {
                                        List<ModelPlanSub> detailn2 = new ArrayList<ModelPlanSub>();
                                        String topup= jsonobject2.getString("SMS");
                                        System.out.println(i+"==sms=="+topup);
                                        ModelPlanMain ddm2 = new ModelPlanMain();
                                        ddm2.setCategory("SMS");
                                        JSONArray jsonarraytopup = new JSONArray(topup);
                                        for (int j2 = 0; j2 < jsonarraytopup.length(); j2++) {
                                            JSONObject jsonobject32 = jsonarraytopup.getJSONObject(j2);
                                            String rs = jsonobject32.getString("rs").trim();
                                            String desc = jsonobject32.getString("desc").trim();
                                            String validity = jsonobject32.getString("validity").trim();
                                            String last_update = jsonobject32.getString("last_update").trim();
                                            ModelPlanSub dm12 = new ModelPlanSub();
                                            dm12.setRs(rs);
                                            dm12.setDesc(desc);
                                            dm12.setValidity(validity);
                                            dm12.setLast_update(last_update);
                                            detailn2.add(dm12);
                                        }
                                        ddm2.setPlandetails(detailn2);
                                        mainplanlist.add(ddm2);
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }

                                    try {
                                        List<ModelPlanSub> detailn2 = new ArrayList<ModelPlanSub>();
                                        // The key and category name must match the service's
                                        // spelling exactly, because the tab listener below
                                        // searches for the same string.
                                        String topup = jsonobject2.getString("Romaing");
                                        System.out.println(i + "==romaing==" + topup);
                                        ModelPlanMain ddm2 = new ModelPlanMain();
                                        ddm2.setCategory("Romaing");
                                        JSONArray jsonarraytopup = new JSONArray(topup);
                                        for (int j2 = 0; j2 < jsonarraytopup.length(); j2++) {
                                            JSONObject jsonobject32 = jsonarraytopup.getJSONObject(j2);
                                            String rs = jsonobject32.getString("rs").trim();
                                            String desc = jsonobject32.getString("desc").trim();
                                            String validity = jsonobject32.getString("validity").trim();
                                            String last_update = jsonobject32.getString("last_update").trim();
                                            ModelPlanSub dm12 = new ModelPlanSub();
                                            dm12.setRs(rs);
                                            dm12.setDesc(desc);
                                            dm12.setValidity(validity);
                                            dm12.setLast_update(last_update);
                                            detailn2.add(dm12);
                                        }
                                        ddm2.setPlandetails(detailn2);
                                        mainplanlist.add(ddm2);
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }try {
                                        List<ModelPlanSub> detailn2 = new ArrayList<ModelPlanSub>();
                                        String topup= jsonobject2.getString("COMBO");
                                        System.out.println(i+"==combo=="+topup);
                                        ModelPlanMain ddm2 = new ModelPlanMain();
                                        ddm2.setCategory("COMBO");
                                        JSONArray jsonarraytopup = new JSONArray(topup);
                                        for (int j2 = 0; j2 < jsonarraytopup.length(); j2++) {
                                            JSONObject jsonobject32 = jsonarraytopup.getJSONObject(j2);
                                            String rs = jsonobject32.getString("rs").trim();
                                            String desc = jsonobject32.getString("desc").trim();
                                            String validity = jsonobject32.getString("validity").trim();
                                            String last_update = jsonobject32.getString("last_update").trim();
                                            ModelPlanSub dm12 = new ModelPlanSub();
                                            dm12.setRs(rs);
                                            dm12.setDesc(desc);
                                            dm12.setValidity(validity);
                                            dm12.setLast_update(last_update);
                                            detailn2.add(dm12);
                                        }
                                        ddm2.setPlandetails(detailn2);
                                        mainplanlist.add(ddm2);
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }try {
                                        List<ModelPlanSub> detailn2 = new ArrayList<ModelPlanSub>();
                                        String topup= jsonobject2.getString("FRC");
                                        System.out.println(i+"==frc=="+topup);
                                        ModelPlanMain ddm2 = new ModelPlanMain();
                                        ddm2.setCategory("FRC");
                                        JSONArray jsonarraytopup = new JSONArray(topup);
                                        for (int j2 = 0; j2 < jsonarraytopup.length(); j2++) {
                                            JSONObject jsonobject32 = jsonarraytopup.getJSONObject(j2);
                                            String rs = jsonobject32.getString("rs").trim();
                                            String desc = jsonobject32.getString("desc").trim();
                                            String validity = jsonobject32.getString("validity").trim();
                                            String last_update = jsonobject32.getString("last_update").trim();
                                            ModelPlanSub dm12 = new ModelPlanSub();
                                            dm12.setRs(rs);
                                            dm12.setDesc(desc);
                                            dm12.setValidity(validity);
                                            dm12.setLast_update(last_update);
                                            detailn2.add(dm12);
                                        }
                                        ddm2.setPlandetails(detailn2);
                                        mainplanlist.add(ddm2);
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }

                                }

                            } catch (Exception e) {
                                // Only a failure outside the per-category tries, such as a missing
                                // "records", clears everything and shows "Plan Not Available".
                                mainplanlist.clear();
                                e.printStackTrace();
                                Toast.makeText(MainActivityDMR.this, "Plan Not Available", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            mainplanlist.clear();
                            Toast.makeText(MainActivityDMR.this, "Plan Not Available", Toast.LENGTH_LONG).show();

                        }

                        // The progress dialog is dismissed before the list is checked, so it
                        // closes even when no dialog follows.
                        progressDialog.dismiss();
                        if (mainplanlist.size() > 0) {
                            System.out.println("dialog open=========");
                            final Dialog dialog2 = new Dialog(MainActivityDMR.this);
                            dialog2.getWindow();
                            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog2.setContentView(R.layout.planlist_main);
                            dialog2.getWindow().setLayout(
                                    WindowManager.LayoutParams.MATCH_PARENT,
                                    WindowManager.LayoutParams.MATCH_PARENT);
                            dialog2.setCancelable(true);

                            final TextView textViewcategory = (TextView) dialog2.findViewById(R.id.textViewcategory);
                            TextView textViewfulltt = (TextView) dialog2.findViewById(R.id.textViewfulltt);
                            TextView textViewtopup = (TextView) dialog2.findViewById(R.id.textViewtopup);
                            TextView textView3g4g = (TextView) dialog2.findViewById(R.id.textView3g4g);
                            TextView textViewratecutter = (TextView) dialog2.findViewById(R.id.textViewratecutter);
                            TextView textView2g= (TextView) dialog2.findViewById(R.id.textView2g);
                            TextView textViewsms= (TextView) dialog2.findViewById(R.id.textViewsms);
                            TextView textViewromaing= (TextView) dialog2.findViewById(R.id.textViewromaing);
                            TextView textViewcombo= (TextView) dialog2.findViewById(R.id.textViewcombo);
                            TextView textViewfrc= (TextView) dialog2.findViewById(R.id.textViewfrc);


                            final android.widget.ListView lazyList1 = (android.widget.ListView) dialog2.findViewById(R.id.lazyList1);
                            // The dialog opens on the "FULLTT" category. If the reply had none,
                            // the list stays empty until the user taps a tab that has data.
                            for(int i3=0;i3<mainplanlist.size();i3++){

                                try{
                                    if(mainplanlist.get(i3).getCategory().equalsIgnoreCase("FULLTT")){
                                        List<ModelPlanSub> detaillist =mainplanlist.get(i3).getPlandetails();
                                        textViewcategory.setText("FULLTT");
                                        TansAdapterPlan transAdapter = new TansAdapterPlan(
                                                MainActivityDMR.this, detaillist, dialog2,rechedtamount1);
                                        lazyList1.setAdapter(transAdapter);
                                        transAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }catch(Exception e){
                                    e.printStackTrace();
                                    break;
                                }

                            }


                            // Each tab scans mainplanlist for its own category name and swaps in a
                            // new adapter over that category's rows. A tab whose category is
                            // missing leaves the previous list and heading in place.
                            textViewfulltt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    try {
                                        for (int i3 = 0; i3 < mainplanlist.size(); i3++) {
                                            if (mainplanlist.get(i3).getCategory().equalsIgnoreCase("FULLTT")) {
                                                List<ModelPlanSub> detaillist = mainplanlist.get(i3).getPlandetails();

                                                textViewcategory.setText("FULLTT");
                                                TansAdapterPlan transAdapter = new TansAdapterPlan(
                                                        MainActivityDMR.this, detaillist, dialog2,rechedtamount1);
                                                lazyList1.setAdapter(transAdapter);
                                                transAdapter.notifyDataSetChanged();
                                                break;
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            });
                            textViewtopup.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    try {

                                        for (int i3 = 0; i3 < mainplanlist.size(); i3++) {
                                            if (mainplanlist.get(i3).getCategory().equalsIgnoreCase("TOPUP")) {
                                                List<ModelPlanSub> detaillist = mainplanlist.get(i3).getPlandetails();

                                                textViewcategory.setText("TOPUP");
                                                TansAdapterPlan transAdapter = new TansAdapterPlan(
                                                        MainActivityDMR.this, detaillist, dialog2,rechedtamount1);
                                                lazyList1.setAdapter(transAdapter);
                                                transAdapter.notifyDataSetChanged();
                                                break;
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            });
                            textView3g4g.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    try {

                                        for (int i3 = 0; i3 < mainplanlist.size(); i3++) {
                                            if (mainplanlist.get(i3).getCategory().equalsIgnoreCase("3G/4G")) {
                                                List<ModelPlanSub> detaillist = mainplanlist.get(i3).getPlandetails();

                                                textViewcategory.setText("3G/4G");
                                                TansAdapterPlan transAdapter = new TansAdapterPlan(
                                                        MainActivityDMR.this, detaillist, dialog2,rechedtamount1);
                                                lazyList1.setAdapter(transAdapter);
                                                transAdapter.notifyDataSetChanged();
                                                break;
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            });

                            textViewratecutter.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    try {

                                        for (int i3 = 0; i3 < mainplanlist.size(); i3++) {
                                            if (mainplanlist.get(i3).getCategory().equalsIgnoreCase("RATE CUTTER")) {
                                                List<ModelPlanSub> detaillist = mainplanlist.get(i3).getPlandetails();

                                                textViewcategory.setText("RATE CUTTER");
                                                TansAdapterPlan transAdapter = new TansAdapterPlan(
                                                        MainActivityDMR.this, detaillist, dialog2,rechedtamount1);
                                                lazyList1.setAdapter(transAdapter);
                                                transAdapter.notifyDataSetChanged();
                                                break;
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            });
                            textView2g.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    try {

                                        for (int i3 = 0; i3 < mainplanlist.size(); i3++) {
                                            if (mainplanlist.get(i3).getCategory().equalsIgnoreCase("2G")) {
                                                List<ModelPlanSub> detaillist = mainplanlist.get(i3).getPlandetails();

                                                textViewcategory.setText("2G");
                                                TansAdapterPlan transAdapter = new TansAdapterPlan(
                                                        MainActivityDMR.this, detaillist, dialog2,rechedtamount1);
                                                lazyList1.setAdapter(transAdapter);
                                                transAdapter.notifyDataSetChanged();
                                                break;
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            });
                            textViewsms.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    try {

                                        for (int i3 = 0; i3 < mainplanlist.size(); i3++) {
                                            if (mainplanlist.get(i3).getCategory().equalsIgnoreCase("SMS")) {
                                                List<ModelPlanSub> detaillist = mainplanlist.get(i3).getPlandetails();

                                                textViewcategory.setText("SMS");
                                                TansAdapterPlan transAdapter = new TansAdapterPlan(
                                                        MainActivityDMR.this, detaillist, dialog2,rechedtamount1);
                                                lazyList1.setAdapter(transAdapter);
                                                transAdapter.notifyDataSetChanged();
                                                break;
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            });
                            textViewromaing.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    try {

                                        for (int i3 = 0; i3 < mainplanlist.size(); i3++) {
                                            if (mainplanlist.get(i3).getCategory().equalsIgnoreCase("Romaing")) {
                                                List<ModelPlanSub> detaillist = mainplanlist.get(i3).getPlandetails();

                                                textViewcategory.setText("Romaing");
                                                TansAdapterPlan transAdapter = new TansAdapterPlan(
                                                        MainActivityDMR.this, detaillist, dialog2,rechedtamount1);
                                                lazyList1.setAdapter(transAdapter);
                                                transAdapter.notifyDataSetChanged();
                                                break;
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            }); textViewcombo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    try {

                                        for (int i3 = 0; i3 < mainplanlist.size(); i3++) {
                                            if (mainplanlist.get(i3).getCategory().equalsIgnoreCase("COMBO")) {
                                                List<ModelPlanSub> detaillist = mainplanlist.get(i3).getPlandetails();

                                                textViewcategory.setText("COMBO");
                                                TansAdapterPlan transAdapter = new TansAdapterPlan(
                                                        MainActivityDMR.this, detaillist, dialog2,rechedtamount1);
                                                lazyList1.setAdapter(transAdapter);
                                                transAdapter.notifyDataSetChanged();
                                                break;
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            }); textViewfrc.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    try {

                                        for (int i3 = 0; i3 < mainplanlist.size(); i3++) {
                                            if (mainplanlist.get(i3).getCategory().equalsIgnoreCase("FRC")) {
                                                List<ModelPlanSub> detaillist = mainplanlist.get(i3).getPlandetails();

                                                textViewcategory.setText("FRC");
                                                TansAdapterPlan transAdapter = new TansAdapterPlan(
                                                        MainActivityDMR.this, detaillist, dialog2,rechedtamount1);
                                                lazyList1.setAdapter(transAdapter);
                                                transAdapter.notifyDataSetChanged();
                                                break;
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            });


                            dialog2.show();


                        } else {


                            System.out.println("list empty=======");
                        }

                    }
                }
            };
        }.start();


    }



    /**
     * Lists one plan category's rows. Tapping a row's price closes the plan dialog and writes that
     * price into the amount field passed in by the caller.
     */
    public class TansAdapterPlan extends BaseAdapter {


        private  Dialog tofrom;
        private  EditText rechedtamount1;
        private  List<ModelPlanSub> detaillist2;
        private Context context;
        private LayoutInflater inflater;



        public TansAdapterPlan(Context context, List<ModelPlanSub> detaillist2, Dialog tofrom, EditText rechedtamount1) {
            this.context = context;
            this.tofrom=tofrom;
            this.detaillist2 = detaillist2;
            this.rechedtamount1=rechedtamount1;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        /**
         * Returns the position, not the model. Callers that need the row data index detaillist2
         * themselves.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Rows are recycled. The holder stored in the view's tag avoids repeated lookups, and
            // every field is rewritten below so no value carries over from an earlier row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.simpleplanrow, parent, false);
                holder = new ViewHolder();
                holder.textrs = (TextView) convertView.findViewById(R.id.textrs);
                holder.textdesc = (TextView) convertView.findViewById(R.id.textdesc);
                holder.textvalidity = (TextView) convertView.findViewById(R.id.textvalidity);
                holder.textlastupdate = (TextView) convertView.findViewById(R.id.textlastupdate);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ModelPlanSub mlt = detaillist2.get(position);

            holder.textrs.setText("" + mlt.getRs());
            holder.textdesc.setText("" + mlt.getDesc());
            holder.textvalidity.setText("Validity : " + mlt.getValidity());
            holder.textlastupdate.setText("Updated On : " + mlt.getLast_update());
            // A new listener is attached on every bind, so a recycled row always writes the price
            // of the row it currently shows.
            holder.textrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                // Dismiss failures are ignored so the amount is still written.
                try {     tofrom.dismiss();
                }catch(Exception e){}
                    String amount1=mlt.getRs().trim();
                    rechedtamount1.setText(""+amount1);
                }
            });


            return convertView;

        }


        public class ViewHolder {
            public TextView textdesc, textrs,textvalidity,textlastupdate;
        }
    }



    /**
     * Fetches offers for a number and shows them with "tel - operator" as the heading. Tapping an
     * offer's price fills rechedtamount1 and closes the list.
     */
    protected void getRofferh(String urloffer,final EditText rechedtamount1) {
        final ProgressDialog progressDialog = new ProgressDialog(MainActivityDMR.this);
        progressDialog.setIcon(R.drawable.smallicon);
        progressDialog.setTitle("Sending Request!!!");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        new Thread() {
            String resp = "";
            Message grpresp = Message.obtain();

            public void run() {

                try {
                    grpresp.what = 2;
                    System.out.println(urloffer);

                    resp = CustomHttpClient.executeHttpGet(urloffer);
                    System.out.println("oper==" + resp);
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                    e.printStackTrace();
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpresp);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == 2) {

                        List<ModelClassRoffer> listguestS = new ArrayList<ModelClassRoffer>();
                        listguestS.clear();
                        // Declared outside the loop so the heading can use them. With several
                        // top-level objects, the last one's values win.
                        String tel="",operator="";

                        if (!resp.equalsIgnoreCase("")) {
                            try {
                                // The reply must hold "tel", "operator" and a "records" array of
                                // items with "rs" and "desc". Any missing key clears the list and
                                // shows "Plan Not Available".
                                resp = "[" + resp + "]";
                                JSONArray jsonarray = new JSONArray(resp);
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                                    tel = jsonobject.getString("tel").trim();
                                    operator = jsonobject.getString("operator").trim();
                                    String records = jsonobject.getString("records").trim();
                                    JSONArray jsonarray2 = new JSONArray(records);
                                    for (int i2 = 0; i2 < jsonarray2.length(); i2++) {
                                        JSONObject jsonobject2 = jsonarray2.getJSONObject(i2);
                                        String rs = jsonobject2.getString("rs").trim();
                                        String desc = jsonobject2.getString("desc").trim();
                                        ModelClassRoffer ms = new ModelClassRoffer();

                                        ms.setRs(rs);
                                        ms.setDesc(desc);
                                        listguestS.add(ms);
                                    }
                                }
                            } catch (Exception e) {
                                listguestS.clear();
                                e.printStackTrace();
                                Toast.makeText(MainActivityDMR.this, "Plan Not Available", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            listguestS.clear();
                            Toast.makeText(MainActivityDMR.this, "Plan Not Available", Toast.LENGTH_LONG).show();

                        }

                        progressDialog.dismiss();
                        // The offer dialog opens only when at least one offer was read. Otherwise
                        // the toast is the only feedback.
                        if (listguestS.size() > 0) {
                            final Dialog dialog2 = new Dialog(MainActivityDMR.this);
                            dialog2.getWindow();
                            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog2.setContentView(R.layout.rofferdialog);
                            dialog2.getWindow().setLayout(
                                    WindowManager.LayoutParams.MATCH_PARENT,
                                    WindowManager.LayoutParams.MATCH_PARENT);
                            TextView txtHeader=(TextView)dialog2.findViewById(R.id.txtHeaderoff);
                            txtHeader.setText(""+tel+" - "+operator);
                            dialog2.setCancelable(true);

                            android.widget.ListView ListViewoff = (android.widget.ListView) dialog2.findViewById(R.id.ListViewoff);
                            TansAdapteroffh transAdapter = new TansAdapteroffh(
                                    MainActivityDMR.this, listguestS, dialog2,rechedtamount1);
                            ListViewoff.setAdapter(transAdapter);
                            transAdapter.notifyDataSetChanged();
                            dialog2.show();

                        }

                    }
                }
            };
        }.start();


    }
    /**
     * Lists offers as price and description. Tapping the price closes the offer dialog and writes
     * the trimmed price into the caller's amount field.
     */
    public class TansAdapteroffh extends BaseAdapter {


        private  Dialog tofrom;
        private  EditText rechedtamount1;
        private  List<ModelClassRoffer> detaillist2;
        private Context context;
        private LayoutInflater inflater;



        public TansAdapteroffh(Context context, List<ModelClassRoffer> detaillist2, Dialog tofrom, EditText rechedtamount1) {
            this.context = context;
            this.tofrom=tofrom;
            this.detaillist2 = detaillist2;
            this.rechedtamount1=rechedtamount1;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        /**
         * Returns the position, as in TansAdapterPlan, not the offer model.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.rofferrow, parent, false);
                holder = new ViewHolder();
                holder.textrs = (TextView) convertView.findViewById(R.id.textrs);
                holder.textdesc = (TextView) convertView.findViewById(R.id.textdesc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ModelClassRoffer mlt = detaillist2.get(position);
            holder.textrs.setText("" + mlt.getRs());
            holder.textdesc.setText("" + mlt.getDesc());

            // Rebound on every getView, so a recycled row writes the amount of the offer it
            // currently displays.
            holder.textrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {     tofrom.dismiss();
                    }catch(Exception e){}
                    String amount1=mlt.getRs().trim();
                    rechedtamount1.setText(""+amount1);
                }
            });

            return convertView;

        }


        public class ViewHolder {
            public TextView textrs,textdesc;
        }
    }



    /**
     * Fetches DTH customer details from the given URL and shows one full-screen dialog per record,
     * with name, status, monthly recharge, balance, plan and next recharge date.
     */
    protected void getDTHinfo(String fnlurl) {


        final ProgressDialog progressDialog = new ProgressDialog(MainActivityDMR.this);
        progressDialog.setIcon(R.drawable.smallicon);
        progressDialog.setTitle("Sending Request!!!");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        new Thread() {
            String resp = "";
            Message grpresp = Message.obtain();

            public void run() {

                try {
                    grpresp.what = 2;
                    System.out.println(fnlurl);

                    resp = CustomHttpClient.executeHttpGet(fnlurl);
                    System.out.println("oper==" + resp);
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                    e.printStackTrace();
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpresp);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == 2) {
                        progressDialog.dismiss();

                        if (!resp.equalsIgnoreCase("")) {
                            try {
                                // The reply must hold "tel", "operator" and a "records" array
                                // whose items carry all six fields read below. Any missing field
                                // sends the whole reply to the "not available" toast.
                                resp="["+resp+"]";
                                JSONArray jsonarray = new JSONArray(resp);
                                for(int i=0;i<jsonarray.length();i++){
                                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                                    String tel=jsonobject.getString("tel").trim();
                                    String operator=jsonobject.getString("operator").trim();
                                    String records=jsonobject.getString("records").trim();
                                    JSONArray jsonarray2 = new JSONArray(records);
                                    for(int i2=0;i2<jsonarray2.length();i2++){
                                        JSONObject jsonobject2 = jsonarray2.getJSONObject(i2);
                                        String MonthlyRecharge=jsonobject2.getString("MonthlyRecharge").trim();
                                        String Balance=jsonobject2.getString("Balance").trim();
                                        String customerName=jsonobject2.getString("customerName").trim();
                                        String status=jsonobject2.getString("status").trim();
                                        String NextRechargeDate=jsonobject2.getString("NextRechargeDate").trim();
                                        String planname=jsonobject2.getString("planname").trim();

                                        final Dialog dialog2 = new Dialog(MainActivityDMR.this);
                                        dialog2.getWindow();
                                        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog2.setContentView(R.layout.dthcustinfodialog);
                                        dialog2.getWindow().setLayout(
                                                WindowManager.LayoutParams.MATCH_PARENT,
                                                WindowManager.LayoutParams.MATCH_PARENT);
                                        dialog2.setCancelable(true);
                                        final TextView textdthoperator = (TextView) dialog2.findViewById(R.id.textdthoperator);
                                        final TextView textdthcustname = (TextView) dialog2.findViewById(R.id.textdthcustname);
                                        final TextView textdthstatus = (TextView) dialog2.findViewById(R.id.textdthstatus);
                                        final TextView textdthmonthrech = (TextView) dialog2.findViewById(R.id.textdthmonthrech);
                                        final TextView textdthbalance = (TextView) dialog2.findViewById(R.id.textdthbalance);
                                        final TextView textdthplan = (TextView) dialog2.findViewById(R.id.textdthplan);
                                        final TextView textdthnextrech = (TextView) dialog2.findViewById(R.id.textdthnextrech);
                                        final Button textdthcustclose=(Button)dialog2.findViewById(R.id.textdthcustclose);

                                        textdthoperator.setText(tel+" - "+operator);
                                        textdthcustname.setText("Name : "+customerName);
                                        textdthstatus.setText("Status : "+status);
                                        textdthmonthrech.setText("MonthlyRecharge : "+MonthlyRecharge);
                                        // Every '-' is removed from the balance, so "-150.00" is
                                        // shown as "150.00".
                                        textdthbalance.setText("Balance : "+Balance.replace("-", ""));
                                        textdthplan.setText("Plan Name : "+planname);
                                        textdthnextrech.setText("NextRecharge Date : "+NextRechargeDate);
                                        textdthcustclose.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog2.dismiss();
                                            }
                                        });
                                        dialog2.show();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(MainActivityDMR.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();

                            }
                        } else {
                            Toast.makeText(MainActivityDMR.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };
        }.start();
    }

    /**
     * Fetches DTH plans and groups them into a "Plan" category and an "Add-On Pack" category. The
     * tabbed dialog's price cells write into dthedtamount1.
     */
    protected void getDTHplan(String fnlurl11,final EditText dthedtamount1) {


        final ProgressDialog progressDialog = new ProgressDialog(MainActivityDMR.this);
        progressDialog.setIcon(R.drawable.smallicon);
        progressDialog.setTitle("Sending Request!!!");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        new Thread() {
            String resp = "";
            Message grpresp = Message.obtain();

            public void run() {

                try {
                    grpresp.what = 2;
                    System.out.println(fnlurl11);

                    resp = CustomHttpClient.executeHttpGet(fnlurl11);

                    System.out.println(resp);
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                    e.printStackTrace();
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpresp);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == 2) {
                        List<ModelPlanMainDTH> mainplanlist = new ArrayList<ModelPlanMainDTH>();
                        if (!resp.equalsIgnoreCase("")) {
                            try {
                                JSONObject jsonobject = new JSONObject(resp);
                                // "records" must be an object. Bracket-wrapping lets the same loop
                                // read it whether the service sends one object or the loop meets
                                // one.
                                String plansDetails = "[" + jsonobject.getString("records") + "]";
                                System.out.println("plansDetails==" + plansDetails);


                                JSONArray jsonarray = new JSONArray(plansDetails);
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonobject2 = jsonarray.getJSONObject(i);
                                    // Each category is read in its own try, so a missing "Add-On
                                    // Pack" still leaves the "Plan" tab usable.
                                    try {
                                        List<ModelPlanSubDTH> detailn = new ArrayList<ModelPlanSubDTH>();
                                        String fulltt = jsonobject2.getString("Plan");
                                        System.out.println(i+"==Plan=="+fulltt);
                                        ModelPlanMainDTH ddm = new ModelPlanMainDTH();
                                        ddm.setCategory("Plan");
                                        JSONArray jsonarrayfulltt = new JSONArray(fulltt);
                                        for (int j = 0; j < jsonarrayfulltt.length(); j++) {
                                            ModelPlanSubDTH dm1 = new ModelPlanSubDTH();
                                            JSONObject jsonobject3 = jsonarrayfulltt.getJSONObject(j);
                                            String rs = jsonobject3.getString("rs").trim();
                                            // "rs" is itself JSON object text keyed by period
                                            // labels such as "1 MONTHS" and "1 YEAR". Its values
                                            // are the prices for those periods.
                                            JSONObject jsonobjectrs = new JSONObject(rs);
                                            try {
                                                // A missing period leaves both its label and price
                                                // empty. TansAdapterPlanDTH then hides that cell, so
                                                // a plan priced only for 1 and 12 months shows two
                                                // cells.
                                                String month1 = jsonobjectrs.getString("1 MONTHS").trim();

                                                dm1.setMonth1("1 MONTHS");
                                                dm1.setMnt1rs(month1);
                                            } catch (Exception e) {
                                                dm1.setMonth1("");
                                                dm1.setMnt1rs("");
                                            }
                                            try {
                                                String month3 = jsonobjectrs.getString("3 MONTHS").trim();

                                                dm1.setMonth3("3 MONTHS");
                                                dm1.setMnt3rs(month3);
                                            } catch (Exception e) {
                                                dm1.setMonth3("");
                                                dm1.setMnt3rs("");
                                            }
                                            try {
                                                String month6 = jsonobjectrs.getString("6 MONTHS").trim();

                                                dm1.setMonth6("6 MONTHS");
                                                dm1.setMnt6rs(month6);
                                            } catch (Exception e) {
                                                dm1.setMonth6("");
                                                dm1.setMnt6rs("");
                                            }
                                            try {
                                                String month12 = jsonobjectrs.getString("1 YEAR").trim();

                                                dm1.setMonth12("1 YEAR");
                                                dm1.setMnt12rs(month12);
                                            } catch (Exception e) {
                                                dm1.setMonth12("");
                                                dm1.setMnt12rs("");
                                            }
                                            // "desc", "plan_name" and "last_update" are required.
                                            // Without them the whole category is dropped, even
                                            // though the period prices parsed.
                                            String desc = jsonobject3.getString("desc").trim();
                                            String planname = jsonobject3.getString("plan_name").trim();
                                            String last_update = jsonobject3.getString("last_update").trim();
                                            dm1.setDesc(desc);
                                            dm1.setPlanname(planname);
                                            dm1.setLast_update(last_update);
                                            detailn.add(dm1);
                                        }
                                        ddm.setPlandetails(detailn);
                                        mainplanlist.add(ddm);
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }

                                    try {
                                        List<ModelPlanSubDTH> detailn2 = new ArrayList<ModelPlanSubDTH>();
                                        String topup= jsonobject2.getString("Add-On Pack");
                                        System.out.println(i+"==Add-On Pack=="+topup);
                                        ModelPlanMainDTH ddm2 = new ModelPlanMainDTH();
                                        ddm2.setCategory("Add-On Pack");
                                        JSONArray jsonarraytopup = new JSONArray(topup);
                                        for (int j2 = 0; j2 < jsonarraytopup.length(); j2++) {
                                            ModelPlanSubDTH dm12 = new ModelPlanSubDTH();
                                            JSONObject jsonobject32 = jsonarraytopup.getJSONObject(j2);
                                            String rs = jsonobject32.getString("rs").trim();
                                            JSONObject jsonobjectrs = new JSONObject(rs);
                                            try {
                                                String month1 = jsonobjectrs.getString("1 MONTHS").trim();

                                                dm12.setMonth1("1 MONTHS");
                                                dm12.setMnt1rs(month1);
                                            } catch (Exception e) {
                                                dm12.setMonth1("");
                                                dm12.setMnt1rs("");
                                            }
                                            try {
                                                String month3 = jsonobjectrs.getString("3 MONTHS").trim();

                                                dm12.setMonth3("3 MONTHS");
                                                dm12.setMnt3rs(month3);
                                            } catch (Exception e) {
                                                dm12.setMonth3("");
                                                dm12.setMnt3rs("");
                                            }
                                            try {
                                                String month6 = jsonobjectrs.getString("6 MONTHS").trim();

                                                dm12.setMonth6("6 MONTHS");
                                                dm12.setMnt6rs(month6);
                                            } catch (Exception e) {
                                                dm12.setMonth6("");
                                                dm12.setMnt6rs("");
                                            }
                                            try {
                                                String month12 = jsonobjectrs.getString("1 YEAR").trim();

                                                dm12.setMonth12("1 YEAR");
                                                dm12.setMnt12rs(month12);
                                            } catch (Exception e) {
                                                dm12.setMonth12("");
                                                dm12.setMnt12rs("");
                                            }
                                            String desc = jsonobject32.getString("desc").trim();
                                            String planname = jsonobject32.getString("plan_name").trim();
                                            String last_update = jsonobject32.getString("last_update").trim();
                                            dm12.setDesc(desc);
                                            dm12.setPlanname(planname);
                                            dm12.setLast_update(last_update);
                                            detailn2.add(dm12);
                                        }
                                        ddm2.setPlandetails(detailn2);
                                        mainplanlist.add(ddm2);
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }

                                }

                            } catch (Exception e) {
                                // Only a failure outside the category tries, such as a missing
                                // "records", clears all categories.
                                mainplanlist.clear();
                                e.printStackTrace();
                                Toast.makeText(MainActivityDMR.this, "Plan Not Available", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            mainplanlist.clear();
                            Toast.makeText(MainActivityDMR.this, "Plan Not Available", Toast.LENGTH_LONG).show();

                        }



                        progressDialog.dismiss();
                        if (mainplanlist.size() > 0) {
                            System.out.println("dialog open=========");
                            final Dialog dialog2 = new Dialog(MainActivityDMR.this);
                            dialog2.getWindow();
                            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog2.setContentView(R.layout.planlist_maindth);
                            dialog2.getWindow().setLayout(
                                    WindowManager.LayoutParams.MATCH_PARENT,
                                    WindowManager.LayoutParams.MATCH_PARENT);
                            dialog2.setCancelable(true);

                        final TextView textViewcategory = (TextView) dialog2.findViewById(R.id.textViewcategory);
                        TextView textViewplan = (TextView) dialog2.findViewById(R.id.textViewplan);
                        TextView textViewaddon = (TextView) dialog2.findViewById(R.id.textViewaddon);

                            final android.widget.ListView lazyList1 = (android.widget.ListView) dialog2.findViewById(R.id.lazyList1);
                            // The dialog opens on the "Plan" category. If only add-ons came back,
                            // the list stays empty until the Add-On tab is tapped.
                            for(int i3=0;i3<mainplanlist.size();i3++){

                                try{
                                    if(mainplanlist.get(i3).getCategory().equalsIgnoreCase("Plan")){
                                        List<ModelPlanSubDTH> detaillist=mainplanlist.get(i3).getPlandetails();
                                        textViewcategory.setText("Plan");
                                        TansAdapterPlanDTH transAdapter = new TansAdapterPlanDTH(
                                                MainActivityDMR.this, detaillist, dialog2,dthedtamount1);
                                        lazyList1.setAdapter(transAdapter);
                                        transAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }catch(Exception e){
                                    e.printStackTrace();
                                    break;
                                }

                            }


                            // Both tabs rescan mainplanlist by category name and swap in a new
                            // adapter. A missing category leaves the list as it was.
                            textViewplan.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    try {
                                        for (int i3 = 0; i3 < mainplanlist.size(); i3++) {
                                            if (mainplanlist.get(i3).getCategory().equalsIgnoreCase("Plan")) {
                                                List<ModelPlanSubDTH> detaillist = mainplanlist.get(i3).getPlandetails();

                                                textViewcategory.setText("Plan");
                                                TansAdapterPlanDTH transAdapter = new TansAdapterPlanDTH(
                                                        MainActivityDMR.this, detaillist, dialog2,dthedtamount1);
                                                lazyList1.setAdapter(transAdapter);
                                                transAdapter.notifyDataSetChanged();
                                                break;
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            });

                            textViewaddon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    try {

                                        for (int i3 = 0; i3 < mainplanlist.size(); i3++) {
                                            if (mainplanlist.get(i3).getCategory().equalsIgnoreCase("Add-On Pack")) {
                                                List<ModelPlanSubDTH> detaillist = mainplanlist.get(i3).getPlandetails();

                                                textViewcategory.setText("Add-On Pack");
                                                TansAdapterPlanDTH transAdapter = new TansAdapterPlanDTH(
                                                        MainActivityDMR.this, detaillist, dialog2,dthedtamount1);
                                                lazyList1.setAdapter(transAdapter);
                                                transAdapter.notifyDataSetChanged();
                                                break;
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            });


                            dialog2.show();


                        } else {
                            System.out.println("list empty=======");
                        }

                    }
                }
            };
        }.start();


    }
    /**
     * Draws one DTH plan per row with up to four period price cells. Tapping a cell closes the
     * plan dialog and writes that period's price into the caller's amount field.
     */
    public class TansAdapterPlanDTH extends BaseAdapter {


        private  Dialog tofrom;
        private  EditText dthedtamount12;
        private  List<ModelPlanSubDTH> detaillist2;
        private Context context;
        private LayoutInflater inflater;



        public TansAdapterPlanDTH(Context context, List<ModelPlanSubDTH> detaillist2, Dialog tofrom, EditText dthedtamount12) {
            this.context = context;
            this.tofrom=tofrom;
            this.detaillist2 = detaillist2;
            this.dthedtamount12=dthedtamount12;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        @Override
        public View getView(int position, View convertView, android.view.ViewGroup parent) {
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

            // Each cell is shown only when its period label is non-empty. Both branches set
            // visibility, because a recycled row may still carry the state of the row it showed
            // before.
            String month1 = mlt.getMonth1();
            if (month1.equalsIgnoreCase("")) {
                holder.text1month.setVisibility(View.GONE);
            } else {
                holder.text1month.setVisibility(View.VISIBLE);
                holder.text1month.setText(month1 + "\n" + "Rs. " + mlt.getMnt1rs());
            }
            String month3 = mlt.getMonth3();
            if (month3.equalsIgnoreCase("")) {
                holder.text3month.setVisibility(View.GONE);
            } else {
                holder.text3month.setVisibility(View.VISIBLE);
                holder.text3month.setText(month3 + "\n" + "Rs. " + mlt.getMnt3rs());
            }

            String month6 = mlt.getMonth6();
            if (month6.equalsIgnoreCase("")) {
                holder.text6month.setVisibility(View.GONE);
            } else {
                holder.text6month.setVisibility(View.VISIBLE);
                holder.text6month.setText(month6 + "\n" + "Rs. " + mlt.getMnt6rs());
            }

            String month12 = mlt.getMonth12();
            if (month12.equalsIgnoreCase("")) {
                holder.text12month.setVisibility(View.GONE);
            } else {
                holder.text12month.setVisibility(View.VISIBLE);
                holder.text12month.setText(month12 + "\n" + "Rs. " + mlt.getMnt12rs());
            }
            holder.textplanname.setText("" + mlt.getPlanname());
            holder.textdesc.setText("" + mlt.getDesc());
            holder.textlastupdate.setText("Updated On : " + mlt.getLast_update());
            // Each cell writes its own period's price. A hidden cell cannot be tapped, so an empty
            // price is not written through it.
            holder.text1month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {     tofrom.dismiss();
                    }catch(Exception e){}
                    String amount1=mlt.getMnt1rs().trim();
                    dthedtamount12.setText(""+amount1);
                }
            });
            holder.text3month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {     tofrom.dismiss();
                    }catch(Exception e){}
                    String amount1=mlt.getMnt3rs().trim();
                    dthedtamount12.setText(""+amount1);
                }
            });
            holder.text6month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {     tofrom.dismiss();
                    }catch(Exception e){}
                    String amount1=mlt.getMnt6rs().trim();
                    dthedtamount12.setText(""+amount1);
                }
            });
            holder.text12month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {     tofrom.dismiss();
                    }catch(Exception e){}
                    String amount1=mlt.getMnt12rs().trim();
                    dthedtamount12.setText(""+amount1);
                }
            });

            return convertView;

        }


        public class ViewHolder {
            public TextView text1month, text3month, text6month, text12month,textplanname,textdesc,textlastupdate;
        }
    }


}
