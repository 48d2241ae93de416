/*
 * Handles the loan screen's buttons. With kind 0 it checks that an amount and a duration were
 * chosen, using slot 0 of two arrays where null means nothing was picked. It shows the loading
 * dialog and converts the duration label to a month count. It then posts amount, month and
 * interest as JSON through a new Volley queue, and LoanResponseListener handles both the reply and
 * errors. Any other kind closes the screen.
 */
package com.valmeza.topup.screens;

import android.view.View;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoanSubmitClickListener
        implements View.OnClickListener {

    public final int kind;
    public final LoanActivity activity;

    public LoanSubmitClickListener(
            LoanActivity activity,
            int kind) {

        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        switch (kind) {

            case 0: {

                LoanActivity activity = this.activity;

                // The amount is checked first, so with neither choice made only "Select loan
                // amount" appears.
                String amount = activity.optionValues[0];
                String duration = activity.detailValues[0];

                if (amount == null) {

                    Toast.makeText(
                            activity,
                            "Select loan amount",
                            Toast.LENGTH_SHORT
                    ).show();

                } else if (duration == null) {

                    Toast.makeText(
                            activity,
                            "Select duration",
                            Toast.LENGTH_SHORT
                    ).show();

                } else {

                    // Every path in LoanResponseListener closes this dialog: errors and malformed
                    // replies at once, and parsed replies through LoanResultRunnable.
                    activity.loadingDialog.show();

                    String finalDuration = duration;

                    String interest = activity.interest;

                    // Convert the duration label to the month count sent to the server
                    if (finalDuration.equalsIgnoreCase("9 Months"))
                        finalDuration = "9";

                    // The match ignores case, so "12 months" becomes "12". A label outside these
                    // four, such as "6 Months", is sent unchanged.
                    if (finalDuration.equalsIgnoreCase("12 Months"))
                        finalDuration = "12";

                    if (finalDuration.equalsIgnoreCase("18 Months"))
                        finalDuration = "18";

                    if (finalDuration.equalsIgnoreCase("24 Months"))
                        finalDuration = "24";

                    JSONObject jsonObject =
                            new JSONObject();

                    try {

                        jsonObject.put(
                                "amount",
                                amount);

                        jsonObject.put(
                                "month",
                                finalDuration);

                        // Interest is sent exactly as the activity holds it; this code does not
                        // compute it.
                        jsonObject.put(
                                "interest",
                                interest);

                    } catch (JSONException e) {

                        throw new RuntimeException(e);
                    }

                    // One listener class serves as both the success and error callback, given as
                    // two separate instances.
                    JsonObjectRequest jsonObjectRequest =
                            new LoanSubmitRequest(
                                    activity,
                                    activity.loanUrl,
                                    jsonObject,
                                    new LoanResponseListener(activity),
                                    new LoanResponseListener(activity));

                    // Caching is turned off before queueing, since the request is configured
                    // completely before it enters the queue.
                    jsonObjectRequest.setShouldCache(false);

                    // The queue is built from the application context, not the activity.
                    RequestQueue requestQueue =
                            Volley.newRequestQueue(
                                    activity.getApplicationContext()
                            );

                    // A 10 s timeout allows one retry; Volley raises the timeout by timeout times
                    // the multiplier, so the second attempt gets 20 s.
                    jsonObjectRequest.setRetryPolicy(
                            new DefaultRetryPolicy(10000, 1, 1f));

                    requestQueue.add(jsonObjectRequest);

                    // Clears the queue's cache after adding, as the other screens do.
                    requestQueue.getCache().clear();
                }

                return;
            }

            default: {

                // Any kind other than 0 just closes the loan screen.
                this.activity.finish();

                return;
            }
        }
    }
}
