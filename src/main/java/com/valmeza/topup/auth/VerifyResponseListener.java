package com.valmeza.topup.auth;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply to the OTP check: an accepted code opens ChangePasswordActivity for the phone number,
 * a refused one is shown as a toast.
 */
public final class VerifyResponseListener implements Response.Listener<JSONObject> {
    public final VerifyActivity activity;
    public final String phone;
    public final int mode;

    public VerifyResponseListener(VerifyActivity activity, String phone, int mode) {
        this.activity = activity;
        this.phone = phone;
        this.mode = mode;
    }

    /**
     * The loader is closed first, whatever the outcome.
     */
    @Override
    public void onResponse(JSONObject response) {
        activity.loadingDialog.dismiss();
        if (response.optBoolean("status")) {
            Toast.makeText(activity, response.optString("message"), Toast.LENGTH_SHORT).show();
            // The phone goes on under the key "number", not "phone" as this screen received it.
            activity.startActivity(new Intent(activity, ChangePasswordActivity.class).putExtra("number", phone));
            // Finishing means Back from the password change does not reopen code entry.
            activity.finish();
        } else {
            // "Wrong OTP" is used only when the reply carries no "message".
            Toast.makeText(activity, response.optString("message", "Wrong OTP"), Toast.LENGTH_SHORT).show();
        }
    }
}
