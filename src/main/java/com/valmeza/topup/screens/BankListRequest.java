/*
 * A body-less GET for BankTransfer's bank list; responses go to the given listener and errors to a
 * BankTransferCallbacks.
 */
package com.valmeza.topup.screens;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valmeza.topup.extras.SharedPreferenceManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class BankListRequest extends JsonObjectRequest {
    public final BankTransfer bankTransfer;

    public BankListRequest(BankTransfer bankTransfer, String url, Response.Listener<JSONObject> responseListener, BankTransferCallbacks errorListener) {
        super(Request.Method.GET, url, null, responseListener, errorListener);
        this.bankTransfer = bankTransfer;
    }

    @Override
    public final Map getHeaders() {
        HashMap hashMap = new HashMap();

        // Builds the same Bearer-prefixed Authorization header as the other requests, taken from
        // BankTransfer's preferences when Volley sends the request.
        StringBuilder s = new StringBuilder().append("Bearer ");
        SharedPreferenceManager local = this.bankTransfer.preferences;
        helpers.HeaderUtils.addAuthorizationHeader(local, s, hashMap, "Authorization");

        return hashMap;
    }
}
