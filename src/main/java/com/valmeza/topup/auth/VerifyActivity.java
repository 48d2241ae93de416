package com.valmeza.topup.auth;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valmeza.topup.R;
import com.valmeza.topup.extras.Loading;
import com.valmeza.topup.utils.Base;

/**
 * Password recovery, second step: the 4-digit code sent by SMS to the phone in the "phone" extra.
 */
public class VerifyActivity extends AppCompatActivity {
    static {System.loadLibrary("native-lib");}
    private native String verify();
    /** The typed code once it has 4 digits, else null. */
    public String otpCode, phoneNumber, verifyUrl;
    public EditText otpInput;
    public Loading loadingDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);

        // Null when the extra is missing; shown and passed on as is.
        phoneNumber = getIntent().getStringExtra("phone");

        // The native value holds three ':'-separated parts; the first two are decoded, the third is appended
        String[] verifyParts = verify().split(":");
        // With any other part count, verifyUrl stays null.
        if (verifyParts.length == 3) {
            verifyUrl = Base.decode(verifyParts[0], verifyParts[1]) + verifyParts[2];
        }

        ((TextView) findViewById(R.id.userNumber)).setText(phoneNumber);
        otpInput = findViewById(R.id.otpInput);
        loadingDialog = new Loading(this);

        otpInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Surrounding spaces are ignored. Any other length, such as 3 or 5, resets otpCode
                // to null, so an earlier 4-character code is dropped.
                String code = s.toString().trim();
                otpCode = code.length() == 4 ? code : null;
            }
        });

        // Variant 0 goes back; variant 1 verifies.
        findViewById(R.id.backButton).setOnClickListener(new OtpVerifyClickListener(this, 0));
        // Both buttons share one listener class, which the variant number tells apart.
        findViewById(R.id.verifyButton).setOnClickListener(new OtpVerifyClickListener(this, 1));
    }
}
