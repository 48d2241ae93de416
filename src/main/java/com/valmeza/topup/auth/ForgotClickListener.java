/*
 * Reads the phone number from the field twice: once for the OTP request body, and again when the
 * success reply opens VerifyActivity. The extra therefore carries whatever the field holds when
 * the reply arrives. The loader is shown before the POST and dismissed on both outcomes.
 */
package com.valmeza.topup.auth;

import android.content.Intent;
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
 * Mode 0 closes the screen; any other mode asks the server to send an OTP to the phone number,
 * and on success opens VerifyActivity. The same object answers the request.
 */
public final class ForgotClickListener implements View.OnClickListener, Response.Listener<JSONObject>, Response.ErrorListener {
    public final ForgotActivity activity;
    public final int mode;

    public ForgotClickListener(ForgotActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            activity.finish();
            return;
        }
        String phone = InputUtils.textOf(activity.phoneInput);
        // Only emptiness is checked; the body carries the field text alone, with no country code
        // added.
        if (phone.isEmpty()) {
            activity.phoneInput.setError("Phone number is required");
            activity.phoneInput.requestFocus();
            return;
        }
        Helper.hideKeyboard(activity);
        activity.loader.show();
        JSONObject body = new JSONObject();
        try {
            body.put("phone", phone);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Volley.newRequestQueue(activity).add(new JsonObjectRequest(Request.Method.POST, activity.sendOtpUrl, body, this, this));
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.loader.dismiss();
        Toast.makeText(activity, response.optString("message"), Toast.LENGTH_SHORT).show();
        // A false status shows the server message and keeps this screen open for another try.
        if (response.optBoolean("status")) {
            activity.startActivity(new Intent(activity, VerifyActivity.class).putExtra("phone", InputUtils.textOf(activity.phoneInput)));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error body is not read here; the toast shows only Volley's own message.
        activity.loader.dismiss();
        Toast.makeText(activity, "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
