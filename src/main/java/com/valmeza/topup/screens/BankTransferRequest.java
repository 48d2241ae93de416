/*
 * A POST JSON request that submits a bank transfer for BankTransfer, with one
 * BankTransferCallbacks type receiving both the result and the error.
 */
package com.valmeza.topup.screens;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valmeza.topup.extras.SharedPreferenceManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class BankTransferRequest extends JsonObjectRequest {
    public final BankTransfer bankTransfer;

    public BankTransferRequest(BankTransfer bankTransfer, String url, JSONObject body, BankTransferCallbacks responseListener, BankTransferCallbacks errorListener) {
        super(Request.Method.POST, url, body, responseListener, errorListener);
        this.bankTransfer = bankTransfer;
    }

    @Override
    public final Map getHeaders() {
        HashMap hashMap = new HashMap();

        // Builds the Authorization header prefixed with "Bearer " through the shared helper,
        // reading BankTransfer's preferences when Volley sends the request.
        StringBuilder s = new StringBuilder().append("Bearer ");
        SharedPreferenceManager local = this.bankTransfer.preferences;
        helpers.HeaderUtils.addAuthorizationHeader(local, s, hashMap, "Authorization");

        return hashMap;
    }
}
