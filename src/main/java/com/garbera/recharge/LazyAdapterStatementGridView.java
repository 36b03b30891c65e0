/*
 * Feeds a list of statement records to a grid, one row per record. The constructor keeps the list
 * and gets a LayoutInflater from the activity, and getCount reports the list size. getView
 * inflates or reuses a row and fills ten text fields from the record at that position. The
 * creation date string is turned into epoch milliseconds and formatted. The payment type code is
 * mapped to a label, with the remark choosing between two labels for code 3.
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

import java.sql.Date;
import java.util.LinkedList;
import java.util.List;

public class LazyAdapterStatementGridView extends BaseAdapter {

    private Activity activity;
    private List<ModelClassStatement> items;
    /**
     * Static, so each adapter constructed replaces the inflater that every instance of this class
     * uses.
     */
    private static LayoutInflater inflater = null;

    public LazyAdapterStatementGridView(Activity statementsActivity, LinkedList<ModelClassStatement> statementModelClassList) {
        activity = statementsActivity;
        items = statementModelClassList;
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
            vi = inflater.inflate(R.layout.activity_lazy_adapter_statements, null);

        TextView txtCreatedDate = (TextView) vi.findViewById(R.id.txtCreatedDate);
        TextView txtRemark = (TextView) vi.findViewById(R.id.txtRemark);
        TextView txtPaymentType = (TextView) vi.findViewById(R.id.txtPaymentType);
        TextView txtAmount = (TextView) vi.findViewById(R.id.txtAmount);
        TextView txtUserAmount = (TextView) vi.findViewById(R.id.txtUserAmount);
        TextView txtPaymentTypeId = (TextView) vi.findViewById(R.id.txtPaymentTypeId);
        TextView txtUserName = (TextView) vi.findViewById(R.id.txtUserName);
        TextView txtMobileNo = (TextView) vi.findViewById(R.id.txtMobileNo);
        TextView txtRechargeId = (TextView) vi.findViewById(R.id.txtRechargeId);
        TextView txtPayTrfId = (TextView) vi.findViewById(R.id.txtPayTrfId);

        ModelClassStatement statement = items.get(position);

        String str = statement.getCreateDate();
        String DateString;

        // the date arrives as "/Date(millis)/"; take the number between the parentheses
        long createddate = Long.parseLong(str.substring(str.lastIndexOf("(") + 1, str.lastIndexOf(")")));

        // For "/Date(1500000000000)/" the parsed value is 1500000000000. Text lacking both
        // parentheses makes substring throw, and an offset inside them makes parseLong throw;
        // either exception leaves getView. The result is formatted in the device's default time
        // zone.
        java.util.Date createdDate = new Date(createddate);
        // HH gives hours 00 to 23.
        DateString = DateFormat.format("yyyy/MM/dd HH:mm:ss", createdDate).toString();
        
        String remark = statement.getRemark();

        // String concatenation shows a null value as the text "null", so a null remark prints here
        // without throwing.
        txtCreatedDate.setText("" + DateString);
        txtRemark.setText("" + remark);
        txtPaymentType.setText("" + statement.getPaymentType());
        txtAmount.setText("" + statement.getAmount());
        txtUserAmount.setText("" + statement.getUserAmount());

        String paymentTypeId = statement.getPaymentTypeId();
        // Codes are compared as whole strings, so "01" or " 1" fall through to the empty label.
        // The final else clears the text, so a recycled row never shows a stale type.
        // getPaymentTypeId must not be null.
        if (paymentTypeId.equalsIgnoreCase("1")) {
            txtPaymentTypeId.setText("Balance");
        } else if (paymentTypeId.equalsIgnoreCase("2")) {
            txtPaymentTypeId.setText("Recharge");
        } else if (paymentTypeId.equalsIgnoreCase("3")) {
            // contains is case-sensitive, so only an uppercase OTF anywhere in the remark, as in
            // "OTF bonus", gives the OTF label. A null remark throws here even though it printed
            // as "null" above.
            if (remark.contains("OTF")) {
                txtPaymentTypeId.setText("Commission(OTF)");
            } else {
                txtPaymentTypeId.setText("Commission");
            }
        } else if (paymentTypeId.equalsIgnoreCase("4")) {
            txtPaymentTypeId.setText("Revert");
        } else if (paymentTypeId.equalsIgnoreCase("5")) {
            txtPaymentTypeId.setText("Refund");
        } else if (paymentTypeId.equalsIgnoreCase("6")) {
            txtPaymentTypeId.setText("Surcharge");
        } else {
            txtPaymentTypeId.setText("");
        }
        txtUserName.setText("" + statement.getUserName());
        txtMobileNo.setText("" + statement.getMobileNo());
        txtRechargeId.setText("" + statement.getRechargeId());
        txtPayTrfId.setText("" + statement.getPayTrfId());

        return vi;
    }
}
