package com.valmeza.topup.auth;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hbb20.CountryCodePicker;

/**
 * The mode picks how host is cast: mode 1 expects a ShowActivity, and any other mode expects a
 * VerifyActivity. onCountrySelected() always assumes a RegisterActivity.
 */
public final class RegisterCallbacks implements CountryCodePicker.OnCountryChangeListener, Response.ErrorListener {
    public final int mode;
    public final AppCompatActivity host;

    public RegisterCallbacks(AppCompatActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void onCountrySelected() {
        RegisterActivity activity = (RegisterActivity) this.host;
        // RegisterClickListener later sends countryName to SelfieActivity as the "country" extra.
        activity.countryName = activity.countryPicker.getSelectedCountryName();
        String code = activity.countryPicker.getSelectedCountryCode();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        
        switch (mode) {


            case 1:
                final ShowActivity activity = (ShowActivity) host;

                Toast.makeText(activity, "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                Log.e("@@@", "Network error: " + error.getMessage());

                // Mode 1 hands the dismissal to DelayedAction mode 4, which falls to its default
                // branch and dismisses ShowActivity.loadingDialog; only this mode also logs the
                // error.
                new Handler().postDelayed(new DelayedAction(4, activity), 100);

                break;

            default:
                final VerifyActivity activity2 = (VerifyActivity) host;

                Toast.makeText(activity2, "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                // Other modes, such as 2 from OtpVerifyClickListener, dismiss VerifyActivity's
                // dialog through DismissDialogRunnable.
                new Handler().postDelayed(new DismissDialogRunnable(activity2, 0), 100);

                break;


        }
    }
}
