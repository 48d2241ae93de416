package com.valmeza.topup.extras;

import A.HeaderUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class DrivePurchase$1 extends V0.e {
    public final DrivePurchase owner;

    public DrivePurchase$1(DrivePurchase owner, String url, JSONObject requestBody, DrivePurchaseResponseListener responseListener, DrivePurchaseResponseListener errorListener) {
        super(1, url, requestBody, responseListener, errorListener);
        this.owner = owner;
    }

    @Override
    public Map e() {

        HashMap<String, String> header = new HashMap<>();

        StringBuilder accessToken = new StringBuilder("Bearer ");

        HeaderUtils.addAuthHeader(owner.prefs, accessToken, header, "Authorization");

        return header;
    }
}
