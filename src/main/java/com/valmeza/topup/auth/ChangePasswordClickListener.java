/*
 * Reads the fields, the phone number, the URL and the loader straight from ChangePasswordActivity.
 * The loader is shown just before the POST. A reply dismisses it directly, while a network error
 * leaves closing it to a DelayedAction posted after the toast.
 */
package com.valmeza.topup.auth;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valmeza.topup.extras.Helper;

import org.json.JSONException;
import org.json.JSONObject;

import input.InputUtils;

/**
 * Mode 0 closes the screen; any other mode checks the new password and sends it for the verified
 * phone number, then returns to log in. The same object answers the request.
 */
public final class ChangePasswordClickListener implements View.OnClickListener, Response.Listener<JSONObject>, Response.ErrorListener {
    public final ChangePasswordActivity activity;
    public final int mode;

    public ChangePasswordClickListener(ChangePasswordActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            activity.finish();
            return;
        }
        String newPassword = InputUtils.textOf(activity.newPasswordField);
        String confirmPassword = InputUtils.textOf(activity.confirmPasswordField);
        // Length is counted in chars, so "abc123" or six spaces pass, and any 5-character password
        // stops here.
        if (newPassword.length() < 6) {
            activity.newPasswordField.setError("Password must be at least 6 characters");
            activity.newPasswordField.requestFocus();
        } else if (!confirmPassword.equals(newPassword)) {
            activity.confirmPasswordField.setError("Confirm password doesn't match");
            activity.confirmPasswordField.requestFocus();
        } else {
            Helper.hideKeyboard(activity);
            activity.loader.show();
            JSONObject body = new JSONObject();
            try {
                body.put("phone", activity.phoneNumber);
                body.put("password", newPassword);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            Volley.newRequestQueue(activity).add(new JsonObjectRequest(Request.Method.POST, activity.newPasswordUrl, body, this, this));
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.loader.dismiss();
        // The server's message is toasted whether or not status is true; only a true status leaves
        // the screen.
        Toast.makeText(activity, response.optString("message"), Toast.LENGTH_SHORT).show();
        if (response.optBoolean("status")) {
            // NEW_TASK with CLEAR_TASK removes every screen of the reset flow from the back stack,
            // so Back from log-in does not return here.
            activity.startActivity(new Intent(activity, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            activity.finish();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
        // The 100 ms delay lets the toast show before the dialog closes.
        new Handler().postDelayed(new DelayedAction(2, activity), 100);
    }
}
