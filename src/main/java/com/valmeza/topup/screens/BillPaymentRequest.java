/*
 * Volley POST request with a JSON body for the bill screen. Each time Volley asks for headers, it
 * builds a new map by passing a builder seeded with "Bearer ", the activity's preferences and the
 * header name Authorization to HeaderUtils.
 */
package com.valmeza.topup.screens;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.android.volley.toolbox.JsonObjectRequest;

import helpers.HeaderUtils;

class BillPaymentRequest extends JsonObjectRequest {

    public final PayBill bill;

    public BillPaymentRequest(PayBill bill, String url, JSONObject body, PayBillCallback listener, PayBillCallback errorListener) {
        // Method code 1 is Volley's POST constant.
        super(1, url, body, listener, errorListener);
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
