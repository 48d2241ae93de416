package com.valmeza.topup.auth;

import com.hbb20.CountryCodePicker;

/**
 * Keeps ForgotActivity's country code in step with the country picker.
 */
public final class ForgotCallback implements CountryCodePicker.OnCountryChangeListener {
    public final ForgotActivity activity;

    public ForgotCallback(ForgotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountrySelected() {
        // This runs on every pick, so countryCode always follows the picker.
        activity.countryCode = activity.countryPicker.getSelectedCountryCode();
    }
}
