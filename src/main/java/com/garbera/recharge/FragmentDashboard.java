/*
 * Builds the dashboard screen of a recharge client. It has a grid menu that opens other fragments
 * or activities, a scrolling news line and a balance label. It also opens dialogs for express
 * mobile and DTH recharges, plan and offer lookups, customer-info queries, commission reports and
 * balance enquiry. Login number and PIN are read from the default SharedPreferences into the
 * Apputils request fields on create and on resume, and every request URL or request message is
 * built from those fields. Network work runs off the UI thread, either in AsyncTask subclasses or
 * in Thread subclasses whose Handler, created on the UI thread, gets a what==2 message and then
 * parses the text the worker stored in a field. Every dialog, toast and cast uses the static
 * context captured in onCreateView, so that method must run before any other method here.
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
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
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

/**
 * A dashboard fragment whose host must be a FragmentActivity, because menu clicks cast the
 * captured context to Activity and to FragmentActivity to finish it, start activities and swap
 * fragments in R.id.content_frame.
 */
public class FragmentDashboard extends Fragment {
  
  /**
   * Context of the container the view was inflated into, which is the host activity. It is static
   * so the static hideKeyboard can reach it, and it is overwritten each time a view is created.
   * Every dialog, toast and preference lookup in this class goes through it.
   */
  private static Context contfrginquiry;
  /**
   * Holds the OTP entry dialog so that showOTPdialog can dismiss an earlier one before it builds a
   * new one. It stays null until the first OTP dialog opens.
   */
  private Dialog viewDialog112;
  private View rootView;
  private TextView textuserbalance, textusername, textusertype, textnews;
  private GridView gridmenu;
  private ImageView imagerefresh, imagehomecomm;
  private LinearLayout linlaybottombalance;
  /**
   * Icons and titles are two parallel arrays filled in onResume. They feed the grid adapter, and
   * the grid click handler reads title1 by the clicked position, so both arrays must keep the same
   * length and order.
   */
  private Integer[] icon1;
  private String[] title1;
  /**
   * Kept as a field, not a local, so onActivityResult can write a picked contact number into the
   * mobile-express dialog's number box. It is reassigned each time that dialog opens, so a contact
   * result always goes to the latest dialog.
   */
  private EditText rechedtmobile;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    rootView = inflater.inflate(R.layout.frgmntdashboard, container, false);
    // The container context is the host activity here. The later casts to Activity and
    // FragmentActivity rely on that.
    contfrginquiry = container.getContext();
    Apputils.pagepos = 2;

    // permitAll turns off StrictMode checks for the current (UI) thread, network access on it
    // included, for the rest of the process.
    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    StrictMode.setThreadPolicy(policy);

    textnews = (TextView) rootView.findViewById(R.id.textnews);
    gridmenu = (GridView) rootView.findViewById(R.id.gridmenu);

    linlaybottombalance = (LinearLayout) rootView.findViewById(R.id.linlaybottombalance);
    textusertype = (TextView) rootView.findViewById(R.id.textusertype);
    textusername = (TextView) rootView.findViewById(R.id.textusername);
    textuserbalance = (TextView) rootView.findViewById(R.id.textuserbalance);
    imagerefresh = (ImageView) rootView.findViewById(R.id.imagerefresh);
    imagehomecomm = (ImageView) rootView.findViewById(R.id.imagehomecomm);

    // Missing keys give "Unknown" for the type and empty strings for the login number and PIN. The
    // request builders copy these strings into their URLs as they are.
    SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
    String userTypess = sh.getString("ut_type", "Unknown");
    // Every request in this class reads these two shared fields rather than the preferences, so
    // they must be set before the first request, which is why this happens before updatenews and
    // updatebalance.
    Apputils.RECHARGE_REQUEST_MOBILENO = sh.getString("userid", "");
    Apputils.RECHARGE_REQUEST_PIN = sh.getString("password", "");

    // A MARQUEE ellipsize only scrolls while the TextView is selected and single-line, so
    // setSelected(true) and setSingleLine(true) are both needed. A repeat limit of -1 makes the
    // text scroll forever.
    textnews.setVisibility(View.VISIBLE);
    textnews.setSelected(true);
    textnews.setSingleLine(true);
    textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    textnews.setMarqueeRepeatLimit(-1);
    textnews.setHorizontallyScrolling(true);
    textnews.setFocusableInTouchMode(true);

    // Returns at once. DownloadNews fills the text later on the UI thread, and until then the view
    // shows whatever its layout holds.
    updatenews();

    linlaybottombalance.setVisibility(View.VISIBLE);
    String username = sh.getString("un_name", "Unknown");
    textusertype.setText("" + userTypess);
    textusername.setText("" + username);
    // Cleared so no stale figure shows. DownloadBalance writes the parsed amount, or "0.00" on any
    // failure, when its request finishes.
    textuserbalance.setText("");
    updatebalance();
    // Called before the view is attached, so hideKeyboard uses the host window's decor view token,
    // not this fragment's view.
    hideKeyboard();

    // The home icon closes the host activity and opens LoginActivity, which is the same route as
    // the "Change Mode" menu entry.
    imagehomecomm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        ((Activity) contfrginquiry).finish();
        Intent i = new Intent(contfrginquiry, LoginActivity.class);
        startActivity(i);
      }
    });
    // Refresh runs both network fetches again. Each starts a new AsyncTask, so quick repeated taps
    // can leave several requests running, and the last one to finish sets the labels.
    imagerefresh.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        hideKeyboard();
        updatebalance();
        updatenews();
      }
    });
    // The click is dispatched by comparing the title at the clicked position, ignoring case, with
    // fixed labels. A title added in onResume does nothing here unless a branch matches its exact
    // text.
    gridmenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      private String mTitle;

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Update the main content by replacing fragments
        String titlemenu = title1[position];

        // A transaction is begun for every click, but only the branches that replace a fragment
        // commit it. The fragments put into the frame are reused instances held in static fields
        // of MainActivityDMR.
        FragmentTransaction ft = ((FragmentActivity) contfrginquiry).getSupportFragmentManager().beginTransaction();
        if (titlemenu.equalsIgnoreCase("DMT")) {
          mTitle = " DMT";
          ft.replace(R.id.content_frame, MainActivityDMR.FragmentDMTValidateGo1);
          ft.commit();
        } else if (titlemenu.equalsIgnoreCase("Balance Transfer")) {
          mTitle = " Balance Transfer (DMR)";
          ft.replace(R.id.content_frame, MainActivityDMR.fragmentpaydmr);
          ft.commit();
        } else if (titlemenu.equalsIgnoreCase("Report")) {
          mTitle = " Report (DMR)";
          ft.replace(R.id.content_frame, MainActivityDMR.fragmentcrdrdmr);
          ft.commit();
        } else if (titlemenu.equalsIgnoreCase("Statement")) {
          // Statement opens a dialog of report tiles over the dashboard rather than replacing the
          // fragment.
          statementMethod1();
        } else if (titlemenu.equalsIgnoreCase("Complaint")) {
          mTitle = " Complaint (DMR)";
          ft.replace(R.id.content_frame, MainActivityDMR.fragmentcomdmr);
          ft.commit();
        } else if (titlemenu.equalsIgnoreCase("Enquiry")) {
          mTitle = " Enquiry (DMR)";
          ft.replace(R.id.content_frame, MainActivityDMR.fragmentinquirydmr);
          ft.commit();
        } else if (titlemenu.equalsIgnoreCase("Change Mode")) {
          ((Activity) contfrginquiry).finish();
          Intent i = new Intent(contfrginquiry, LoginActivity.class);
          startActivity(i);
        } else if (titlemenu.equalsIgnoreCase("Contact Us")) {
          mTitle = " Contact Us (DMR)";
          ft.replace(R.id.content_frame, MainActivityDMR.fragmentaboutdmr);
          ft.commit();
        } else if (titlemenu.equalsIgnoreCase("Electricity")) {
          mTitle = " Electricity (DMR)";
          ft.replace(R.id.content_frame, MainActivityDMR.fragmentutility);
          ft.commit();
        } else if (titlemenu.equalsIgnoreCase("Balance Enquiry")) {
          // doRequest1 declares no checked exception. This try only hides runtime exceptions
          // thrown while its progress dialog and thread are set up.
          try {
            doRequest1();
          } catch (Exception e) {
          }
        } else if (titlemenu.equalsIgnoreCase("FOS Statement")) {
          ((Activity) contfrginquiry).finish();
          Intent i = new Intent(contfrginquiry, FOSstatementsActivityDMR.class);
          startActivity(i);
        } else if (titlemenu.equalsIgnoreCase("Holiday Packages")) {
          Toast.makeText(contfrginquiry, "Comming Soon.....", Toast.LENGTH_LONG).show();
        } else if (titlemenu.equalsIgnoreCase("Online Shopping")) {
          Toast.makeText(contfrginquiry, "Comming Soon.....", Toast.LENGTH_LONG).show();
        } else if (titlemenu.equalsIgnoreCase("Flight Booking")) {
          Toast.makeText(contfrginquiry, "Comming Soon.....", Toast.LENGTH_LONG).show();
        } else if (titlemenu.equalsIgnoreCase("Bus Booking")) {
          Toast.makeText(contfrginquiry, "Comming Soon.....", Toast.LENGTH_LONG).show();
        } else if (titlemenu.equalsIgnoreCase("Mobile Express")) {
          // The two express entries open full-screen dialogs that build an EXR/EXS or EXD request
          // and send it through createConfirmDialog.
          methodRechargeExpmob();
        } else if (titlemenu.equalsIgnoreCase("DTH Express")) {
          methodRechargeExpdth();
        }
      }
    });
    return rootView;
  }

  /**
   * Two-digit day labels read by day minus one, because Calendar and DatePicker days start at 1
   * while the array starts at 0.
   */
  private String[] arrDay = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10",
      "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26",
      "27", "28", "29", "30", "31"};
  /**
   * Two-digit month labels read directly by the zero-based month from Calendar and DatePicker, so
   * index 0 gives "01".
   */
  private String[] arrMonth = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
  /**
   * Set by the date-wise commission dialog. The shared date listener writes into whichever box was
   * stored last, and skips writing while it is still null.
   */
  protected EditText edtStartDT;
  /**
   * Shared picker state. The commission dialog seeds it to today, and each pick overwrites it, so
   * the picker opens again on the last chosen date.
   */
  private int mYear, mMonth, mDay;
  private DatePickerDialog.OnDateSetListener datePickerListener
      = new DatePickerDialog.OnDateSetListener() {
    // when dialog box is closed, below method will be called.
    @Override
    public void onDateSet(DatePicker view, int selectedYear,
                          int selectedMonth, int selectedDay) {
      mYear = selectedYear;
      mMonth = selectedMonth;
      mDay = selectedDay;
      if (edtStartDT != null) {
        // The text is month-day-year with dashes. For example, month 1 and day 5 give "02" and
        // "05", so the box reads "02-05-" and then the year. With a four-digit year that is ten
        // characters, which is the length the commission submit button requires.
        edtStartDT.setText(new StringBuilder().append(arrMonth[mMonth]).append("-").append(arrDay[mDay - 1]).append("-").append(mYear));
      }
    }
  };

  /**
   * Opens the express mobile recharge dialog. The number box, operator spinner and amount box feed
   * the proceed button, the plan, offer and customer-info buttons, and automatic operator
   * detection. Every operator lookup uses the same spinner position across the parallel expmobile
   * arrays.
   */
  private void methodRechargeExpmob() {
    final Dialog dialogRecharge = new Dialog(contfrginquiry);
    Window window = dialogRecharge.getWindow();
    // requestFeature must come before setContentView, because the platform throws once content has
    // been added to the window.
    window.requestFeature(Window.FEATURE_NO_TITLE);
    dialogRecharge.setContentView(R.layout.frgpostpaid);
    dialogRecharge.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    final Spinner spinrech = (Spinner) dialogRecharge.findViewById(R.id.ppspinoperator);
    // Spinner position indexes expmobileProviderArray, expmobileProviderArrayImages,
    // expmobileProviderArrayoffer and expmobileProviderArrayplan alike, and position 0 is the
    // "Select Operator" placeholder.
    spinrech.setAdapter(new CustomAdapter(contfrginquiry, R.layout.spinner, expmobileProviderArray, expmobileProviderArrayImages));

    TextView tv = (TextView) dialogRecharge.findViewById(R.id.textncxcxcews);
    // Stored in the field, not a local, so a contact picked through request code 5 reaches this
    // dialog.
    rechedtmobile = (EditText) dialogRecharge.findViewById(R.id.ppedtmobile);
    final EditText rechedtamount = (EditText) dialogRecharge.findViewById(R.id.ppedtamount);
    Button btnphb = (Button) dialogRecharge.findViewById(R.id.ppbtnphbook);
    Button btnproceed = (Button) dialogRecharge.findViewById(R.id.ppbtnproceed);
    final CheckBox checkboxautooperatorpr = (CheckBox) dialogRecharge.findViewById(R.id.checkboxautooperatorpr);
    final TableRow tableRowjio = (TableRow) dialogRecharge.findViewById(R.id.tableRowjio);
    Button rechbtprepaidcustinfo = (Button) dialogRecharge.findViewById(R.id.rechbtprepaidcustinfo);
    Button rechbtprepaidcustinfootp = (Button) dialogRecharge.findViewById(R.id.rechbtprepaidcustinfootp);
    Button rechbtnbsnlinfo = (Button) dialogRecharge.findViewById(R.id.rechbtnbsnlinfo);
    final TableRow tblrowroffer = (TableRow) dialogRecharge.findViewById(R.id.tblrowroffer);
    Button rechbtprepaidroffer = (Button) dialogRecharge.findViewById(R.id.rechbtprepaidroffer);
    Button rechbtprepaidplan = (Button) dialogRecharge.findViewById(R.id.rechbtprepaidplan);

    tblrowroffer.setVisibility(View.VISIBLE);

    checkboxautooperatorpr.setVisibility(View.VISIBLE);

    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
    // Defaults to true, so automatic operator lookup is on until the user unchecks the box. The
    // TextWatcher reads the stored value on every change, not this checkbox.
    checkboxautooperatorpr.setChecked(sp.getBoolean("autoop_pref", true));

    // Saved at each click with commit, which writes synchronously, so the very next keystroke
    // already sees the new choice.
    checkboxautooperatorpr.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        boolean ischeck = checkboxautooperatorpr.isChecked();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("autoop_pref", ischeck);
        editor.commit();
      }
    });
    tv.setText("Mobile Express");
    rechedtmobile.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0, 10)});
    rechedtamount.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0, 8)});

    btnphb.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Request code 5 ties the contact picker to onActivityResult. The Phone content type makes
        // the picker return a phone data row, which holds the NUMBER column queried there.
        if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)) {
          System.out.println("alll granted==============");
          Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
          intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
          startActivityForResult(intent, 5);
        } else {
          System.out.println("notttt granted==============");
          // When permission is missing, TedPermission shows the rationale and asks for it.
          // permissionlistener only logs the outcome, so after a grant the user must tap the
          // phonebook button again to open the picker.
          TedPermission.create()
              .setPermissionListener(permissionlistener)
              .setRationaleTitle("Contact Permission")
              .setRationaleMessage("If you want to pickup Mobile Number from Contact List then Allow otherwise do not Allow.\n\nWe never share/use Contact List to third party or any other Application.\nWe show Contact List only to choose Mobile Number to insert in Mobile Number input field.")
              .setPermissions(Manifest.permission.READ_CONTACTS)
              .check();
        }
      }
    });
    // Sends nothing itself. After validation it clears the inputs and hands the built request
    // string to createConfirmDialog.
    btnproceed.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
        String mobile = rechedtmobile.getText().toString().trim();
        String amount = rechedtamount.getText().toString().trim();
        int operatorposition = spinrech.getSelectedItemPosition();
        // Checks run in order: number length, then a non-empty amount, then a chosen operator. The
        // first failure shows a toast and stops, so only one problem is reported per tap.
        if (mobile.length() != 10) {
          Toast.makeText(contfrginquiry, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
        } else if (amount.length() <= 0) {
          Toast.makeText(contfrginquiry, "Invalid Amount.", Toast.LENGTH_LONG).show();
        } else if (operatorposition == 0) {
          Toast.makeText(contfrginquiry, "Please Select Operator.", Toast.LENGTH_LONG).show();
        } else {
          // The inputs are cleared before the confirm dialog appears, so cancelling there loses
          // them. Clearing the number also fires the TextWatcher with length 0, which sends
          // nothing.
          rechedtmobile.setText("");
          rechedtamount.setText("");
          String finaloperator = expmobileProviderArray[operatorposition];
          // Space-separated request message. For an entry "OPX", number "1234567890" and amount
          // "50" it is "EXR OPX 1234567890 50 " followed by the PIN from Apputils.
          String finalmsgreq = "EXR " + finaloperator + " " + mobile + " " + amount + " " + Apputils.RECHARGE_REQUEST_PIN;
          // An entry that contains "Special" switches the keyword to EXS and drops that word. For
          // example, "OPX Special" becomes "EXS OPX 1234567890 50 " plus the PIN.
          if (finaloperator.contains("Special")) {
            finalmsgreq = "EXS " + expmobileProviderArray[operatorposition].replace("Special", "").trim() + " " + mobile + " " + amount + " " + Apputils.RECHARGE_REQUEST_PIN;
          }
          // Text for the confirm dialog only: number, operator label, the word EXPRESS and the
          // amount with " Rs", separated by blank lines.
          String finalmsgshow = mobile + "\n\n" + expmobileProviderArray[operatorposition] + "\n\nEXPRESS\n\n" + amount + " Rs";
          createConfirmDialog(finalmsgreq, finalmsgshow);
        }
      }
    });
    // Customer-name lookup, shown only for the entry that tableRowjio is made visible for. It
    // needs exactly ten characters and ignores the spinner.
    rechbtprepaidcustinfo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String mobilenum = rechedtmobile.getText().toString().trim();
        if (mobilenum.length() != 10) {
          Toast.makeText(contfrginquiry, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
        } else {
          // Each <name> placeholder is replaced through replaceAll. %7C is the URL-encoded "|"
          // that separates the key=value pairs packed into the single Url query value.
          String fnlurl = new String("http://plan-api.example/MPLAN/Services/API.asmx/JIO_NAME_CHECK?Url=apikey=<apikey>%7Coffer=<offer>%7Ctel=<mobi>%7Coperator=<optr>")
              .replaceAll("<apikey>", "YOUR_API_KEY")
              .replaceAll("<offer>", "roffer")
              .replaceAll("<mobi>", mobilenum)
              .replaceAll("<optr>", "jioname");

          // Shown before the worker starts. The handler dismisses it as its first step for
          // what==2, and the worker always sends that message.
          final ProgressDialog simpleWaitDialog = new ProgressDialog(contfrginquiry);
          simpleWaitDialog.setIcon(R.drawable.smallicon);
          simpleWaitDialog.setTitle("Sending Request!!!");
          simpleWaitDialog.setMessage("Please Wait...");
          simpleWaitDialog.show();
          // The Handler is created in a field initializer while the thread object is built, which
          // happens on the UI thread here, so it binds to the main looper. run() does the blocking
          // GET and then posts the message back to it.
          Thread thconnectgrp = new Thread() {
            String resp = "";
            // The message is taken from the pool when the thread object is built, and what is set
            // to 2 inside run. Its bundle holds an empty "text" that the handler never reads,
            // because the handler parses the resp field instead.
            Message grpresp = Message.obtain();
            private Handler grpmessageHandler2 = new Handler() {

              @Override
              public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 2) {
                  simpleWaitDialog.dismiss();
                  if (!resp.equalsIgnoreCase("")) {
                    try {
                      // The reply is one JSON object. Putting brackets around it turns it into a
                      // one-element array, so the same loop works for it.
                      resp = "[" + resp + "]";
                      JSONArray jaDataArray1 = new JSONArray(resp);

                      for (int i = 0; i < jaDataArray1.length(); i++) {
                        JSONObject jsonobject = jaDataArray1.getJSONObject(i);
                        String tel = jsonobject.getString("tel").trim();
                        String operator = jsonobject.getString("operator").trim();
                        String records = jsonobject.getString("records").trim();

                        // "records" holds array text. Each element opens its own info dialog, so
                        // two records give two stacked dialogs.
                        JSONArray japlanacc = new JSONArray(records);
                        for (int j = 0; j < japlanacc.length(); j++) {

                          JSONObject jsonobjectplanac = japlanacc.getJSONObject(j);
                          String customerName = jsonobjectplanac.getString("CustomerName").trim();

                          String finalinfo = "RelianceJio" + "\n" + mobilenum + "\nCustomer Name :\n" + customerName;
                          getInfoDialog(finalinfo);
                        }
                      }
                    } catch (Exception e) {
                      // Any missing key or malformed JSON lands here with a single toast. Info
                      // dialogs already opened for earlier records stay on screen.
                      e.printStackTrace();
                      Toast.makeText(contfrginquiry, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                    }
                  } else {
                    Toast.makeText(contfrginquiry, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                  }
                }
              }
            };

            public void run() {
              try {
                grpresp.what = 2;
                System.out.println(fnlurl);
                // Blocks the worker thread. On any exception resp is reset to "", which the
                // handler reports as "Customer Info Not Available".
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
              // The message is sent after the try/catch, so the handler always runs and the
              // progress dialog is always dismissed, whether or not the request failed.
              grpmessageHandler2.sendMessage(grpresp);
            }
          };
          thconnectgrp.start();
        }
      }
    });
    // Asks the server to send an OTP for the number. A status of "1" in the reply opens the OTP
    // entry dialog, whose submit calls doRequestOTP for the details.
    rechbtprepaidcustinfootp.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String mobilenum = rechedtmobile.getText().toString().trim();
        if (mobilenum.length() != 10) {
          Toast.makeText(contfrginquiry, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
        } else {
          String fnlurl = new String("http://plan-api.example/MPLAN/Services/API.asmx/JIO_OTP?Url=apikey=<apikey>%7Coffer=<offer>%7Ctel=<mobi>")
              .replaceAll("<apikey>", "YOUR_API_KEY")
              .replaceAll("<offer>", "roffer")
              .replaceAll("<mobi>", mobilenum);

          final ProgressDialog simpleWaitDialog = new ProgressDialog(contfrginquiry);
          simpleWaitDialog.setIcon(R.drawable.smallicon);
          simpleWaitDialog.setTitle("Sending OTP!!!");
          simpleWaitDialog.setMessage("Please Wait...");
          simpleWaitDialog.show();
          Thread thconnectgrp = new Thread() {
            String resp = "";
            Message grpresp = Message.obtain();
            private Handler grpmessageHandler2 = new Handler() {

              @Override
              public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 2) {
                  simpleWaitDialog.dismiss();
                  if (!resp.equalsIgnoreCase("")) {
                    try {
                      resp = "[" + resp + "]";
                      JSONArray jaDataArray1 = new JSONArray(resp);

                      for (int i = 0; i < jaDataArray1.length(); i++) {
                        JSONObject jsonobject = jaDataArray1.getJSONObject(i);
                        // status sits on the outer object, and desc on each record. Every record's
                        // desc is toasted whatever the status, and only status "1" (ignoring case)
                        // opens the entry dialog.
                        String status = jsonobject.getString("status").trim();
                        String records = jsonobject.getString("records").trim();

                        JSONArray japlanacc = new JSONArray(records);
                        for (int j = 0; j < japlanacc.length(); j++) {

                          JSONObject jsonobjectplanac = japlanacc.getJSONObject(j);
                          String desc = jsonobjectplanac.getString("desc").trim();
                          Toast.makeText(contfrginquiry, "" + desc, Toast.LENGTH_LONG).show();
                          if (status.equalsIgnoreCase("1")) {
                            // Opened once per record when status is "1". showOTPdialog dismisses
                            // the previous one, so only the last stays open.
                            showOTPdialog(mobilenum);

                          }

                        }
                      }
                    } catch (Exception e) {
                      e.printStackTrace();
                      Toast.makeText(contfrginquiry, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                    }
                  } else {
                    Toast.makeText(contfrginquiry, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                  }
                }
              }
            };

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
          };
          thconnectgrp.start();
        }
      }
    });
    // Looks up special offers for the number. The spinner position picks the offer key, and an
    // empty key means offers are not available for that entry.
    rechbtprepaidroffer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int operatorposition = spinrech.getSelectedItemPosition();
        // Both lookups run before the number check. Position 0 maps to "" in the offer array, so
        // the placeholder reports "Offer Not Available For Select Operator" once the number is
        // valid.
        String offervlue = expmobileProviderArrayoffer[operatorposition];
        String operatorname = expmobileProviderArray[operatorposition];
        String mobilenum = rechedtmobile.getText().toString().trim();
        if (mobilenum.length() != 10) {
          Toast.makeText(contfrginquiry, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
        } else {
          if (offervlue.equalsIgnoreCase("")) {
            Toast.makeText(contfrginquiry, "Offer Not Available For " + operatorname, Toast.LENGTH_LONG).show();
          } else {

            String fnlurl = new String("http://plan-api.example/MPLAN/Services/API.asmx/ROFFER?Url=apikey=<apikey>%7Coffer=<offer>%7Ctel=<mobi>%7Coperator=<optr>")
                .replaceAll("<apikey>", "YOUR_API_KEY")
                .replaceAll("<offer>", "roffer")
                .replaceAll("<mobi>", mobilenum)
                .replaceAll("<optr>", URLEncoder.encode(offervlue));
            // getRofferh lists the offers, and tapping an amount there writes it into this
            // dialog's amount box.
            getRofferh(fnlurl, rechedtamount);
          }
        }
      }
    });
    // Customer info for the entries that rechbtnbsnlinfo is shown for. The user picks a circle
    // first, and its two-letter code is sent with the number.
    rechbtnbsnlinfo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final String mobilenum = rechedtmobile.getText().toString().trim();
        if (mobilenum.length() != 10) {
          Toast.makeText(contfrginquiry, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
        } else {
          int operatorposition = spinrech.getSelectedItemPosition();
          String operatorname = expmobileProviderArray[operatorposition];
          final Dialog mplan1 = new Dialog(contfrginquiry);
          mplan1.getWindow();
          // The feature request must come before setContentView. The bare getWindow() call above
          // it only reads the window.
          mplan1.requestWindowFeature(Window.FEATURE_NO_TITLE);
          mplan1.setContentView(R.layout.simpleplandialog);
          mplan1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          TextView header = (TextView) mplan1.findViewById(R.id.txttitleinfo);
          TextView textoperator = (TextView) mplan1.findViewById(R.id.textoperator);
          textoperator.setText(operatorname + "-" + mobilenum);
          header.setText("BSNL Cust Info");
          // Not cancelable, so only the submit and cancel buttons close this circle picker.
          mplan1.setCancelable(false);
          final Spinner spinplancircle = (Spinner) mplan1.findViewById(R.id.spinplancircle);
          // circlebsnlname supplies the labels and circlebsnlimg the icons (all 0), while
          // circlebsnlcode at the same position supplies the value sent, so the three arrays must
          // stay the same length and order.
          CustomAdapter adapterplan = new CustomAdapter(contfrginquiry, R.layout.spinner, circlebsnlname, circlebsnlimg);
          spinplancircle.setAdapter(adapterplan);
          adapterplan.notifyDataSetChanged();
          Button btn_frgtsubmit = (Button) mplan1.findViewById(R.id.btn_frgtsubmit);
          Button btn_frgtcancel = (Button) mplan1.findViewById(R.id.btn_frgtcancel);
          btn_frgtsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              try {
                int spinpos = spinplancircle.getSelectedItemPosition();
                // Position 0 sends "AN" and the last position sends "WB". The code is URL-encoded
                // although these codes are plain letters.
                String circle = circlebsnlcode[spinpos];
                // The picker closes before the request starts, and a progress dialog takes its
                // place until the handler runs.
                mplan1.dismiss();

                String fnlurl = new String("http://plan-api.example/MPLAN/Services/API.asmx/BSNL?Url=apikey=<apikey>%7Coffer=<offer>%7Ctel=<mobi>%7Coperator=<optr>%7Ccircle=<cir>")
                    .replaceAll("<apikey>", "YOUR_API_KEY")
                    .replaceAll("<offer>", "roffer")
                    .replaceAll("<mobi>", URLEncoder.encode(mobilenum))
                    .replaceAll("<optr>", "BsnlPP")
                    .replaceAll("<cir>", URLEncoder.encode(circle));

                final ProgressDialog simpleWaitDialog = new ProgressDialog(contfrginquiry);
                simpleWaitDialog.setIcon(R.drawable.smallicon);
                simpleWaitDialog.setTitle("Sending Request!!!");
                simpleWaitDialog.setMessage("Please Wait...");
                simpleWaitDialog.show();
                Thread thconnectgrp = new Thread() {
                  String resp = "";
                  Message grpresp = Message.obtain();
                  private Handler grpmessageHandler2 = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                      super.handleMessage(msg);
                      if (msg.what == 2) {
                        simpleWaitDialog.dismiss();
                        if (!resp.equalsIgnoreCase("")) {
                          try {
                            resp = "[" + resp + "]";
                            JSONArray jaDataArray1 = new JSONArray(resp);

                            for (int i = 0; i < jaDataArray1.length(); i++) {
                              JSONObject jsonobject = jaDataArray1.getJSONObject(i);
                              String tel = jsonobject.getString("tel").trim();
                              String operator = jsonobject.getString("operator").trim();
                              String records = jsonobject.getString("records").trim();

                              JSONArray japlanacc = new JSONArray(records);
                              for (int j = 0; j < japlanacc.length(); j++) {

                                JSONObject jsonobjectplanac = japlanacc.getJSONObject(j);
                                // The name shown comes from the record's "desc" key here, not
                                // "CustomerName" as in the other lookup.
                                String customerName = jsonobjectplanac.getString("desc").trim();

                                String finalinfo = "BSNL" + "\n" + mobilenum + "\nDescription :\n" + customerName;
                                getInfoDialog(finalinfo);
                              }
                            }
                          } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(contfrginquiry, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                          }
                        } else {
                          Toast.makeText(contfrginquiry, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                        }
                      }
                    }
                  };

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
                };
                thconnectgrp.start();
              } catch (Exception e) {
                Toast.makeText(contfrginquiry, "Customer Info Not Available", Toast.LENGTH_LONG).show();
              }
            }
          });
          btn_frgtcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              mplan1.dismiss();
            }
          });
          mplan1.show();
        }
      }
    });
    // Opens a circle picker and then the categorised plan list for the selected operator. Tapping
    // a plan's amount fills this dialog's amount box.
    rechbtprepaidplan.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int operatorposition = spinrech.getSelectedItemPosition();
        final String operatorname = expmobileProviderArray[operatorposition];
        // Both labels are read before the position check, which is safe because position 0 exists
        // and maps to "". Only position 0 is empty in the plan array.
        final String operatorplan = expmobileProviderArrayplan[operatorposition];


        if (operatorposition == 0) {
          Toast.makeText(contfrginquiry, "Please Select Valid Operator.", Toast.LENGTH_LONG).show();
        } else {
          if (operatorplan.equalsIgnoreCase("")) {
            Toast.makeText(contfrginquiry, "Plan not available for Operator " + operatorname, Toast.LENGTH_LONG).show();
          } else {
            final Dialog mplan = new Dialog(contfrginquiry);
            mplan.getWindow();
            mplan.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mplan.setContentView(R.layout.simpleplandialog);
            mplan.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textoperator = (TextView) mplan.findViewById(R.id.textoperator);
            // The header shows the plan key being queried, not the spinner label.
            textoperator.setText(operatorplan);
            mplan.setCancelable(false);
            final Spinner spinplancircle = (Spinner) mplan.findViewById(R.id.spinplancircle);
            // Plan lookups use circlenameplan (23 entries) and send the circle's name, not a code.
            CustomAdapter adapterplan = new CustomAdapter(contfrginquiry, R.layout.spinner, circlenameplan, circlenameplanImage);
            spinplancircle.setAdapter(adapterplan);
            adapterplan.notifyDataSetChanged();
            Button btn_frgtsubmit = (Button) mplan.findViewById(R.id.btn_frgtsubmit);
            Button btn_frgtcancel = (Button) mplan.findViewById(R.id.btn_frgtcancel);
            btn_frgtsubmit.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                int spinpos = spinplancircle.getSelectedItemPosition();
                // The name is sent URL-encoded, so spaces become '+': "Delhi NCR" is sent as
                // "Delhi+NCR".
                String operatorcircle = circlenameplan[spinpos];
                mplan.dismiss();

                // The template's placeholders differ from the others: there is no offer or number
                // part, only key, circle and operator.
                String fnlurl = new String("http://plan-api.example/MPLAN/Services/API.asmx/SIMPLE?Url=apikey=<apikey>%7Ccricle=<cirl>%7Coperator=<optr>")
                    .replaceAll("<apikey>", "YOUR_API_KEY")
                    .replaceAll("<optr>", URLEncoder.encode(operatorplan))
                    .replaceAll("<cirl>", URLEncoder.encode(operatorcircle));
                // getSimplePlan shows the categories and writes a tapped amount into
                // rechedtamount.
                getSimplePlan(fnlurl, rechedtamount);
              }
            });
            btn_frgtcancel.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                mplan.dismiss();
              }
            });
            mplan.show();
          }
        }
      }
    });
    // Looks up the operator automatically once the number is complete and selects it in the
    // spinner.
    rechedtmobile.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        String encodedNumber = "" + s;
        // Fires each time the text length becomes exactly ten, including when onActivityResult
        // inserts a picked contact. Deleting one digit and typing it again sends another request.
        if (encodedNumber.length() == 10) {
          SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
          // Reads the stored preference on every change, so toggling the checkbox takes effect
          // without reopening the dialog.
          if (spref.getBoolean("autoop_pref", true)) {
            String fnlurl = new String("http://plan-api.example/MPLAN/Services/API.asmx/Mobile_Check?Url=apikey=<apikey>%7Ctel=<mobi>")
                .replaceAll("<apikey>", "YOUR_API_KEY")
                .replaceAll("<mobi>", encodedNumber);
            // Passes the label array, not the offer or plan arrays. Matching is done against these
            // spinner labels.
            getopratorbb(fnlurl, expmobileProviderArray, spinrech);
          }
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start,
                                    int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    // Shows the row or button that belongs to the selected operator. getopratorbb changing the
    // selection also triggers this.
    spinrech.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Substring tests on the label: the entry at index 6 shows tableRowjio, and the entries at
        // indexes 4 and 5 both show rechbtnbsnlinfo. Anything else, including the placeholder
        // chosen when the spinner first lays out, hides both.
        String opsplselect = expmobileProviderArray[position];
        if (opsplselect.contains("RelianceJio")) {
          tableRowjio.setVisibility(View.VISIBLE);
          rechbtnbsnlinfo.setVisibility(View.GONE);
        } else if (opsplselect.contains("BSNL")) {
          rechbtnbsnlinfo.setVisibility(View.VISIBLE);
          tableRowjio.setVisibility(View.GONE);
        } else {
          rechbtnbsnlinfo.setVisibility(View.GONE);
          tableRowjio.setVisibility(View.GONE);
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
    // All listeners are attached before show, so the spinner's first selection callback already
    // finds them in place.
    dialogRecharge.show();
  }

  /**
   * Four parallel arrays indexed by spinner position. Index 0 is the placeholder, with 0 as its
   * image and empty offer and plan keys. Adding an operator means adding an entry at the same
   * position in all four.
   */
  private final Integer[] expmobileProviderArrayImages = {0, R.drawable.vodafon_rgh,
      R.drawable.airtel_rgh, R.drawable.idea_logo,
      R.drawable.bsnl_rgh, R.drawable.bsnl_rgh, R.drawable.jiom
  };
  /**
   * These labels go straight into the request message and are matched against the auto-detected
   * operator name, so a spelling change affects both.
   */
  private final String[] expmobileProviderArray = {"Select Operator", "VODAFONE", "AIRTEL", "IDEA", "BSNL", "BSNL Special", "RelianceJio"};
  /**
   * Offer keys sent to the offer endpoint. An empty string disables offers for that position,
   * which here is the placeholder and the last entry.
   */
  private final String[] expmobileProviderArrayoffer = {"", "Vodafone", "Airtel", "Idea", "BSNL", "BSNL", ""};
  /**
   * Plan keys sent to the plan endpoint. Only the placeholder has an empty key.
   */
  private final String[] expmobileProviderArrayplan = {"", "Vodafone", "Airtel", "Idea", "Bsnl", "Bsnl", "Jio"};

  /**
   * Circle names shown in the plan circle picker and sent URL-encoded as the circle value. There
   * are 23 entries, matching circlenameplanImage.
   */
  private final String[] circlenameplan = {"Andhra Pradesh Telangana", "Assam", "Bihar Jharkhand", "Chennai", "Delhi NCR",
      "Gujarat", "Haryana", "Himachal Pradesh", "Jammu Kashmir", "Karnataka", "Kerala", "Kolkata",
      "Madhya Pradesh Chhattisgarh", "Maharashtra Goa", "Mumbai", "North East", "Orissa", "Punjab",
      "Rajasthan", "Tamil Nadu", "UP East", "UP West", "West Bengal"};
  /**
   * One zero per circle, 23 in all. The spinner adapter gets an image for every position.
   */
  private final Integer[] circlenameplanImage = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
      0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
      0, 0, 0};
  /**
   * 38 circle labels for the customer-info picker. Position i is sent as circlebsnlcode[i], so
   * both lists must stay aligned.
   */
  private final String[] circlebsnlname = {"Andaman and Nicobar", "Andhra Pradesh", "Arunachal Pradesh", "Assam", "Bihar",
      "Chhattisgarh", "Chandigarh", "Chennai", "Daman and Diu", "Dadra and Nagar Haveli", "Gujarat", "Goa",
      "Haryana", "HimachalPradesh", "Jammu and Kashmir", "Jharkhand", "Karnataka", "Kerala", "Kolkata",
      "Lakshadweep", "Madhya Pradesh", "Maharashtra", "Manipur", "Meghalaya", "Mizoram", "Nagaland", "Odisha",
      "Punjab", "Puducherry", "Rajasthan", "Sikkim", "Tamilnadu", "Telangana", "Tripura", "UP East",
      "UP West", "Uttarakhand", "West Bengal"};
  /**
   * 38 codes in the same order as circlebsnlname. For example, position 18 ("Kolkata") sends
   * "KOL".
   */
  private final String[] circlebsnlcode = {"AN", "AP", "AR", "AS", "BH", "CG", "CD", "CH", "DD", "DN", "GJ", "GA", "HR",
      "HP", "JK", "JH", "KA", "KE", "KOL", "LD", "MP", "MH", "MN", "ML", "MZ", "NL", "OR", "PB", "PY", "RJ",
      "SK", "TN", "TS", "TR", "UE", "UW", "UL", "WB"};
  /**
   * 38 zeros, one image slot per circle label.
   */
  private final Integer[] circlebsnlimg = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
      0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
      0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
      0, 0, 0, 0, 0, 0, 0, 0};

  /**
   * Opens the express DTH recharge dialog. The operator spinner drives plan lookup, customer-info
   * lookup (by button or automatically on selection) and the EXD request built by the proceed
   * button.
   */
  private void methodRechargeExpdth() {
    final Dialog dialogDTHRecharge = new Dialog(contfrginquiry);
    Window window = dialogDTHRecharge.getWindow();
    window.requestFeature(Window.FEATURE_NO_TITLE);
    dialogDTHRecharge.setContentView(R.layout.frgpostpaiddth);
    dialogDTHRecharge.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    final Spinner spinrechd = (Spinner) dialogDTHRecharge.findViewById(R.id.ppspinoperator);
    spinrechd.setAdapter(new CustomAdapter(contfrginquiry, R.layout.spinner, expdthProviders, expdthProvidersImages));
    // A local with the same name as the field. onActivityResult always writes to the field, never
    // to this box, and this dialog has no contact button.
    final EditText rechedtmobile = (EditText) dialogDTHRecharge.findViewById(R.id.ppedtmobilet);
    final EditText rechedtamount = (EditText) dialogDTHRecharge.findViewById(R.id.ppedtamount);
    Button btnproceed = (Button) dialogDTHRecharge.findViewById(R.id.ppbtnproceed);
    Button rechbtprepaidroffer = (Button) dialogDTHRecharge.findViewById(R.id.rechbtprepaidroffer);
    Button rechbtprepaidplan = (Button) dialogDTHRecharge.findViewById(R.id.rechbtprepaidplan);
    // Plan lookup for DTH. It checks the operator first, then whether dthProvidersPlans has a key
    // at that position.
    rechbtprepaidplan.setOnClickListener(new View.OnClickListener() {
      @Override

      public void onClick(View v) {
        int operatorposition = spinrechd.getSelectedItemPosition();
        if (operatorposition == 0) {
          Toast.makeText(contfrginquiry, "Please Select Operator.", Toast.LENGTH_LONG).show();
        } else {
          final String operatorname = expdthProviders[operatorposition];
          // Plan keys are empty for position 0 and position 2, so those report "DTH Plans Not
          // Available".
          String operatorplan = dthProvidersPlans[operatorposition];

          if (operatorplan.equalsIgnoreCase("")) {
            Toast.makeText(contfrginquiry, "DTH Plans Not Available For " + operatorname, Toast.LENGTH_LONG).show();
          } else {
            String fnlurl = new String("http://plan-api.example/MPLAN/Services/API.asmx/DTH?Url=apikey=<apikey>%7Coperator=<optr>")
                .replaceAll("<apikey>", "YOUR_API_KEY")
                .replaceAll("<optr>", URLEncoder.encode(operatorplan));
            // getDTHplan writes a tapped period price into this dialog's amount box.
            getDTHplan(fnlurl, rechedtamount);
          }
        }
      }
    });
    // Despite its id, this button fetches customer information through getDTHinfo, using
    // dthProvidersInfo for the operator key.
    rechbtprepaidroffer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String mobilenum = rechedtmobile.getText().toString().trim();
        int operatorposition = spinrechd.getSelectedItemPosition();
        if (operatorposition == 0) {
          Toast.makeText(contfrginquiry, "Please Select Operator.", Toast.LENGTH_LONG).show();
        } else {
          String operatorname = expdthProviders[operatorposition];
          // Info keys are empty at positions 0 and 2. No length check is made on this path, unlike
          // the automatic lookup below.
          String dthinfooperator = dthProvidersInfo[operatorposition];
          if (dthinfooperator.equalsIgnoreCase("")) {
            Toast.makeText(contfrginquiry, "Customer Info Not Available For " + operatorname, Toast.LENGTH_LONG).show();
          } else {
            String fnlurl = new String("http://plan-api.example/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=<apikey>%7Coffer=<offer>%7Ctel=<mobi>%7Coperator=<optr>")
                .replaceAll("<apikey>", "YOUR_API_KEY")
                .replaceAll("<offer>", "roffer")
                .replaceAll("<mobi>", mobilenum)
                .replaceAll("<optr>", URLEncoder.encode(dthinfooperator));
            getDTHinfo(fnlurl);
          }
        }
      }
    });
    // Fetches customer info automatically as soon as an operator is chosen, if the
    // "autocustinfo_pref" preference (default true) allows. Position 0, which the spinner reports
    // on first layout, is skipped.
    spinrechd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int operatorposition = position;
        if (operatorposition != 0) {
          SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
          // Nothing in this class writes "autocustinfo_pref", so here it stays at its default of
          // true unless another screen stores it.
          if (sp.getBoolean("autocustinfo_pref", true)) {
            String mobilenum = rechedtmobile.getText().toString().trim();
            String operatorname = expdthProviders[operatorposition];
            String dthinfooperator = dthProvidersInfo[operatorposition];
            if (dthinfooperator.equalsIgnoreCase("")) {
              Toast.makeText(contfrginquiry, "Customer Info Not Available For " + operatorname, Toast.LENGTH_LONG).show();
            } else {
              // Required id length by position: 1 needs 10, 3 needs 11, 4 needs 10 and 6 needs 11.
              // Position 5 always stops with a toast. A wrong length returns before any request is
              // sent.
              if (operatorname.equalsIgnoreCase("AirtelDTH")) {
                if (mobilenum.length() != 10) {
                  Toast.makeText(contfrginquiry, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();
                  return;
                }
              } else if (operatorname.equalsIgnoreCase("RelianceBigTv")) {
                if (mobilenum.length() != 12) {
                  Toast.makeText(contfrginquiry, "Please enter 12 digit Number.", Toast.LENGTH_LONG).show();
                  return;
                }
              } else if (operatorname.equalsIgnoreCase("DishTV")) {
                if (mobilenum.length() != 11) {
                  Toast.makeText(contfrginquiry, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();
                  return;
                }
              } else if (operatorname.equalsIgnoreCase("TataSky")) {
                if (mobilenum.length() != 10) {
                  Toast.makeText(contfrginquiry, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();
                  return;
                }
              } else if (operatorname.equalsIgnoreCase("VideoconD2H")) {
                Toast.makeText(contfrginquiry, "Plz find manually DTH Info for VideoconD2H.", Toast.LENGTH_LONG).show();
                return;
              } else if (operatorname.equalsIgnoreCase("SunDirect")) {
                if (mobilenum.length() != 11) {
                  Toast.makeText(contfrginquiry, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();
                  return;
                }
              }
              // Same URL as the info button. It is reached only when the position's length rule is
              // met, or when it has none.
              String fnlurl = new String("http://plan-api.example/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=<apikey>%7Coffer=<offer>%7Ctel=<mobi>%7Coperator=<optr>")
                  .replaceAll("<apikey>", "YOUR_API_KEY")
                  .replaceAll("<offer>", "roffer")
                  .replaceAll("<mobi>", mobilenum)
                  .replaceAll("<optr>", URLEncoder.encode(dthinfooperator));
              getDTHinfo(fnlurl);
            }
          }
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
    // Validates the amount, then the operator. The subscriber id has no length check here, so an
    // empty id is sent as an empty field.
    btnproceed.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
        String mobile = rechedtmobile.getText().toString().trim();
        String amount = rechedtamount.getText().toString().trim();
        int operatorposition = spinrechd.getSelectedItemPosition();
        if (amount.length() <= 0) {
          Toast.makeText(contfrginquiry, "Invalid Amount.", Toast.LENGTH_LONG).show();
        } else if (operatorposition == 0) {
          Toast.makeText(contfrginquiry, "Please Select Operator.", Toast.LENGTH_LONG).show();
        } else {
          // Cleared before confirmation, as in the mobile flow, so a cancel means typing again.
          rechedtmobile.setText("");
          rechedtamount.setText("");
          // For entry "OPX", id "1234567890" and amount "300" this gives "EXD OPX 1234567890 300 "
          // followed by the PIN.
          String finalmsgreq = "EXD " + expdthProviders[operatorposition] + " " + mobile + " " + amount + " " + Apputils.RECHARGE_REQUEST_PIN;
          String finalmsgshow = mobile + "\n\n" + expdthProviders[operatorposition] + "\n\nEXPRESS\n\n" + amount + " Rs";
          createConfirmDialog(finalmsgreq, finalmsgshow);
        }
      }
    });

    dialogDTHRecharge.show();
  }

  /**
   * Four parallel arrays for the DTH spinner, indexed by position, with index 0 as the
   * placeholder. The images sit at the same positions as the labels.
   */
  private final Integer[] expdthProvidersImages = {0, R.drawable.airtel_dth, R.drawable.bigtv_dth,
      R.drawable.dishtv_dth, R.drawable.tatasky_dth, R.drawable.videocon_dth, R.drawable.sun_dth};

  private final String[] expdthProviders = {"Select Operator", "AirtelDTH", "RelianceBigTv",
      "DishTV", "TataSky", "VideoconD2H", "SunDirect"};
  /**
   * Info keys. An empty string disables customer info for that position.
   */
  private final String[] dthProvidersInfo = {"", "Airteldth", "", "Dishtv", "TataSky", "Videocon", "Sundirect"};
  /**
   * Plan keys. An empty string disables plan lookup for that position.
   */
  private final String[] dthProvidersPlans = {"", "Airtel dth", "", "Dish TV", "Tata Sky", "Videocon", "Sun Direct"};

  /**
   * Shows the summary text and, on Confirm, sends the prepared request message through doRequestpp
   * with the login number from Apputils. The dialog closes on either button.
   */
  private void createConfirmDialog(final String finalreq, String finalmsgs) {
    final Dialog dg = new Dialog(contfrginquiry);
    Window window = dg.getWindow();
    window.requestFeature(Window.FEATURE_NO_TITLE);
    dg.setContentView(R.layout.customdialog);
    dg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    TextView txt1 = (TextView) dg.findViewById(R.id.textViewtitle1);
    txt1.setText("Confirm Details");
    TextView txt11 = (TextView) dg.findViewById(R.id.textViewmsg1);
    txt11.setText(finalmsgs);
    // Not cancelable, so the only ways out are Confirm and Cancel.
    dg.setCancelable(false);
    Button ok = (Button) dg.findViewById(R.id.BTN_OK1);
    ok.setText("Confirm");
    ok.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        try {
          // The first argument is the login number, not the recharge target. The target is already
          // inside finalreq.
          doRequestpp(Apputils.RECHARGE_REQUEST_MOBILENO, finalreq);
        } catch (Exception e) {
          e.printStackTrace();
          Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
        }
        // Dismissed whether or not the send started. doRequestpp shows its own progress dialog and
        // then the server's reply.
        dg.dismiss();
      }
    });
    Button cancel = (Button) dg.findViewById(R.id.BTN_CANCEL1);
    cancel.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dg.dismiss();
      }
    });
    dg.show();
  }

  /**
   * Sends one request message for the account mobn and shows the server's raw reply in an info
   * dialog. The blocking GET runs on a worker, and the result comes back to the UI-thread Handler
   * in the bundle under "text".
   */
  private void doRequestpp(
      final String mobn, final String message) throws Exception {
    final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry, R.style.MyTheme);
    progressDialog.setMessage("Please Wait...");
    progressDialog.show();

    // connect and request for response
    Thread thconnect = new Thread() {

      // Starts as "", so a failed request still delivers an empty string rather than null, and the
      // trim below does not throw.
      String result = "";
      private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
          super.handleMessage(msg);
          // update the UI
          if (msg.what == 2) {
            try {
              // Reads the reply from the bundle, unlike the other workers that read a field. An
              // empty reply opens an info dialog with no text.
              String res = msg.getData().getString("text").trim();
              getInfoDialog("" + res);
            } catch (Exception e) {
              Toast.makeText(contfrginquiry, "" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            // Dismissed after the info dialog is built, and also when building it throws.
            progressDialog.dismiss();
          }
        }
      };

      public void run() {

        try {

          String baseUrl1 = new String("http://recharge-portal.example/ReCharge/APIs.aspx?");
          // The message is URL-encoded before it is inserted, so spaces become '+'. For example,
          // "EXR OPX 1234567890 50" is sent as "EXR+OPX+1234567890+50" followed by '+' and the
          // encoded PIN. mobn is inserted as is.
          String mobileno = new String("Mob=<mobile_number>&message=<message>&source=ANDROID").replaceAll("<message>",
              URLEncoder.encode(message)).replaceAll("<mobile_number>", mobn);
          String url = baseUrl1 + mobileno;
          result = CustomHttpClient.executeHttpGet(url);

        } catch (InterruptedException e2) {
          e2.printStackTrace();
        } catch (Exception e) {
          e.printStackTrace();

          e.printStackTrace();
        }
        // Built and sent after the try, so the Handler always gets what==2 and always dismisses
        // the progress dialog.
        Message b1 = Message.obtain();
        b1.what = 2;
        Bundle b = new Bundle();
        b.putString("text", result);
        b1.setData(b);
        messageHandler.sendMessage(b1);
      }
    };
    thconnect.start();
  }

  /**
   * Balance enquiry from the menu. It waits briefly, sends "bal" plus the PIN with &Balance=DMR,
   * and shows the reply with its line breaks turned into separator lines.
   */
  private void doRequest1() {
    final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry, "Sending Request!!!", "Please Wait...");
    // connect and request for response
    Thread thconnect = new Thread() {
      private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
          super.handleMessage(msg);
          // update the UI
          if (msg.what == 2) {
            // result is never null, because the worker puts "" when the request fails. In that
            // case an empty info dialog opens.
            String result = msg.getData().getString("text");
            System.out.println("res=" + result);
            progressDialog.dismiss();
            // A reply such as "A</br>B" becomes "A", a dashed line, then "B", each on its own
            // line.
            String resspltstmt = result.replace("</br>", "\n------------------------\n");
            getInfoDialog1(resspltstmt);
          }
        }
      };

      public void run() {
        int n = 0;
        // Three 100 ms sleeps, n going 0→100→200→300, delay the request by about 300 ms. An
        // interrupt ends the wait early and the request still goes out.
        while (n < 300) {
          try {
            sleep(100);
            n = n + 100;
          } catch (InterruptedException e) {
            e.printStackTrace();
            break;
          }
        }
        String mess = "bal " + Apputils.RECHARGE_REQUEST_PIN;
        String baseUrl1 = new String("http://recharge-portal.example/ReCharge/APIs.aspx?");
        String mobileno = new String("Mob=<mobile_number>&message=<message>&source=ANDROID").replaceAll("<message>",
            URLEncoder.encode(mess)).replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
        String url = baseUrl1 + mobileno;
        String result = "";
        try {
          // "&Balance=DMR" is appended after the other parameters, so it is outside the encoded
          // message.
          result = CustomHttpClient.executeHttpGet(url + "&Balance=DMR");
        } catch (Exception e) {
          e.printStackTrace();
        }
        Message b1 = Message.obtain();
        b1.what = 2;
        Bundle b = new Bundle();
        b.putString("text", result);
        b1.setData(b);
        messageHandler.sendMessage(b1);
      }
    };
    thconnect.start();
  }

  /**
   * Generic info dialog with scrolling text, used for the balance-enquiry reply. OK and Cancel
   * both just dismiss it.
   */
  private void getInfoDialog1(String message) {
    final Dialog dg = new Dialog(contfrginquiry);
    Window window = dg.getWindow();
    window.requestFeature(Window.FEATURE_NO_TITLE);
    dg.setContentView(R.layout.customdialog);
    dg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    TextView txt1 = (TextView) dg.findViewById(R.id.textViewtitle1);
    txt1.setText("Info");
    TextView txt11 = (TextView) dg.findViewById(R.id.textViewmsg1);
    txt11.setText(message);
    // ScrollingMovementMethod lets a long reply scroll inside the message view when the layout
    // limits its height.
    txt11.setMovementMethod(new ScrollingMovementMethod());
    // Not cancelable by back or outside touch, so one of the two buttons must be pressed.
    dg.setCancelable(false);
    Button ok = (Button) dg.findViewById(R.id.BTN_OK1);
    ok.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dg.dismiss();
      }
    });
    Button cancel = (Button) dg.findViewById(R.id.BTN_CANCEL1);
    cancel.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dg.dismiss();
      }
    });
    dg.show();
  }

  /**
   * Opens a full-screen dialog of report tiles. Five tiles close the host and open report
   * activities, and the two commission tiles open nested dialogs that fetch and list commission
   * data.
   */
  private void statementMethod1() {
    // custom dialog
    final Dialog dialog = new Dialog(contfrginquiry);

    // Dims what is behind the dialog. FEATURE_NO_TITLE is requested before setContentView because
    // the order is required.
    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    LayoutInflater inflater = (LayoutInflater) contfrginquiry.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflate and set the layout for the dialog
    // Pass null as the parent view because its going in the dialog layout
    View v = inflater.inflate(R.layout.activity_reports, null);
    dialog.setContentView(v);

    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    final RelativeLayout relStatementReport = (RelativeLayout) dialog.findViewById(R.id.relStatementReport);
    final RelativeLayout relRechargeReport = (RelativeLayout) dialog.findViewById(R.id.relRechargeReport);
    final RelativeLayout relCreditReport = (RelativeLayout) dialog.findViewById(R.id.relCreditReport);
    final RelativeLayout relDebitReport = (RelativeLayout) dialog.findViewById(R.id.relDebitReport);
    final RelativeLayout relRrfundReport = (RelativeLayout) dialog.findViewById(R.id.relRrfundReport);
    final RelativeLayout relCommisionReport = (RelativeLayout) dialog.findViewById(R.id.relCommisionReport);
    final RelativeLayout relCommisionReportrecharge = (RelativeLayout) dialog.findViewById(R.id.relCommisionReportrecharge);
    // The report tiles finish the host activity and then start the report activity. The dialog is
    // not dismissed explicitly and goes away with the finishing host.
    relStatementReport.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        ((Activity) contfrginquiry).finish();
        Intent i = new Intent(contfrginquiry, StatementReportActivity.class);
        startActivity(i);
      }
    });
    relRechargeReport.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        ((Activity) contfrginquiry).finish();
        Intent i = new Intent(contfrginquiry, RechargeReportActivity.class);
        startActivity(i);
      }
    });
    // Date-wise commission report. It shows a date box seeded to today, a picker, and a submit
    // that lists per-service recharge and commission amounts with running totals.
    relCommisionReportrecharge.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        final Dialog dialog1 = new Dialog(contfrginquiry);
        Window window = dialog1.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.fragment_commreport);
        dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog1.setCancelable(true);
        final ListView ListViewcrdr = (ListView) dialog1.findViewById(R.id.ListViewCrDr);

        // Stored in the shared field so datePickerListener can update this box when a date is
        // picked.
        edtStartDT = (EditText) dialog1.findViewById(R.id.edtStartDT);
        final Button btnSubmit = (Button) dialog1.findViewById(R.id.btnSubmit);
        final TextView textttlrechamt = (TextView) dialog1.findViewById(R.id.textttlrechamt);
        final TextView textttlcommamt = (TextView) dialog1.findViewById(R.id.textttlcommamt);

        textttlrechamt.setText("Total Recharge Amount : Rs.0.00");
        textttlcommamt.setText("Total Commission Amount : Rs.0.00");

        // Seeds the shared date to today each time this dialog opens, so an earlier pick from
        // another session is replaced.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);

        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Starts as today in MM-DD-YYYY form, ten characters, so submitting without picking a date
        // passes the length check.
        edtStartDT.setText(new StringBuilder().append(arrMonth[mMonth]).append("-").append(arrDay[mDay - 1]).append("-").append(mYear));
        edtStartDT.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // on below line we are calling set date picker function.
            DatePickerDialog df = new DatePickerDialog(contfrginquiry, datePickerListener,
                mYear, mMonth, mDay);
            df.show();


          }
        });
        // The totals are reset to zero first, so a failed reload never shows the previous query's
        // totals.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View arg0) {
            textttlrechamt.setText("Total Recharge Amount : Rs.0.00");
            textttlcommamt.setText("Total Commission Amount : Rs.0.00");
            String dt1 = edtStartDT.getText().toString().trim();
            // Only the length is checked. Any ten-character text reaches the server, which is fine
            // here because the box is filled by the picker.
            if (dt1.length() != 10) {
              Toast.makeText(contfrginquiry, "Invalid Date.", Toast.LENGTH_LONG).show();
            } else {
              // PIN, mobile and date go in unencoded. "&Balance=DMR" is concatenated after all
              // replaceAll calls finish.
              final String fnlurl = new String("http://recharge-portal.example/ReCharge/AndroidApi.asmx/DateWiseCommission?MobileNo=<mobile_number>&PinNo=<pinnumber>&Date=<dt1>")
                  .replaceAll("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN)
                  .replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO)
                  .replaceAll("<dt1>", dt1) + "&Balance=DMR";
              // ProgressDialog.show already displays it. The handler dismisses it only after the
              // list adapter is in place.
              final ProgressDialog simpleWaitDialog = ProgressDialog.show(contfrginquiry, "Sending Request!!!",
                  "Please Wait...");
              Thread thconnect = new Thread() {
                String res = "";
                // Bound to the UI thread because the thread object is built in this click handler.
                // It reads res directly, not the "done" bundle.
                private Handler grpmessageHandler2 = new Handler() {

                  public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // update the UI
                    if (msg.what == 2) {
                      // A fresh list per response. The adapter is set even when the list is empty,
                      // which clears rows from an earlier query.
                      List<String> al = new ArrayList<String>();
                      double totalrechamt = 0.00;
                      double totalcommamtrec = 0.00;
                      if (res != null && !res.equals("")) {
                        try {
                          // The response is one object; the brackets make it a one-element array
                          // for the loop.
                          res = "[" + res + "]";
                          JSONArray jaDataArray1 = new JSONArray(res);
                          String strStatus = "", strMessage = "", strData = "";
                          // Keeps the values of the last object. After wrapping there is only one,
                          // so this is Status, Message and Data of the reply.
                          for (int no = 0; no < jaDataArray1.length(); no++) {
                            JSONObject jsonobject = jaDataArray1.getJSONObject(no);
                            strStatus = jsonobject.getString("Status").trim();
                            strMessage = jsonobject.getString("Message").trim();
                            strData = jsonobject.getString("Data").trim();
                          }
                          // "True" is compared ignoring case. Data must then hold array text, and
                          // any other status shows the server's Message as a toast.
                          if (strStatus.equalsIgnoreCase("True")) {
                            al.clear();
                            JSONArray jaDataArray1a = new JSONArray(strData);

                            for (int i = 0; i < jaDataArray1a.length(); i++) {
                              JSONObject jsonobjecta = jaDataArray1a.getJSONObject(i);

                              StringBuilder str = new StringBuilder();

                              String ServiceName = jsonobjecta.getString("ServiceName").trim();
                              String RechargeAmount = jsonobjecta.getString("RechargeAmount").trim();
                              String Commission = jsonobjecta.getString("Commission").trim();

                              // Amounts are summed as doubles. For rows with 100 and 2.5, then 50
                              // and 1.25, the totals are 150.0 and 3.75, shown as "Rs.150.0" and
                              // "Rs.3.75" because the double is appended without formatting. A
                              // non-numeric value ends the summing for that row, but the row is
                              // still listed.
                              try {
                                if (RechargeAmount.length() > 0) {
                                  totalrechamt = totalrechamt + Double.parseDouble(RechargeAmount);
                                }
                                if (Commission.length() > 0) {
                                  totalcommamtrec = totalcommamtrec + Double.parseDouble(Commission);
                                }
                              } catch (Exception cc) {
                              }
                              str = str.append("ServiceName : " + ServiceName.trim());
                              str = str.append("\nRechargeAmount : Rs." + RechargeAmount.trim());
                              str = str.append("\nCommission : Rs." + Commission.trim());
                              al.add("" + str);
                            }
                          } else {
                            al.clear();
                            Toast.makeText(contfrginquiry, "" + strMessage, Toast.LENGTH_LONG).show();
                          }
                        } catch (Exception e) {
                          al.clear();
                        }
                      }
                      // Covers an empty reply, a false status, a parse error and an empty Data
                      // array alike.
                      if (al.size() <= 0) {
                        Toast.makeText(contfrginquiry, "Commission Report not available.", Toast.LENGTH_LONG).show();
                      }
                      textttlrechamt.setText("Total Recharge Amount : Rs." + totalrechamt);
                      textttlcommamt.setText("Total Commission Amount : Rs." + totalcommamtrec);
                      ArrayAdapter<String> adapter = new ArrayAdapter<String>(contfrginquiry, R.layout.crdrrow, al);
                      ListViewcrdr.setAdapter(adapter);
                      adapter.notifyDataSetChanged();
                      simpleWaitDialog.dismiss();

                    }
                  }
                };

                public void run() {
                  try {
                    // On failure res keeps its initial "", which the handler treats as no data.
                    res = CustomHttpClient.executeHttpGet(fnlurl);
                    System.out.println(res);
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                  Message b1 = Message.obtain();
                  b1.what = 2;
                  Bundle b = new Bundle();
                  b.putString("text", "done");
                  b1.setData(b);
                  grpmessageHandler2.sendMessage(b1);
                }
              };
              thconnect.start();
            }
          }
        });
        dialog1.show();
      }
    });
    // Commission rate list. It needs no input and fetches at once, showing each service with its
    // rate in percent.
    relCommisionReport.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        final Dialog dialog1 = new Dialog(contfrginquiry);
        Window window = dialog1.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.fragment_commreportsimple);
        dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog1.setCancelable(true);
        final ListView ListViewcrdr = (ListView) dialog1.findViewById(R.id.ListViewCrDr);

        // Same credential parameters as the date-wise report, without a date.
        final String fnlurl = new String("http://recharge-portal.example/ReCharge/AndroidApi.asmx/CommissionList?MobileNo=<mobile_number>&PinNo=<pinnumber>")
            .replaceAll("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN)
            .replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO) + "&Balance=DMR";
        final ProgressDialog simpleWaitDialog = ProgressDialog.show(contfrginquiry, "Sending Request!!!",
            "Please Wait...");
        Thread thconnect = new Thread() {
          String res = "";
          private Handler grpmessageHandler2 = new Handler() {

            public void handleMessage(Message msg) {
              super.handleMessage(msg);
              // update the UI
              if (msg.what == 2) {
                List<String> al = new ArrayList<String>();
                if (res != null && !res.equals("")) {
                  try {
                    res = "[" + res + "]";
                    JSONArray jaDataArray1 = new JSONArray(res);
                    String strStatus = "", strMessage = "", strData = "";
                    for (int no = 0; no < jaDataArray1.length(); no++) {
                      JSONObject jsonobject = jaDataArray1.getJSONObject(no);
                      strStatus = jsonobject.getString("Status").trim();
                      strMessage = jsonobject.getString("Message").trim();
                      strData = jsonobject.getString("Data").trim();
                    }
                    if (strStatus.equalsIgnoreCase("True")) {
                      al.clear();
                      JSONArray jaDataArray1a = new JSONArray(strData);
                      for (int i = 0; i < jaDataArray1a.length(); i++) {
                        JSONObject jsonobjecta = jaDataArray1a.getJSONObject(i);
                        String ServiceName = jsonobjecta.getString("ServiceName").trim();
                        String Commission = jsonobjecta.getString("Commission").trim();
                        // For ServiceName "Mobile" and Commission "2.5" the row reads "Mobile (2.5
                        // %)".
                        String finalcommvalue = ServiceName.trim() + " (" + Commission.trim() + " %)";
                        al.add("" + finalcommvalue);
                      }
                    } else {
                      al.clear();
                      Toast.makeText(contfrginquiry, "" + strMessage, Toast.LENGTH_LONG).show();
                    }
                  } catch (Exception e) {
                    al.clear();
                  }
                }
                if (al.size() <= 0) {
                  Toast.makeText(contfrginquiry, "Commission Report not available.", Toast.LENGTH_LONG).show();
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(contfrginquiry, R.layout.crdrrow, al);
                ListViewcrdr.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                simpleWaitDialog.dismiss();

              }
            }
          };

          public void run() {
            try {
              res = CustomHttpClient.executeHttpGet(fnlurl);
              System.out.println(res);
            } catch (Exception e) {
              e.printStackTrace();
            }
            Message b1 = Message.obtain();
            b1.what = 2;
            Bundle b = new Bundle();
            b.putString("text", "done");
            b1.setData(b);
            grpmessageHandler2.sendMessage(b1);
          }
        };
        // The fetch starts before the dialog is shown. The handler fills the list view whenever
        // the reply arrives.
        thconnect.start();

        dialog1.show();
      }
    });
    // Credit, debit and refund tiles behave like the statement tiles: finish the host, then start
    // the report activity.
    relCreditReport.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        ((Activity) contfrginquiry).finish();
        Intent i = new Intent(contfrginquiry, CreditReportsActivity.class);
        startActivity(i);
      }
    });
    relDebitReport.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        ((Activity) contfrginquiry).finish();
        Intent i = new Intent(contfrginquiry, DebitReportsActivity.class);
        startActivity(i);
      }
    });
    relRrfundReport.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        ((Activity) contfrginquiry).finish();
        Intent i = new Intent(contfrginquiry, RefundReportsActivity.class);
        startActivity(i);
      }
    });
    dialog.show();
  }

  /**
   * Reloads credentials and rebuilds the menu every time the fragment resumes, so a change of
   * login or user type takes effect without recreating the view.
   */
  @Override
  public void onResume() {
    super.onResume();

    try {

      // Runs after onCreateView, so the static context is already set. The same preference keys
      // are read into the same Apputils fields.
      SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
      String userTypess = sh.getString("ut_type", "Unknown");
      Apputils.RECHARGE_REQUEST_MOBILENO = sh.getString("userid", "");
      Apputils.RECHARGE_REQUEST_PIN = sh.getString("password", "");

      // A user type of "FOS" (ignoring case) gets the six-item menu, and any other value,
      // including the "Unknown" default, gets eleven items.
      if (userTypess.equalsIgnoreCase("FOS")) {
        // Titles and icons are parallel by position. Each title here must match a branch in the
        // grid click handler word for word, ignoring case.
        title1 = new String[]{"Balance Transfer", "Balance Enquiry", "Report", "FOS Statement", "Change Mode", "Contact Us"};
        icon1 = new Integer[]{R.drawable.iconbalance,
            R.drawable.checkbalance, R.drawable.mainreport, R.drawable.report,
            R.drawable.changecode, R.drawable.aboutlo};
      } else {
        title1 = new String[]{"DMT", "Electricity", "Mobile Express", "DTH Express", "Balance Transfer", "Report", "Statement", "Complaint", "Enquiry", "Change Mode", "Contact Us"};
        icon1 = new Integer[]{R.drawable.icondmr, R.drawable.iconlight,
            R.drawable.ic_express, R.drawable.ic_express, R.drawable.iconbalance,
            R.drawable.mainreport, R.drawable.report, R.drawable.maincomplaint, R.drawable.inbox,
            R.drawable.changecode, R.drawable.aboutlo};
      }

      // A new adapter on each resume replaces the previous one, so the grid always reflects the
      // arrays just built.
      MenuArrayAdapter adaptermenu = new MenuArrayAdapter(contfrginquiry, title1, icon1);
      gridmenu.setAdapter(adaptermenu);
      adaptermenu.notifyDataSetChanged();

    } catch (Exception e) {
    }
  }

  /**
   * Static so other code can call it without an instance. It depends on the last captured context
   * being an Activity with a window, and any failure is ignored.
   */
  public static void hideKeyboard() {
    try {
      InputMethodManager imm = (InputMethodManager) contfrginquiry.getSystemService(
          Activity.INPUT_METHOD_SERVICE);
      // The token comes from the host window's decor view, which exists even before this
      // fragment's view is attached.
      imm.hideSoftInputFromWindow(((Activity) contfrginquiry).getWindow().getDecorView().getWindowToken(), 0);
    } catch (Exception e) {

    }
  }

  /**
   * Starts an asynchronous balance fetch with the "Bal" message and the PIN, plus &Balance=DMR.
   * The result lands in textuserbalance.
   */
  private void updatebalance() {
    String mess = "Bal " + Apputils.RECHARGE_REQUEST_PIN;
    String baseUrl1 = new String("http://recharge-portal.example/ReCharge/APIs.aspx?");
    String mobileno = new String("Mob=<mobile_number>&message=<message>&source=ANDROID").replaceAll("<message>",
        URLEncoder.encode(mess)).replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
    String url = baseUrl1 + mobileno;
    // THREAD_POOL_EXECUTOR lets this run alongside the news task. The default AsyncTask executor
    // would run them one after the other.
    new DownloadBalance().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url + "&Balance=DMR");
  }

  /**
   * Fetches the balance text on a background thread and shows only the number part on the UI
   * thread. Any failure shows "0.00".
   */
  public class DownloadBalance extends AsyncTask<String, Void, String> {
    @Override
    protected String doInBackground(String... urls) {
      String response = "";
      // Each URL is fetched in turn, and only the last response is kept. Callers pass a single
      // URL.
      for (String url : urls) {
        try {
          response = CustomHttpClient.executeHttpGet(url);
          System.out.println("balance=" + response);
        } catch (Exception e) {
          e.printStackTrace();
          response = "";
        }
      }
      return response;
    }

    @Override
    protected void onPostExecute(String result) {
      try {
        if (result != null && !result.equals("")) {
          // "Your Balance is 250.00 Rs" becomes "250.00": the phrase and "Rs" are removed and the
          // rest is trimmed. A reply without "Your Balance" shows "0.00".
          if (result != null && result.contains("Your Balance")) {
            result = result.replace("Your Balance is", "").replace("Rs", "").trim();
            textuserbalance.setText("" + result);
          } else {
            textuserbalance.setText("0.00");
          }
        } else {
          textuserbalance.setText("0.00");
        }
      } catch (Exception e) {
        e.printStackTrace();
        textuserbalance.setText("0.00");
      }
    }
  }

  /**
   * Starts the asynchronous news fetch with the "news" message and the PIN. Unlike the balance
   * request, no &Balance parameter is added.
   */
  private void updatenews() {
    String mess = "news " + Apputils.RECHARGE_REQUEST_PIN;
    String baseUrl1 = new String("http://recharge-portal.example/ReCharge/APIs.aspx?");
    String mobileno = new String("Mob=<mobile_number>&message=<message>&source=ANDROID").replaceAll("<message>",
        URLEncoder.encode(mess)).replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
    String url = baseUrl1 + mobileno;
    new DownloadNews().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
  }

  /**
   * Fetches the news text in the background, then shows it in the marquee and stores the shown
   * text under "newsmsg" in the default preferences.
   */
  public class DownloadNews extends AsyncTask<String, Void, String> {
    @Override
    protected String doInBackground(String... urls) {
      String response = "";
      for (String url : urls) {
        try {
          response = CustomHttpClient.executeHttpGet(url);
        } catch (Exception e) {
          e.printStackTrace();
          response = "";
        }
      }
      return response;
    }

    @Override
    protected void onPostExecute(String result) {
      try {
        if (result != null && !result.equals("")) {
          SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
          SharedPreferences.Editor editor = share.edit();
          // The text is repeated three times with runs of spaces between copies, so the marquee
          // has a long strip to scroll. The same string is saved under "newsmsg".
          editor.putString("newsmsg", result.trim() + "                           " + result.trim() + "                                  " + result.trim());
          editor.commit();
          // Html.fromHtml renders markup in the server text, so tags in the news appear as styling
          // rather than literal text.
          textnews.setText(Html.fromHtml(result.trim() + "                           " + result.trim() + "                                  " + result.trim()));
        } else {
          // An empty reply stores and shows a fixed welcome line, repeated three times in the same
          // way.
          SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
          SharedPreferences.Editor editor = share.edit();
          editor.putString("newsmsg", "Welcome To RechargeHub                           Welcome To RechargeHub                                  Welcome To RechargeHub                                  ");
          editor.commit();
          textnews.setText("Welcome To RechargeHub                           Welcome To RechargeHub                                  Welcome To RechargeHub                                  ");
        }
      } catch (Exception e) {
        // A failure while showing the news falls back to the same fixed welcome line.
        e.printStackTrace();
        SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("newsmsg", "Welcome To RechargeHub                           Welcome To RechargeHub                                  Welcome To RechargeHub                                  ");
        editor.commit();
        textnews.setText("Welcome To RechargeHub                           Welcome To RechargeHub                                  Welcome To RechargeHub                                  ");
      }
    }
  }

  /**
   * Info dialog used for request replies and customer details. It has the same layout and
   * behaviour as getInfoDialog1, and several can be open at once.
   */
  private void getInfoDialog(String message) {
    final Dialog dg = new Dialog(contfrginquiry);
    Window window = dg.getWindow();
    window.requestFeature(Window.FEATURE_NO_TITLE);
    dg.setContentView(R.layout.customdialog);
    dg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    TextView txt1 = (TextView) dg.findViewById(R.id.textViewtitle1);
    txt1.setText("Info");
    TextView txt11 = (TextView) dg.findViewById(R.id.textViewmsg1);
    txt11.setText(message);
    txt11.setMovementMethod(new ScrollingMovementMethod());
    dg.setCancelable(false);
    Button ok = (Button) dg.findViewById(R.id.BTN_OK1);
    ok.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dg.dismiss();
      }
    });
    Button cancel = (Button) dg.findViewById(R.id.BTN_CANCEL1);
    cancel.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dg.dismiss();
      }
    });
    dg.show();
  }

  /**
   * Opens the OTP entry dialog for a number. Submitting a non-empty OTP sends the check request
   * through doRequestOTP and closes this dialog, and only one such dialog is kept open.
   */
  private void showOTPdialog(final String mobilenum) {
    try {
      // On the first call viewDialog112 is null, and the resulting NullPointerException is
      // swallowed, so no earlier dialog is needed.
      viewDialog112.dismiss();
    } catch (Exception e) {
    }
    viewDialog112 = new Dialog(contfrginquiry);
    viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
    LayoutInflater inflater = (LayoutInflater) contfrginquiry.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflate and set the layout for the dialog
    // Pass null as the parent view because its going in the dialog layout
    View vdg = inflater.inflate(R.layout.otp, null);
    // Setting the inflated view as content lets the buttons be found through vdg after the dialog
    // is shown.
    viewDialog112.setContentView(vdg);
    viewDialog112.setCancelable(false);
    viewDialog112.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Shown before the views are looked up and wired. The listeners below are attached straight
    // away, before the user can tap.
    viewDialog112.show();

    final EditText edtotp = (EditText) vdg.findViewById(R.id.edtotp);
    final Button btnsend = (Button) vdg.findViewById(R.id.btnotpsend);
    final Button btncancel = (Button) vdg.findViewById(R.id.btnotpcancel);
    Button btnsendresend = (Button) vdg.findViewById(R.id.btnotpsendresend);

    // Resend is hidden. Getting a new OTP means closing this dialog and tapping the OTP button in
    // the recharge dialog again.
    btnsendresend.setVisibility(View.GONE);
    btnsend.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        String otp = edtotp.getText().toString().trim();
        // Only emptiness is checked. The OTP goes into the URL as typed, without URL-encoding.
        if (otp.length() <= 0) {
          Toast.makeText(contfrginquiry, "Incorrect OTP.", Toast.LENGTH_LONG).show();
        } else {
          String fnlurl = new String("http://plan-api.example/MPLAN/Services/API.asmx/JIO_CHECK?Url=apikey=<apikey>%7Coffer=<offer>%7Ctel=<mobi>%7Coperator=<optr>%7Cotp=<otp>")
              .replaceAll("<apikey>", "YOUR_API_KEY")
              .replaceAll("<offer>", "roffer")
              .replaceAll("<mobi>", mobilenum)
              .replaceAll("<optr>", "jiocheck")
              .replaceAll("<otp>", otp);
          System.out.println(fnlurl);
          try {
            doRequestOTP(fnlurl);
          } catch (Exception e) {
            e.printStackTrace();
          }
          // Closed right after the request starts. doRequestOTP shows its own progress dialog and
          // the result.
          viewDialog112.dismiss();
        }
      }
    });
    btncancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        viewDialog112.dismiss();
      }
    });
  }

  /**
   * Fetches DTH customer information from the given URL and opens a details dialog for each record
   * in the reply. The worker/Handler pattern matches the other lookups: resp is set on the worker
   * and read on the UI thread.
   */
  protected void getDTHinfo(final String fnlurl) {
    final ProgressDialog simpleWaitDialog = new ProgressDialog(contfrginquiry);
    simpleWaitDialog.setIcon(R.drawable.smallicon);
    simpleWaitDialog.setTitle("Sending Request!!!");
    simpleWaitDialog.setMessage("Please Wait...");
    simpleWaitDialog.show();
    Thread thconnectgrp = new Thread() {
      String resp = "";
      Message grpresp = Message.obtain();
      private Handler grpmessageHandler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
          super.handleMessage(msg);
          if (msg.what == 2) {
            simpleWaitDialog.dismiss();
            if (!resp.equalsIgnoreCase("")) {
              try {
                resp = "[" + resp + "]";
                JSONArray jaDataArray1 = new JSONArray(resp);

                for (int i = 0; i < jaDataArray1.length(); i++) {
                  JSONObject jsonobject = jaDataArray1.getJSONObject(i);
                  String tel = jsonobject.getString("tel").trim();
                  String operator = jsonobject.getString("operator").trim();
                  String records = jsonobject.getString("records").trim();

                  JSONArray japlanacc = new JSONArray(records);
                  for (int j = 0; j < japlanacc.length(); j++) {

                    JSONObject jsonobjectplanac = japlanacc.getJSONObject(j);
                    String MonthlyRecharge = jsonobjectplanac.getString("MonthlyRecharge").trim();
                    String Balance = jsonobjectplanac.getString("Balance").trim();
                    String customerName = jsonobjectplanac.getString("customerName").trim();
                    String status = jsonobjectplanac.getString("status").trim();
                    String NextRechargeDate = jsonobjectplanac.getString("NextRechargeDate").trim();
                    String planname = jsonobjectplanac.getString("planname").trim();

                    // One full-screen, cancelable dialog per record, all stacked, each with its
                    // own close button.
                    final Dialog dg = new Dialog(contfrginquiry);
                    Window window = dg.getWindow();
                    window.requestFeature(Window.FEATURE_NO_TITLE);
                    dg.setContentView(R.layout.dthcustinfodialog);
                    dg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    dg.setCancelable(true);
                    TextView textdthoperator = (TextView) dg.findViewById(R.id.textdthoperator);
                    TextView textdthcustname = (TextView) dg.findViewById(R.id.textdthcustname);
                    TextView textdthstatus = (TextView) dg.findViewById(R.id.textdthstatus);
                    TextView textdthmonthrech = (TextView) dg.findViewById(R.id.textdthmonthrech);
                    TextView textdthbalance = (TextView) dg.findViewById(R.id.textdthbalance);
                    TextView textdthplan = (TextView) dg.findViewById(R.id.textdthplan);
                    TextView textdthnextrech = (TextView) dg.findViewById(R.id.textdthnextrech);
                    Button textdthcustclose = (Button) dg.findViewById(R.id.textdthcustclose);

                    // The header uses tel and operator from the outer object, so every record's
                    // dialog shows the same header.
                    textdthoperator.setText(tel + " - " + operator);
                    textdthstatus.setText("Status : " + status);
                    textdthcustname.setText("Name : " + customerName);
                    textdthmonthrech.setText("MonthlyRecharge : " + MonthlyRecharge);
                    // Every '-' is removed from the balance, so "-150" is shown as "150".
                    textdthbalance.setText("Balance : " + Balance.replace("-", ""));
                    textdthplan.setText("Plan Name : " + planname);
                    textdthnextrech.setText("NextRecharge Date : " + NextRechargeDate);

                    textdthcustclose.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                        dg.dismiss();
                      }
                    });
                    dg.show();
                  }
                }
              } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(contfrginquiry, "Customer Info Not Available", Toast.LENGTH_LONG).show();
              }
            } else {
              Toast.makeText(contfrginquiry, "Customer Info Not Available", Toast.LENGTH_LONG).show();
            }
          }
        }
      };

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
    };
    thconnectgrp.start();
  }

  /**
   * Sends the OTP check URL passed as message and shows the returned customer details in the DTH
   * info layout relabelled for this use. resp is kept in a field; the bundle's "done" is ignored.
   */
  private void doRequestOTP(final String message) throws Exception {
    // ProgressDialog.show already displays the dialog. The setMessage and show calls after it
    // change nothing visible.
    final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry, "Sending Request!!!", "Please Wait...");
    progressDialog.setMessage("Please Wait...");
    progressDialog.show();
    // connect and request for response
    Thread thconnect = new Thread() {
      String res = "";
      private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
          super.handleMessage(msg);
          // update the UI
          if (msg.what == 2) {
            progressDialog.dismiss();
            if (!res.equalsIgnoreCase("")) {
              try {
                res = "[" + res + "]";
                JSONArray jaDataArray1 = new JSONArray(res);

                for (int i = 0; i < jaDataArray1.length(); i++) {
                  JSONObject jsonobject = jaDataArray1.getJSONObject(i);
                  String tel = jsonobject.getString("tel").trim();
                  String operator = jsonobject.getString("operator").trim();
                  String records = jsonobject.getString("records").trim();

                  JSONArray japlanacc = new JSONArray(records);
                  for (int j = 0; j < japlanacc.length(); j++) {

                    JSONObject jsonobjectplanac = japlanacc.getJSONObject(j);
                    String CustomerName = jsonobjectplanac.getString("CustomerName").trim();
                    String PlanName = jsonobjectplanac.getString("PlanName").trim();
                    String Balance = jsonobjectplanac.getString("Balance").trim();
                    String RemainingData = jsonobjectplanac.getString("RemainingData").trim();
                    String PlanVal = jsonobjectplanac.getString("PlanVal").trim();

                    final Dialog dg = new Dialog(contfrginquiry);
                    Window window = dg.getWindow();
                    window.requestFeature(Window.FEATURE_NO_TITLE);
                    dg.setContentView(R.layout.dthcustinfodialog);
                    dg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    dg.setCancelable(true);
                    // Reuses the DTH info layout: the status line shows the plan, the monthly line
                    // shows balance and remaining data, and the balance line shows validity. The
                    // plan and next-recharge lines are hidden.
                    TextView textcustinfottl = (TextView) dg.findViewById(R.id.textcustinfottl);
                    TextView textdthoperator = (TextView) dg.findViewById(R.id.textdthoperator);
                    TextView textdthcustname = (TextView) dg.findViewById(R.id.textdthcustname);
                    TextView textdthstatus = (TextView) dg.findViewById(R.id.textdthstatus);
                    TextView textdthmonthrech = (TextView) dg.findViewById(R.id.textdthmonthrech);
                    TextView textdthbalance = (TextView) dg.findViewById(R.id.textdthbalance);
                    TextView textdthplan = (TextView) dg.findViewById(R.id.textdthplan);
                    TextView textdthnextrech = (TextView) dg.findViewById(R.id.textdthnextrech);
                    Button textdthcustclose = (Button) dg.findViewById(R.id.textdthcustclose);

                    textcustinfottl.setText("JIO Cust Info");

                    textdthoperator.setText(tel + " - RelianceJio");
                    textdthcustname.setText("Name : " + CustomerName);
                    textdthstatus.setText("Plan : " + PlanName);
                    textdthmonthrech.setText("Balance : " + Balance + " " + RemainingData);
                    textdthbalance.setText("Validity : " + PlanVal);
                    textdthplan.setVisibility(View.GONE);
                    textdthnextrech.setVisibility(View.GONE);

                    textdthcustclose.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                        dg.dismiss();
                      }
                    });
                    dg.show();
                  }
                }
              } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(contfrginquiry, "Customer Info Not Available", Toast.LENGTH_LONG).show();
              }
            } else {
              Toast.makeText(contfrginquiry, "Customer Info Not Available", Toast.LENGTH_LONG).show();
            }
          }
        }
      };

      public void run() {
        try {
          System.out.println(message);
          // message is the complete URL, built in showOTPdialog.
          res = CustomHttpClient.executeHttpGet(message);
          System.out.println(res);
        } catch (Exception e) {
          // Reset to "" so the handler takes the "Customer Info Not Available" branch.
          res = "";
          e.printStackTrace();
        }
        System.out.println("res==" + res);
        Message b1 = Message.obtain();
        b1.what = 2;
        Bundle b = new Bundle();
        b.putString("text", "done");
        b1.setData(b);
        messageHandler.sendMessage(b1);
      }
    };
    thconnect.start();
  }

  /**
   * Fetches DTH plans and shows them in a dialog with Plan and Add-On Pack tabs. Tapping a period
   * price closes the dialog and writes that price into rechedtamount.
   */
  protected void getDTHplan(final String fnlurl, final EditText rechedtamount) {
    final ProgressDialog simpleWaitDialog = new ProgressDialog(contfrginquiry);
    simpleWaitDialog.setIcon(R.drawable.smallicon);
    simpleWaitDialog.setTitle("Sending Request!!!");
    simpleWaitDialog.setMessage("Please Wait...");
    simpleWaitDialog.show();
    Thread thconnectgrp = new Thread() {
      String resp = "";
      Message grpresp = Message.obtain();
      private Handler grpmessageHandler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
          super.handleMessage(msg);
          if (msg.what == 2) {
            // Categories are collected on the UI thread after the reply arrives. The dialog opens
            // only if at least one category parsed.
            List<ModelPlanMainDTH> plancategories = new ArrayList<ModelPlanMainDTH>();
            plancategories.clear();

            if (!resp.equalsIgnoreCase("")) {

              try {
                // Expects a top-level object whose "records" value is an object. getString returns
                // that object's JSON text.
                JSONObject obj = new JSONObject(resp);
                String records = obj.getString("records");

                // Wrapping gives a one-element array. If "records" were an array, the wrapped
                // element would itself be an array and getJSONObject would throw.
                records = "[" + records + "]";
                final String plansDetails = records;
                System.out.println("plansDetails==" + plansDetails);
                JSONArray ja1 = new JSONArray(plansDetails);

                for (int i = 0; i < ja1.length(); i++) {

                  JSONObject jo = ja1.getJSONObject(i);
                  List<ModelPlanSubDTH> plandetails;


                  // Each category has its own try, so a missing or bad "Plan" entry does not stop
                  // "Add-On Pack" from loading, and the other way round.
                  try {
                    plandetails = new ArrayList<ModelPlanSubDTH>();
                    JSONArray ja2 = null;
                    String Plan = jo.getString("Plan");
                    System.out.println(i + "==Plan==" + Plan);
                    ModelPlanMainDTH md = new ModelPlanMainDTH();
                    md.setCategory("Plan");
                    ja2 = new JSONArray(Plan);
                    for (int j = 0; j < ja2.length(); j++) {
                      ModelPlanSubDTH mdSub = new ModelPlanSubDTH();
                      JSONObject jo2 = ja2.getJSONObject(j);
                      String rs = jo2.getString("rs").trim();
                      // "rs" holds JSON text whose keys are period labels and whose values are
                      // prices.
                      JSONObject jobj = new JSONObject(rs);
                      // A missing period key leaves both label and price empty, and the adapter
                      // then hides that cell. For rs holding only {"1 MONTHS":"250"}, only the
                      // one-month cell appears, reading "1 MONTHS" and "Rs. 250".
                      try {
                        String value = jobj.getString("1 MONTHS").trim();
                        mdSub.setMonth1("1 MONTHS");
                        mdSub.setMnt1rs(value);
                      } catch (Exception cc) {
                        mdSub.setMonth1("");
                        mdSub.setMnt1rs("");
                      }
                      try {
                        String value = jobj.getString("3 MONTHS").trim();
                        mdSub.setMonth3("3 MONTHS");
                        mdSub.setMnt3rs(value);
                      } catch (Exception cc) {
                        mdSub.setMonth3("");
                        mdSub.setMnt3rs("");
                      }
                      try {
                        String value = jobj.getString("6 MONTHS").trim();
                        mdSub.setMonth6("6 MONTHS");
                        mdSub.setMnt6rs(value);
                      } catch (Exception cc) {
                        mdSub.setMonth6("");
                        mdSub.setMnt6rs("");
                      }
                      try {
                        String value = jobj.getString("1 YEAR").trim();
                        mdSub.setMonth12("1 YEAR");
                        mdSub.setMnt12rs(value);
                      } catch (Exception cc) {
                        mdSub.setMonth12("");
                        mdSub.setMnt12rs("");
                      }
                      String desc = jo2.getString("desc").trim();
                      String plan_name = jo2.getString("plan_name").trim();
                      String last_update = jo2.getString("last_update").trim();
                      mdSub.setDesc(desc);
                      mdSub.setPlanname(plan_name);
                      mdSub.setLast_update(last_update);
                      // A plan is added only after desc, plan_name and last_update are all
                      // present. A missing key drops the rest of that category through the outer
                      // catch.
                      plandetails.add(mdSub);
                    }
                    md.setPlandetails(plandetails);
                    plancategories.add(md);
                  } catch (Exception cc) {
                    cc.printStackTrace();
                  }

                  // Same parsing as the Plan block, for the "Add-On Pack" key.
                  try {
                    plandetails = new ArrayList<ModelPlanSubDTH>();
                    JSONArray ja2 = null;
                    String Plan = jo.getString("Add-On Pack");
                    System.out.println(i + "==Add-On Pack==" + Plan);
                    ModelPlanMainDTH md = new ModelPlanMainDTH();
                    md.setCategory("Add-On Pack");
                    ja2 = new JSONArray(Plan);
                    for (int j = 0; j < ja2.length(); j++) {
                      ModelPlanSubDTH mdSub = new ModelPlanSubDTH();
                      JSONObject jo2 = ja2.getJSONObject(j);
                      String rs = jo2.getString("rs").trim();
                      JSONObject jobj = new JSONObject(rs);
                      try {
                        String value = jobj.getString("1 MONTHS").trim();
                        mdSub.setMonth1("1 MONTHS");
                        mdSub.setMnt1rs(value);
                      } catch (Exception cc) {
                        mdSub.setMonth1("");
                        mdSub.setMnt1rs("");
                      }
                      try {
                        String value = jobj.getString("3 MONTHS").trim();
                        mdSub.setMonth3("3 MONTHS");
                        mdSub.setMnt3rs(value);
                      } catch (Exception cc) {
                        mdSub.setMonth3("");
                        mdSub.setMnt3rs("");
                      }
                      try {
                        String value = jobj.getString("6 MONTHS").trim();
                        mdSub.setMonth6("6 MONTHS");
                        mdSub.setMnt6rs(value);
                      } catch (Exception cc) {
                        mdSub.setMonth6("");
                        mdSub.setMnt6rs("");
                      }
                      try {
                        String value = jobj.getString("1 YEAR").trim();
                        mdSub.setMonth12("1 YEAR");
                        mdSub.setMnt12rs(value);
                      } catch (Exception cc) {
                        mdSub.setMonth12("");
                        mdSub.setMnt12rs("");
                      }

                      String desc = jo2.getString("desc").trim();
                      String plan_name = jo2.getString("plan_name").trim();
                      String last_update = jo2.getString("last_update").trim();
                      mdSub.setDesc(desc);
                      mdSub.setPlanname(plan_name);
                      mdSub.setLast_update(last_update);
                      plandetails.add(mdSub);
                    }
                    md.setPlandetails(plandetails);
                    plancategories.add(md);
                  } catch (Exception cc) {
                    cc.printStackTrace();
                  }
                }
              } catch (Exception e) {
                // A failure outside the per-category blocks discards everything parsed so far, so
                // no partial dialog opens.
                plancategories.clear();
                e.printStackTrace();
                Toast.makeText(contfrginquiry, "Plan Not Available", Toast.LENGTH_LONG).show();
              }
            } else {
              plancategories.clear();
              Toast.makeText(contfrginquiry, "Plan Not Available", Toast.LENGTH_LONG).show();
            }
            // Dismissed before the list dialog opens. When nothing parsed, only the toast and a
            // log line remain.
            simpleWaitDialog.dismiss();
            if (plancategories.size() > 0) {
              System.out.println("dialog open=========");
              final Dialog mplan = new Dialog(contfrginquiry);
              mplan.getWindow();
              mplan.requestWindowFeature(Window.FEATURE_NO_TITLE);
              mplan.setContentView(R.layout.planlist_maindth);
              mplan.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
              mplan.setCancelable(true);
              final TextView textViewcategory = (TextView) mplan.findViewById(R.id.textViewcategory);
              final TextView textViewplan = (TextView) mplan.findViewById(R.id.textViewplan);
              final TextView textViewaddon = (TextView) mplan.findViewById(R.id.textViewaddon);

              ListView lazyList1 = (ListView) mplan.findViewById(R.id.lazyList1);
              String category1 = "";
              // Starts on the Plan tab. With no Plan category the list stays blank until Add-On
              // Pack is tapped.
              for (int imain = 0; imain < plancategories.size(); imain++) {
                try {
                  category1 = plancategories.get(imain).getCategory();
                  if (category1.equalsIgnoreCase("Plan")) {
                    List<ModelPlanSubDTH> categoryplans = plancategories.get(imain).getPlandetails();
                    textViewcategory.setText("Plan");
                    TansAdapterPlanDTH adapter = new TansAdapterPlanDTH(contfrginquiry, categoryplans, mplan, rechedtamount);
                    lazyList1.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
                  }
                } catch (Exception cc) {
                  cc.printStackTrace();
                  break;
                }
              }
              // Each tab tap searches the categories again and sets a fresh adapter, so switching
              // tabs rebuilds the rows.
              textViewplan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  try {
                    String category1 = "";
                    for (int imain = 0; imain < plancategories.size(); imain++) {
                      try {
                        category1 = plancategories.get(imain).getCategory();
                        if (category1.equalsIgnoreCase("Plan")) {
                          List<ModelPlanSubDTH> categoryplans = plancategories.get(imain).getPlandetails();
                          textViewcategory.setText("Plan");
                          TansAdapterPlanDTH adapter = new TansAdapterPlanDTH(contfrginquiry, categoryplans, mplan, rechedtamount);
                          lazyList1.setAdapter(adapter);
                          adapter.notifyDataSetChanged();
                          break;
                        }
                      } catch (Exception cc) {
                        cc.printStackTrace();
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
                public void onClick(View v) {
                  try {
                    String category1 = "";
                    for (int imain = 0; imain < plancategories.size(); imain++) {
                      try {
                        category1 = plancategories.get(imain).getCategory();
                        if (category1.equalsIgnoreCase("Add-On Pack")) {
                          List<ModelPlanSubDTH> categoryplans = plancategories.get(imain).getPlandetails();
                          textViewcategory.setText("Add-On Pack");
                          TansAdapterPlanDTH adapter = new TansAdapterPlanDTH(contfrginquiry, categoryplans, mplan, rechedtamount);
                          lazyList1.setAdapter(adapter);
                          adapter.notifyDataSetChanged();
                          break;
                        }
                      } catch (Exception cc) {
                        cc.printStackTrace();
                        break;
                      }
                    }
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
              });
              mplan.show();
            } else {
              System.out.println("list empty=======");
            }
          }
        }
      };

      public void run() {
        try {
          grpresp.what = 2;
          System.out.println(fnlurl);
          resp = CustomHttpClient.executeHttpGet(fnlurl);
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
    };
    thconnectgrp.start();
  }

  /**
   * Asks the operator-check endpoint which operator a number belongs to and selects the first
   * matching spinner label. Nothing is selected when the reply matches no label.
   */
  protected void getopratorbb(final String fnlurl, final String[] mobileProviderArray, final Spinner spinrech) {
    final ProgressDialog simpleWaitDialog = new ProgressDialog(contfrginquiry);
    simpleWaitDialog.setIcon(R.drawable.smallicon);
    simpleWaitDialog.setTitle("Finding Operator!!!");
    simpleWaitDialog.setMessage("Please Wait...");
    simpleWaitDialog.show();
    Thread thconnectgrp = new Thread() {
      String resp = "";
      Message grpresp = Message.obtain();
      private Handler grpmessageHandler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
          super.handleMessage(msg);
          if (msg.what == 2) {
            simpleWaitDialog.dismiss();
            if (!resp.equalsIgnoreCase("")) {

              try {
                // Expects an object with a "records" object holding an "Operator" string, wrapped
                // into a one-element array as in the plan parsers.
                JSONObject obj = new JSONObject(resp);
                String records = obj.getString("records");

                records = "[" + records + "]";
                final String plansDetails = records;
                System.out.println("plansDetails==" + plansDetails);
                JSONArray ja1 = new JSONArray(plansDetails);

                for (int i = 0; i < ja1.length(); i++) {
                  JSONObject jo = ja1.getJSONObject(i);
                  String Operatorapi = jo.getString("Operator");
                  System.out.println("Operator=" + Operatorapi);
                  // The match ignores case and passes if either name contains the other. The loop
                  // breaks at the first hit, so for a reply "Opx" an entry "OPX" at a lower
                  // position wins over "OPX Special" further on.
                  for (int ifg = 0; ifg < mobileProviderArray.length; ifg++) {
                    String Operatortxt = mobileProviderArray[ifg].trim();
                    System.out.println("Operator2=" + Operatortxt);
                    if (Operatorapi.toUpperCase().contains(Operatortxt.toUpperCase()) || Operatortxt.toUpperCase().contains(Operatorapi.toUpperCase())) {
                      // Changing the selection fires the spinner's listener, which shows or hides
                      // the operator-specific buttons for the detected operator.
                      spinrech.setSelection(ifg);
                      break;
                    }
                  }
                }
              } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(contfrginquiry, "Operator Not Available", Toast.LENGTH_LONG).show();
              }
            } else {
              Toast.makeText(contfrginquiry, "Operator Not Available", Toast.LENGTH_LONG).show();
            }
          }
        }
      };

      public void run() {
        try {
          grpresp.what = 2;
          System.out.println(fnlurl);
          resp = CustomHttpClient.executeHttpGet(fnlurl);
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
    };
    thconnectgrp.start();

  }

  /**
   * Fetches mobile plans for one operator and circle and shows them under up to nine category
   * tabs. Tapping an amount closes the list and writes it into rechedtamount.
   */
  private void getSimplePlan(final String fnlurl, final EditText rechedtamount) {
    final ProgressDialog simpleWaitDialog = new ProgressDialog(contfrginquiry);
    simpleWaitDialog.setIcon(R.drawable.smallicon);
    simpleWaitDialog.setTitle("Sending Request!!!");
    simpleWaitDialog.setMessage("Please Wait...");
    simpleWaitDialog.show();
    Thread thconnectgrp = new Thread() {
      String resp = "";
      Message grpresp = Message.obtain();
      private Handler grpmessageHandler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
          super.handleMessage(msg);
          if (msg.what == 2) {
            List<ModelPlanMain> plancategories = new ArrayList<ModelPlanMain>();
            plancategories.clear();

            if (!resp.equalsIgnoreCase("")) {

              try {
                // Same envelope as getDTHplan: a "records" object wrapped into a one-element
                // array.
                JSONObject obj = new JSONObject(resp);
                String records = obj.getString("records");

                records = "[" + records + "]";
                final String plansDetails = records;
                System.out.println("plansDetails==" + plansDetails);
                JSONArray ja1 = new JSONArray(plansDetails);

                // Up to nine categories are read from fixed keys, in this order: FULLTT, TOPUP,
                // 3G/4G, RATE CUTTER, 2G, SMS, Romaing, COMBO and FRC. Each key sits in its own
                // try, so missing keys are skipped and the rest still load.
                for (int i = 0; i < ja1.length(); i++) {

                  JSONObject jo = ja1.getJSONObject(i);
                  List<ModelPlanSub> plandetails;
                  try {
                    plandetails = new ArrayList<ModelPlanSub>();
                    JSONArray ja2 = null;
                    String FULLTT = jo.getString("FULLTT");
                    System.out.println(i + "==FULLTT==" + FULLTT);
                    ModelPlanMain md = new ModelPlanMain();
                    md.setCategory("FULLTT");
                    ja2 = new JSONArray(FULLTT);
                    for (int j = 0; j < ja2.length(); j++) {
                      JSONObject jo2 = ja2.getJSONObject(j);
                      String rs = jo2.getString("rs").trim();
                      // Every plan needs rs, desc, validity and last_update. A missing field drops
                      // the remainder of that category.
                      String desc = jo2.getString("desc").trim();
                      String validity = jo2.getString("validity").trim();
                      String last_update = jo2.getString("last_update").trim();
                      ModelPlanSub mdSub = new ModelPlanSub();
                      mdSub.setRs(rs);
                      mdSub.setDesc(desc);
                      mdSub.setValidity(validity);
                      mdSub.setLast_update(last_update);
                      plandetails.add(mdSub);
                    }
                    md.setPlandetails(plandetails);
                    plancategories.add(md);
                  } catch (Exception cc) {
                    cc.printStackTrace();
                  }

                  try {
                    plandetails = new ArrayList<ModelPlanSub>();
                    JSONArray ja2 = null;
                    String TOPUP = jo.getString("TOPUP");
                    System.out.println(i + "==TOPUP==" + TOPUP);
                    ModelPlanMain md = new ModelPlanMain();
                    md.setCategory("TOPUP");
                    ja2 = new JSONArray(TOPUP);
                    for (int j = 0; j < ja2.length(); j++) {
                      JSONObject jo2 = ja2.getJSONObject(j);
                      String rs = jo2.getString("rs").trim();
                      String desc = jo2.getString("desc").trim();
                      String validity = jo2.getString("validity").trim();
                      String last_update = jo2.getString("last_update").trim();
                      ModelPlanSub mdSub = new ModelPlanSub();
                      mdSub.setRs(rs);
                      mdSub.setDesc(desc);
                      mdSub.setValidity(validity);
                      mdSub.setLast_update(last_update);
                      plandetails.add(mdSub);
                    }
                    md.setPlandetails(plandetails);
                    plancategories.add(md);
                  } catch (Exception cc) {
                    cc.printStackTrace();
                  }

                  try {
                    plandetails = new ArrayList<ModelPlanSub>();
                    JSONArray ja2 = null;
                    String threeg4g = jo.getString("3G/4G");
                    System.out.println(i + "==3g4g==" + threeg4g);
                    ModelPlanMain md = new ModelPlanMain();
                    md.setCategory("3G/4G");
                    ja2 = new JSONArray(threeg4g);
                    for (int j = 0; j < ja2.length(); j++) {
                      JSONObject jo2 = ja2.getJSONObject(j);
                      String rs = jo2.getString("rs").trim();
                      String desc = jo2.getString("desc").trim();
                      String validity = jo2.getString("validity").trim();
                      String last_update = jo2.getString("last_update").trim();
                      ModelPlanSub mdSub = new ModelPlanSub();
                      mdSub.setRs(rs);
                      mdSub.setDesc(desc);
                      mdSub.setValidity(validity);
                      mdSub.setLast_update(last_update);
                      plandetails.add(mdSub);
                    }
                    md.setPlandetails(plandetails);
                    plancategories.add(md);
                  } catch (Exception cc) {
                    cc.printStackTrace();
                  }

                  try {
                    plandetails = new ArrayList<ModelPlanSub>();
                    JSONArray ja2 = null;
                    String ratecutter = jo.getString("RATE CUTTER");
                    System.out.println(i + "==ratecutter==" + ratecutter);
                    ModelPlanMain md = new ModelPlanMain();
                    md.setCategory("RATE CUTTER");
                    ja2 = new JSONArray(ratecutter);
                    for (int j = 0; j < ja2.length(); j++) {
                      JSONObject jo2 = ja2.getJSONObject(j);
                      String rs = jo2.getString("rs").trim();
                      String desc = jo2.getString("desc").trim();
                      String validity = jo2.getString("validity").trim();
                      String last_update = jo2.getString("last_update").trim();
                      ModelPlanSub mdSub = new ModelPlanSub();
                      mdSub.setRs(rs);
                      mdSub.setDesc(desc);
                      mdSub.setValidity(validity);
                      mdSub.setLast_update(last_update);
                      plandetails.add(mdSub);
                    }
                    md.setPlandetails(plandetails);
                    plancategories.add(md);
                  } catch (Exception cc) {
                    cc.printStackTrace();
                  }

                  try {
                    plandetails = new ArrayList<ModelPlanSub>();
                    JSONArray ja2 = null;
                    String twog = jo.getString("2G");
                    System.out.println(i + "==2g==" + twog);
                    ModelPlanMain md = new ModelPlanMain();
                    md.setCategory("2G");
                    ja2 = new JSONArray(twog);
                    for (int j = 0; j < ja2.length(); j++) {
                      JSONObject jo2 = ja2.getJSONObject(j);
                      String rs = jo2.getString("rs").trim();
                      String desc = jo2.getString("desc").trim();
                      String validity = jo2.getString("validity").trim();
                      String last_update = jo2.getString("last_update").trim();
                      ModelPlanSub mdSub = new ModelPlanSub();
                      mdSub.setRs(rs);
                      mdSub.setDesc(desc);
                      mdSub.setValidity(validity);
                      mdSub.setLast_update(last_update);
                      plandetails.add(mdSub);
                    }
                    md.setPlandetails(plandetails);
                    plancategories.add(md);
                  } catch (Exception cc) {
                    cc.printStackTrace();
                  }

                  try {
                    plandetails = new ArrayList<ModelPlanSub>();
                    JSONArray ja2 = null;
                    String sms = jo.getString("SMS");
                    System.out.println(i + "==sms==" + sms);
                    ModelPlanMain md = new ModelPlanMain();
                    md.setCategory("SMS");
                    ja2 = new JSONArray(sms);
                    for (int j = 0; j < ja2.length(); j++) {
                      JSONObject jo2 = ja2.getJSONObject(j);
                      String rs = jo2.getString("rs").trim();
                      String desc = jo2.getString("desc").trim();
                      String validity = jo2.getString("validity").trim();
                      String last_update = jo2.getString("last_update").trim();
                      ModelPlanSub mdSub = new ModelPlanSub();
                      mdSub.setRs(rs);
                      mdSub.setDesc(desc);
                      mdSub.setValidity(validity);
                      mdSub.setLast_update(last_update);
                      plandetails.add(mdSub);
                    }
                    md.setPlandetails(plandetails);
                    plancategories.add(md);
                  } catch (Exception cc) {
                    cc.printStackTrace();
                  }

                  try {
                    plandetails = new ArrayList<ModelPlanSub>();
                    JSONArray ja2 = null;
                    String Romaing = jo.getString("Romaing");
                    System.out.println(i + "==romaing==" + Romaing);
                    ModelPlanMain md = new ModelPlanMain();
                    md.setCategory("Romaing");
                    ja2 = new JSONArray(Romaing);
                    for (int j = 0; j < ja2.length(); j++) {
                      JSONObject jo2 = ja2.getJSONObject(j);
                      String rs = jo2.getString("rs").trim();
                      String desc = jo2.getString("desc").trim();
                      String validity = jo2.getString("validity").trim();
                      String last_update = jo2.getString("last_update").trim();
                      ModelPlanSub mdSub = new ModelPlanSub();
                      mdSub.setRs(rs);
                      mdSub.setDesc(desc);
                      mdSub.setValidity(validity);
                      mdSub.setLast_update(last_update);
                      plandetails.add(mdSub);
                    }
                    md.setPlandetails(plandetails);
                    plancategories.add(md);
                  } catch (Exception cc) {
                    cc.printStackTrace();
                  }

                  try {
                    plandetails = new ArrayList<ModelPlanSub>();
                    JSONArray ja2 = null;
                    String COMBO = jo.getString("COMBO");
                    System.out.println(i + "==combo==" + COMBO);
                    ModelPlanMain md = new ModelPlanMain();
                    md.setCategory("COMBO");
                    ja2 = new JSONArray(COMBO);
                    for (int j = 0; j < ja2.length(); j++) {
                      JSONObject jo2 = ja2.getJSONObject(j);
                      String rs = jo2.getString("rs").trim();
                      String desc = jo2.getString("desc").trim();
                      String validity = jo2.getString("validity").trim();
                      String last_update = jo2.getString("last_update").trim();
                      ModelPlanSub mdSub = new ModelPlanSub();
                      mdSub.setRs(rs);
                      mdSub.setDesc(desc);
                      mdSub.setValidity(validity);
                      mdSub.setLast_update(last_update);
                      plandetails.add(mdSub);
                    }
                    md.setPlandetails(plandetails);
                    plancategories.add(md);
                  } catch (Exception cc) {
                    cc.printStackTrace();
                  }

                  try {
                    plandetails = new ArrayList<ModelPlanSub>();
                    JSONArray ja2 = null;
                    String FRC = jo.getString("FRC");
                    System.out.println(i + "==frc==" + FRC);
                    ModelPlanMain md = new ModelPlanMain();
                    md.setCategory("FRC");

                    ja2 = new JSONArray(FRC);
                    for (int j = 0; j < ja2.length(); j++) {
                      JSONObject jo2 = ja2.getJSONObject(j);
                      String rs = jo2.getString("rs").trim();
                      String desc = jo2.getString("desc").trim();
                      String validity = jo2.getString("validity").trim();
                      String last_update = jo2.getString("last_update").trim();
                      ModelPlanSub mdSub = new ModelPlanSub();
                      mdSub.setRs(rs);
                      mdSub.setDesc(desc);
                      mdSub.setValidity(validity);
                      mdSub.setLast_update(last_update);
                      plandetails.add(mdSub);
                    }
                    md.setPlandetails(plandetails);
                    plancategories.add(md);
                  } catch (Exception cc) {
                    cc.printStackTrace();
                  }
                }
              } catch (Exception e) {
                plancategories.clear();
                e.printStackTrace();
                Toast.makeText(contfrginquiry, "Plan Not Available", Toast.LENGTH_LONG).show();
              }
            } else {
              plancategories.clear();
              Toast.makeText(contfrginquiry, "Plan Not Available", Toast.LENGTH_LONG).show();
            }
            // The wait dialog closes before the result is shown. An empty category list gives a
            // toast only when parsing failed or the reply was empty.
            simpleWaitDialog.dismiss();
            if (plancategories.size() > 0) {
              System.out.println("dialog open=========");
              final Dialog mplan = new Dialog(contfrginquiry);
              mplan.getWindow();
              mplan.requestWindowFeature(Window.FEATURE_NO_TITLE);
              mplan.setContentView(R.layout.planlist_main);
              mplan.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
              mplan.setCancelable(true);
              final TextView textViewcategory = (TextView) mplan.findViewById(R.id.textViewcategory);
              final TextView textViewfulltt = (TextView) mplan.findViewById(R.id.textViewfulltt);
              final TextView textViewtopup = (TextView) mplan.findViewById(R.id.textViewtopup);
              final TextView textView3g4g = (TextView) mplan.findViewById(R.id.textView3g4g);
              final TextView textViewratecutter = (TextView) mplan.findViewById(R.id.textViewratecutter);
              final TextView textView2g = (TextView) mplan.findViewById(R.id.textView2g);
              final TextView textViewsms = (TextView) mplan.findViewById(R.id.textViewsms);
              final TextView textViewromaing = (TextView) mplan.findViewById(R.id.textViewromaing);
              final TextView textViewcombo = (TextView) mplan.findViewById(R.id.textViewcombo);
              final TextView textViewfrc = (TextView) mplan.findViewById(R.id.textViewfrc);

              ListView lazyList1 = (ListView) mplan.findViewById(R.id.lazyList1);
              String category1 = "";
              // Starts on FULLTT. If that category is missing, the list stays empty until another
              // tab is tapped.
              for (int imain = 0; imain < plancategories.size(); imain++) {
                try {
                  category1 = plancategories.get(imain).getCategory();
                  if (category1.equalsIgnoreCase("FULLTT")) {
                    List<ModelPlanSub> categoryplans = plancategories.get(imain).getPlandetails();
                    textViewcategory.setText("FULLTT");
                    TansAdapterPlan adapter = new TansAdapterPlan(contfrginquiry, categoryplans, mplan, rechedtamount);
                    lazyList1.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
                  }
                } catch (Exception cc) {
                  cc.printStackTrace();
                  break;
                }
              }
              // Each tab handler finds its category by the exact label stored at parse time. A tab
              // with no parsed category leaves the current list unchanged.
              textViewfulltt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  try {
                    String category1 = "";
                    for (int imain = 0; imain < plancategories.size(); imain++) {
                      try {
                        category1 = plancategories.get(imain).getCategory();
                        if (category1.equalsIgnoreCase("FULLTT")) {
                          List<ModelPlanSub> categoryplans = plancategories.get(imain).getPlandetails();
                          textViewcategory.setText("FULLTT");
                          TansAdapterPlan adapter = new TansAdapterPlan(contfrginquiry, categoryplans, mplan, rechedtamount);
                          lazyList1.setAdapter(adapter);
                          adapter.notifyDataSetChanged();
                          break;
                        }
                      } catch (Exception cc) {
                        cc.printStackTrace();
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
                public void onClick(View v) {
                  try {
                    String category1 = "";
                    for (int imain = 0; imain < plancategories.size(); imain++) {
                      try {
                        category1 = plancategories.get(imain).getCategory();
                        if (category1.equalsIgnoreCase("TOPUP")) {
                          List<ModelPlanSub> categoryplans = plancategories.get(imain).getPlandetails();
                          textViewcategory.setText("TOPUP");
                          TansAdapterPlan adapter = new TansAdapterPlan(contfrginquiry, categoryplans, mplan, rechedtamount);
                          lazyList1.setAdapter(adapter);
                          adapter.notifyDataSetChanged();
                          break;
                        }
                      } catch (Exception cc) {
                        cc.printStackTrace();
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
                public void onClick(View v) {
                  try {
                    String category1 = "";
                    for (int imain = 0; imain < plancategories.size(); imain++) {
                      try {
                        category1 = plancategories.get(imain).getCategory();
                        if (category1.equalsIgnoreCase("3G/4G")) {
                          List<ModelPlanSub> categoryplans = plancategories.get(imain).getPlandetails();
                          textViewcategory.setText("3G/4G");
                          TansAdapterPlan adapter = new TansAdapterPlan(contfrginquiry, categoryplans, mplan, rechedtamount);
                          lazyList1.setAdapter(adapter);
                          adapter.notifyDataSetChanged();
                          break;
                        }
                      } catch (Exception cc) {
                        cc.printStackTrace();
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
                public void onClick(View v) {
                  try {
                    String category1 = "";
                    for (int imain = 0; imain < plancategories.size(); imain++) {
                      try {
                        category1 = plancategories.get(imain).getCategory();
                        if (category1.equalsIgnoreCase("RATE CUTTER")) {
                          List<ModelPlanSub> categoryplans = plancategories.get(imain).getPlandetails();
                          textViewcategory.setText("RATE CUTTER");
                          TansAdapterPlan adapter = new TansAdapterPlan(contfrginquiry, categoryplans, mplan, rechedtamount);
                          lazyList1.setAdapter(adapter);
                          adapter.notifyDataSetChanged();
                          break;
                        }
                      } catch (Exception cc) {
                        cc.printStackTrace();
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
                public void onClick(View v) {
                  try {
                    String category1 = "";
                    for (int imain = 0; imain < plancategories.size(); imain++) {
                      try {
                        category1 = plancategories.get(imain).getCategory();
                        if (category1.equalsIgnoreCase("2G")) {
                          List<ModelPlanSub> categoryplans = plancategories.get(imain).getPlandetails();
                          textViewcategory.setText("2G");
                          TansAdapterPlan adapter = new TansAdapterPlan(contfrginquiry, categoryplans, mplan, rechedtamount);
                          lazyList1.setAdapter(adapter);
                          adapter.notifyDataSetChanged();
                          break;
                        }
                      } catch (Exception cc) {
                        cc.printStackTrace();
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
                public void onClick(View v) {
                  try {
                    String category1 = "";
                    for (int imain = 0; imain < plancategories.size(); imain++) {
                      try {
                        category1 = plancategories.get(imain).getCategory();
                        if (category1.equalsIgnoreCase("SMS")) {
                          List<ModelPlanSub> categoryplans = plancategories.get(imain).getPlandetails();
                          textViewcategory.setText("SMS");
                          TansAdapterPlan adapter = new TansAdapterPlan(contfrginquiry, categoryplans, mplan, rechedtamount);
                          lazyList1.setAdapter(adapter);
                          adapter.notifyDataSetChanged();
                          break;
                        }
                      } catch (Exception cc) {
                        cc.printStackTrace();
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
                public void onClick(View v) {
                  try {
                    String category1 = "";
                    for (int imain = 0; imain < plancategories.size(); imain++) {
                      try {
                        category1 = plancategories.get(imain).getCategory();
                        if (category1.equalsIgnoreCase("Romaing")) {
                          List<ModelPlanSub> categoryplans = plancategories.get(imain).getPlandetails();
                          textViewcategory.setText("Romaing");
                          TansAdapterPlan adapter = new TansAdapterPlan(contfrginquiry, categoryplans, mplan, rechedtamount);
                          lazyList1.setAdapter(adapter);
                          adapter.notifyDataSetChanged();
                          break;
                        }
                      } catch (Exception cc) {
                        cc.printStackTrace();
                        break;
                      }
                    }
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
              });
              textViewcombo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  try {
                    String category1 = "";
                    for (int imain = 0; imain < plancategories.size(); imain++) {
                      try {
                        category1 = plancategories.get(imain).getCategory();
                        if (category1.equalsIgnoreCase("COMBO")) {
                          List<ModelPlanSub> categoryplans = plancategories.get(imain).getPlandetails();
                          textViewcategory.setText("COMBO");
                          TansAdapterPlan adapter = new TansAdapterPlan(contfrginquiry, categoryplans, mplan, rechedtamount);
                          lazyList1.setAdapter(adapter);
                          adapter.notifyDataSetChanged();
                          break;
                        }
                      } catch (Exception cc) {
                        cc.printStackTrace();
                        break;
                      }
                    }
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
              });
              textViewfrc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  try {
                    String category1 = "";
                    for (int imain = 0; imain < plancategories.size(); imain++) {
                      try {
                        category1 = plancategories.get(imain).getCategory();
                        if (category1.equalsIgnoreCase("FRC")) {
                          List<ModelPlanSub> categoryplans = plancategories.get(imain).getPlandetails();
                          textViewcategory.setText("FRC");
                          TansAdapterPlan adapter = new TansAdapterPlan(contfrginquiry, categoryplans, mplan, rechedtamount);
                          lazyList1.setAdapter(adapter);
                          adapter.notifyDataSetChanged();
                          break;
                        }
                      } catch (Exception cc) {
                        cc.printStackTrace();
                        break;
                      }
                    }
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
              });
              mplan.show();
            } else {
              System.out.println("list empty=======");
            }
          }
        }
      };

      public void run() {
        try {
          grpresp.what = 2;
          System.out.println(fnlurl);
          resp = CustomHttpClient.executeHttpGet(fnlurl);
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
    };
    thconnectgrp.start();
  }

  /**
   * Row adapter for mobile plans. Each row shows price, description, validity and update time, and
   * tapping the price fills the amount box and closes the plan dialog.
   */
  public class TansAdapterPlan extends BaseAdapter {

    private Context context;
    private List<ModelPlanSub> detaillist2;
    private LayoutInflater inflater;
    private Dialog tofrom;
    private EditText rechedtamountgl1;

    public TansAdapterPlan(Context context,
                           List<ModelPlanSub> detaillist2, final Dialog tofrom, EditText rechedtamountgl12) {
      this.context = context;
      this.tofrom = tofrom;
      this.rechedtamountgl1 = rechedtamountgl12;
      this.detaillist2 = detaillist2;

      inflater = (LayoutInflater) this.context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
      // The list passed in is used directly, so its size is the row count.
      return detaillist2.size();
    }

    @Override
    public Object getItem(int position) {
      // Returns the position, not the plan object. Nothing in this class calls it.
      return position;
    }

    public class ViewHolder {
      public TextView textrs;
      public TextView textvalidity;
      public TextView textdesc, textlastupdate;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
      final ViewHolder holder;
      // Reuses recycled rows through the ViewHolder tag, so findViewById runs only when a row view
      // is first inflated.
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

      // The listener is set again on every bind because mlt changes when a row is recycled for
      // another position.
      holder.textrs.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          try {
            // Dismissing an already closed dialog does not break the tap, because any exception is
            // caught here.
            tofrom.dismiss();
          } catch (Exception e) {
          }
          String recamtmob = mlt.getRs().trim();
          rechedtamountgl1.setText("" + recamtmob);
        }
      });
      return convertView;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }
  }

  /**
   * Row adapter for DTH plans. Each row has up to four period cells, and tapping a cell writes
   * that period's price into the amount box and closes the plan dialog.
   */
  public class TansAdapterPlanDTH extends BaseAdapter {

    private Context context;
    private List<ModelPlanSubDTH> detaillist2;
    private LayoutInflater inflater;
    private Dialog tofrom;
    private EditText rechedtamountgl1;

    public TansAdapterPlanDTH(Context context,
                              List<ModelPlanSubDTH> detaillist2, final Dialog tofrom, EditText rechedtamountgl12) {
      this.context = context;
      this.tofrom = tofrom;
      this.rechedtamountgl1 = rechedtamountgl12;
      this.detaillist2 = detaillist2;

      inflater = (LayoutInflater) this.context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
      return detaillist2.size();
    }

    @Override
    public Object getItem(int position) {
      return position;
    }

    public class ViewHolder {
      public TextView text1month;
      public TextView text3month;
      public TextView text6month;
      public TextView text12month;
      public TextView textplanname;
      public TextView textdesc, textlastupdate;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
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
      String Month1 = mlt.getMonth1();
      // Both branches set visibility because rows are recycled: a cell hidden for one plan must be
      // shown again when the row is bound to a plan that has that period.
      if (Month1.equalsIgnoreCase("")) {
        holder.text1month.setVisibility(View.GONE);
      } else {
        holder.text1month.setVisibility(View.VISIBLE);
        holder.text1month.setText("" + Month1 + "\nRs. " + mlt.getMnt1rs());
      }
      String Month3 = mlt.getMonth3();
      if (Month3.equalsIgnoreCase("")) {
        holder.text3month.setVisibility(View.GONE);
      } else {
        holder.text3month.setVisibility(View.VISIBLE);
        holder.text3month.setText("" + Month3 + "\nRs. " + mlt.getMnt3rs());
      }
      String Month6 = mlt.getMonth6();
      if (Month6.equalsIgnoreCase("")) {
        holder.text6month.setVisibility(View.GONE);
      } else {
        holder.text6month.setVisibility(View.VISIBLE);
        holder.text6month.setText("" + Month6 + "\nRs. " + mlt.getMnt6rs());
      }
      String Month12 = mlt.getMonth12();
      if (Month12.equalsIgnoreCase("")) {
        holder.text12month.setVisibility(View.GONE);
      } else {
        holder.text12month.setVisibility(View.VISIBLE);
        holder.text12month.setText("" + Month12 + "\nRs. " + mlt.getMnt12rs());
      }
      holder.textplanname.setText("" + mlt.getPlanname());
      holder.textdesc.setText("" + mlt.getDesc());
      holder.textlastupdate.setText("Updated On : " + mlt.getLast_update());

      // Each cell writes its own period's price. A hidden cell cannot be tapped, so empty prices
      // are never written.
      holder.text1month.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          try {
            tofrom.dismiss();
          } catch (Exception e) {
          }
          String recamtmob = mlt.getMnt1rs().trim();
          rechedtamountgl1.setText("" + recamtmob);
        }
      });
      holder.text3month.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          try {
            tofrom.dismiss();
          } catch (Exception e) {
          }
          String recamtmob = mlt.getMnt3rs().trim();
          rechedtamountgl1.setText("" + recamtmob);
        }
      });
      holder.text6month.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          try {
            tofrom.dismiss();
          } catch (Exception e) {
          }
          String recamtmob = mlt.getMnt6rs().trim();
          rechedtamountgl1.setText("" + recamtmob);
        }
      });
      holder.text12month.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          try {
            tofrom.dismiss();
          } catch (Exception e) {
          }
          String recamtmob = mlt.getMnt12rs().trim();
          rechedtamountgl1.setText("" + recamtmob);
        }
      });


      return convertView;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }
  }

  /**
   * Row adapter for special offers. Each row shows price and description, and tapping the price
   * fills the amount box and closes the offer dialog.
   */
  public class TansAdapteroffh extends BaseAdapter {

    private Context context;
    private List<ModelClassRoffer> detaillist2;
    private LayoutInflater inflater;
    private Dialog tofrom;
    private EditText rechedtamountgl1;

    public TansAdapteroffh(Context context,
                           List<ModelClassRoffer> detaillist2, final Dialog tofrom, EditText rechedtamountgl12) {
      this.context = context;
      this.tofrom = tofrom;
      this.rechedtamountgl1 = rechedtamountgl12;
      this.detaillist2 = detaillist2;

      inflater = (LayoutInflater) this.context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
      return detaillist2.size();
    }

    @Override
    public Object getItem(int position) {
      return position;
    }

    public class ViewHolder {
      public TextView textrs;
      public TextView textdesc;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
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

      holder.textrs.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          try {
            tofrom.dismiss();
          } catch (Exception e) {
          }
          String recamtmob = mlt.getRs().trim();
          rechedtamountgl1.setText("" + recamtmob);
        }
      });
      return convertView;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }
  }

  /**
   * Fetches special offers for a number and operator and lists them in a dialog headed by the
   * number and operator from the reply. Tapping a price fills rechedtamount.
   */
  protected void getRofferh(final String fnlurl, final EditText rechedtamount) {
    final ProgressDialog simpleWaitDialog = new ProgressDialog(contfrginquiry);
    simpleWaitDialog.setIcon(R.drawable.smallicon);
    simpleWaitDialog.setTitle("Sending Request!!!");
    simpleWaitDialog.setMessage("Please Wait...");
    simpleWaitDialog.show();
    Thread thconnectgrp = new Thread() {
      String resp = "";
      Message grpresp = Message.obtain();
      private Handler grpmessageHandler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
          super.handleMessage(msg);
          if (msg.what == 2) {
            List<ModelClassRoffer> detaillist2 = new ArrayList<ModelClassRoffer>();
            detaillist2.clear();
            // tel and operator keep the values of the last outer object. After wrapping there is
            // one, so they label the header.
            String tel = "", operator = "";
            if (!resp.equalsIgnoreCase("")) {
              try {
                // The single reply object is wrapped into a one-element array, and its "records"
                // array text lists the offers.
                resp = "[" + resp + "]";
                JSONArray jaDataArray1 = new JSONArray(resp);

                for (int i = 0; i < jaDataArray1.length(); i++) {
                  JSONObject jsonobject = jaDataArray1.getJSONObject(i);
                  tel = jsonobject.getString("tel").trim();
                  operator = jsonobject.getString("operator").trim();
                  String records = jsonobject.getString("records").trim();

                  JSONArray japlanacc = new JSONArray(records);
                  for (int j = 0; j < japlanacc.length(); j++) {

                    JSONObject jsonobjectplanac = japlanacc.getJSONObject(j);
                    String rs = jsonobjectplanac.getString("rs").trim();
                    String desc = jsonobjectplanac.getString("desc").trim();

                    ModelClassRoffer mltnws = new ModelClassRoffer();
                    mltnws.setRs(rs);
                    mltnws.setDesc("" + desc);
                    detaillist2.add(mltnws);
                  }
                }
              } catch (Exception e) {
                // A parse failure discards every offer gathered so far, so a partly read reply
                // never shows a partial list.
                detaillist2.clear();
                e.printStackTrace();
                Toast.makeText(contfrginquiry, "Plan Not Available", Toast.LENGTH_LONG).show();
              }
            } else {
              detaillist2.clear();
              Toast.makeText(contfrginquiry, "Plan Not Available", Toast.LENGTH_LONG).show();
            }
            simpleWaitDialog.dismiss();
            // The dialog opens only when at least one offer parsed. A well-formed reply with an
            // empty records array shows neither dialog nor toast.
            if (detaillist2.size() > 0) {
              final Dialog mplan = new Dialog(contfrginquiry);
              mplan.getWindow();
              mplan.requestWindowFeature(Window.FEATURE_NO_TITLE);
              mplan.setContentView(R.layout.rofferdialog);
              mplan.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
              TextView txtHeaderoff = (TextView) mplan.findViewById(R.id.txtHeaderoff);
              txtHeaderoff.setText("" + tel + " - " + operator);
              mplan.setCancelable(true);
              ListView lazyList1 = (ListView) mplan.findViewById(R.id.ListViewoff);
              TansAdapteroffh adapter = new TansAdapteroffh(contfrginquiry, detaillist2, mplan, rechedtamount);
              lazyList1.setAdapter(adapter);
              adapter.notifyDataSetChanged();
              mplan.show();
            }
          }
        }
      };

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
    };
    thconnectgrp.start();
  }

  /**
   * Callback for the contacts permission request. Both outcomes only log, so the picker must be
   * opened by a second tap after a grant.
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
   * Handles only request code 5 with RESULT_OK. It reads the picked contact's number, keeps the
   * last ten digits and writes them into the mobile-express number box.
   */
  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
    if (requestCode == 5) {
      if (resultCode == Activity.RESULT_OK) {
        // Get the URI and query the content provider for the phone number
        try {
          Uri contact = intent.getData();
          // The query projects only the phone NUMBER column, so column 0 of the first row is the
          // number.
          Cursor cursor = getActivity().getContentResolver().query(contact, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
          if (cursor != null) {
            if (cursor.moveToNext()) {
              String phone = cursor.getString(0).trim();
              System.out.println("phone1=" + phone);
              // Every non-digit is removed, so "+1 (234) 567-8901" becomes "12345678901".
              phone = phone.replaceAll("[\\D]", "").trim();
              System.out.println("phone2=" + phone);
              if (phone.length() >= 10) {
                if (phone.length() > 10) {
                  // Longer numbers keep the last ten digits: "12345678901" has eleven, so
                  // "2345678901" is written. Fewer than ten digits are only logged and the box is
                  // left unchanged.
                  phone = phone.substring(phone.length() - 10);
                  // Setting the text fires the TextWatcher, so a picked ten-digit number also
                  // starts automatic operator detection when that preference is on.
                  rechedtmobile.setText("" + phone);
                } else {
                  rechedtmobile.setText("" + phone);
                }
              } else {
                System.out.println("else phone1 length small");
              }
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }
}
