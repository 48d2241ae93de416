package com.codecollection.bdautopay;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NoCache;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the bdautopay plugin's payment service ("BDPayService"), which the app creates with
 * the merchant key from its server. Like the plugin's, it holds the key and a Volley queue, but the
 * queue's network is this class: no request leaves the machine and no money moves. Creating a
 * payment gives a payment page that returns the payer at once to the shop's success_url (there is
 * nothing to pay on), and verifying it answers status "unpaid", unless a test's own call
 * setPaid(true) says the payer paid (status "completed").
 */
public class BDPayService implements Network {
    /** Where the plugin's requests go; this class answers them itself. */
    public static final String API = "bdautopay-standin://api/";

    public final String apiKey;
    public final RequestQueue queue;
    private final List<JSONObject> payments = new ArrayList<>();
    private boolean paid;

    public BDPayService(Context context, String apiKey) {
        this.apiKey = apiKey;
        queue = new RequestQueue(new NoCache(), this, 1);
        queue.start();
    }

    /** For tests only: whether payers pay on the payment page. */
    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** The data of the last payment created, or null. */
    public synchronized JSONObject lastPayment() {
        return payments.isEmpty() ? null : payments.get(payments.size() - 1);
    }

    @Override
    public synchronized NetworkResponse performRequest(Request<?> request) throws VolleyError {
        try {
            Uri uri = Uri.parse(request.getUrl());
            JSONObject reply;
            if (request.getUrl().startsWith(API + "create")) {
                JSONObject payment = new JSONObject(new String(request.getBody(), StandardCharsets.UTF_8));
                payment.put("payment_id", payments.size() + 1);
                payments.add(payment);
                reply = new JSONObject().put("status", "success").put("payment_url",
                        payment.getString("success_url") + "&payment_id=" + payment.getInt("payment_id"));
            } else {
                JSONObject payment = payments.get(Integer.parseInt(uri.getQueryParameter("payment_id")) - 1);
                reply = new JSONObject().put("status", paid ? "completed" : "unpaid")
                        .put("cus_name", payment.optString("cus_name"))
                        .put("cus_email", payment.optString("cus_email"))
                        .put("amount", payment.getString("amount"))
                        .put("transaction_id", "STANDIN" + payment.getInt("payment_id"))
                        .put("payment_method", paid ? "stand-in" : "none");
            }
            return new NetworkResponse(200, reply.toString().getBytes(StandardCharsets.UTF_8),
                    Collections.emptyMap(), false);
        } catch (Exception e) {
            throw new VolleyError(e);
        }
    }
}
