package com.garbera.recharge;

/** "Complaint (DMR)": FragmentComStatus, on the DMR wallet because server_pref is 2 in MainActivityDMR. */
public class FragmentComStatusDMR extends FragmentComStatus {
}
