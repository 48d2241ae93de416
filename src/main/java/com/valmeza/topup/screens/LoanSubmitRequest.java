/*
 * A Volley JSON request with method 1 (POST) that sends the given body to url and routes the reply
 * to the two listeners. Its Authorization header is built from the LoanActivity's prefManager when
 * Volley asks for headers, so that field must be set before the request runs.
 */
package com.valmeza.topup.screens;

import java.util.HashMap;
import java.util.Map;

import helpers.HeaderUtils;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

class LoanSubmitRequest extends JsonObjectRequest {
    private final LoanActivity activity;

    LoanSubmitRequest(LoanActivity l, String url, JSONObject o, LoanResponseListener r1, LoanResponseListener r2) {
        super(1, url, o, r1, r2);

        this.activity = l;
    }

    @Override
    public Map getHeaders() {
        Map headers = new HashMap();
        StringBuilder builder = new StringBuilder();
        String bearer = "Bearer ";
        builder.append(bearer);
        HeaderUtils.addAuthorizationHeader(this.activity.prefManager, builder, headers, "Authorization");

        return headers;
    }
}
