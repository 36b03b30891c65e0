/*
 * Builds a list of wallet entries by fetching credits and then debits from the server on the
 * calling thread inside onCreateView, turning each JSON record into a ModelClassCrDr and showing
 * it as a multi-line text row. init supplies the context, the account and the dmr flag, which
 * picks between the two sets of URL templates, so it must run before either load. Both loads
 * append to one shared list, so credits always come before debits. An empty result after both
 * loads brings up an Info dialog.
 */
package com.garbera.recharge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "Report" (MainActivity) and "Report (DMR)" (MainActivityDMR as FragmentCrDrListDMR): the account's credit entries
 * (MyTopUp) and debit entries (MydownLinePayment) of the wallet chosen by server_pref.
 */
public class FragmentCrDrList extends FragmentMenuBase {

    private final List<ModelClassCrDr> listcrdr = new ArrayList<ModelClassCrDr>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = init(inflater, container, R.layout.fragment_crdrlist, 4);
        // The list is a field that outlives the view, so it is emptied before reloading; without
        // this, a recreated view would show every entry twice.
        listcrdr.clear();
        load("Credit", dmr ? Apputils.CREDIT_URL_PARAMETERSold2 : Apputils.CREDIT_URL_PARAMETERSold1);
        load("Debit", dmr ? Apputils.DEBIT_URL_PARAMETERSold2 : Apputils.DEBIT_URL_PARAMETERSold1);
        // Also true when both requests failed, since load swallows its errors and adds nothing.
        if (listcrdr.size() <= 0) {
            getInfoDialog("Info", "Report not available.", null);
        }
        ((ListView) rootView.findViewById(R.id.ListViewCrDr)).setAdapter(
                new ArrayAdapter<ModelClassCrDr>(cont, R.layout.crdrrow, listcrdr) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // ArrayAdapter built from just a layout id needs crdrrow's root to be a
                        // TextView, so this cast holds; its default text is then replaced with six
                        // lines, e.g. a date, "Credit : Rs.500", then user, type, balance and
                        // remark.
                        TextView row = (TextView) super.getView(position, convertView, parent);
                        ModelClassCrDr m = getItem(position);
                        row.setText(m.getDateTime() + "\n" + m.getTxnType() + " : Rs." + m.getAmount()
                                + "\nUser : " + m.getUserName() + "\nType : " + m.getPaymentType()
                                + "\nCurrent Amt : " + m.getCurrentAmt() + "\nRemark : " + m.getRemark());
                        return row;
                    }
                });
        return rootView;
    }

    /** Reply {"Status","Message","Data":[{CreatedDate "/Date(ms)/", Amount, CurrentAmount, UserName (payer), CreditUserName (payee), DebitTypeName, Remark}]}. */
    private void load(String txntype, String url) {
        try {
            JSONObject reply = new JSONObject(CustomHttpClient.executeHttpGet(url
                    .replace("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO).replace("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN)));
            // A Status other than True (in any letter case) shows Message and adds no entries for
            // this type; the other load still runs.
            if (!reply.getString("Status").equalsIgnoreCase("True")) {
                Toast.makeText(cont, reply.getString("Message"), Toast.LENGTH_LONG).show();
                return;
            }
            JSONArray data = new JSONArray(reply.getString("Data"));
            for (int i = 0; i < data.length(); i++) {
                JSONObject o = data.getJSONObject(i);
                ModelClassCrDr m = new ModelClassCrDr();
                // CreatedDate arrives as "/Date(ms)/", so stripping every non-digit leaves the
                // milliseconds, e.g. "/Date(1500000000000)/" becomes 1500000000000; this is then
                // formatted in the device's default time zone.
                m.setDateTime(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(Long.parseLong(
                        o.getString("CreatedDate").replaceAll("[^0-9]", "")))));
                m.setTxnType(txntype);
                // The txntype string decides the key, so only the exact label "Credit" reads
                // UserName; any other label reads CreditUserName.
                m.setUserName(o.getString(txntype.equals("Credit") ? "UserName" : "CreditUserName"));
                m.setPaymentType(o.getString("DebitTypeName"));
                m.setCurrentAmt(o.getString("CurrentAmount"));
                m.setAmount(o.getString("Amount"));
                m.setRemark(o.getString("Remark"));
                listcrdr.add(m);
            }
        } catch (Exception e) {
            // A failure partway keeps the entries already added from this reply, while a missing
            // key or a bad date stops the rest of the array.
            e.printStackTrace();
        }
    }
}
