/*
 * Feeds a list (a drawer_list_item row per entry) from parallel title and icon arrays. The count
 * and getItem come from the titles, the row id is the position, and each row pairs mTitle[i] with
 * mIcon[i].
 */
package com.garbera.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MenuListAdapter extends BaseAdapter {

	private Context context;
	private String[] mTitle;
	private int[] mIcon;


	private LayoutInflater inflater;
	/**
	 * The icon array must be at least as long as the title array, or getView fails for positions
	 * past its end.
	 */
	public MenuListAdapter(Context context, String[] title, int[] icon)
	{
		this.context = context;
		this.mTitle = title;
		this.mIcon = icon;


	}

	@Override
	public int getCount() {
		return mTitle.length;
	}

	@Override
	public Object getItem(int position) {
		return mTitle[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Looks up the inflater again on each call, stores it in the field, and inflates a new row
		// without reusing convertView.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.drawer_list_item, parent, false);

		TextView txtTitle = (TextView) itemView.findViewById(R.id.title);
		ImageView imgIcon = (ImageView) itemView.findViewById(R.id.icon);

		// Setting all values in listview
		txtTitle.setText(mTitle[position]);
		imgIcon.setImageResource(mIcon[position]);

		return itemView;
	}




}
