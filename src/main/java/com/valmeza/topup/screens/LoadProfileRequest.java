/*
 * Volley GET request for the Profile activity. Its headers are built by HeaderUtils from the
 * activity's preferences, a "Bearer " builder and the name Authorization, written into a new map
 * on each call.
 */
package com.valmeza.topup.screens;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.JsonObjectRequest;

import helpers.HeaderUtils;

class LoadProfileRequest extends JsonObjectRequest {

    public final Profile profile;

    public LoadProfileRequest(Profile profile, String url, ProfileCallback listener, ProfileCallback errorListener) {
        // Method 0 is Volley's GET, so the body is null.
        super(0, url, null, listener, errorListener);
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
