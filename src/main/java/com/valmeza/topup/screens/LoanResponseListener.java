/*
 * Receives the reply to a loan application. A parsed reply, whether it succeeded or failed,
 * schedules LoanResultRunnable 1800 ms later with kind 0 or 1. That runnable closes the loading
 * dialog and shows the server's message, and kind 0 also opens the loan records. A request error
 * closes the dialog at once, logs the cause by error type and shows one generic toast.
 */
package com.valmeza.topup.screens;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoanResponseListener
        implements Response.Listener<JSONObject>,
        Response.ErrorListener {

    public final LoanActivity activity;

    public LoanResponseListener(
            LoanActivity loanActivity) {

        this.activity = loanActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        LoanActivity activity = this.activity;

        // The dialog was shown by the submit click, so it is closed first on every error type.
        activity.loadingDialog.dismiss();

        // Only the log line differs by error type; the user always sees the same toast.
        if (error instanceof TimeoutError) {

            Log.e(
                    "@@@",
                    "Network timeout error"
            );

        } else if (error instanceof NoConnectionError) {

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

        Toast.makeText(
                activity,
                "Network error. Please try again.",
                Toast.LENGTH_SHORT
        ).show();
    }

    @Override
    public void onResponse(JSONObject jSONObject) {

        LoanActivity activity = this.activity;

        try {

            // When status or message is missing, the exception is logged and the loading dialog
            // closes.
            boolean success = jSONObject.getBoolean("status");

            String message = jSONObject.getString("message");

            if (success) {

                // The loading dialog stays up through the 1800 ms delay, because the runnable
                // dismisses it; success passes kind 0, which also leaves the screen.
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
            // A malformed reply closes the dialog here, since no runnable is scheduled.
            activity.loadingDialog.dismiss();
        }
    }
}
