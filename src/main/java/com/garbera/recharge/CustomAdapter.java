/*
 * Adapts two parallel arrays, names and image resource ids, to a spinner. The closed view comes
 * from ArrayAdapter's own TextView handling, and each drop-down row is built by hand from the
 * spinnerimage layout.
 */
package com.garbera.recharge;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Spinner adapter over parallel arrays of names and image ids; position i is names[i]. The
 * closed spinner shows the name in the given layout (a TextView); the drop-down rows show the
 * image and the name. Image id 0 shows no image.
 */
public class CustomAdapter extends ArrayAdapter<String> {

    private final String[] names;
    private final Integer[] images;
    private final LayoutInflater inflater;

    public CustomAdapter(Context context, int textViewResourceId, String[] names, Integer[] images) {
        super(context, textViewResourceId, names);
        this.names = names;
        this.images = images;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter fills the view from names[position]. The cast requires the given layout's
        // root to be a TextView, and the text colour is forced to black.
        TextView itemlbl = (TextView) super.getView(position, convertView, parent);
        itemlbl.setTextColor(Color.parseColor("#000000"));
        return itemlbl;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, and convertView is ignored. The images array must
        // be at least as long as names, or indexing past its end throws.
        View row = inflater.inflate(R.layout.spinnerimage, parent, false);
        TextView spinnerTarget = (TextView) row.findViewById(R.id.spinnerTarget1);
        ImageView img = (ImageView) row.findViewById(R.id.imageView11);
        spinnerTarget.setText(names[position]);
        img.setImageResource(images[position]);
        return row;
    }
}
