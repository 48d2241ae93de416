/*
 * POST JSON request for the PIN endpoint. It sends an Authorization header that HeaderUtils builds
 * from a "Bearer " prefix and the activity's stored preferences.
 */
package com.valmeza.topup.auth;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import helpers.HeaderUtils;

class OtpRequest extends JsonObjectRequest {
    public final PInActivity activity;

    public OtpRequest(PInActivity activity, String url, JSONObject params,
                      Response.Listener<JSONObject> listener, PinErrorHandler errorHandler) {
        super(Request.Method.POST, url, params, listener, errorHandler);
        this.activity = activity;
    }

    @Override
    public final Map<String, String> getHeaders() {
        // The map starts empty rather than from super.getHeaders(), so the request carries only
        // what HeaderUtils adds.
        Map<String, String> headers = new HashMap<>();
        // The prefix is handed over as a builder so that HeaderUtils can append to it.
        StringBuilder token = new StringBuilder("Bearer ");
        HeaderUtils.addAuthorizationHeader(activity.preferences, token, headers, "Authorization");
        return headers;
    }
}
