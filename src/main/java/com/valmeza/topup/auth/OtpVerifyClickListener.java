package com.valmeza.topup.auth;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import com.valmeza.topup.extras.Helper;

import org.json.JSONException;
import org.json.JSONObject;

public final class OtpVerifyClickListener implements View.OnClickListener {

    public final VerifyActivity activity;
    public final int mode;

    public OtpVerifyClickListener(VerifyActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        switch (mode) {

            case 0: {
                final VerifyActivity activity = this.activity;
                activity.finish();
                break;
            }


            default:

                // The request goes out only once otpCode is set; a null value stops here with a
                // toast, before the dialog is shown.
                if (activity.otpCode == null) {
                    Toast.makeText(activity, "Enter 4 digit OTP", Toast.LENGTH_SHORT).show();
                    return;
                }


                // hide keyboard
                Helper.hideKeyboard(activity);

                // show loading dialog
                activity.loadingDialog.show();

                // Both values are copied into locals before the request is built, so the body and
                // the listener get the same phone number.
                final String otpCode = activity.otpCode;
                final String phoneNumber = activity.phoneNumber;

                // send otp verification request
                JSONObject jsonBody = new JSONObject();
                // A JSONException is rethrown unchecked, so a failure here ends the click with an
                // exception instead of sending a partial body.
                try {
                    jsonBody.put("phone", phoneNumber);
                    jsonBody.put("otp", otpCode);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                // Method 1 is a POST to activity.verifyUrl. On error, RegisterCallbacks mode 2
                // falls to its VerifyActivity branch.
                JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, activity.verifyUrl, jsonBody,
                        new VerifyResponseListener(activity, phoneNumber, 11), new RegisterCallbacks(activity, 2)
                );

                // Each click builds a new request queue with this activity as its context.
                Volley.newRequestQueue(activity).add(jsonRequest);

                break;


        }


    }
}
