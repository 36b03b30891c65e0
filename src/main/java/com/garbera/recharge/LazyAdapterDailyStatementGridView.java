/*
 * Feeds a list of daily statement records to a grid, one row per record. The constructor keeps the
 * list and gets a LayoutInflater from the activity, and getCount reports the list size. getView
 * inflates or reuses a row, fills fourteen text fields from the record at that position and
 * returns the row. The creation date string is turned into epoch milliseconds and formatted before
 * display; every other field is shown as its string form.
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

public class LazyAdapterDailyStatementGridView extends BaseAdapter {

    private Activity activity;
    private List<ModelClassDailyStatements> items;
    /**
     * Static, so each adapter constructed replaces the inflater that every instance of this class
     * uses.
     */
    private static LayoutInflater inflater = null;

    public LazyAdapterDailyStatementGridView(Activity dailyStatementsActivity,
                                             LinkedList<ModelClassDailyStatements> namelist) {
        activity = dailyStatementsActivity;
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
        // A recycled row is reused as is; every field below is overwritten, so no text from the
        // previous record remains.
        if (convertView == null)
            vi = inflater.inflate(R.layout.activity_lazy_adapter_daily_statements, null);

        TextView txtCreatedDate = (TextView) vi.findViewById(R.id.txtCreatedDate);
        TextView txtOpeningBal = (TextView) vi.findViewById(R.id.txtOpeningBal);
        TextView txtCompayIn = (TextView) vi.findViewById(R.id.txtCompayIn);
        TextView txtCompayOut = (TextView) vi.findViewById(R.id.txtCompayOut);
        TextView txtBookingIn = (TextView) vi.findViewById(R.id.txtBookingIn);
        TextView txtSurchargeIn = (TextView) vi.findViewById(R.id.txtSurchargeIn);
        TextView txtSurchargeOut = (TextView) vi.findViewById(R.id.txtSurchargeOut);
        TextView txtPaymentIn = (TextView) vi.findViewById(R.id.txtPaymentIn);
        TextView txtPaymentOut = (TextView) vi.findViewById(R.id.txtPaymentOut);
        TextView txtRevertIn = (TextView) vi.findViewById(R.id.txtRevertIn);
        TextView txtRevertOut = (TextView) vi.findViewById(R.id.txtRevertOut);
        TextView txtRefundIn = (TextView) vi.findViewById(R.id.txtRefundIn);
        TextView txtRefundOut = (TextView) vi.findViewById(R.id.txtRefundOut);
        TextView txtClosingBal = (TextView) vi.findViewById(R.id.txtClosingBal);

        ModelClassDailyStatements dailyStatement = items.get(position);
        String str = dailyStatement.getCreatedDate();
        String DateString;

        // the date arrives as "/Date(millis)/"; take the number between the parentheses
        long createddate = Long.parseLong(str.substring(str.lastIndexOf("(") + 1, str.lastIndexOf(")")));

        // For "/Date(1500000000000)/" the parsed value is 1500000000000. Text without both
        // parentheses makes substring throw, and an offset such as "+0530" inside them makes
        // parseLong throw; either exception leaves getView. java.sql.Date serves here only as a
        // java.util.Date holding those milliseconds.
        java.util.Date createdDate = new Date(createddate);
        // HH gives hours 00 to 23.
        DateString = DateFormat.format("yyyy/MM/dd HH:mm:ss", createdDate).toString();
        
        // DateFormat.format renders in the device's default time zone, so 0 ms shows as 1970/01/01
        // 00:00:00 only when that zone is UTC.
        txtCreatedDate.setText("" + DateString);
        // String concatenation turns a null value into the text "null" rather than throwing.
        txtOpeningBal.setText("" + dailyStatement.getOpeningbal());
        txtCompayIn.setText("" + dailyStatement.getCompayin());
        txtCompayOut.setText("" + dailyStatement.getCompayout());
        txtBookingIn.setText("" + dailyStatement.getBookingin());
        txtSurchargeIn.setText("" + dailyStatement.getSurchargein());
        txtSurchargeOut.setText("" + dailyStatement.getSurchargeout());
        txtPaymentIn.setText("" + dailyStatement.getPaymentin());
        txtPaymentOut.setText("" + dailyStatement.getPaymentout());
        txtRevertIn.setText("" + dailyStatement.getRevertin());
        txtRevertOut.setText("" + dailyStatement.getRevertout());
        txtRefundIn.setText("" + dailyStatement.getRefundin());
        txtRefundOut.setText("" + dailyStatement.getRefundout());
        txtClosingBal.setText("" + dailyStatement.getClosingbal());

        return vi;
    }
}
