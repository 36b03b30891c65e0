/*
 * Feeds a list of FOS statement records to a grid, one row per record. The constructor keeps the
 * list and gets a LayoutInflater from the activity, and getCount reports the list size. getView
 * inflates or reuses a row and fills it from the record at that position. The amount goes into the
 * debit or the credit column according to the type letter, and the numeric transaction type is
 * shown as a label.
 */
package com.garbera.recharge;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

public class LazyAdapterFosStatementsGridView extends BaseAdapter {

    private Activity activity;
    private List<ModelClassFOSstatements> items;
    /**
     * Static, so each adapter constructed replaces the inflater that every instance of this class
     * uses.
     */
    private static LayoutInflater inflater = null;

    public LazyAdapterFosStatementsGridView(Activity fosstatements,
                                            LinkedList<ModelClassFOSstatements> namelist) {
        activity = fosstatements;
        items = namelist;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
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
            vi = inflater.inflate(R.layout.activity_lazy_adapter_fos_statements, null);

        TextView txtCreateDate = (TextView) vi.findViewById(R.id.txtCreateDate);
        TextView txtRemark = (TextView) vi.findViewById(R.id.txtRemark);
        TextView txtPaymentBy = (TextView) vi.findViewById(R.id.txtPaymentBy);
        TextView txtDebit = (TextView) vi.findViewById(R.id.txtDebit);
        TextView txtCredit = (TextView) vi.findViewById(R.id.txtCredit);
        TextView txtUserAmount = (TextView) vi.findViewById(R.id.txtUserAmount);
        TextView txtType = (TextView) vi.findViewById(R.id.txtType);
        TextView txtAgainst = (TextView) vi.findViewById(R.id.txtAgainst);
        TextView txtMobileNo = (TextView) vi.findViewById(R.id.txtMobileNo);
        TextView txtRechargeId = (TextView) vi.findViewById(R.id.txtRechargeId);
        TextView txtPaymentTransferId = (TextView) vi.findViewById(R.id.txtPaymentTransferId);

        ModelClassFOSstatements fosobj = items.get(position);
        txtCreateDate.setText("" + fosobj.getCreateDate());
        txtRemark.setText("" + fosobj.getRemark());
        txtPaymentBy.setText("" + fosobj.getPaymentType());
        // getType must not be null. A type other than D or C, in either case, sets neither column,
        // so a recycled row keeps the debit and credit text it showed for its previous record.
        if (fosobj.getType().equalsIgnoreCase("D")) {
            txtDebit.setText("" + fosobj.getAmount());
            txtCredit.setText("-");
        } else if (fosobj.getType().equalsIgnoreCase("C")) {
            txtDebit.setText("-");
            txtCredit.setText("" + fosobj.getAmount());
        }
        txtUserAmount.setText("" + fosobj.getUserAmount());
        // Each check compares against the boxed Integer 1 to 6. A type outside that range, or one
        // held as a different number class, leaves txtType unchanged, which on a recycled row is
        // the previous record's label.
        if (fosobj.getTransactionType().equals(1)) {
            txtType.setText("Balance");
        }
        if (fosobj.getTransactionType().equals(2)) {
            txtType.setText("Recharge");
        }
        if (fosobj.getTransactionType().equals(3)) {
            txtType.setText("Commission");
        }
        if (fosobj.getTransactionType().equals(4)) {
            txtType.setText("Revert");
        }
        if (fosobj.getTransactionType().equals(5)) {
            txtType.setText("Refund");
        }
        if (fosobj.getTransactionType().equals(6)) {
            txtType.setText("Surcharge");
        }
        txtAgainst.setText("" + fosobj.getUserName());
        txtMobileNo.setText("" + fosobj.getMobileNo());
        txtRechargeId.setText("" + fosobj.getRechargeId());
        txtPaymentTransferId.setText("" + fosobj.getPayTrfId());
        return vi;
    }
}
