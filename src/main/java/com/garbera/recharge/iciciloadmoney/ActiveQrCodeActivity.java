package com.garbera.recharge.iciciloadmoney;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder for the "Activate QR Code" screen; it shows only the title. */
public class ActiveQrCodeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("Activate QR Code");
        setContentView(textView);
    }
}
