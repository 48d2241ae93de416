/*
 * Volley GET request that fetches the operator list for the bill screen. Success goes to any JSON
 * listener and errors go to a PayBillCallback. Headers are built by HeaderUtils from the
 * activity's preferences and a "Bearer " builder.
 */
package com.valmeza.topup.screens;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import helpers.HeaderUtils;

import org.json.JSONObject;

class OperatorsRequest extends JsonObjectRequest {

    public final PayBill bill;

    public OperatorsRequest(PayBill bill, String url, Response.Listener<JSONObject> listener, PayBillCallback errorListener) {
        // Method 0 is Volley's GET; the body is null.
        super(0, url, null, listener, errorListener);
        this.bill = bill;
    }

    @Override
    public final Map getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        StringBuilder authBuilder = new StringBuilder("Bearer ");
        PayBill payBill = this.bill;
        HeaderUtils.addAuthorizationHeader(payBill.preferences, authBuilder, headers, "Authorization");
        return headers;
    }
}
