package com.codecollection.bdautopay;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the bdautopay plugin's create-payment request: posts the payment data with the
 * merchant key; the reply carries payment_url. It goes to the stand-in service's queue, which
 * answers it on this machine.
 */
public class PaymentRequest extends JsonObjectRequest {
    public final BDPayService service;

    public PaymentRequest(BDPayService service, JSONObject data, Response.Listener<JSONObject> listener,
                          Response.ErrorListener errorListener) {
        super(Request.Method.POST, BDPayService.API + "create", data, listener, errorListener);
        this.service = service;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("API-KEY", service.apiKey);
        return headers;
    }
}
