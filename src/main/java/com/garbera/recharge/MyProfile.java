package com.garbera.recharge;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Placeholder for the "My Profile" screen; it shows only the title. */
public class MyProfile extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("My Profile");
        setContentView(textView);
    }
}
