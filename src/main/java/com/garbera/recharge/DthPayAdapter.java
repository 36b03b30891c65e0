/*
 * Spinner adapter that shows each DthPayBean by its dpname in both the closed view and the
 * drop-down rows.
 */
package com.garbera.recharge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** Spinner adapter for DTH operators; each row shows the operator name. */
public class DthPayAdapter extends ArrayAdapter<DthPayBean> {

    /**
     * Keeps the same list object that ArrayAdapter holds, so positions here match the adapter's
     * items.
     */
    private List<DthPayBean> data;

    public DthPayAdapter(Context context, int textViewResourceId, List<DthPayBean> objects) {
        super(context, textViewResourceId, objects);
        this.data = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView txtView = (TextView) super.getView(position, convertView, parent);
        // ArrayAdapter first sets the text from the bean's toString, and this line then overwrites
        // it with dpname. A null dpname leaves the view empty.
        txtView.setText(data.get(position).getDpname());
        return txtView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView txtView = (TextView) super.getDropDownView(position, convertView, parent);
        txtView.setText(data.get(position).getDpname());
        return txtView;
    }
}
