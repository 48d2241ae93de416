/*
 * Click handler shared by several screens, where index picks the action and the type that target
 * is cast to. Index 0 finishes an AddmoneyActivity and any value other than 0 or 1 finishes a
 * BankGatewayActivity. Index 1 checks the AutoAddMoney amount, swaps the form for the payment view
 * and queues a PaymentRequest on the BDPayService that AutoAddMoney's key fetch installed.
 */
package com.valmeza.topup.addmoney;

import app.payment.PaymentCallback;
import app.payment.PaymentResultHandler;

import android.util.Log;
import android.view.View;

import com.codecollection.bdautopay.BDPayService;
import com.codecollection.bdautopay.PaymentPageClient;
import com.codecollection.bdautopay.PaymentRequest;
import com.codecollection.bdautopay.bdautopay;
import com.valmeza.topup.extras.Helper;
import com.valmeza.topup.fragments.DashboardFragment;

import java.util.Random;

import org.json.JSONObject;

public final class ButtonClickListener implements View.OnClickListener {
    public final int index;
    /**
     * Must match index: AddmoneyActivity for 0, AutoAddMoney for 1, BankGatewayActivity otherwise;
     * a mismatch throws ClassCastException on the click.
     */
    public final Object target;

    public ButtonClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Object target = this.target;
        switch (index) {
            case 0: {
                AddmoneyActivity activity = (AddmoneyActivity) target;
                activity.finish();
                break;
            }
            case 1: {
                AutoAddMoney autoAddMoney = (AutoAddMoney) target;
                // Validate amount input
                String amount = autoAddMoney.amountInput.getText().toString().trim();
                // Trimming first means input of only spaces counts as empty and gets the error.
                if (amount.isEmpty()) {
                    autoAddMoney.amountInput.setError("Deposit amount is required");
                    autoAddMoney.amountInput.requestFocus();
                } else {
                    Helper.hideKeyboard(autoAddMoney.requireActivity());
                    // The form is swapped for the payment view here, and AutoAddMoney's onVerified
                    // swaps it back.
                    autoAddMoney.formLayout.setVisibility(View.GONE);
                    autoAddMoney.autoPayView.setVisibility(View.VISIBLE);
                    bdautopay payView = autoAddMoney.autoPayView;
                    // Get user info
                    String userName = DashboardFragment.userName;
                    String userEmail = DashboardFragment.userEmail;
                    String depositAmount = autoAddMoney.amountInput.getText().toString();
                    payView.progress.setVisibility(View.VISIBLE);
                    payView.webView.setWebViewClient(new PaymentPageClient(payView));
                    // Installed by AutoAddMoney's key response; its queue carries the payment
                    // request below.
                    BDPayService payService = payView.service;
                    PaymentCallback callback = new PaymentCallback(payView, 0);
                    JSONObject paymentData = new JSONObject();
                    try {
                        // nextInt(15) gives 0 to 14, so the order id lands between 65 and 79
                        // before it is appended to the webhook URL.
                        int orderId = new Random().nextInt(15) + 65;
                        paymentData.put("cus_name", userName);
                        paymentData.put("cus_email", userEmail);
                        paymentData.put("amount", depositAmount);
                        paymentData.put("webhook_url",
                                "https://bdautopay.com/?wc-api=wc_bdautopay_gateway&order_id=" + orderId);
                        paymentData.put("success_url", "https://bdautopay.com/success?response=success_response_data");
                        paymentData.put("cancel_url", "https://bdautopay.com/cancel?response=cancel_response_data");
                    } catch (Exception e) {
                        // A failed put is only logged, and the request below is still sent with
                        // the fields added so far.
                        Log.e("BDPayService", "Error creating payment data", e);
                    }
                    // Success and error both go to a PaymentResultHandler that wraps the same
                    // PaymentCallback.
                    PaymentRequest paymentRequest = new PaymentRequest(payService, paymentData, new PaymentResultHandler(callback), new PaymentResultHandler(callback));
                    payService.queue.add(paymentRequest);
                }
                break;
            }
            default: {
                BankGatewayActivity bankGatewayActivity = (BankGatewayActivity) target;
                bankGatewayActivity.finish();
            }
        }
    }
}
