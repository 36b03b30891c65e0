package com.garbera.recharge;

/** "Enquiry (DMR)": FragmentUserBalance, on the DMR wallet because server_pref is 2 in MainActivityDMR. */
public class FragmentUserBalanceDMR extends FragmentUserBalance {
}
