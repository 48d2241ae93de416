/*
 * GET request for the balance, name and profile data shown in the purchase dialog, with an
 * Authorization header that HeaderUtils builds from a "Bearer " prefix and the owner's
 * preferences. Volley calls getHeaders when it sends, so owner.prefs must already be set;
 * DrivePurchase.onCreate sets it before queuing this request.
 */
package com.valmeza.topup.extras;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import helpers.HeaderUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class DrivePurchase$3 extends JsonObjectRequest {
    public final DrivePurchase owner;

    public DrivePurchase$3(DrivePurchase owner, String url, Response.Listener<JSONObject> responseListener, DrivePurchaseResponseListener errorListener) {
        super(Request.Method.GET, url, null, responseListener, errorListener);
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
