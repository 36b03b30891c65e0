/*
 * Builds a screen with three tabs, each a clickable header strip above its own content panel, and
 * switches between them. onCreateView inflates the layout and stores the container's context in a
 * static field. It then looks up the headers, underline texts and panels, selects the first tab,
 * and wires each header to one of three selection methods. Each selection method shows one
 * underline and one panel and hides the other two, so exactly one tab looks selected after any
 * call. hideKeyboard is static and relies on onCreateView having set the shared context first.
 */
package com.garbera.recharge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class FragmentTravelBooking extends Fragment{
	/**
	 * Static, so it is shared by all instances and holds the context from whichever instance last
	 * ran onCreateView; before that it is null.
	 */
	private static Context contfrggrech;
	private View rootView;
	private TextView txtlinerecharge,txtlinedth,txtlinerechargepp;
	private LinearLayout linlayrecharge,linlaydth,linlaypp;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragmenttravelbook,container,false);
		contfrggrech = container.getContext();
		Apputils.pagepos=13;
		// Replaces the calling thread's StrictMode policy with one that permits every operation,
		// so StrictMode applies no penalty to work such as disk or network access on this thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		LinearLayout linlayrecharges=(LinearLayout)rootView.findViewById(R.id.linlayhrzrecharge);
		LinearLayout linlayrechargespp=(LinearLayout)rootView.findViewById(R.id.linlayhrzrechargepp);
		 LinearLayout linlayhrzdth=(LinearLayout)rootView.findViewById(R.id.linlayhrzdth);
		
		 txtlinerecharge=(TextView)rootView.findViewById(R.id.txtlinerecharge);
		 txtlinerechargepp=(TextView)rootView.findViewById(R.id.txtlinerechargepp);
		 txtlinedth=(TextView)rootView.findViewById(R.id.txtlinedth);
		
		 linlayrecharge=(LinearLayout)rootView.findViewById(R.id.linlayrecharge);
		 linlaydth=(LinearLayout)rootView.findViewById(R.id.linlaydth);
		 linlaypp=(LinearLayout)rootView.findViewById(R.id.linlaypp);
		 
		 // Runs before the listeners are attached, so the first tab is already selected when the
		 // view first appears.
		 methodRecharge();
		 linlayrecharges.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					methodRecharge();
					
				}
			});
		 linlayrechargespp.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					methodRechargePP();
					
				}
			});
		 
		 linlayhrzdth.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					methodDth();
					
				}
			});
		return rootView;
	}

	public static void hideKeyboard() {
        try {
            // If contfrggrech is still null or is not an Activity, the empty catch swallows the
            // exception and the call does nothing.
            InputMethodManager inputMethodManager = (InputMethodManager) contfrggrech.
                getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(((Activity) contfrggrech)
                .getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {}
    }
	private void methodRecharge() {
		// Underlines switch between VISIBLE and INVISIBLE, so the header row keeps its spacing.
		// Panels use GONE, so hidden panels take no room and the shown one fills the space; the
		// other two methods follow the same rule.
		txtlinerecharge.setVisibility(View.VISIBLE);
		txtlinerechargepp.setVisibility(View.INVISIBLE);
		txtlinedth.setVisibility(View.INVISIBLE);
		
		linlayrecharge.setVisibility(View.VISIBLE);
		linlaydth.setVisibility(View.GONE);
		linlaypp.setVisibility(View.GONE);
		
	}
	private void methodRechargePP() {
		txtlinerecharge.setVisibility(View.INVISIBLE);
		txtlinerechargepp.setVisibility(View.VISIBLE);
		txtlinedth.setVisibility(View.INVISIBLE);
		
		linlaypp.setVisibility(View.VISIBLE);
		linlayrecharge.setVisibility(View.GONE);
		linlaydth.setVisibility(View.GONE);
		
	}
	protected void methodDth() {
		txtlinerecharge.setVisibility(View.INVISIBLE);
		txtlinerechargepp.setVisibility(View.INVISIBLE);
		txtlinedth.setVisibility(View.VISIBLE);
		
		linlayrecharge.setVisibility(View.GONE);
		linlaydth.setVisibility(View.VISIBLE);
		linlaypp.setVisibility(View.GONE);
		
	}
}
