package com.garbera.recharge;

/** The FOS statement under the name MainActivityDMR and FragmentDashboard start; the wallet follows server_pref. */
public class FOSstatementsActivityDMR extends FOSstatementsActivity {
}
