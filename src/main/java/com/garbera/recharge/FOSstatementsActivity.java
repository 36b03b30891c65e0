package com.garbera.recharge;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Placeholder for the "FOS Statement" screen; it shows only the title. */
public class FOSstatementsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("FOS Statement");
        setContentView(textView);
    }
}
