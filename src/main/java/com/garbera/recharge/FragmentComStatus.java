/*
 * Builds complaint or complaint-status commands from a transaction id and a remark, then sends
 * them through FragmentMenuBase's doRequest. One listener serves both buttons and chooses the
 * command by which button was clicked.
 */
package com.garbera.recharge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

/**
 * "Complaint" (MainActivity) and "Complaint (DMR)" (MainActivityDMR as FragmentComStatusDMR): a complaint on a
 * transaction id with a remark ("com <txnid> <PIN> <remark>"), or its status ("comstatus <txnid> <PIN>"), as the
 * recharge screen's row buttons send them.
 */
public class FragmentComStatus extends FragmentMenuBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = init(inflater, container, R.layout.fragment_comstatus, 6);
        final EditText edtcomtxnid = (EditText) rootView.findViewById(R.id.edtcomtxnid);
        final EditText edtcomremark = (EditText) rootView.findViewById(R.id.edtcomremark);
        View.OnClickListener send = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String txnid = edtcomtxnid.getText().toString().trim();
                String remark = edtcomremark.getText().toString().trim();
                // A transaction id is required for both buttons.
                if (txnid.length() <= 0) {
                    Toast.makeText(cont, "Please enter Transaction ID.", Toast.LENGTH_LONG).show();
                } else if (v.getId() == R.id.btncomstatus) {
                    // The status request ignores the remark field.
                    doRequest("comstatus " + txnid + " " + Apputils.RECHARGE_REQUEST_PIN);
                } else if (remark.length() <= 2) {
                    Toast.makeText(cont, "Please enter proper Remark.", Toast.LENGTH_LONG).show();
                } else {
                    doRequest("com " + txnid + " " + Apputils.RECHARGE_REQUEST_PIN + " " + remark);
                    // Only the remark is cleared, so the same transaction id stays ready for a
                    // status check.
                    edtcomremark.setText("");
                }
            }
        };
        rootView.findViewById(R.id.btncomsubmit).setOnClickListener(send);
        rootView.findViewById(R.id.btncomstatus).setOnClickListener(send);
        return rootView;
    }
}
