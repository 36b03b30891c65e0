package com.garbera.recharge.iciciloadmoney;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder for the "Print QR" screen; it shows only the title. */
public class ShowPrintQR extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("Print QR");
        setContentView(textView);
    }
}
