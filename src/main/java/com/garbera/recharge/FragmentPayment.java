/*
 * Lets the account move an amount to one of its downline users. The user list is fetched into a
 * spinner when the view is created, and the submit button checks the choice and amount before
 * passing a TRF command to confirmCommand. Each reply is shown and then followed by a fresh user
 * list. listusers backs the spinner directly, so a spinner position and a list index always name
 * the same user.
 */
package com.garbera.recharge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * "Payment" (MainActivity) and "Balance Transfer (DMR)" (MainActivityDMR as FragmentPaymentDMR): the downline users
 * from APIAndroid.aspx Cmd=GETCHILD, and "TRF <mobile> <amount> <PIN>" moving the amount to the one chosen.
 */
public class FragmentPayment extends FragmentMenuBase {

    private Spinner spinpayuser;
    private final List<DthPayBean> listusers = new ArrayList<DthPayBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = init(inflater, container, R.layout.fragment_payment, 3);
        spinpayuser = (Spinner) rootView.findViewById(R.id.spinpayuser);
        final EditText edtpayamount = (EditText) rootView.findViewById(R.id.edtpayamount);
        loadUsers();
        rootView.findViewById(R.id.btnpaysubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = edtpayamount.getText().toString().trim();
                int pos = spinpayuser.getSelectedItemPosition();
                // Position 0 is the "Select User..." placeholder, so it is rejected just like
                // having no selection.
                if (pos <= 0) {
                    Toast.makeText(cont, "Please select User.", Toast.LENGTH_LONG).show();
                } else if (amount.length() <= 0) {
                    Toast.makeText(cont, "Invalid Amount.", Toast.LENGTH_LONG).show();
                } else {
                    confirmCommand("TRF " + listusers.get(pos).getDpid() + " " + amount + " " + Apputils.RECHARGE_REQUEST_PIN);
                    // Cleared as soon as the confirm dialog opens, whether or not OK is pressed
                    // later.
                    edtpayamount.setText("");
                }
            }
        });
        return rootView;
    }

    /** Records "mobile,name,balance" separated by "#". */
    private void loadUsers() {
        listusers.clear();
        // The placeholder always sits at index 0, even when the request fails.
        DthPayBean hold = new DthPayBean();
        hold.setDpid("");
        hold.setDpname("Select User...");
        listusers.add(hold);
        try {
            // Here <message> takes the PIN, and dmr picks the DMR parameter set.
            String response = CustomHttpClient.executeHttpGet(Apputils.DTH_PAYMENT_REQUEST_URL
                    + (dmr ? Apputils.GETCHILD_URL_PARAMETERSDMR1 : Apputils.GETCHILD_URL_PARAMETERS1)
                    .replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO)
                    .replaceAll("<message>", Apputils.RECHARGE_REQUEST_PIN));
            for (String record : response.split("#")) {
                String[] f = record.split(",");
                // Records with fewer than three fields, such as an empty one after a trailing "#",
                // are skipped. "9000000001,ABC,500" shows as "ABC (9000000001) Rs.500", with
                // 9000000001 kept as the id used in TRF.
                if (f.length >= 3) {
                    DthPayBean user = new DthPayBean();
                    user.setDpid(f[0].trim());
                    user.setDpname(f[1].trim() + " (" + f[0].trim() + ") Rs." + f[2].trim());
                    listusers.add(user);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        spinpayuser.setAdapter(new DthPayAdapter(cont, R.layout.simple_spinner_item, listusers));
    }

    @Override
    protected void onReply(String command, String res) {
        super.onReply(command, res);
        // Reloading after every reply refreshes the balances in the user names and resets the
        // spinner to the placeholder.
        loadUsers();
    }
}
