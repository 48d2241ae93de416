package com.codecollection.bdautopay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.payment.PaymentListener;

/**
 * Stand-in for the view of the bdautopay payment plugin (com.codecollection.bdautopay), which no
 * registry serves and which takes real payments. It holds what the app and its side of the plugin
 * (app/payment) use: the payment page's WebView, a progress bar, the payment service and the
 * listener. Payments made through it are answered by BDPayService, which takes no money and
 * answers unpaid unless a test's own call sets it to paid.
 */
public class bdautopay extends FrameLayout {
    public final WebView webView;
    public final ProgressBar progress;
    public BDPayService service;
    public PaymentListener paymentListener;

    public bdautopay(Context context) {
        this(context, null);
    }

    public bdautopay(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setPaymentListener(PaymentListener listener) {
        paymentListener = listener;
    }
}
