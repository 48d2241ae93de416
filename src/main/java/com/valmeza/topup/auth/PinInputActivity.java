/*
 * Final registration step. It receives name, country, phone, password, type and selfie as intent
 * extras and shows the name and a "+"-prefixed phone number. It builds registerUrl from a value
 * returned by the native library. The submit button stays enabled only while both PIN fields are
 * non-blank. Back and submit clicks go to PinConfirmClickListener (selectors 0 and 1), which works
 * from this activity's public fields.
 */
package com.valmeza.topup.auth;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.valmeza.topup.R;
import com.valmeza.topup.extras.Loading;
import com.valmeza.topup.utils.Base;

@SuppressLint({"SetTextI18n", "NewApi"})
public class PinInputActivity extends AppCompatActivity {
    static {System.loadLibrary("native-lib");}
    private native String register();

    public Loading loader;
    public TextView nameView, phoneView;
    public TextInputEditText pinField, confirmPinField;
    public Button submitButton;
    public String name, country, phone, password, type, selfie, registerUrl;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_input);

        // A missing extra leaves its field null. For example, with no "phone" extra the phone view
        // shows "+null".
        if (getIntent() != null) {
            name = getIntent().getStringExtra("name");
            country = getIntent().getStringExtra("country");
            phone = getIntent().getStringExtra("phone");
            password = getIntent().getStringExtra("password");
            type = getIntent().getStringExtra("type");
            selfie = getIntent().getStringExtra("selfie");
        }

        nameView = findViewById(R.id.userName);
        phoneView = findViewById(R.id.userNumber);
        pinField = findViewById(R.id.pin);
        confirmPinField = findViewById(R.id.confirm_pin);
        submitButton = findViewById(R.id.submitButton);
        loader = new Loading(this);

        nameView.setText(name);
        phoneView.setText("+" + phone);

        // The native value holds three ':'-separated parts; the first two are decoded, the third is appended
        String registerEnc = register();
        String[] registerEncParts = registerEnc.split(":");
        // registerUrl stays null unless the native value splits into exactly three parts.
        if (registerEncParts.length == 3) {
            String register2 = Base.decode(registerEncParts[0], registerEncParts[1]);
            String register3 = registerEncParts[2];
            registerUrl = register2 + register3;
        }

        findViewById(R.id.backButton).setOnClickListener(new PinConfirmClickListener(this, 0));
        submitButton.setOnClickListener(new PinConfirmClickListener(this, 1));

        // pinWatcher is a field initializer, so it already exists when onCreate runs.
        TextWatcher textWatcher = pinWatcher;
        pinField.addTextChangedListener(textWatcher);
        confirmPinField.addTextChangedListener(textWatcher);

        // Called once before any typing so the button starts in the right state, disabled when
        // both fields are empty.
        updateSubmitState();
    }

    public final TextWatcher pinWatcher = new TextWatcher() {
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSubmitState();
        }

        @Override
        public final void afterTextChanged(Editable s) {}
    };

    // Runs on every change in either field. Trimming means whitespace-only input counts as empty.
    // Whether the PIN and its confirmation match is not checked here.
    public final void updateSubmitState() {
        String pin = pinField.getText().toString().trim();
        String confirmPin = confirmPinField.getText().toString().trim();
        boolean shouldEnable = !pin.isEmpty() && !confirmPin.isEmpty();
        submitButton.setEnabled(shouldEnable);
    }
}
