package com.codecollection.bdautopay;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.payment.PaymentCallback;
import app.payment.VerificationHandler;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Stand-in for the bdautopay plugin's WebViewClient, which the app sets on the plugin's WebView.
 * When the payment page returns to the shop's success_url it asks the service to verify the
 * payment, and VerificationHandler hands the answer to the app's listener; on the cancel_url it
 * tells the listener the payment was cancelled.
 */
public class PaymentPageClient extends WebViewClient {
    public final bdautopay plugin;

    public PaymentPageClient(bdautopay plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        JSONObject payment = plugin.service.lastPayment();
        if (payment == null) {
            return;
        }
        if (url.startsWith(payment.optString("success_url"))) {
            VerificationHandler handler = new VerificationHandler(new PaymentCallback(plugin, 1));
            plugin.service.queue.add(new JsonObjectRequest(Request.Method.GET,
                    BDPayService.API + "verify?payment_id=" + Uri.parse(url).getQueryParameter("payment_id"),
                    null, handler, handler));
        } else if (url.startsWith(payment.optString("cancel_url")) && plugin.paymentListener != null) {
            plugin.paymentListener.onWarning(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        plugin.progress.setVisibility(View.GONE);
    }
}
