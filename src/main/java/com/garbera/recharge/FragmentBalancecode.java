/*
 * Lists the SMS command formats, one per row, under a line naming Apputils.SERVER_MOBNO as the
 * number to send them to.
 */
package com.garbera.recharge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** "Balance Code": the text commands a retailer can send to the service number, as the app itself sends them. */
public class FragmentBalancecode extends Fragment {

    /**
     * Each entry is a title, a newline, then the syntax, so one list row shows both. The
     * angle-bracketed parts are shown to the user as they are and are never replaced.
     */
    private final String[] commands = new String[]{
            "Balance :\nBal <PIN>",
            "Prepaid Recharge :\nRr <Operator> <Mobile No> <Amount> <PIN>",
            "Special Recharge :\nSTV <Operator> <Mobile No> <Amount> <PIN>",
            "Postpaid Bill :\nPP <Operator> <Mobile No> <Amount> <PIN>",
            "DTH Recharge :\nDTH <Operator> <Customer ID> <Amount> <PIN>",
            "Landline Bill :\nLL <Operator> <Landline No> <Amount> <PIN>"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The same page value as FragmentAbout, which the comment there explains.
        Apputils.pagepos = 3;
        View rootView = inflater.inflate(R.layout.fragment_balcode, container, false);
        TextView textsrvno = (TextView) rootView.findViewById(R.id.textsrvno);
        // Apputils.SERVER_MOBNO is read once, when the view is created.
        textsrvno.setText("Send SMS to " + Apputils.SERVER_MOBNO);
        ListView ListViewcrdr = (ListView) rootView.findViewById(R.id.ListViewCrDr);
        ListViewcrdr.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.crdrrow, commands));
        return rootView;
    }
}
