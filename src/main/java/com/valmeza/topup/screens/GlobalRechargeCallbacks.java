/*
 * Sends a global recharge from the GlobalRecharge screen and handles the server's reply.
 * onComplete checks the account number, amount and PIN, then queues a GlobalRechargeRequest whose
 * success listener has index 2 and whose error listener has index 3. onResponse clears the form on
 * success or marks the amount field on refusal, then posts the dialog follow-up 100 ms later.
 * onErrorResponse picks its branch by index and parses the error body only for index 1.
 */
package com.valmeza.topup.screens;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valmeza.topup.extras.Helper;

import java.nio.charset.StandardCharsets;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import input.InputUtils;

import progress.ProgressCompleteListener;

public final class GlobalRechargeCallbacks implements ProgressCompleteListener, Response.ErrorListener, Response.Listener<JSONObject> {
    /**
     * Selects the branch in onErrorResponse; onComplete and onResponse ignore it.
     */
    public final int index;
    public final GlobalRecharge activity;

    public GlobalRechargeCallbacks(GlobalRecharge activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        GlobalRecharge activity = this.activity;

        String Account_number = InputUtils.textOf(activity.accountField);
        String amount = InputUtils.textOf(activity.amountField);

        // Fields are checked in order, and only the first empty one gets the error and focus.
        if (Account_number.isEmpty()) {
            activity.accountField.setError("Required...");
            activity.accountField.requestFocus();
        } else {
            if (amount.isEmpty()) {
                activity.amountField.setError("Required...");
                activity.amountField.requestFocus();
            } else if (activity.pinValue == null) {
                Toast.makeText(activity, "Enter your pin", Toast.LENGTH_SHORT).show();
            } else {
                // The PIN match ignores case. On a mismatch the method returns before the keyboard
                // is hidden or the dialog is shown.
                if (!activity.pinValue.equalsIgnoreCase(activity.preferenceManager.getUserPin())) {
                    Toast.makeText(activity, "Your pin is wrong...", Toast.LENGTH_SHORT).show();
                    return;
                }
                Helper.hideKeyboard(activity);
                activity.loading.show();
                JSONObject body = new JSONObject();
                try {
                    body.put("number", Account_number);
                    body.put("amount", amount);
                    // operator comes from the provider selection, not from a text field.
                    body.put("operator", activity.selectedProvider);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                // The error listener gets index 3, which takes the default branch of
                // onErrorResponse, not the body-parsing case 1.
                JsonObjectRequest request = new GlobalRechargeRequest(activity, activity.globalTopupKey, body, new GlobalRechargeCallbacks(activity, 2), new GlobalRechargeCallbacks(activity, 3));
                // A new RequestQueue is built for each send.
                RequestQueue queue = Volley.newRequestQueue(activity);
                // 10 s timeout, one retry, backoff 1. Volley adds timeout × backoff after a failed
                // try, so the retry waits 10000 + 10000 = 20000 ms.
                request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
                queue.add(request);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        GlobalRecharge activity = this.activity;
        switch (index) {
            case 1: {
                // Null when no HTTP reply arrived; only a network toast follows.
                NetworkResponse nr = volleyError.networkResponse;
                if (nr != null) {
                    // Shown as is when the body lacks these fields or is not JSON.
                    String message = "An error occurred.";
                    String message2 = "";
                    try {
                        String responseBody = new String(nr.data, StandardCharsets.UTF_8);
                        JSONObject message1 = new JSONObject(responseBody);
                        message = message1.optString("message", "An error occurred.");

                        if (message1.has("errors")) {
                            JSONObject errors = message1.getJSONObject("errors");
                            if (errors.has("session")) {
                                message2 = errors.getString("session");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Only a 401 opens responseMsg, with the retry action bound to the loading
                    // dialog. message2 goes to a toast and may be empty.
                    if (nr.statusCode == 401) {
                        activity.responseMsg.show();
                        activity.responseMsg.showMessage(message, message2);
                        activity.responseMsg.bindRetryAction(activity, activity.loading);

                        Toast.makeText(activity, message2, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "Error: " + message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "Network error: " + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                }

                // Follows every branch of case 1, deferred by 100 ms.
                new Handler().postDelayed(new DialogDismissRunnable(activity, 0), 100);
                break;
            }

            default: {
                // Any index other than 1, including the 3 given by onComplete, closes the dialog
                // at once. It then shows Volley's message, which reads "null" when absent.
                activity.loading.dismiss();
                Log.e("@@@", "Error1: " + volleyError.getMessage());
                Toast.makeText(activity, "Network error: " + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        GlobalRecharge activity = this.activity;
        try {
            // A missing "status" throws; the catch logs it and closes the loading dialog.
            boolean status = response.getBoolean("status");
            if (status) {
                // Success also needs "message"; if it is absent, getString throws before the
                // fields are cleared.
                String message = response.getString("message");

                // Clears the account field, the amount field and the four PIN digit fields.
                activity.accountField.setText("");
                activity.amountField.setText("");
                activity.pinDigit1.setText("");
                activity.pinDigit2.setText("");
                activity.pinDigit3.setText("");
                activity.pinDigit4.setText("");

                new Handler().postDelayed(new GlobalRechargeToast(activity, message, 0), 100);

            } else {
                // With status false, "errors" is read as text and set on the amount field, then
                // also shown as a toast.
                String message = response.getString("errors");
                activity.amountField.setError(message);

                new Handler().postDelayed(new GlobalRechargeToast(activity, message, 1), 100);
            }

            // Posted after the toast with the same 100 ms delay, on both branches.
            new Handler().postDelayed(new DialogDismissRunnable(activity, 1), 100);
        } catch (JSONException e) {
            Log.e("@@@", "Error1: " + e.getMessage());
            activity.loading.dismiss();
        }
    }
}
