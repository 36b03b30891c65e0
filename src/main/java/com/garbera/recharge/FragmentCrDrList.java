package com.garbera.recharge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** Placeholder for the "Report" screen; it shows only the title. */
public class FragmentCrDrList extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Apputils.pagepos = 2;
        TextView rootView = new TextView(getActivity());
        rootView.setText("Report");
        return rootView;
    }
}
