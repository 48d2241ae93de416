/*
 * Lets a user enter and confirm a new password. It reads the phone number from the launching
 * intent and builds newPasswordUrl from a value returned by the native library. Both buttons go to
 * ChangePasswordClickListener, selector 0 for back and 1 for submit. That listener works from this
 * activity's public fields, which are all assigned before the submit listener is attached.
 */
package com.valmeza.topup.auth;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.valmeza.topup.R;
import com.valmeza.topup.extras.Loading;
import com.valmeza.topup.utils.Base;

public class ChangePasswordActivity extends AppCompatActivity {
    static {System.loadLibrary("native-lib");}
    /**
     * This is resolved from the library loaded in the static block above; calling it without that
     * library fails with UnsatisfiedLinkError.
     */
    private native String newPassword();
    public String phoneNumber, newPasswordUrl;
    public EditText newPasswordField, confirmPasswordField;
    public Button submitButton;
    public Loading loader;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        // If the activity is started without a "number" extra, phoneNumber is null.
        phoneNumber = getIntent().getStringExtra("number");

        // The native value holds three ':'-separated parts; the first two are decoded, the third is appended
        String newPwdEnc = newPassword();
        String[] newPwdEncParts = newPwdEnc.split(":");
        // If the native value does not split into exactly three parts, newPasswordUrl stays null.
        if (newPwdEncParts.length == 3) {
            String newPwd2 = Base.decode(newPwdEncParts[0], newPwdEncParts[1]);
            String newPwd3 = newPwdEncParts[2];
            newPasswordUrl = newPwd2 + newPwd3;
        }

        findViewById(R.id.backButton).setOnClickListener(new ChangePasswordClickListener(this, 0));

        newPasswordField = findViewById(R.id.new_password);
        confirmPasswordField = findViewById(R.id.confirm_password);
        submitButton = findViewById(R.id.updateButton);
        // The loader is created here, but this class never shows it.
        loader = new Loading(this);

        submitButton.setOnClickListener(new ChangePasswordClickListener(this, 1));
    }
}
