package com.valmeza.topup.auth;

import java.util.HashMap;
import java.util.Map;

import U0.n_2;
import A.HeaderUtils;

/**
 * GET (method 0) with no body, authenticated with a bearer header.
 */
class ProfileRequest extends V0.e {
    public final PInActivity activity;

    public ProfileRequest(PInActivity activity, String url, n_2 listener, PinErrorHandler errorHandler) {
        // A null params object means no request body is sent.
        super(0, url, null, listener, errorHandler);
        this.activity = activity;
    }

    @Override
    public final Map<String, String> e() {
        Map<String, String> headers = new HashMap<>();
        StringBuilder loginToken = new StringBuilder("Bearer ");
        HeaderUtils.putAuthHeader(activity.preferences, loginToken, headers, "Authorization");
        return headers;
    }
}
