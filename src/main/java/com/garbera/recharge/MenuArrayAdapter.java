/*
 * Turns two parallel arrays, labels and drawable resource ids, into grid cells using
 * gridview_rownew, where cell i shows values[i] above or beside valuesimages[i].
 */
package com.garbera.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MenuArrayAdapter extends ArrayAdapter<String> 
{
	private final Context context;
	private final String[] values;
	private final Integer[] valuesimages;
	
	/**
	 * The item count comes from values, so valuesimages must be at least as long; otherwise
	 * getView throws for the later positions.
	 */
	public MenuArrayAdapter(Context context, String[] values,
			Integer[]valuesimages) 
			{
				super(context, R.layout.gridview_rownew, values);
				this.context = context;
				this.values = values;
				this.valuesimages = valuesimages;
			}

	/**
	 * Inflates a fresh cell on every call and ignores convertView.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.gridview_rownew, parent, false);
		TextView textView = (TextView) rowView.findViewById(R.id.textViewgrid);
		ImageView imgview = (ImageView) rowView.findViewById(R.id.imageViewrecharge);

		textView.setText(values[position]);
		imgview.setImageResource(valuesimages[position]);		
		return rowView;
	}
}
