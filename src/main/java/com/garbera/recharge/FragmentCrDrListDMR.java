package com.garbera.recharge;

/** "Report (DMR)": FragmentCrDrList, on the DMR wallet because server_pref is 2 in MainActivityDMR. */
public class FragmentCrDrListDMR extends FragmentCrDrList {
}
