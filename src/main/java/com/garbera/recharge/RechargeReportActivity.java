package com.garbera.recharge;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Placeholder for the "Recharge Report" screen; it shows only the title. */
public class RechargeReportActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("Recharge Report");
        setContentView(textView);
    }
}
