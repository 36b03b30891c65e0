/*
 * Registers a user by sending a space-separated "RegAc" command to a remote HTTP endpoint, built
 * from a name and a 10-digit mobile number that can be filled from a picked contact. onCreateView
 * loads the saved userid and password into Apputils statics and wires the contact-picker and
 * proceed buttons. Proceed builds the command and passes it to confirmCommand, whose OK button
 * calls doRequest. doRequest waits briefly, sends the GET on a worker thread and hands the reply
 * back through a Handler to getInfoDialog. The contact picker returns through onActivityResult,
 * which writes into the crtedtmobile field kept as a member for that purpose.
 */
package com.garbera.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;

import java.net.URLEncoder;
import java.util.List;

public class FragmentCrtUserDMR extends Fragment {

    /**
     * Context of the container the view was inflated into; every dialog, toast and progress dialog
     * here is built on it, so it is only usable after onCreateView has run.
     */
    private Context contfrgcrt;
    private View rootView;
    private LinearLayout linlayemail,linlaycity;
    private TextView textnews;
    /**
     * Kept as a field, unlike the other inputs, because onActivityResult writes the picked number
     * into it after onCreateView has returned.
     */
    private EditText crtedtmobile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_crtuser, container, false);
        // Relaxes the thread policy so that no StrictMode check fires on this thread; the network
        // call itself still runs on a worker thread in doRequest.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The container must be non-null here, otherwise this line throws before any view is
        // wired.
        contfrgcrt = container.getContext();
        Apputils.pagepos=15;

        linlayemail = (LinearLayout) rootView.findViewById(R.id.linlayemail);
        linlaycity = (LinearLayout) rootView.findViewById(R.id.linlaycity);
        textnews = (TextView) rootView.findViewById(R.id.textnews);

        SharedPreferences spuid = PreferenceManager.getDefaultSharedPreferences(contfrgcrt);
        // The saved userid becomes the Mob query parameter of every request, and the password
        // becomes the PIN appended as the last word of the command.
        Apputils.RECHARGE_REQUEST_MOBILENO = spuid.getString("userid", "");
        Apputils.RECHARGE_REQUEST_PIN = spuid.getString("password", "");

        linlayemail.setVisibility(View.GONE);
        linlaycity.setVisibility(View.GONE);
        textnews.setVisibility(View.VISIBLE);

        // Start marquee effect
        textnews.setSelected(true);
        // Selection is what lets a MARQUEE-ellipsized TextView scroll; single line plus horizontal
        // scrolling keep the news on one moving line, and a repeat limit of -1 repeats it without
        // end.
        textnews.setSingleLine(true);
        textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textnews.setMarqueeRepeatLimit(-1);
        textnews.setHorizontallyScrolling(true);
        textnews.setFocusableInTouchMode(true);

        String msg = spuid.getString("newsmsg", "");
        // The saved news message is parsed as HTML, so tags in it are rendered rather than shown
        // literally.
        textnews.setText(Html.fromHtml(msg));

        final EditText crtedtname  = (EditText) rootView.findViewById(R.id.crtedtname);
        crtedtmobile = (EditText) rootView.findViewById(R.id.crtedtmobile);
        final EditText crtedtemail = (EditText) rootView.findViewById(R.id.crtedtemail);
        final EditText crtedtcity = (EditText) rootView.findViewById(R.id.crtedtcity);
        Button crtbtnphbook = (Button) rootView.findViewById(R.id.crtbtnphbook);
        final Button crtbtnproceed = (Button) rootView.findViewById(R.id.crtbtnproceed);
        // Whatever this filter allows, the proceed handler accepts only a trimmed value of exactly
        // 10 characters.
        crtedtmobile.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0, 10)});
        crtbtnphbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // If READ_CONTACTS is already held, the phone picker opens at once with request
                // code 5, which onActivityResult matches. Otherwise TedPermission shows the
                // rationale and asks, and the listener only logs the outcome, so after granting
                // the user must tap the button again to open the picker.
                if (TedPermissionUtil.isGranted(android.Manifest.permission.READ_CONTACTS)) {
                    System.out.println("alll granted==============");
                    Intent myintent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    // Restricting the type to phone entries makes the returned URI point at a
                    // phone row, so the NUMBER column queried in onActivityResult exists.
                    myintent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(myintent, 5);
                } else {
                    System.out.println("notttt granted==============");
                    TedPermission.create()
                            .setPermissionListener(permissionlistener)
                            .setRationaleTitle("Contact Permission")
                            .setRationaleMessage("If you want to pickup Mobile Number from Contact List then Allow otherwise do not Allow.\n\nWe never share/use Contact List to third party or any other Application.\nWe show Contact List only to choose Mobile Number to insert in Mobile Number input field.")
                            .setPermissions(android.Manifest.permission.READ_CONTACTS)
                            .check();
                }

            }
        });
        crtbtnproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String name = crtedtname.getText().toString().trim();
                String mobileno = crtedtmobile.getText().toString().trim();
                String email = crtedtemail.getText().toString().trim();
                String city = crtedtcity.getText().toString().trim();
                // The mobile number is checked before the name, so an empty form shows only the
                // mobile error.
                if (mobileno.length() != 10) {
                    crtedtmobile.setError("Invalid Mobile No.");
                } else if (name.length() <= 0) {
                    crtedtname.setError("Invalid User Name.");
                } else {
                    // Spaces in the name become underscores because the command is
                    // space-delimited; for example, name "Test User", number 9876543210 and PIN
                    // 1234 give "RegAc Test_User 9876543210 1234".
                    String REQUEST = "RegAc "+name.replace(" ","_")+" "+mobileno+" "+Apputils.RECHARGE_REQUEST_PIN;
                    confirmCommand(REQUEST);
                    // The fields are cleared as soon as the confirmation dialog is shown. The
                    // dialog keeps the command string itself, so sending still works, but
                    // cancelling loses what was typed.
                    crtedtname.setText("");
                    crtedtmobile.setText("");
                    crtedtemail.setText("");
                    crtedtcity.setText("");
                }
            }
        });
        return rootView;
    }


    /**
     * Both callbacks only log; neither opens the contact picker.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            System.out.println("permission granted==============");
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            System.out.println("permission denied=============="+deniedPermissions.toString());
        }
    };
    /**
     * Shows a non-cancellable confirmation with the PIN masked. Only OK passes the unmasked
     * command to doRequest, and the dialog is dismissed whether or not that call threw.
     */
    protected void confirmCommand( final String command) {
        final Dialog dialog1 = new Dialog(contfrgcrt);
        dialog1.getWindow();
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.customdialog);
        dialog1.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView txttitle = (TextView) dialog1.findViewById(R.id.textViewtitle1);
        txttitle.setText("Confirm Details");

        TextView textViewmsg = (TextView) dialog1.findViewById(R.id.textViewmsg1);

        // Mask the PIN in the displayed command
        String modifiedcmd = "";
        // Builds one asterisk per PIN character, so PIN 1234 becomes ****, then replaces the PIN
        // only where it follows a space, which is how it was appended to the command.
        for (int i = 0; i < Apputils.RECHARGE_REQUEST_PIN.length(); i++) {
            modifiedcmd = modifiedcmd + "*";
        }
        String cmd = command.replace(" " + Apputils.RECHARGE_REQUEST_PIN, " " + modifiedcmd);
        textViewmsg.setText(cmd);

        // Back and outside taps cannot close it; the user must choose OK or Cancel.
        dialog1.setCancelable(false);

        Button btnOK = (Button) dialog1.findViewById(R.id.BTN_OK1);
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    // doRequest only shows progress and starts a thread, so this catch covers that
                    // setup, not the network call.
                    doRequest(command);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(contfrgcrt, "Error in sending request.", Toast.LENGTH_LONG).show();
                }
                dialog1.dismiss();

            }
        });
        Button btnCANCEL = (Button) dialog1.findViewById(R.id.BTN_CANCEL1);
        btnCANCEL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog1.dismiss();
            }
        });
        dialog1.show();
    }

    private void doRequest(final String command) throws Exception {
        // The progress dialog stays up until the handler receives the reply message.
        final ProgressDialog progressDialog = ProgressDialog.show(contfrgcrt, "Sending Request!!!", "Please Wait...");
        // The Handler is a field of this anonymous Thread, so it is created when the Thread object
        // is constructed on the calling UI thread and bound to that thread's looper. handleMessage
        // therefore runs on the UI thread, where the dialogs may be touched.
        final Thread t = new Thread() {

            public void run() {
                // Waits about 300 ms in 100 ms steps before sending: sec goes 0, 100, 200, 300 and
                // the loop ends. An interrupt ends the wait early, but the request is still sent.
                int sec = 0;
                while (sec < 300) {
                    try {
                        sleep(100);
                        sec = sec + 100;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }

                String url = new String("http://service.example/ReCharge/APIs.aspx?");
                // Only the command is URL-encoded; the stored mobile number is inserted as it
                // stands.
                String parameters = new String("Mob=<mobile_number>&message=<message>&source=ANDROID")
                        .replaceAll("<message>", URLEncoder.encode(command))
                        .replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
                String fullURL = url + parameters;

                // If the GET throws, res stays empty and the info dialog is still shown, with no
                // text.
                String res="";
                try {
                    res = CustomHttpClient.executeHttpGet(fullURL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = Message.obtain();
                // what=2 is the only case the handler acts on; the reply text travels in the
                // bundle under "text".
                msg.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("text", res);
                msg.setData(bundle);
                grpmessageHandler2.sendMessage(msg);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message message) {

                    super.handleMessage(message);

                    switch (message.what) {

                        case 2: {


                            String res = message.getData().getString("text");
                            System.out.println("res="+res);
                            // Progress is dismissed before the reply dialog opens, so the two
                            // never overlap.
                            progressDialog.dismiss();
                            getInfoDialog(res);

                        }
                        break;
                    }
                }
            };
        };
        t.start();
    }
    /**
     * Shows the server reply as-is in a scrollable, non-cancellable dialog; OK and Cancel both
     * just dismiss it.
     */
    private void getInfoDialog(String msg) {
        final Dialog dialog1 = new Dialog(contfrgcrt);
        dialog1.getWindow();
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.customdialog);
        dialog1.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView txttitle = (TextView) dialog1.findViewById(R.id.textViewtitle1);
        txttitle.setText("Info");

        TextView textViewmsg = (TextView) dialog1.findViewById(R.id.textViewmsg1);
        textViewmsg.setText(msg);
        textViewmsg.setMovementMethod(new ScrollingMovementMethod());
        dialog1.setCancelable(false);

        Button btnOK = (Button) dialog1.findViewById(R.id.BTN_OK1);
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog1.dismiss();
            }
        });
        Button btnCANCEL = (Button) dialog1.findViewById(R.id.BTN_CANCEL1);
        btnCANCEL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog1.dismiss();
            }
        });
        dialog1.show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only completed results from the picker started with request code 5 are handled; a
        // cancelled pick is ignored.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {

            try {
                Uri contactData = data.getData();
                // Reads only the NUMBER column of the picked phone row; any failure, including a
                // null intent, is caught and printed below.
                Cursor c = getActivity().getContentResolver().query(contactData, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                if (c != null) {
                    if (c.moveToNext()) {
                        String phone1 = c.getString(0).trim();
                        System.out.println("phone1=" + phone1);
                        // Strips every non-digit, then keeps the last 10 digits so a country
                        // prefix is dropped: "+1 (555) 010-2030" becomes 15550102030 and then
                        // 5550102030. Numbers with fewer than 10 digits leave the field unchanged.
                        String phone2 = phone1.replaceAll("[\\D]", "").trim();
                        System.out.println("phone2=" + phone2);
                        if (phone2.length() >= 10) {
                            if (phone2.length() > 10) {
                                crtedtmobile.setText("" + phone2.substring(phone2.length() - 10));
                            }else {
                                crtedtmobile.setText("" + phone2);
                            }
                        } else {
                            System.out.println("else phone1 length small");
                        }
                    }
                }
            }catch(Exception e){e.printStackTrace();}
        }
    }

}
