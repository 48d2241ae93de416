package com.valmeza.topup.screens;

import java.util.HashMap;
import java.util.Map;

import auth.HeaderUtils;
import requests.JsonRequest;

class LoadProfileRequest extends JsonRequest {

    public final Profile profile;

    public LoadProfileRequest(Profile profile, String url, ProfileCallback listener, ProfileCallback errorListener) {
        super(0, url, null, listener, errorListener);
        this.profile = profile;
    }

    @Override
    public final Map getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        StringBuilder authBuilder = new StringBuilder("Bearer ");
        Profile profile = this.profile;
        HeaderUtils.addAuthHeader(profile.preferences, authBuilder, headers, "Authorization");
        return headers;
    }
}
