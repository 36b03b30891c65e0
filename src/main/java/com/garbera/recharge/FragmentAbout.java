/*
 * Inflates the static contact layout without attaching it to the container, after setting
 * Apputils.pagepos.
 */
package com.garbera.recharge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** "Contact Us": the service's contact details (string resources contact_*). */
public class FragmentAbout extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // not 0/1 (MainActivity) nor 0/2 (MainActivityDMR): Back returns to the start screen
        Apputils.pagepos = 3;
        return inflater.inflate(R.layout.fragment_about, container, false);
    }
}
