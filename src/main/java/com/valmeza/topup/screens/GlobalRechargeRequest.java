/*
 * Volley POST (method 1) that sends a JSON body to the given URL, with GlobalRechargeCallbacks
 * instances as its success and error listeners and a bearer Authorization header.
 */
package com.valmeza.topup.screens;

import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class GlobalRechargeRequest extends JsonObjectRequest {
    public final GlobalRecharge owner;
    public GlobalRechargeRequest(GlobalRecharge owner,
                            String url,
                            JSONObject jsonRequest,
                            GlobalRechargeCallbacks responseListener,
                            GlobalRechargeCallbacks errorListener) {
        super(1, url, jsonRequest, responseListener, errorListener);
        this.owner = owner;
    }

    @Override
    public final Map<String, String> getHeaders() {
        Map<String,String> headers = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        builder.append("Bearer ");
        // The token is read from the owning activity's preference manager when Volley builds the
        // headers, so owner must already have run onCreate.
        builder.append(owner.preferenceManager.getAuthToken());
        headers.put("Authorization", builder.toString());
        return headers;
    }
}
