/*
 * Shows a list of BankBeanGo by bank name in a spinner. The closed spinner reuses the
 * constructor's layout, recolored black, while each drop-down entry comes from spinnertitle; both
 * read the list held in data by position.
 */
package com.garbera.recharge;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class BankAdapterGo extends ArrayAdapter<BankBeanGo> {

    private List<BankBeanGo> data;
    private Context activity;
    LayoutInflater inflater;

    public BankAdapterGo(Context context, int textViewResourceId, List<BankBeanGo> objects) {
        super(context, textViewResourceId, objects);
        this.activity = context;
        this.data = objects;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    // changing the default spinner view
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // changed the default selected item view in spinner
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // super.getView inflates the constructor's layout, whose root must be a TextView for this
        // cast; its text is then replaced by the bank name.
        TextView txtView = (TextView)super.getView(position, convertView, parent);
        txtView.setTextColor(Color.parseColor("#000000"));
        txtView.setText(data.get(position).getBank_name());

        return txtView;

    }

    /**
     * Inflates a new spinnertitle row on every call without reusing convertView.
     */
    public View getCustomView(final int position, View convertView, ViewGroup parent) {


        View row=inflater.inflate(R.layout.spinnertitle, parent, false);

        final String sp_title = data.get(position).getBank_name();
        final TextView tv = (TextView) row.findViewById(R.id.spinnerTargetttl);
        tv.setText(sp_title);



        return row;
    }
}
