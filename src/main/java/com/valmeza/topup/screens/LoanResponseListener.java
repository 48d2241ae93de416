package com.valmeza.topup.screens;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the loan submit outcome; both success and failure dismiss the dialog either right away
 * or through LoanResultRunnable.
 */
public final class LoanResponseListener
        implements U0.n_2,
        U0.m_2 {

    public final LoanActivity activity;

    public LoanResponseListener(
            LoanActivity loanActivity) {

        this.activity = loanActivity;
    }

    @Override
    public void d(U0.p_2 error) {

        LoanActivity activity = this.activity;

        // The dialog is dismissed first so it never stays open after a failure.
        activity.loadingDialog.dismiss();

        if (error instanceof U0.o_2) {

            Log.e(
                    "@@@",
                    "Network timeout error"
            );

        } else if (error instanceof U0.j_2) {

            Log.e(
                    "@@@",
                    "No internet connection"
            );

        } else {

            Log.e(
                    "@@@",
                    "Error2: " + error.toString()
            );
        }

        // Every error type shows the same toast to the user; the distinction appears only in the
        // logs.
        Toast.makeText(
                activity,
                "Network error. Please try again.",
                Toast.LENGTH_SHORT
        ).show();
    }

    @Override
    public void q(JSONObject jSONObject) {

        int defaultFlag = LoanActivity.MODE_DEFAULT;

        LoanActivity activity = this.activity;

        activity.getClass();

        try {

            // When status or message is missing, the exception is only logged and the loading
            // dialog stays open.
            boolean success = jSONObject.getBoolean("status");

            String message = jSONObject.getString("message");

            if (success) {

                // The outcome is held back 1800 ms; kind 0 opens the loan records screen and kind
                // 1 only shows the message.
                new Handler().postDelayed(
                        new LoanResultRunnable(activity, message, 0),
                        1800);

            } else {

                new Handler().postDelayed(
                        new LoanResultRunnable(activity, message, 1),
                        1800);
            }

        } catch (JSONException e) {

            Log.e(
                    "@@@",
                    "Error1: " + e.getMessage()
            );
        }
    }
}
