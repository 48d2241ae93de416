package com.valmeza.topup.screens;

import java.util.HashMap;
import java.util.Map;

import auth.HeaderUtils;
import networking.ResponseListener;
import requests.JsonRequest;

class OperatorsRequest extends JsonRequest {

    public final PayBill bill;

    public OperatorsRequest(PayBill bill, String url, ResponseListener listener, PayBillCallback errorListener) {
        super(0, url, null, listener, errorListener);
        this.bill = bill;
    }

    @Override
    public final Map getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        StringBuilder authBuilder = new StringBuilder("Bearer ");
        PayBill payBill = this.bill;
        HeaderUtils.addAuthHeader(payBill.preferences, authBuilder, headers, "Authorization");
        return headers;
    }
}
