/*
 * POST request for a package purchase. It sends the JSON body built by DrivePurchaseClickListener
 * and adds an Authorization header that HeaderUtils fills from a "Bearer " prefix and the owner's
 * preferences. Success and errors go to two DrivePurchaseResponseListener instances, told apart by
 * their case.
 */
package com.valmeza.topup.extras;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import helpers.HeaderUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class DrivePurchase$1 extends JsonObjectRequest {
    public final DrivePurchase owner;

    public DrivePurchase$1(DrivePurchase owner, String url, JSONObject requestBody, DrivePurchaseResponseListener responseListener, DrivePurchaseResponseListener errorListener) {
        super(Request.Method.POST, url, requestBody, responseListener, errorListener);
        this.owner = owner;
    }

    @Override
    public Map getHeaders() {

        HashMap<String, String> header = new HashMap<>();

        StringBuilder accessToken = new StringBuilder("Bearer ");

        HeaderUtils.addAuthorizationHeader(owner.prefs, accessToken, header, "Authorization");

        return header;
    }
}
