/*
 * Asks for the balance with a bal command as soon as the view is created, and writes the reply
 * into a text view instead of a dialog.
 */
package com.garbera.recharge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * "Enquiry" (MainActivity) and "Enquiry (DMR)" (MainActivityDMR as FragmentUserBalanceDMR): the account's balance
 * from "bal <PIN>", shown on the screen.
 */
public class FragmentUserBalance extends FragmentMenuBase {

    private TextView textuserbalance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = init(inflater, container, R.layout.fragment_userbalance, 7);
        textuserbalance = (TextView) rootView.findViewById(R.id.textuserbalance);
        doRequest("bal " + Apputils.RECHARGE_REQUEST_PIN);
        return rootView;
    }

    @Override
    protected void onReply(String command, String res) {
        // Each "</br>" becomes a plain line break, and a failed request leaves the text empty.
        textuserbalance.setText(res.replace("</br>", "\n"));
    }
}
