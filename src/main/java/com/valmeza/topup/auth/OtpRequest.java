package com.valmeza.topup.auth;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import A.HeaderUtils;
import U0.n_2;

/**
 * POST (method 1) of the PIN JSON with a bearer Authorization header.
 */
class OtpRequest extends V0.e {
    public final PInActivity activity;

    public OtpRequest(PInActivity activity, String url, JSONObject params,
                      n_2 listener, PinErrorHandler errorHandler) {
        super(1, url, params, listener, errorHandler);
        this.activity = activity;
    }

    @Override
    public final Map<String, String> e() {
        Map<String, String> headers = new HashMap<>();
        // The token is built from the "Bearer " prefix plus whatever HeaderUtils reads from
        // preferences.
        StringBuilder token = new StringBuilder("Bearer ");
        HeaderUtils.putAuthHeader(activity.preferences, token, headers, "Authorization");
        return headers;
    }
}
