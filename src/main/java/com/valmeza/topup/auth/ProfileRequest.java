/*
 * GET request with no body for the account-info URL. It sends the same bearer header as
 * OtpRequest, built by HeaderUtils from the activity's stored preferences, and routes errors to
 * PinErrorHandler.
 */
package com.valmeza.topup.auth;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import helpers.HeaderUtils;

class ProfileRequest extends JsonObjectRequest {
    public final PInActivity activity;

    public ProfileRequest(PInActivity activity, String url, Response.Listener<JSONObject> listener, PinErrorHandler errorHandler) {
        super(Request.Method.GET, url, null, listener, errorHandler);
        this.activity = activity;
    }

    @Override
    public final Map<String, String> getHeaders() {
        // The map starts empty, so only what HeaderUtils adds is sent.
        Map<String, String> headers = new HashMap<>();
        StringBuilder loginToken = new StringBuilder("Bearer ");
        HeaderUtils.addAuthorizationHeader(activity.preferences, loginToken, headers, "Authorization");
        return headers;
    }
}
