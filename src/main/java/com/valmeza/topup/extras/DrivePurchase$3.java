package com.valmeza.topup.extras;

import U0.n_2;

import A.HeaderUtils;

import java.util.HashMap;
import java.util.Map;

class DrivePurchase$3 extends V0.e {
    public final DrivePurchase owner;

    public DrivePurchase$3(DrivePurchase owner, String url, n_2 responseListener, DrivePurchaseResponseListener errorListener) {
        super(0, url, null, responseListener, errorListener);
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
