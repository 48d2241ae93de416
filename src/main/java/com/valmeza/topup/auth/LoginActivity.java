/*
 * Login screen with a phone field, a country picker and a password field. It builds loginUrl from
 * a value returned by the native library and creates the loader and preference manager. Click
 * handling is split across one LoginClickListener class by selector: 0 for the create-account
 * view, 1 for the sign-up text and 2 for the login button. Country changes go to
 * LoginResponseListener. All public fields are assigned before any listener is attached, so the
 * handlers can read them.
 */
package com.valmeza.topup.auth;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.hbb20.CountryCodePicker;
import com.valmeza.topup.R;
import com.valmeza.topup.extras.Loading;
import com.valmeza.topup.extras.SharedPreferenceManager;
import com.valmeza.topup.utils.Base;

public class LoginActivity extends AppCompatActivity {
    static {System.loadLibrary("native-lib");}
    private native String login();
    public Button loginButton;
    public TextView signUpText;
    public EditText phoneInput;
    public TextInputEditText passwordInput;
    public CountryCodePicker countryPicker;
    public String loginUrl;
    public Loading loader;
    public SharedPreferenceManager preferenceManager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        signUpText = findViewById(R.id.signUpText);
        countryPicker = findViewById(R.id.countryCountryPicker);
        phoneInput = findViewById(R.id.phoneCountryPI);
        passwordInput = findViewById(R.id.passwordInput);
        loginButton = findViewById(R.id.loginButton);

        // The native value holds three ':'-separated parts; the first two are decoded, the third is appended
        String loginString = login();
        String[] loginIdUrlParts = loginString.split(":");
        // Any other part count leaves loginUrl null, so code that reads it later must allow for
        // that.
        if (loginIdUrlParts.length == 3) {
            String loginIdUrlPart2 = Base.decode(loginIdUrlParts[0], loginIdUrlParts[1]);
            String loginIdUrlPart3 = loginIdUrlParts[2];
            loginUrl = loginIdUrlPart2 + loginIdUrlPart3;
        }
        loader = new Loading(this);

        // The preference manager is created before the login button is wired, so the login handler
        // can use it.
        preferenceManager = new SharedPreferenceManager(this);


        // The default is set before auto-detection is enabled.
        countryPicker.setDefaultCountryUsingNameCode("BD");
        countryPicker.setAutoDetectedCountry(true);
        // The returned name and code are not stored; country data has to be read from
        // countryPicker again when needed.
        countryPicker.getSelectedCountryName();
        countryPicker.getSelectedCountryCode();

        // A LoginResponseListener instance is used here as the country-change listener.
        countryPicker.setOnCountryChangeListener(new LoginResponseListener(this));
        findViewById(R.id.createAccount).setOnClickListener(new LoginClickListener(this, 0));
        signUpText.setOnClickListener(new LoginClickListener(this, 1));
        // Selector 2 handles the login button, which reads phoneInput, passwordInput and loginUrl
        // from this activity.
        loginButton.setOnClickListener(new LoginClickListener(this, 2));
    }
}
