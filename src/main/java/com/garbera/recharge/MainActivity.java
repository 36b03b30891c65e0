/*
 * Hosts the app's home screen: a navigation drawer whose menu labels and icons depend on the
 * stored account type, over a content frame that shows one fragment at a time. Drawer clicks go
 * through DrawerItemClickListener into selectItem. That method does one of three things: it swaps
 * a shared static fragment into the frame, finishes this activity and starts another one, or opens
 * a dialog or background request. Each request runs on a plain Thread. The Thread carries its own
 * Handler, created on the main thread, so the result is applied to the UI there. The stored mobile
 * number and PIN are copied into Apputils in onCreate, and every request URL here reads them from
 * there. The "resendrech" preference can redirect the first screen to payment; back presses,
 * drawer clicks and recreation clear it.
 */
package com.garbera.recharge;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garbera.recharge.iciciloadmoney.ICICIActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Main drawer activity. Its navigation state is the title array, the checked drawer row and the
 * static fragment instances below.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends AppCompatActivity {
    
    /**
     * Static handle to the most recently created instance of this activity. Dialogs, progress
     * dialogs and intents built elsewhere in this class use it as their Context, so it must be set
     * in onCreate before any of them run.
     */
    static Context contMain;
    /**
     * The fragments are created once when the class loads and are static, so every MainActivity
     * instance reuses the same objects. Each replace into content_frame re-attaches one of these
     * instances rather than a new one. "Create User" and "Create Downline User" share
     * fragmentcrtuser.
     */
    static Fragment fragmentrecharge = new FragmentRecharge();
    static Fragment fragmentutility = new FragmentUtility();
    static Fragment fragmentabout = new FragmentAbout();
    static Fragment fragmenttravel = new FragmentTravelBooking();
    static Fragment fragmentbalcode = new FragmentBalancecode();
    static Fragment fragmentchgpin = new FragmentChangePin();
    static Fragment fragmentcom = new FragmentComStatus();
    static Fragment fragmentcrdr = new FragmentCrDrList();
    static Fragment fragmentcrtuser = new FragmentCrtUserDMR();
    static Fragment fragmentpay = new FragmentPayment();
    static Fragment fragmentinquiry = new FragmentUserBalance();
    static Fragment fragmentdthbooking = new FragmentDTHBook();
    static ActionBar ab;
    DrawerLayout mDrawerLayout;
    ListView mDrawerList;
    ActionBarDrawerToggle mDrawerToggle;
    MenuListAdapter mMenuAdapter;
    /**
     * Plain title text for the action bar. A fragment branch in selectItem sets it before the
     * shared setTitle call at the end. Branches that only open a dialog or another activity leave
     * it as it was, so the previous title is shown again.
     */
    private CharSequence mTitle = " Bluestar Topup";
    /**
     * Kept as a field rather than a local so that the class-level datePickerListener can write
     * into the date box of whichever date-wise commission dialog was opened last. It is null until
     * that dialog has been opened once.
     */
    protected EditText edtStartDT;
    /**
     * Menu labels for the current account type, parallel to icon. selectItem matches the label
     * text at the clicked position rather than the index, so the same screen can sit at a
     * different row in each account type's menu.
     */
    private String title[];
    /**
     * Zero-padded day strings, looked up by day-of-month minus one. For example, day 7 reads
     * arrDay[6], which is "07".
     */
    private String[] arrDay = new String[]{"01", "02", "03", "04", "05", "06",
            "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17",
            "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28",
            "29", "30", "31"};
    /**
     * Zero-padded month strings, looked up by the zero-based month that Calendar and DatePicker
     * use. For example, month index 0 gives "01" and index 11 gives "12".
     */
    private String[] arrMonth = new String[]{"01", "02", "03", "04", "05", "06",
            "07", "08", "09", "10", "11", "12"};
    /**
     * mYear, mMonth and mDay hold the date last put into edtStartDT. They are seeded with today
     * when the date-wise commission dialog opens and updated by datePickerListener, so reopening
     * the picker starts from the last chosen date.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int icon[];

    /**
     * Builds the menu for the stored account type and copies the stored credentials into Apputils.
     * It also wires the drawer and action bar. On a first launch only, it commits the starting
     * fragment; on recreation it just clears the resend flag.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_main);

        // Replaces the main thread's StrictMode policy with one that permits every operation, so
        // no StrictMode check fires on this thread for the rest of the process.
        android.os.StrictMode.ThreadPolicy policy = new android.os.StrictMode.ThreadPolicy.Builder().permitAll().build();
        android.os.StrictMode.setThreadPolicy(policy);

        contMain = MainActivity.this;
        // onBackPressed treats page positions 0 and 1 as top-level and asks to exit there.
        // Resetting to 0 here means the first back press after creation shows the exit dialog.
        Apputils.pagepos = 0;
        System.out.println("Mainactivity call========================");

        // An absent "ut_type" reads as "Unknown", which matches neither named type and falls
        // through to the last menu (the one with Payment and Create User). An absent "resendrech"
        // reads as the empty string, which takes the recharge branch below.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(contMain);
        String atype = pref.getString("ut_type", "Unknown");
        String resendpref = pref.getString("resendrech", "");

        // FOS accounts get a menu without Recharge or Utility. The starting screen below is still
        // fragmentrecharge, with row 0 (Payment here) marked checked.
        if (atype.equalsIgnoreCase("FOS")) {
            title = new String[]{"Payment", "Add Balance", "Balance Enquiry", "Report",
                    "Create Downline User", "Change PIN", "FOS Statement", "My Profile", "Change Mode", "Contact Us", "Exit"};
            icon = new int[]{R.drawable.paymenttransfer, R.drawable.qrcodenew,
                    R.drawable.checkbalance, R.drawable.mainreport,
                    R.drawable.createuser, R.drawable.resetpin, R.drawable.report, R.drawable.myprofile,
                    R.drawable.changecode, R.drawable.aboutlo, R.drawable.exit};
        } else if ((atype.equalsIgnoreCase("user")) || (atype.equalsIgnoreCase("dealer"))) {
            // User and dealer accounts are the only ones offered Delete Account and Privacy
            // Policy. Payment and Create User are absent.
            title = new String[]{"Recharge", "Utility", "Add Balance", "Travel Booking", "Enquiry", "Report", "Complaint",
                    "Change PIN", "Statement", "DTH Booking",  "My Profile", "Balance Code", "Change Mode", "Contact Us", "Delete Account", "Privacy Policy", "Exit"};
            icon = new int[]{R.drawable.mainrecharge, R.drawable.utilityicon, R.drawable.qrcodenew, R.drawable.travelbook,
                    R.drawable.inbox, R.drawable.mainreport,
                    R.drawable.maincomplaint, R.drawable.resetpin, R.drawable.report, R.drawable.dthbook,
                    R.drawable.myprofile, R.drawable.balancecode, R.drawable.changecode, R.drawable.aboutlo, R.drawable.deleteaccount, R.drawable.privacypolicy, R.drawable.exit};
        } else {
            // Default menu for every other account type. The title and icon arrays must stay the
            // same length and in the same order, because MenuListAdapter receives them as a pair.
            title = new String[]{"Recharge", "Utility", "Add Balance", "Travel Booking", "Enquiry", "Payment", "Report", "Complaint",
                    "Create User", "Change PIN", "Statement", "DTH Booking", "My Profile", "Balance Code", "Change Mode", "Contact Us", "Exit"};
            icon = new int[]{R.drawable.mainrecharge, R.drawable.utilityicon, R.drawable.qrcodenew, R.drawable.travelbook, R.drawable.inbox,
                    R.drawable.paymenttransfer, R.drawable.mainreport,
                    R.drawable.maincomplaint, R.drawable.createuser, R.drawable.resetpin, R.drawable.report, R.drawable.dthbook,
                    R.drawable.myprofile, R.drawable.balancecode, R.drawable.changecode, R.drawable.aboutlo, R.drawable.exit};
        }
        // Both values default to the empty string when nothing is stored. In that case every
        // request URL in this class is built with empty mobile and PIN fields.
        Apputils.RECHARGE_REQUEST_MOBILENO = pref.getString("userid", "");
        Apputils.RECHARGE_REQUEST_PIN = pref.getString("password", "");

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.listview_drawer);

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
                Gravity.START);
        // The adapter renders title[i] beside icon[i]. The click listener later reads
        // title[position] again, so the array passed here is the one selectItem relies on.
        mMenuAdapter = new MenuListAdapter(this, title, icon);
        mDrawerList.setAdapter(mMenuAdapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        getSupportActionBar().setIcon(R.drawable.trp);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + "ffff00")));
        // The up indicator is swapped for the drawer icon. Tapping it reaches
        // onOptionsItemSelected as android.R.id.home, which opens or closes the drawer.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer);

        ab = getSupportActionBar();
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Only on a fresh start is a fragment committed here. After recreation the fragment
        // manager restores the fragment that was showing, so committing again would stack a second
        // replace on top.
        if (savedInstanceState == null) {
            System.out.println("call selected 0 ====================");
            FragmentTransaction fragmentTransaction;

            // The FOS and user/dealer branches do the same thing: show the recharge fragment with
            // row 0 checked and the default title. They differ only in the menu built above.
            if (atype.equalsIgnoreCase("FOS")) {
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame,
                        fragmentrecharge);
                fragmentTransaction.commit();
                mDrawerList.setItemChecked(0, true);
                mTitle = " Bluestar Topup Services";
                setTitle(Html.fromHtml("<font color=#" + "000000" + ">"
                        + mTitle + "</font>"));
                if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                }
            } else if ((atype.equalsIgnoreCase("user"))
                    || (atype.equalsIgnoreCase("dealer"))) {
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame,
                        fragmentrecharge);
                fragmentTransaction.commit();
                mDrawerList.setItemChecked(0, true);
                mTitle = " Bluestar Topup Services";
                setTitle(Html.fromHtml("<font color=#" + "000000" + ">"
                        + mTitle + "</font>"));
                if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                }
            } else {
                // A pending resend request opens the payment screen instead of recharge
                if (resendpref.length() < 8) {
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame,
                            fragmentrecharge);
                    fragmentTransaction.commit();
                    mDrawerList.setItemChecked(0, true);
                    mTitle = " Bluestar Topup Services";
                    setTitle(Html.fromHtml("<font color=#" + "000000" + ">"
                            + mTitle + "</font>"));
                    if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                        mDrawerLayout.closeDrawer(mDrawerList);
                    }
                } else {
                    // The resend flag is not cleared in this branch. It stays set until a back
                    // press, a drawer click or an activity recreation clears it.
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame,
                            fragmentpay);
                    fragmentTransaction.commit();
                    mDrawerList.setItemChecked(0, true);
                    mTitle = " Payment";
                    setTitle(Html.fromHtml("<font color=#" + "000000" + ">"
                            + mTitle + "</font>"));
                    if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                        mDrawerLayout.closeDrawer(mDrawerList);
                    }
                }
            }
        } else {
            // On recreation the flag is emptied, so a restored activity never redirects to payment
            // again. Any exception from the preference write is swallowed and the activity carries
            // on.
            try {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
                editor.putString("resendrech", "");
                editor.commit();
            } catch (Exception e) {
            }
            System.out.println("eslse selected 0 ==========================");
        }
    }

    /**
     * The resend flag is always cleared first. If the page position is 0 or 1, the exit
     * confirmation is shown. Any other position returns to the recharge fragment with row 0
     * checked and the default title instead of leaving the activity.
     */
    @Override
    public void onBackPressed() {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
            editor.putString("resendrech", "");
            editor.commit();
        } catch (Exception e) {
        }
        if ((Apputils.pagepos == 0) || (Apputils.pagepos == 1)) {
            getInfoDialog();
        } else {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction.replace(R.id.content_frame,
                    fragmentrecharge);
            fragmentTransaction.commit();
            mDrawerList.setItemChecked(0, true);
            mTitle = " Bluestar Topup Services";
            setTitle(Html.fromHtml("<font color=#" + "000000" + ">" + mTitle
                    + "</font>"));
            if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                mDrawerLayout.closeDrawer(mDrawerList);
            }
        }
    }

    /**
     * Exit confirmation built on the shared customdialog layout, which has a title, a message and
     * OK/Cancel buttons. The dialog is not cancelable, so only its two buttons close it.
     */
    private void getInfoDialog() {
        final Dialog dialog = new Dialog(contMain);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        TextView textViewtitle = (TextView) dialog
                .findViewById(R.id.textViewtitle1);
        textViewtitle.setText("Exit!");
        TextView textViewmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textViewmsg.setText("Are you sure want to Exit?");
        textViewmsg.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);
        Button btnOK = (Button) dialog.findViewById(R.id.BTN_OK1);
        btnOK.setText("Exit");
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // finish ends this activity. moveTaskToBack(true) then sends the whole task to the
                // background, even when this is not the task's root activity.
                MainActivity.this.finish();
                MainActivity.this.moveTaskToBack(true);
            }
        });
        Button btnCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        btnCancel.setText("Cancel");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The home button toggles the drawer. For every item, including home, the result of the
     * superclass call is still returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                mDrawerLayout.closeDrawer(mDrawerList);
            } else {
                mDrawerLayout.openDrawer(mDrawerList);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Every call, including the ones in this class that already pass a font-wrapped Spanned, is
     * reduced to plain text by string concatenation and wrapped in the same font tag again. For
     * example, setTitle(" Payment") stores " Payment" and sets an action-bar title built from
     * "<font color=#...> Payment</font>".
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getSupportActionBar().setTitle(
                Html.fromHtml("<font color=#" + "000000" + ">" + mTitle
                        + "</font>"));
    }

    /**
     * Opens a transaction up front, then picks a branch by the label at the clicked row. Fragment
     * branches set mTitle and replace the content frame. Activity branches finish this activity
     * and start another. Statement, Balance Enquiry and Delete Account open dialogs or requests
     * without touching the frame. Whatever the branch, the transaction is committed, the row is
     * checked, the title is reapplied and the drawer is closed.
     */
    private void selectItem(int position) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // Labels are compared case-insensitively against the exact strings built in onCreate. A
        // label that matches no branch still reaches the shared commit below with an empty
        // transaction.
        String itmText = title[position];
        if (itmText.equalsIgnoreCase("Recharge")) {
            mTitle = " Bluestar Topup Services";
            fragmentTransaction.replace(R.id.content_frame,
                    fragmentrecharge);
        } else if (itmText.equalsIgnoreCase("Utility")) {
            mTitle = " Utility";
            fragmentTransaction.replace(R.id.content_frame,
                    fragmentutility);
        } else if (itmText.equalsIgnoreCase("Enquiry")) {
            mTitle = " Enquiry";
            fragmentTransaction.replace(R.id.content_frame,
                    fragmentinquiry);
        } else if (itmText.equalsIgnoreCase("Payment")) {
            mTitle = " Payment";
            fragmentTransaction.replace(R.id.content_frame,
                    fragmentpay);
        } else if (itmText.equalsIgnoreCase("Add Balance")) {
						// This activity finishes before the next one starts, so it is not left
						// behind on the back stack. The shared commit and title update below still
						// run on the finishing activity.
						MainActivity.this.finish();
            Intent intent = new Intent(MainActivity.contMain,
                    ICICIActivity.class);
            MainActivity.this.startActivity(intent);
        } else if (itmText.equalsIgnoreCase("Report")) {
            mTitle = " Report";
            fragmentTransaction.replace(R.id.content_frame,
                    fragmentcrdr);
        } else if (itmText.equalsIgnoreCase("Complaint")) {
            mTitle = " Complaint";
            fragmentTransaction.replace(R.id.content_frame,
                    fragmentcom);
        } else if (itmText.equalsIgnoreCase("Change PIN")) {
            mTitle = " Change PIN";
            fragmentTransaction.replace(R.id.content_frame,
                    fragmentchgpin);
        } else if (itmText.equalsIgnoreCase("Statement")) {
            // Opens the report chooser dialog. The content frame and mTitle stay as they were.
            statementMethod();
        } else if (itmText.equalsIgnoreCase("Travel Booking")) {
            mTitle = " Travel Booking";
            fragmentTransaction.replace(R.id.content_frame,
                    fragmenttravel);
        } else if (itmText.equalsIgnoreCase("DTH Booking")) {
            mTitle = " DTH Booking";
            fragmentTransaction.replace(R.id.content_frame,
                    fragmentdthbooking);
        } else if (itmText.equalsIgnoreCase("My Profile")) {
						MainActivity.this.finish();
            Intent intent = new Intent(MainActivity.contMain,
                    MyProfile.class);
            MainActivity.this.startActivity(intent);
        } else if (itmText.equalsIgnoreCase("Balance Code")) {
            mTitle = " Balance Code";
            fragmentTransaction.replace(R.id.content_frame,
                    fragmentbalcode);
        } else if (itmText.equalsIgnoreCase("Balance Enquiry")) {
            // doRequest shows a progress dialog and returns at once. Only exceptions raised while
            // starting it are caught here, and they are dropped without any message.
            try {
                doRequest();
            } catch (Exception e) {
            }
        } else if (itmText.equalsIgnoreCase("Create User")) {
            mTitle = " Create User";
            fragmentTransaction.replace(R.id.content_frame,
                    fragmentcrtuser);
        } else if (itmText.equalsIgnoreCase("Create Downline User")) {
            // Same fragment instance as "Create User"; only the title differs. These two labels
            // never appear in the same menu.
            mTitle = " Create Downline User";
            fragmentTransaction.replace(R.id.content_frame,
                    fragmentcrtuser);
        } else if (itmText.equalsIgnoreCase("FOS Statement")) {
						MainActivity.this.finish();
            Intent intent = new Intent(MainActivity.contMain,
                    FOSstatementsActivity.class);
            MainActivity.this.startActivity(intent);
        } else if (itmText.equalsIgnoreCase("Change Mode")) {
						MainActivity.this.finish();
            Intent intent = new Intent(MainActivity.contMain,
                    LoginActivity.class);
            MainActivity.this.startActivity(intent);
        } else if (itmText.equalsIgnoreCase("Contact Us")) {
            mTitle = " Contact Us";
            fragmentTransaction.replace(R.id.content_frame,
                    fragmentabout);
        } else if (itmText.equalsIgnoreCase("Exit")) {
						// Unlike the back button, the Exit row leaves without a confirmation
						// dialog.
						MainActivity.this.finish();
            MainActivity.this.moveTaskToBack(true);
        } else if (itmText.equalsIgnoreCase("Delete Account")) {
            try {
                final Dialog dialog = new Dialog(contMain);
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.customdialog);
                Window window = dialog.getWindow();
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                TextView textViewtitle = (TextView) dialog
                        .findViewById(R.id.textViewtitle1);
                textViewtitle.setText("Delete Account?");
                TextView textViewmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
                textViewmsg.setText("Are you sure want to delete this account?");
                textViewmsg.setMovementMethod(new ScrollingMovementMethod());
                dialog.setCancelable(false);
                Button btnOK = (Button) dialog.findViewById(R.id.BTN_OK1);
                btnOK.setText("DELETE");
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        try {
                            MainActivity.this.doRequestDeleteAcc();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                Button btnCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
                btnCancel.setText("CANCEL");
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (itmText.equalsIgnoreCase("Privacy Policy")) {
						// Privacy Policy is reached only from the user/dealer menu, the one built
						// with that label.
						MainActivity.this.finish();
            Intent intent = new Intent(MainActivity.contMain,
                    WebViewActivityMenu.class);
            MainActivity.this.startActivity(intent);
        }

        // Runs for every branch. For branches that did not call replace, the committed transaction
        // is empty.
        fragmentTransaction.commit();
        mDrawerList.setItemChecked(position, true);
        setTitle(Html.fromHtml("<font color=#" + "000000" + ">" + mTitle
                + "</font>"));
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    /**
     * Handles a drawer row: selectItem runs first, then the resend flag is cleared. A later
     * onCreate therefore opens the recharge screen rather than payment.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MainActivity.this.selectItem(position);
            try {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
                editor.putString("resendrech", "");
                editor.commit();
            } catch (Exception e) {
            }
            System.out.println("===== drawer selected resend number pref erase=======");
        }
    }

    /**
     * Sends the account removal request off the main thread. The handler is a field of the
     * anonymous Thread, so it is created while the Thread is constructed on the calling main
     * thread. It therefore binds to the main Looper, and handleMessage runs on the UI thread.
     */
    private void doRequestDeleteAcc() throws Exception {

        final ProgressDialog progressDialog1 = ProgressDialog.show(contMain, "Sending Request!!!", "Please Wait...");
        Thread timer1 = new Thread() {

            // The response is shared through this field rather than through the message: run
            // writes it, and the handler reads and rewrites it. The bundle only carries "done".
            String res = "";

            public void run() {

                try {

                    String xml1 = new String("http://service-host.example/ReCharge/androidapi.asmx/RemoveUserAccount?MobileNo=<mob>&PinNo=<pin>");
                    // replaceAll treats the replacement text as a regex replacement, so a '$' or
                    // '\' in the stored PIN or mobile would be read as a group reference or an
                    // escape. Neither value is URL-encoded here.
                    xml1 = xml1.replaceAll("<pin>", Apputils.RECHARGE_REQUEST_PIN);
                    xml1 = xml1.replaceAll("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO);
                    try {
                        // A failed request leaves res as the empty string. The handler then
                        // dismisses the progress dialog and does nothing else.
                        res = CustomHttpClient.executeHttpGet(xml1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The message is sent whatever the outcome, so the progress dialog is always
                // dismissed.
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }

            private android.os.Handler grpmessageHandler2 = new android.os.Handler() {
                @Override
                public void handleMessage(Message msgsnd) {
                    super.handleMessage(msgsnd);
                    if (msgsnd.what == 2) {

                        progressDialog1.dismiss();
                        if (res != null && !res.equals("")) {
                            try {
                                // The response is a single object; wrap it so it parses as an array
                                res = "[" + res + "]";
                                JSONArray jObj = new JSONArray(res);
                                String status = "";
                                // Only the last element's Status survives the loop. After the
                                // wrapping there is exactly one element, so that is the server's
                                // single object.
                                for (int i = 0; i < jObj.length(); i++) {
                                    JSONObject json = jObj.getJSONObject(i);
                                    status = json.getString("Status");
                                    status = status.trim();
                                    String message = json.getString("Message");
                                    message = message.trim();

                                }
                                // On "True" (case-insensitive), the stored userid and password are
                                // emptied, this activity finishes and login opens. Any other
                                // status, a missing key, or malformed JSON ends silently with no
                                // message to the user.
                                if (status.equalsIgnoreCase("True")) {
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(contMain).edit();
                                    editor.putString("userid", "");
                                    editor.putString("password", "");
                                    editor.commit();
                                    finish();
                                    Intent intent = new Intent(contMain,
                                            LoginActivity.class);
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            };
        };
        timer1.start();
    }

    /**
     * Balance enquiry. After a short pause on a worker thread, it sends a "bal" command for the
     * stored mobile and hands the raw reply to a main-thread handler, which shows it in the Info
     * dialog. Unlike the delete request, the reply travels inside the message bundle.
     */
    private void doRequest() throws Exception {

        final ProgressDialog progressDialog = ProgressDialog.show(contMain, "Sending Request!!!", "Please Wait...");
        Thread timer = new Thread() {

            public void run() {
                // Short delay, then the balance request; the handler shows its answer
                try {
                    // i goes 0, 100, 200, 300 with a 100 ms sleep before each step, so the loop
                    // sleeps three times, about 300 ms in total, before the request is built.
                    for (int i = 0; i < 300; ) {
                        sleep(100);
                        i = i + 100;
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                PreferenceManager
                        .getDefaultSharedPreferences(MainActivity.contMain);
                // For a stored PIN of "1234", the command text is "bal 1234". URLEncoder then
                // turns it into "bal+1234".
                String msgtxt = "bal " + Apputils.RECHARGE_REQUEST_PIN;

                String xml = new String("http://service-host.example/ReCharge/APIs.aspx?");
                xml = xml + "Mob=<mobile_number>&message=<message>&source=ANDROID";

                // URL-encoded output contains only letters, digits, ".-*_", '+' and '%'. The
                // regex-special '$' and '\' can never reach replaceAll from this value. The mobile
                // number below is inserted unencoded.
                xml = xml.replaceAll("<message>", URLEncoder.encode(msgtxt));
                xml = xml
                        .replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
                String res = "";
                try {
                    res = CustomHttpClient.executeHttpGet(xml);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                // Unlike the other requests, the response itself goes into the bundle. After a
                // failed request it is the empty string, and the Info dialog then shows an empty
                // message.
                b.putString("text", res);
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }

            private android.os.Handler grpmessageHandler2 = new android.os.Handler() {
                @Override
                public void handleMessage(Message msgsnd) {
                    super.handleMessage(msgsnd);
                    if (msgsnd.what == 2) {
                        String res = msgsnd.getData().getString("text");
                        System.out.println("res=" + res);
                        progressDialog.dismiss();
                        // Turns each "</br>" into a line break around a dashed rule. For example,
                        // "A</br>B" is shown as A, a dashed line, then B, each on its own line.
                        res = res.replace("</br>", "\n------------------------\n");
                        MainActivity.this.getInfoDialog(res);
                    }
                }
            };
        };
        timer.start();
    }

    /**
     * Info message dialog built on the same customdialog layout as the exit dialog. The buttons
     * keep the layout's own text, both only dismiss, and the dialog cannot be cancelled by tapping
     * outside or pressing back.
     */
    private void getInfoDialog(String msg) {
        final Dialog dialog = new Dialog(contMain);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        TextView textViewtitle = (TextView) dialog
                .findViewById(R.id.textViewtitle1);
        textViewtitle.setText("Info");
        TextView textViewmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textViewmsg.setText(msg);

        textViewmsg.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);
        Button btnOK = (Button) dialog.findViewById(R.id.BTN_OK1);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btnCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Full-screen report chooser. The statement, recharge, credit, debit and refund rows close it,
     * finish this activity and open their report activity. The two commission rows instead open
     * their own full-screen dialogs, each fetching and listing data through a worker thread and
     * main-thread handler.
     */
    private void statementMethod() {
        final Dialog dialogReports = new Dialog(contMain);
        // Sets dim-behind on the dialog window before the content view is added.
        dialogReports.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogReports.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInfater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so layout parameters on the layout's root are ignored. The
        // window is sized to fill the screen just after the content is set.
        View vi = layoutInfater.inflate(R.layout.activity_reports, null);
        dialogReports.setContentView(vi);
        Window window1 = dialogReports.getWindow();
        window1.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        RelativeLayout relStatementReport = (RelativeLayout) dialogReports
                .findViewById(R.id.relStatementReport);
        RelativeLayout relRechargeReport = (RelativeLayout) dialogReports
                .findViewById(R.id.relRechargeReport);
        RelativeLayout relCreditReport = (RelativeLayout) dialogReports
                .findViewById(R.id.relCreditReport);
        RelativeLayout relDebitReport = (RelativeLayout) dialogReports
                .findViewById(R.id.relDebitReport);
        RelativeLayout relRefundReport = (RelativeLayout) dialogReports
                .findViewById(R.id.relRrfundReport);
        RelativeLayout relcomreport = (RelativeLayout) dialogReports.findViewById(R.id.relCommisionReport);
        RelativeLayout relcomreportrecharge = (RelativeLayout) dialogReports.findViewById(R.id.relCommisionReportrecharge);
        relStatementReport.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogReports.dismiss();
							MainActivity.this.finish();
                Intent intent = new Intent(MainActivity.contMain,
                        StatementReportActivity.class);
                startActivity(intent);
            }
        });
        relRechargeReport.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogReports.dismiss();
							MainActivity.this.finish();
                Intent intent = new Intent(MainActivity.contMain,
                        RechargeReportActivity.class);
                startActivity(intent);
            }
        });
        // Date-wise commission report. The user picks a date, submits, and the response is listed
        // with running totals of recharge and commission amounts.
        relcomreportrecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogReports.dismiss();
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.fragment_commreport);
                Window window = dialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.setCancelable(true);
                final ListView ListViewcrdr = (ListView) dialog.findViewById(R.id.ListViewCrDr);
                // Stored in the shared field so that datePickerListener updates this dialog's box.
                // Opening the dialog again points the field at the new box.
                edtStartDT = (EditText) dialog.findViewById(R.id.edtStartDT);
                Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
                final TextView textttlrechamt = (TextView) dialog.findViewById(R.id.textttlrechamt);
                final TextView textttlcommamt = (TextView) dialog.findViewById(R.id.textttlcommamt);
                textttlrechamt.setText("Total Recharge Amount : Rs.0.00");
                textttlcommamt.setText("Total Commission Amount : Rs.0.00");
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                // Writes today's date as MM-dd-yyyy. For example, Calendar month index 2 and day 5
                // give "03-05-" followed by the year: 10 characters for a four-digit year.
                edtStartDT.setText(new StringBuilder()
                        .append(arrMonth[mMonth]).append("-")
                        .append(arrDay[mDay - 1]).append("-").append(mYear));
                edtStartDT.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        DatePickerDialog dp = new DatePickerDialog(MainActivity.this,
                                datePickerListener, mYear, mMonth, mDay);
                        dp.show();
                    }
                });
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        textttlrechamt.setText("Total Recharge Amount : Rs.0.00");
                        textttlcommamt.setText("Total Commission Amount : Rs.0.00");
                        String dt = edtStartDT.getText().toString();
                        dt = dt.trim();
                        // Only the length is checked: a picked or default date is always 10
                        // characters. Any other length shows "Invalid Date." and sends nothing.
                        // The date's hyphens are literal in replaceAll, and the date goes into the
                        // URL as typed.
                        if (dt.length() == 10) {
                            String xml1 = new String("http://service-host.example/ReCharge/AndroidApi.asmx/DateWiseCommission?MobileNo=<mobile_number>&PinNo=<pinnumber>&Date=<dt1>");
                            xml1 = xml1.replaceAll("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN);
                            xml1 = xml1.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
                            xml1 = xml1.replaceAll("<dt1>", dt);
                            // The Balance parameter is always sent with an empty value.
                            final String fnlUrl = xml1 + "&Balance=";
                            final ProgressDialog progressDialog = ProgressDialog.show(MainActivity.this, "Sending Request!!!", "Please Wait...");
                            Thread timer = new Thread() {
                                // As in doRequestDeleteAcc, the response is passed through this
                                // field, and the message only signals completion. The handler
                                // below is created on the main thread during this click, so its
                                // code runs there.
                                String res = "";

                                public void run() {
                                    try {
                                        res = CustomHttpClient.executeHttpGet(fnlUrl);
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

                                private android.os.Handler grpmessageHandler2 = new android.os.Handler() {
                                    @Override
                                    public void handleMessage(Message msgsnd) {
                                        super.handleMessage(msgsnd);
                                        if (msgsnd.what == 2) {
                                            List<String> listrpt = new ArrayList<String>();
                                            listrpt.clear();

                                            // The totals start at zero on every response. Once a
                                            // response arrives they are shown with Java's default
                                            // double text, not two decimals. For example, rows of
                                            // "100" and "50.5" show "Rs.150.5", and an empty
                                            // result shows "Rs.0.0".
                                            double total = 0.00, totalcomm = 0.00;

                                            if (res != null && !res.equals("")) {
                                                try {
                                                    // The server replies with one JSON object. Wrapping
                                                    // it in brackets lets it be read as a one-element
                                                    // array.
                                                    res = "[" + res + "]";
                                                    JSONArray jObj = new JSONArray(res);
                                                    String status = "", message = "", tresp = "";
                                                    for (int i = 0; i < jObj.length(); i++) {
                                                        JSONObject json = jObj.getJSONObject(i);
                                                        status = json.getString("Status");
                                                        status = status.trim();
                                                        message = json.getString("Message");
                                                        message = message.trim();
                                                        tresp = json.getString("Data");
                                                        tresp = tresp.trim();
                                                    }

                                                    // "Data" holds a JSON array encoded as a string, so
                                                    // it is parsed a second time. Status must be "True"
                                                    // (case-insensitive) for any rows to be listed.
                                                    if (status.equalsIgnoreCase("True")) {
                                                        listrpt.clear();
                                                        JSONArray jObjrecharge = new JSONArray(tresp);
                                                        for (int i = 0; i < jObjrecharge.length(); i++) {
                                                            JSONObject json = jObjrecharge.getJSONObject(i);
                                                            StringBuilder stringBuilder = new StringBuilder();
                                                            String serviceName = json.getString("ServiceName");
                                                            serviceName = serviceName.trim();
                                                            String rechargeAmount = json.getString("RechargeAmount");
                                                            rechargeAmount = rechargeAmount.trim();
                                                            String commission = json.getString("Commission");
                                                            commission = commission.trim();

                                                            // Amounts that are blank are skipped. If the
                                                            // recharge amount fails to parse, the commission in
                                                            // that same row is not added either, because both
                                                            // adds share one try. The row is still listed.
                                                            try {
                                                                if (rechargeAmount.length() > 0) {
                                                                    total += Double.parseDouble(rechargeAmount);
                                                                }
                                                                if (commission.length() > 0) {
                                                                    totalcomm += Double.parseDouble(commission);
                                                                }
                                                            } catch (Exception e) {
                                                            }
                                                            listrpt.add(stringBuilder
                                                                    .append("ServiceName : " + serviceName.trim())
                                                                    .append("\nRechargeAmount : Rs." + rechargeAmount.trim())
                                                                    .append("\nCommission : Rs." + commission.trim())
                                                                    .toString());
                                                        }
                                                    } else {
                                                        // The server's Message is shown as a toast. The
                                                        // empty list then also triggers the "not available"
                                                        // dialog below.
                                                        listrpt.clear();
                                                        Toast.makeText(MainActivity.this, "" + message, Toast.LENGTH_LONG).show();
                                                    }
                                                } catch (Exception e) {
                                                    // The list is emptied on a parse error, but any
                                                    // amounts already added stay in the totals. The
                                                    // labels below can therefore show partial sums next
                                                    // to an empty list.
                                                    listrpt.clear();
                                                }
                                            }
                                            // An empty list covers several cases: an empty
                                            // response, status false, a parse error and an empty
                                            // Data array. All of them show this message over the
                                            // report dialog.
                                            if (listrpt.size() <= 0) {
                                                MainActivity.this.getInfoDialog("Commission Report not available.");
                                            }
                                            textttlrechamt.setText("Total Recharge Amount : Rs." + total);
                                            textttlcommamt.setText("Total Commission Amount : Rs." + totalcomm);
                                            // A new adapter is built for each response and
                                            // replaces the previous one, so a second submit shows
                                            // only the new rows.
                                            ArrayAdapter<?> crdraa = new ArrayAdapter<String>(MainActivity.this, R.layout.crdrrow, listrpt);
                                            ListViewcrdr.setAdapter(crdraa);
                                            crdraa.notifyDataSetChanged();
                                            progressDialog.dismiss();
                                        }
                                    }
                                };
                            };
                            timer.start();
                        } else {
                            Toast.makeText(MainActivity.this, "Invalid Date.", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                });
                dialog.show();

            }
        });
        // Commission rate list. It has no date input; the request starts as soon as the row is
        // tapped.
        relcomreport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogReports.dismiss();
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.fragment_commreportsimple);
                Window window = dialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.setCancelable(true);
                final ListView ListViewcrdr = (ListView) dialog.findViewById(R.id.ListViewCrDr);
                String fnlUrl2 = new String("http://service-host.example/ReCharge/AndroidApi.asmx/CommissionList?MobileNo=<mobile_number>&PinNo=<pinnumber>");
                fnlUrl2 = fnlUrl2.replaceAll("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN);
                fnlUrl2 = fnlUrl2.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
                // As in the date-wise report, Balance is sent empty.
                fnlUrl2 = fnlUrl2 + "&Balance=";
                final String fnlUrl = fnlUrl2;
                final ProgressDialog progressDialog = ProgressDialog.show(MainActivity.this, "Sending Request!!!", "Please Wait...");
                Thread timer = new Thread() {
                    String res = "";

                    public void run() {
                        try {
                            res = CustomHttpClient.executeHttpGet(fnlUrl);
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

                    private android.os.Handler grpmessageHandler2 = new android.os.Handler() {
                        @Override
                        public void handleMessage(Message msgsnd) {
                            super.handleMessage(msgsnd);
                            if (msgsnd.what == 2) {
                                List<String> listrpt = new ArrayList<String>();
                                listrpt.clear();
                                if (res != null && !res.equals("")) {
                                    try {
                                        res = "[" + res + "]";
                                        JSONArray jObj = new JSONArray(res);
                                        String status = "", message = "", tresp = "";
                                        for (int i = 0; i < jObj.length(); i++) {
                                            JSONObject json = jObj.getJSONObject(i);
                                            status = json.getString("Status");
                                            status = status.trim();
                                            message = json.getString("Message");
                                            message = message.trim();
                                            tresp = json.getString("Data");
                                            tresp = tresp.trim();
                                        }

                                        if (status.equalsIgnoreCase("True")) {
                                            listrpt.clear();
                                            JSONArray jObjrecharge = new JSONArray(tresp);
                                            for (int i = 0; i < jObjrecharge.length(); i++) {
                                                JSONObject json = jObjrecharge.getJSONObject(i);
                                                StringBuilder stringBuilder = new StringBuilder();
                                                String serviceName = json.getString("ServiceName");
                                                serviceName = serviceName.trim();
                                                String commission = json.getString("Commission");
                                                commission = commission.trim();
                                                // Each row reads as name followed by the rate in
                                                // brackets. For example, ServiceName "X" with
                                                // Commission "2.5" becomes "X (2.5 %)".
                                                stringBuilder.append(serviceName.trim() + " (" + commission.trim() + " %)");
                                                listrpt.add("" + stringBuilder.toString());
                                            }
                                        } else {
                                            listrpt.clear();
                                            Toast.makeText(MainActivity.this, "" + message, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception e) {
                                        listrpt.clear();
                                    }
                                }
                                // Empty response, status false, parse error or no rows all end in
                                // this "not available" dialog.
                                if (listrpt.size() <= 0) {
                                    MainActivity.this.getInfoDialog("Commission Report not available.");
                                }
                                ArrayAdapter<?> crdraa = new ArrayAdapter<String>(MainActivity.this, R.layout.crdrrow, listrpt);
                                ListViewcrdr.setAdapter(crdraa);
                                crdraa.notifyDataSetChanged();
                                progressDialog.dismiss();
                            }
                        }
                    };
                };
                timer.start();
                // The handler posts to the main queue, and this click handler finishes first. The
                // report dialog is therefore always shown before the response is applied to its
                // list.
                dialog.show();
            }
        });
        // Credit, debit and refund follow the same pattern as the statement row: close the
        // chooser, finish this activity, start the report activity.
        relCreditReport.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogReports.dismiss();
							MainActivity.this.finish();
                Intent intent = new Intent(MainActivity.this,
                        CreditReportsActivity.class);
                startActivity(intent);
            }
        });
        relDebitReport.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogReports.dismiss();
							MainActivity.this.finish();
                Intent intent = new Intent(MainActivity.this,
                        DebitReportsActivity.class);
                startActivity(intent);
            }
        });
        relRefundReport.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogReports.dismiss();
							MainActivity.this.finish();
                Intent intent = new Intent(MainActivity.this,
                        RefundReportsActivity.class);
                startActivity(intent);
            }
        });
        dialogReports.show();
    }

    /**
     * Saves the picked date for the next time the picker opens and writes it as MM-dd-yyyy. The
     * picker's month is zero-based, which matches arrMonth's lookup, and day 1 maps to arrDay[0].
     * The null check covers a picker opened before any commission dialog has set edtStartDT.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            mYear = selectedYear;
            mMonth = selectedMonth;
            mDay = selectedDay;

            if (edtStartDT != null) {
                edtStartDT.setText(new StringBuilder()
                        .append(arrMonth[mMonth]).append("-")
                        .append(arrDay[mDay - 1]).append("-").append(mYear));
            }
        }
    };
}
