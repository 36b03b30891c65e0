package com.garbera.recharge;

/** "Balance Transfer (DMR)": FragmentPayment, on the DMR wallet because server_pref is 2 in MainActivityDMR. */
public class FragmentPaymentDMR extends FragmentPayment {
}
