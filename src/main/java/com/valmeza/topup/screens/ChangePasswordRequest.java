/*
 * Volley POST request with a JSON body sent on behalf of the Profile activity. Its headers come
 * from a new map that HeaderUtils fills from the activity's preferences, a "Bearer " builder and
 * the name Authorization.
 */
package com.valmeza.topup.screens;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.android.volley.toolbox.JsonObjectRequest;

import helpers.HeaderUtils;

class ChangePasswordRequest extends JsonObjectRequest {

    public final Profile profile;

    public ChangePasswordRequest(Profile profile, String url, JSONObject body, ProfileCallback listener, ProfileCallback errorListener) {
        // Method code 1 is Volley's POST constant.
        super(1, url, body, listener, errorListener);
        this.profile = profile;
    }

    @Override
    public final Map getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        StringBuilder authBuilder = new StringBuilder("Bearer ");
        Profile profile = this.profile;
        HeaderUtils.addAuthorizationHeader(profile.preferences, authBuilder, headers, "Authorization");
        return headers;
    }
}
