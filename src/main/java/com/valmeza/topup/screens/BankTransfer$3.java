package com.valmeza.topup.screens;

import com.android.volley.toolbox.JsonObjectRequest;
import com.valmeza.topup.extras.SharedPreferenceManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class BankTransfer$3 extends JsonObjectRequest {
    public final BankTransfer bankTransfer;

    public BankTransfer$3(BankTransfer bankTransfer, String str, JSONObject jSONObject, BankTransferCallbacks bankTransferCallbacks, BankTransferCallbacks bankTransferCallbacks2) {
        super(1, str, jSONObject, bankTransferCallbacks, bankTransferCallbacks2);
        this.bankTransfer = bankTransfer;
    }

    @Override
    public final Map getHeaders() {
        HashMap hashMap = new HashMap();

        StringBuilder s = new StringBuilder().append("Bearer ");
        SharedPreferenceManager local = this.bankTransfer.authToken;
        helpers.HeaderUtils.addAuthorizationHeader(local, s, hashMap, "Authorization");

        return hashMap;
    }
}
