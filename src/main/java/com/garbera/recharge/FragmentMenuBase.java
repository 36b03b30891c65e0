/*
 * Gives each menu fragment the same start-up and request path: init inflates the view and loads
 * the account and wallet mode into shared statics and fields, and every later call relies on it
 * having run. A text command goes through confirmCommand, which shows it with the PIN masked, to
 * doRequest, which sends it from a background thread. doRequest then hands the reply back through
 * a Handler to onReply on the UI thread. Subclasses override onReply to use the reply their own
 * way, while the default just shows it in the dialog.
 */
package com.garbera.recharge;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.net.URLEncoder;

/**
 * What the main menu's screens share: the account from the preferences, the wallet chosen by server_pref (2 = DMR,
 * so one class serves MainActivity and MainActivityDMR), text commands sent to APIs.aspx on a thread, and the
 * customdialog Confirm/Info dialogs.
 */
public abstract class FragmentMenuBase extends Fragment {

    /**
     * cont and dmr are set only by init, and every other method here reads them, so none of them
     * works before init.
     */
    protected Context cont;
    protected boolean dmr;

    /** Inflates the layout, sets pagepos (never 0, 1 or 2: Back then returns to Recharge / HOME) and reads the account. */
    protected View init(LayoutInflater inflater, ViewGroup container, int layout, int pagepos) {
        View rootView = inflater.inflate(layout, container, false);
        // Lets this thread do network work, which the subclasses' direct server calls from
        // onCreateView depend on.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        Apputils.pagepos = pagepos;
        cont = container.getContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cont);
        // The account goes into Apputils statics, which the URL templates here and in the
        // subclasses read; an absent preference gives an empty user or PIN.
        Apputils.RECHARGE_REQUEST_MOBILENO = prefs.getString("userid", "");
        Apputils.RECHARGE_REQUEST_PIN = prefs.getString("password", "");
        // Any value other than 2, including the default 1 when the preference is unset, selects
        // the normal wallet.
        dmr = prefs.getInt("server_pref", 1) == 2;
        return rootView;
    }

    /** The wallet parameter of every request: &Balance=DMR in DMR mode. */
    protected String wallet() {
        return dmr ? Apputils.DMR_EXTRA_PARAMETERS1 : Apputils.DMR_EXTRA_PARAMETERS2;
    }

    /** Sends the text command; the reply ("" when the request fails) goes to onReply on the UI thread. */
    protected void doRequest(final String command) {
        final ProgressDialog progressDialog = ProgressDialog.show(cont, "Sending Request!!!", "Please Wait...");
        // Created here on the UI thread, so handleMessage runs there and can touch the dialog and
        // the views.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                progressDialog.dismiss();
                onReply(command, (String) message.obj);
            }
        };
        new Thread() {
            public void run() {
                String res = "";
                try {
                    // The command is URL-encoded before insertion, e.g. "bal 1234" becomes
                    // "bal+1234"; then the account number goes in, and the wallet parameter is
                    // appended last.
                    res = CustomHttpClient.executeHttpGet(Apputils.RECHARGE_REQUEST_URL
                            + Apputils.RECHARGE_REQUEST_URL_PARAMETERS.replaceAll("<message>", URLEncoder.encode(command))
                            .replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO) + wallet());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent even when the request threw, so the progress dialog is always dismissed and
                // onReply receives the empty string.
                handler.sendMessage(handler.obtainMessage(2, res));
            }
        }.start();
    }

    protected void onReply(String command, String res) {
        // Each "</br>" becomes a dashed separator line, so "A</br>B" shows A and B on separate
        // lines with dashes between them.
        getInfoDialog("Info", res.replace("</br>", "\n------------------------\n"), null);
    }

    /** Shows the command with the PIN masked; OK sends it. */
    protected void confirmCommand(final String command) {
        // Only a PIN that follows a space is masked, one star per character: with PIN 1234, "TRF
        // 98 100 1234" shows as "TRF 98 100 ****", while the unmasked command is what gets sent.
        getInfoDialog("Confirm Details", command.replace(" " + Apputils.RECHARGE_REQUEST_PIN,
                " " + Apputils.RECHARGE_REQUEST_PIN.replaceAll(".", "*")), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRequest(command);
            }
        });
    }

    /** The customdialog dialog; both buttons close it, OK runs onOk first when given. */
    protected void getInfoDialog(String title, String msg, final View.OnClickListener onOk) {
        final Dialog dialog1 = new Dialog(cont);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.customdialog);
        dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ((TextView) dialog1.findViewById(R.id.textViewtitle1)).setText(title);
        TextView textViewmsg = (TextView) dialog1.findViewById(R.id.textViewmsg1);
        textViewmsg.setText(msg);
        textViewmsg.setMovementMethod(new ScrollingMovementMethod());
        // Back cannot close it, so the dialog only ends through one of its two buttons.
        dialog1.setCancelable(false);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before onOk runs, so a confirm dialog is gone before
                // doRequest's progress dialog appears; Cancel only closes it.
                dialog1.dismiss();
                if (onOk != null && v.getId() == R.id.BTN_OK1) {
                    onOk.onClick(v);
                }
            }
        };
        ((Button) dialog1.findViewById(R.id.BTN_OK1)).setOnClickListener(close);
        ((Button) dialog1.findViewById(R.id.BTN_CANCEL1)).setOnClickListener(close);
        dialog1.show();
    }
}
