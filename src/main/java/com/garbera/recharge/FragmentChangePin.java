/*
 * Sends a PIN change through FragmentMenuBase's doRequest after checking the entered values. The
 * overridden onReply saves the new PIN only when the server's reply reports success.
 */
package com.garbera.recharge;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

/** "Change PIN": "CPIN <old PIN> <new PIN>"; on success the stored password and the session PIN take the new one. */
public class FragmentChangePin extends FragmentMenuBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = init(inflater, container, R.layout.fragment_changepin, 5);
        final EditText edtoldpin = (EditText) rootView.findViewById(R.id.edtoldpin);
        final EditText edtnewpin = (EditText) rootView.findViewById(R.id.edtnewpin);
        final EditText edtrepin = (EditText) rootView.findViewById(R.id.edtrepin);
        rootView.findViewById(R.id.btnchgpin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldpin = edtoldpin.getText().toString().trim();
                String newpin = edtnewpin.getText().toString().trim();
                // Both fields are trimmed first, so input made only of spaces counts as empty.
                if (oldpin.length() <= 0 || newpin.length() <= 0) {
                    Toast.makeText(cont, "Please enter old and new PIN.", Toast.LENGTH_LONG).show();
                } else if (!newpin.equals(edtrepin.getText().toString().trim())) {
                    Toast.makeText(cont, "New PIN and Confirm PIN do not match.", Toast.LENGTH_LONG).show();
                } else {
                    // All three fields are cleared as soon as the request is sent, before any
                    // reply arrives.
                    doRequest("CPIN " + oldpin + " " + newpin);
                    edtoldpin.setText("");
                    edtnewpin.setText("");
                    edtrepin.setText("");
                }
            }
        });
        return rootView;
    }

    @Override
    protected void onReply(String command, String res) {
        // Success is judged only by the reply containing the substring "successfully", which is
        // case-sensitive.
        if (res.contains("successfully")) {
            // Index 2 of the space-split command is the new PIN. For example, "CPIN 1234 5678"
            // gives "5678".
            Apputils.RECHARGE_REQUEST_PIN = command.split(" ")[2];
            // commit writes the preference synchronously, so the next screen reads the new
            // password.
            PreferenceManager.getDefaultSharedPreferences(cont).edit().putString("password", Apputils.RECHARGE_REQUEST_PIN).commit();
        }
        // The base handling still runs for every reply, whether it reports success or failure.
        super.onReply(command, res);
    }
}
