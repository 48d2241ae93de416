/*
 * Handles the reply to a PIN submission. If "status" is true, it stores the entered PIN under
 * "user_pin" and schedules NavigateTask selector 0 after 1600 ms. If "status" is false, it shows
 * the server's "error" text. Either way, selector 1 is scheduled after 1500 ms, so it runs 100 ms
 * before the success task.
 */
package com.valmeza.topup.auth;

import android.os.Handler;

import com.valmeza.topup.extras.SharedPreferenceManager;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class OtpResponseListener implements Response.Listener<JSONObject> {
    public final String pin;

    public final PInActivity activity;

    public OtpResponseListener(PInActivity activity, String pin) {
        this.activity = activity;
        this.pin = pin;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            boolean success = response.getBoolean("status");
            PInActivity a = activity;

            if (success) {
                SharedPreferenceManager prefs = a.preferences;
                String pinCode = this.pin;
                // The PIN stored is the one captured when the request was sent, not the current
                // text of the fields.
                prefs.editor.putString("user_pin", pinCode);
                prefs.editor.apply();

                new Handler().postDelayed(new NavigateTask(this, 0), 1600L);
            } else {
                // On failure the server reply should contain "error"; without it the exception is
                // logged and the loader closes.
                String errorMsg = response.getString("error");
                a.showToast(errorMsg);
            }

            // This is reached only when no JSONException occurred. A missing "status" key, or a
            // failure reply without "error", skips both navigation tasks.
            new Handler().postDelayed(new NavigateTask(this, 1), 1500L);
        } catch (JSONException e) {
            e.printStackTrace();
            // This dismissal is needed because neither navigation task runs on this path.
            activity.loader.dismiss();
        }
    }
}
