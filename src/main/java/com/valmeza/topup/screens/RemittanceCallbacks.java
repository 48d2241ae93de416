/*
 * Handles the remittance screen's submit and its network results, with mode choosing the role: 0
 * is the submit button, 1 handles bank-load errors, 2 receives send successes and 3 receives send
 * errors. onComplete checks the form and compares the PIN with the stored one, then POSTs the
 * fields to sendRemittanceUrl with new mode 2 and 3 instances as listeners. Results either clear
 * the form or show errors, and the loading dialog is closed 100 ms later through
 * DismissLoadingTask.
 */
package com.valmeza.topup.screens;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valmeza.topup.extras.Helper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import helpers.HeaderUtils;
import input.InputUtils;
import progress.ProgressCompleteListener;

public final class RemittanceCallbacks implements ProgressCompleteListener, Response.ErrorListener, Response.Listener<JSONObject> {
    public final RemittanceActivity activity;
    public final int mode;

    // Handles the submit button click
    @Override
    public void onComplete() {
        // Fields are checked in form order, and only the first empty one gets the error and focus.
        // With the recipient number filled and the name blank, only recipientNameField is flagged.
        String recipientMobileNumber = InputUtils.textOf(activity.recipientNumberField);
        String recipientName = InputUtils.textOf(activity.recipientNameField);
        String transferAmount = InputUtils.textOf(activity.amountField);
        String senderMobileNumber = InputUtils.textOf(activity.senderNumberField);
        String senderName = InputUtils.textOf(activity.senderNameField);

        if (recipientMobileNumber.isEmpty()) {
            activity.recipientNumberField.setError("Required...");
            activity.recipientNumberField.requestFocus();
        } else if (recipientName.isEmpty()) {
            activity.recipientNameField.setError("Required...");
            activity.recipientNameField.requestFocus();
        } else if (transferAmount.isEmpty()) {
            activity.amountField.setError("Required...");
            activity.amountField.requestFocus();
        } else if (senderMobileNumber.isEmpty()) {
            activity.senderNumberField.setError("Required...");
            activity.senderNumberField.requestFocus();
        } else if (senderName.isEmpty()) {
            activity.senderNameField.setError("Required...");
            activity.senderNameField.requestFocus();
        } else if (activity.pinValue == null) {
            Toast.makeText(activity, "Enter your pin", Toast.LENGTH_SHORT).show();
        } else if (!activity.pinValue.equalsIgnoreCase(activity.preferences.getUserPin())) {
            Toast.makeText(activity, "Your pin is wrong...", Toast.LENGTH_SHORT).show();
        } else {
            Helper.hideKeyboard(activity);
            activity.loadingDialog.show();

            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("recipientNumber", recipientMobileNumber);
                jsonBody.put("recipientName", recipientName);
                jsonBody.put("transferAmount", transferAmount);
                jsonBody.put("senderNumber", senderMobileNumber);
                jsonBody.put("senderName", senderName);
                // A null selectedBank makes JSONObject.put remove the key, so the body is then
                // sent without bankName.
                jsonBody.put("bankName", activity.selectedBank);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            // Method 1 is POST. The request gets its own mode 2 and mode 3 callbacks, not this
            // submit instance.
            JsonObjectRequest remittanceRequest = new JsonObjectRequest(1, activity.sendRemittanceUrl, jsonBody,
                    new RemittanceCallbacks(activity,2),
                    new RemittanceCallbacks(activity, 3)) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    StringBuilder token = new StringBuilder("Bearer ");
                    HeaderUtils.addAuthorizationHeader(activity.preferences, token, headers, "Authorization");
                    return headers;
                }
            };

            RequestQueue queue = Volley.newRequestQueue(activity);
            // Uses a 10 s timeout with Volley's default retry count and backoff multiplier.
            remittanceRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(remittanceRequest);
        }
    }

            // Error listener for loading bank names (mode 1) and for sending remittance
    @Override
    public void onErrorResponse(VolleyError error) {
        switch (mode) {
            case 1: {
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    String errorMessage = "An error occurred.";
                    String sessionStatus = "";
                    // Parsing falls back step by step. A non-JSON body keeps the default message,
                    // and an errors value that is not an object leaves sessionStatus empty but
                    // keeps any message already read.
                    try {
                        String data = new String(response.data, StandardCharsets.UTF_8);
                        JSONObject errorJson = new JSONObject(data);
                        errorMessage = errorJson.optString("message", "An error occurred.");

                        if (errorJson.has("errors")) {
                            JSONObject errors = errorJson.getJSONObject("errors");
                            if (errors.has("session")) {
                                sessionStatus = errors.getString("session");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // On a 401 with body
                    // {"message":"Unauthorized","errors":{"session":"expired"}}, the ResponseMsg
                    // dialog shows both strings, its retry action is bound to the loading dialog,
                    // and a toast shows "expired".
                    if (response.statusCode == 401) {
                        activity.responseMessage.show();
                        activity.responseMessage.showMessage(errorMessage, sessionStatus);
                        activity.responseMessage.bindRetryAction(activity,activity.loadingDialog);
                        Toast.makeText(activity, sessionStatus, Toast.LENGTH_SHORT).show();
                    } else {
                        // Other error
                        Toast.makeText(activity, "Error: " + errorMessage, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Network error
                    Toast.makeText(activity, "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Every mode 1 branch ends here, so the loading dialog from onResume closes 100 ms
                // later, whatever the error.
                new Handler().postDelayed(new DismissLoadingTask(activity,0), 100);
                break;
            }
            // Modes other than 1, which for sends is mode 3, dismiss the dialog at once instead of
            // after a delay.
            default:
                activity.loadingDialog.dismiss();
                Log.e("@@@", "Error2: " + error.toString());
                Toast.makeText(activity, "Network error. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }


    // Error or success listener for sending remittance
    @Override
    public void onResponse(JSONObject response) {
        try {
            // getBoolean throws when status is missing or cannot be read as a boolean. The catch
            // below then logs it and dismisses the dialog at once.
            if(response.getBoolean("status")){
                String toastMessage = response.getString("message");
                activity.recipientNumberField.setText("");
                activity.recipientNameField.setText("");
                activity.amountField.setText("");
                activity.senderNumberField.setText("");
                activity.senderNameField.setText("");
                // Clearing each PIN box fires its watcher with length 0, which sets pinValue back
                // to null, so the next submit needs the PIN typed again.
                activity.pinDigit1.setText("");
                activity.pinDigit2.setText("");
                activity.pinDigit3.setText("");
                activity.pinDigit4.setText("");


                // The success text is toasted 100 ms later through RemittanceToast mode 0. The
                // failure branch uses mode 1 with the errors text.
                new Handler().postDelayed(new RemittanceToast(activity, toastMessage,0), 100);
            }else {
                String errors = response.getString("errors");
                activity.amountField.setError(errors);
                new Handler().postDelayed(new RemittanceToast(activity, errors,1), 100);
            }
            // Runs for both status outcomes.
            new Handler().postDelayed(new DismissLoadingTask(activity,1), 100);
        }catch (JSONException e){
            Log.e("@@@", "Error1: " + e.getMessage());
            activity.loadingDialog.dismiss();
        }
    }

    public RemittanceCallbacks(RemittanceActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

}
