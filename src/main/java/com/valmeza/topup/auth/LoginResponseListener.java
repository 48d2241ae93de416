package com.valmeza.topup.auth;

import com.hbb20.CountryCodePicker;

/**
 * Country changes on the log-in screen. The number is sent as typed, so a change only clears an
 * error shown on the phone field.
 */
public final class LoginResponseListener implements CountryCodePicker.OnCountryChangeListener {

    public final LoginActivity activity;

    public LoginResponseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountrySelected() {
        // This clears only the error text and icon; the typed number is kept.
        activity.phoneInput.setError(null);
    }
}
