/*
 * Volley JSON request with method 1 (POST), tied to a Recharge activity, and a RechargeHandler is
 * passed as both its success and error listener.
 */
package com.valmeza.topup.screens;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import helpers.HeaderUtils;
import com.android.volley.toolbox.JsonObjectRequest;

    class RechargeRequest extends JsonObjectRequest {
        public final Recharge activity;

        @Override
        public final Map<String, String> getHeaders() {
            // Headers are rebuilt on every call: HeaderUtils fills the Authorization entry from
            // the activity's preferences, starting from a "Bearer " builder.
            Map<String, String> headers = new HashMap<>();
            StringBuilder token = new StringBuilder("Bearer ");
            HeaderUtils.addAuthorizationHeader(activity.preferences, token, headers, "Authorization");
            return headers;
        }

        public RechargeRequest(Recharge activity, String url, JSONObject body, RechargeHandler responseListener, RechargeHandler errorListener) {
            super(1, url, body, responseListener, errorListener);
            this.activity = activity;
        }
    }
