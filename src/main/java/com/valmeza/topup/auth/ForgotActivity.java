/*
 * Screen for requesting an OTP for a forgotten password. It builds sendOtpUrl from a value
 * returned by the native library and defaults the country picker to "BD" with auto-detection on.
 * It stores that default country's code in countryCode. Back and send clicks go to
 * ForgotClickListener (selectors 0 and 1), and country changes go to ForgotCallback.
 */
package com.valmeza.topup.auth;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.hbb20.CountryCodePicker;
import com.valmeza.topup.R;
import com.valmeza.topup.extras.Loading;
import com.valmeza.topup.utils.Base;

public class ForgotActivity extends AppCompatActivity {
    static {System.loadLibrary("native-lib");}
    private native String send();
    public CountryCodePicker countryPicker;
    public EditText phoneInput;
    public Button sendButton;
    public String sendOtpUrl, countryCode;
    public Loading loader;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);

        // The native value holds three ':'-separated parts; the first two are decoded, the third is appended
        String sendEnc = send();
        String[] sendEncParts = sendEnc.split(":");
        // sendOtpUrl is assigned only when exactly three parts are present; otherwise it stays
        // null.
        if (sendEncParts.length == 3) {
            String send2 = Base.decode(sendEncParts[0], sendEncParts[1]);
            String send3 = sendEncParts[2];
            sendOtpUrl = send2 + send3;
        }

        countryPicker = findViewById(R.id.countryCountryPicker);
        phoneInput = findViewById(R.id.phoneCountryPI);
        sendButton = findViewById(R.id.sendButton);
        // The loader is assigned before any click listener is attached, so handlers that read it
        // do not find it null.
        loader = new Loading(this);


        findViewById(R.id.backButton).setOnClickListener(new ForgotClickListener(this, 0));

        countryPicker.setDefaultCountryUsingNameCode("BD");
        countryPicker.setAutoDetectedCountry(true);
        // This reads the default country's code, not the currently selected one. If auto-detection
        // selects a different country, countryCode still holds the default unless ForgotCallback
        // changes it.
        countryCode = countryPicker.getDefaultCountryCode();

        countryPicker.setOnCountryChangeListener(new ForgotCallback(this));

        sendButton.setOnClickListener(new ForgotClickListener(this, 1));
    }
}
