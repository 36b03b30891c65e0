/*
 * Feeds a list of recharge report records to a grid, one row per record. The constructor keeps the
 * list and gets a LayoutInflater from the activity, and getCount reports the list size. getView
 * inflates or reuses a row and fills seventeen text fields from the record at that position. The
 * request date string is turned into epoch milliseconds and formatted, and the numeric status is
 * mapped to a label and a colour. Every other field is shown as its string form.
 */
package com.garbera.recharge;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class LazyAdapterRechargeReportGridView extends BaseAdapter {

    private Activity activity;
    private List<ModelClassRechargeReport> items;
    /**
     * Static, so each adapter constructed replaces the inflater that every instance of this class
     * uses.
     */
    private static LayoutInflater inflater = null;

    public LazyAdapterRechargeReportGridView(Activity rechargeReportActivity,
                                             LinkedList<ModelClassRechargeReport> namelist) {
        activity = rechargeReportActivity;
        items = namelist;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // getView reads the list by position directly, so neither this method nor getItemId gives
        // back the model or a stable id.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.activity_lazy_adapter_recharge_report, null);

        TextView txtServiceName = (TextView) vi.findViewById(R.id.txtServiceName);
        TextView txtMobileNo = (TextView) vi.findViewById(R.id.txtMobileNo);
        TextView txtOpeningBal = (TextView) vi.findViewById(R.id.txtOpeningBal);
        TextView txtAmount = (TextView) vi.findViewById(R.id.txtAmount);
        TextView txtClosingBal = (TextView) vi.findViewById(R.id.txtClosingBal);
        TextView txtCommission = (TextView) vi.findViewById(R.id.txtCommission);
        TextView txtSurcharge = (TextView) vi.findViewById(R.id.txtSurcharge);
        TextView txtPSurcharge = (TextView) vi.findViewById(R.id.txtPSurcharge);
        TextView txtIncentive = (TextView) vi.findViewById(R.id.txtIncentive);
        TextView txtRechargeType = (TextView) vi.findViewById(R.id.txtRechargeType);
        TextView txtRequestDate = (TextView) vi.findViewById(R.id.txtRequestDate);
        TextView txtId = (TextView) vi.findViewById(R.id.txtId);
        TextView txtTransactionId = (TextView) vi.findViewById(R.id.txtTransactionId);
        TextView txtClientTxid = (TextView) vi.findViewById(R.id.txtClientTxid);
        TextView txtSource = (TextView) vi.findViewById(R.id.txtSource);
        TextView txtCircle = (TextView) vi.findViewById(R.id.txtCircle);
        TextView txtStatus = (TextView) vi.findViewById(R.id.txtStatus);

        ModelClassRechargeReport rechargeReport = items.get(position);
        String str = rechargeReport.getRequestDate();
        String DateString;
        // Writes the row position and the raw date string to standard output each time a row is
        // bound.
        System.out.println(position+"==str==="+str);
        // the date arrives as "/Date(millis)/"; take the number between the parentheses
        long createddate = Long.parseLong(str.substring(str.lastIndexOf("(") + 1, str.lastIndexOf(")")));

        // For "/Date(1500000000000)/" the parsed value is 1500000000000. A string without both
        // parentheses makes substring throw, and extra text such as "+0530" inside them makes
        // parseLong throw; either exception leaves getView.
        java.util.Date requestedDate = new Date(createddate);
        // HH gives hours 00 to 23.
        DateString = DateFormat.format("yyyy/MM/dd HH:mm:ss", requestedDate).toString();

        // String concatenation turns a null field into the text "null" rather than throwing; the
        // date is formatted in the device's default time zone.
        txtServiceName.setText("" + rechargeReport.getServiceName());
        txtMobileNo.setText("" + rechargeReport.getMobileNo());
        txtOpeningBal.setText("" + rechargeReport.getOpeningBal());
        txtAmount.setText("" + rechargeReport.getAmount());
        txtClosingBal.setText("" + rechargeReport.getClosingBal());
        txtCommission.setText("" + rechargeReport.getCommission());
        txtSurcharge.setText("" + rechargeReport.getSurcharge());
        txtPSurcharge.setText("" + rechargeReport.getPSurcharge());
        txtIncentive.setText("" + rechargeReport.getIncentive());
        txtRechargeType.setText("" + rechargeReport.getRechargeType());
        txtRequestDate.setText("" + DateString);
        txtId.setText("" + rechargeReport.getId());
        txtTransactionId.setText("" + rechargeReport.getTransactionId());
        txtClientTxid.setText("" + rechargeReport.getClientTxid());
        txtSource.setText("" + rechargeReport.getSource());
        txtCircle.setText("" + rechargeReport.getCircle());
        // Status 1 shows Fail (red) and 2 shows Success (grey), as the recharge screens colour them. Every
        // other value, including 0, shows Pending (black).
        int status = rechargeReport.getStatus();
        // Every branch sets both text and colour, so a recycled row never keeps the previous
        // record's status colour.
        if (status == 1) {
            txtStatus.setText("Fail");
            txtStatus.setTextColor(android.graphics.Color.parseColor("#ff0000"));
        } else if (status == 2) {
            txtStatus.setText("Success");
            txtStatus.setTextColor(android.graphics.Color.parseColor("#606060"));
        } else {
            txtStatus.setText("Pending");
            txtStatus.setTextColor(android.graphics.Color.parseColor("#000000"));
        }
        return vi;
    }
}
