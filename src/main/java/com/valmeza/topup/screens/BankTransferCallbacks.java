/*
 * Drives a bank transfer from the BankTransfer screen: onComplete validates the form and the PIN
 * and sends the request, and the Volley callbacks handle the reply. The index sets each instance's
 * role. onComplete creates one instance with index 2 for success and one with index 1 for errors,
 * and onErrorResponse treats index 1 apart from all others. Every path after a sent request ends
 * by dismissing the activity's loadingDialog through BankTransferDismissTask, except a parse
 * failure in onResponse, which dismisses it directly. Toasts and dismissals are posted through a
 * Handler, so they run after the callback returns.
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
import com.android.volley.toolbox.Volley;
import com.valmeza.topup.extras.Helper;

import java.nio.charset.StandardCharsets;

import com.android.volley.DefaultRetryPolicy;

import org.json.JSONException;
import org.json.JSONObject;

import input.InputUtils;

import progress.ProgressCompleteListener;

public final class BankTransferCallbacks implements ProgressCompleteListener, Response.ErrorListener, Response.Listener<JSONObject> {
    public final int index;
    public final BankTransfer activity;


    public BankTransferCallbacks(BankTransfer activity, int index) {
        this.index = index;
        this.activity = activity;
    }


    @Override
    public void onComplete() {
        // Only the first three fields are checked below. Reference and amount are sent as read,
        // even if empty.
        String accName = InputUtils.textOf(activity.inputOne);
        String branchName = InputUtils.textOf(activity.inputTwo);
        String acNumber = InputUtils.textOf(activity.inputThree);
        String reference = InputUtils.textOf(activity.inputFour);
        String amount = InputUtils.textOf(activity.inputFive);

        // Checks run in order, and only the first empty field gets an error and focus.
        if (accName.isEmpty()) {
            activity.inputOne.setError("Required...");
            activity.inputOne.requestFocus();
        } else if (branchName.isEmpty()) {
            activity.inputTwo.setError("Required...");
            activity.inputTwo.requestFocus();
        } else if (acNumber.isEmpty()) {
            activity.inputThree.setError("Required...");
            activity.inputThree.requestFocus();
        } else {
            // Null means no PIN was entered yet.
            if (activity.enteredPin == null) {
                Toast.makeText(activity, "Enter your pin", Toast.LENGTH_SHORT).show();
            } else {
                // The match ignores case and compares against the PIN from preferences. The request
                // is sent only on a match.
                if (!activity.enteredPin.equalsIgnoreCase(activity.preferences.getUserPin())) {
                    Toast.makeText(activity, "Your pin is wrong...", Toast.LENGTH_SHORT).show();
                } else {
                    // The keyboard is hidden and the loading dialog is shown before the request is
                    // built; every reply path later dismisses the dialog.
                    Helper.hideKeyboard(activity);
                    activity.loadingDialog.show();
                    // inputTwo, read as branchName, is sent under district_name. The bank comes
                    // from selectedBank, not from a text field.
                    JSONObject requestBody = new JSONObject();
                    try {
                        requestBody.put("bank_name", activity.selectedBank);
                        requestBody.put("ac_name", accName);
                        requestBody.put("ac_number", acNumber);
                        requestBody.put("district_name", branchName);
                        requestBody.put("reference", reference);
                        requestBody.put("amount", amount);
                    } catch (JSONException e) {
                        // A failed put is rethrown unchecked, so no request is queued.
                        throw new RuntimeException(e);
                    }

                    // Instance 2 receives success replies and instance 1 receives errors, whose
                    // body case 1 reads.
                    JsonObjectRequest request = new BankTransferRequest(activity, activity.transferCode, requestBody, new BankTransferCallbacks(activity, 2), new BankTransferCallbacks(activity, 1));
                    // A new RequestQueue is created for each send.
                    RequestQueue queue = Volley.newRequestQueue(activity);
                    // Each attempt waits 10 s. With Volley's defaults of one retry and a backoff
                    // of 1, the retry's timeout grows to 10000 + 10000 × 1 = 20000 ms.
                    request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    queue.add(request);
                }
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Only index 1 parses the error body; the request made in onComplete uses index 1.
        switch (index) {
            case 1: {
                // nr1 is null when no HTTP reply came back, for example after a timeout. Then only
                // a network toast is shown.
                NetworkResponse nr1 = volleyError.networkResponse;
                if (nr1 != null) {
                    // Kept when the body is not valid JSON, because the catch only prints the
                    // stack trace.
                    String message = "An error occurred.";
                    String message2 = "";
                    try {
                        String responseBody = new String(nr1.data, StandardCharsets.UTF_8);
                        JSONObject errorMessage = new JSONObject(responseBody);
                        message = errorMessage.optString("message", "An error occurred.");

                        if (errorMessage.has("errors")) {
                            JSONObject errors = errorMessage.getJSONObject("errors");
                            if (errors.has("session")) {
                                message2 = errors.getString("session");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A 401 opens responseMsg with the server text, and the extra "session"
                    // text appears in a toast.
                    if (nr1.statusCode == 401) {
                        activity.responseMsg.show();
                        activity.responseMsg.showMessage(message, message2);
                        activity.responseMsg.bindRetryAction(activity, activity.loadingDialog);

                        Toast.makeText(activity, message2, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "Error: " + message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "Network error: " + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                }

                // Every branch of case 1 ends by dismissing the loading dialog 100 ms later.
                new Handler().postDelayed(new BankTransferDismissTask(activity, 1), 100);
                break;
            }

            // Any index other than 1 skips the body and shows only Volley's message. That message
            // can be null, and the toast then reads "Network error: null".
            default: {
                Toast.makeText(activity, "Network error: " + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new BankTransferDismissTask(activity, 0), 100);
                break;
            }
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // getBoolean throws when "status" is missing. The catch then logs it and closes the
            // loading dialog.
            boolean status = response.getBoolean("status");
            if (status) {
                // Success also needs a "message" key. Without it, getString throws before any
                // field is cleared.
                String message = response.getString("message");

                // Clears the five form fields and the four PIN digit fields, so the form starts
                // empty for the next transfer.
                activity.inputOne.setText("");
                activity.inputThree.setText("");
                activity.inputTwo.setText("");
                activity.inputFour.setText("");
                activity.inputFive.setText("");
                activity.digitOne.setText("");
                activity.digitTwo.setText("");
                activity.digitThree.setText("");
                activity.digitFour.setText("");

                // A delay of 0 still defers the toast until after this callback returns. Index 0
                // and index 1 show the same short toast.
                new Handler().postDelayed(new BankTransferToastTask(activity, message, 0), 0);

            } else {
                // With status false, "errors" is read as text (Android's getString converts a
                // non-string value) and set as the error on the amount field, inputFive.
                String message = response.getString("errors");
                activity.inputFive.setError(message);

                new Handler().postDelayed(new BankTransferToastTask(activity, message, 1), 0);
            }

            // Posted after the toast on both branches, so the dialog closes once the message is
            // queued.
            new Handler().postDelayed(new BankTransferDismissTask(activity, 2), 0);
        } catch (JSONException e) {
            Log.e("@@@", "Error1: " + e.getMessage());
            activity.loadingDialog.dismiss();
        }
    }
}
