/*
 * Only mode 2 sends a request, so only a mode 2 instance ever receives onResponse or
 * onErrorResponse. A successful log-in reply stores the returned token in the activity's
 * preferences under "auth_token" and then moves on to the PIN screen.
 */
package com.valmeza.topup.auth;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valmeza.topup.extras.Helper;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import input.InputUtils;

/**
 * Clicks on the log-in screen: 0 opens sign-up, 1 opens password reset, 2 logs in. Mode 2 also
 * takes the log-in reply: the token is saved and the PIN screen opens.
 */
public final class LoginClickListener implements View.OnClickListener, Response.Listener<JSONObject>, Response.ErrorListener {

    public final LoginActivity activity;
    public final int mode;

    public LoginClickListener(LoginActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                activity.startActivity(new Intent(activity, RegisterActivity.class));
                break;
            case 1:
                activity.startActivity(new Intent(activity, ForgotActivity.class));
                break;
            // Any mode other than 0 and 1 logs in.
            default: {
                String phone = InputUtils.textOf(activity.phoneInput);
                String password = InputUtils.textOf(activity.passwordInput);
                // An empty field stops the log-in, and the error goes on the first empty field.
                // Nothing else about the number or password is checked.
                if (phone.isEmpty()) {
                    activity.phoneInput.setError("Phone number is required");
                    activity.phoneInput.requestFocus();
                    return;
                }
                if (password.isEmpty()) {
                    activity.passwordInput.setError("Password is required");
                    activity.passwordInput.requestFocus();
                    return;
                }
                Helper.hideKeyboard(activity);
                JSONObject body = new JSONObject();
                try {
                    body.put("phone", phone);
                    body.put("password", password);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                activity.loader.show();
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, activity.loginUrl, body, this, this);
                // This stops a log-in reply from being kept in or served from Volley's cache.
                request.setShouldCache(false);
                Volley.newRequestQueue(activity).add(request);
                break;
            }
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.loader.dismiss();
        if (response.optBoolean("status")) {
            // apply writes to disk in the background, but the in-memory value changes at once, so
            // the PIN screen can read the token straight away.
            activity.preferenceManager.editor.putString("auth_token", response.optString("token"));
            activity.preferenceManager.editor.apply();
            activity.startActivity(new Intent(activity, PInActivity.class));
            // Finishing removes log-in from the back stack, so Back from the PIN screen does not
            // return to it.
            activity.finish();
        } else {
            Toast.makeText(activity, response.optString("message", "Login failed"), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loader.dismiss();
        String message = "Network error: " + error.getMessage();
        NetworkResponse networkResponse = error.networkResponse;
        // When an HTTP reply exists, its JSON message replaces the network text. A body that is
        // not JSON gives the status, for example "Error: 502". A JSON body with no message keeps
        // "Network error: ...".
        if (networkResponse != null) {
            try {
                message = new JSONObject(new String(networkResponse.data, StandardCharsets.UTF_8)).optString("message", message);
            } catch (JSONException e) {
                message = "Error: " + networkResponse.statusCode;
            }
        }
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
