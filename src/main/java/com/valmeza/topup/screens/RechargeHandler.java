/*
 * Sends a recharge for the Recharge screen and handles the reply. onComplete validates number,
 * amount and PIN in a fixed order and stops at the first failure. When every check passes, it
 * shows the loading dialog and POSTs a JSON payload to instance.rechargeCode with headers built by
 * HeaderUtils. A new RechargeHandler is both success and error listener for that request. On
 * success it resets the form; otherwise it reports server messages, and on 401 it opens the
 * ResponseMsg box with a retry action. Both reply paths end by posting a DismissTask 100 ms later.
 */
package com.valmeza.topup.screens;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.valmeza.topup.extras.Helper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import helpers.HeaderUtils;
import input.InputUtils;
import progress.ProgressCompleteListener;

public final class RechargeHandler implements ProgressCompleteListener, Response.Listener<JSONObject>, ErrorListener {

    public final Recharge recharge;

    public RechargeHandler(Recharge recharge) {
        this.recharge = recharge;
    }

    // ProgressCompleteListener
    @Override
    public void onComplete() {
        // Checks run in this order: length, empty amount, missing PIN, wrong PIN, leading zero,
        // minimum amount. Each failure marks one field or shows a toast and sends nothing.
        Recharge instance = this.recharge;
        String number = InputUtils.textOf(instance.phoneInput);
        String amount = InputUtils.textOf(instance.numberInput);
        int validIndex = 11;

        // The number must have exactly 11 characters. For example, "01712345678" passes this check
        // and the later leading-zero check.
        if (number.length() != validIndex) {
            instance.phoneInput.setError("Number must be 11 digits");
            instance.phoneInput.requestFocus();
        } else if (amount.isEmpty()) {
            instance.numberInput.setError("Required...");
            instance.numberInput.requestFocus();
        } else {
            String pinValue = instance.pinValue;
            if (pinValue == null) {
                Toast.makeText(instance, "Enter your pin", Toast.LENGTH_SHORT).show();
            } else if (!pinValue.equalsIgnoreCase(instance.preferences.getUserPin())) {
                Toast.makeText(instance, "Your pin is wrong...", Toast.LENGTH_SHORT).show();
            } else if (!number.startsWith("0")) {
                instance.phoneInput.setError("Recharge number start with 0");
                instance.phoneInput.requestFocus();
            } else if (Integer.parseInt(amount) < 20) {
                instance.numberInput.setError("Recharge amount must be 20 or higher");
                instance.numberInput.requestFocus();
            } else {
                Helper.hideKeyboard(instance);
                instance.loadingDialog.show();
                String type = instance.accountType;
                String operator = instance.operatorName;
                JSONObject payload = new JSONObject();
                try {
                    payload.put("number", number);
                    payload.put("sub_operator", instance.operatorCode);
                    payload.put("operator_name", operator);
                    payload.put("type", type);
                    payload.put("amount", amount);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                // A new handler bound to the same screen receives both the reply and the error.
                RechargeHandler handler = new RechargeHandler(instance);
                // Method 1 is POST. Headers are built when Volley requests them, from the screen's
                // preferences at that moment.
                JsonObjectRequest request = new JsonObjectRequest(1, instance.rechargeCode, payload, handler, handler) {
                    @Override
                    public Map getHeaders() {
                        HashMap<String, String> headers = new HashMap<>();
                        StringBuilder bearer = new StringBuilder("Bearer ");
                        HeaderUtils.addAuthorizationHeader(instance.preferences, bearer, headers, "Authorization");
                        return headers;
                    }
                };
                RequestQueue queue = Volley.newRequestQueue(instance);
                // 10 s timeout and one retry. Multiplier 1 doubles the retry timeout to 20 s.
                request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
                queue.add(request);
            }
        }
    }

    // ErrorListener
    @Override
    public void onErrorResponse(VolleyError error) {
        // Reports a failed recharge request and then schedules DismissTask mode 1.
        int unset = Recharge.UNSET_INDEX;
        Recharge instance = this.recharge;
        Log.e("@@@", "" + error.toString());
        NetworkResponse response = error.networkResponse;
        // A null networkResponse means no HTTP reply arrived, so only the Volley message is shown.
        if (response != null) {
            String errorMessage = "An error occurred.";
            String errorDescription = "";
            try {
                // The body is read as UTF-8 JSON. If parsing fails, the defaults "An error
                // occurred." and an empty description stay.
                String body = new String(response.data, StandardCharsets.UTF_8);
                JSONObject json = new JSONObject(body);
                errorMessage = json.optString("message", "An error occurred.");
                if (json.has("errors")) {
                    JSONObject errors = json.getJSONObject("errors");
                    if (errors.has("session")) {
                        errorDescription = errors.getString("session");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // On 401 the message box shows the message and the "session" text and gets a retry
            // action bound to the loading dialog. The toast may be empty when no session error was
            // sent.
            if (response.statusCode == 401) {
                instance.responseMessage.show();
                instance.responseMessage.showMessage(errorMessage, errorDescription);
                instance.responseMessage.bindRetryAction(instance, instance.loadingDialog);
                Toast.makeText(instance, errorDescription, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(instance, "Error: " + errorMessage, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(instance, "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
        }

        int delay = 100;
        // Posted on every error path, including a network failure.
        new Handler().postDelayed(new DismissTask(instance, 1), delay);
    }

    // Response.Listener
    @Override
    public void onResponse(JSONObject response) {
        // Handles a recharge reply and schedules DismissTask mode 0 for every well-formed status.
        int unset = Recharge.UNSET_INDEX;
        Recharge instance = this.recharge;
        try {
            // A missing or non-boolean status throws, and the catch dismisses the dialog at once
            // instead of after the delay.
            boolean status = response.getBoolean("status");

            int delay = 100;
            // On success, both inputs and all four PIN boxes are cleared and the three radios
            // unchecked. accountType returns to "Prepaid", so a later submit sends "Prepaid" even
            // with no radio checked.
            if (status) {
                String message = response.getString("message");
                instance.phoneInput.setText("");
                instance.numberInput.setText("");
                instance.prepaidRadio.setChecked(false);
                instance.postpaidRadio.setChecked(false);
                instance.skittoRadio.setChecked(false);
                instance.accountType = "Prepaid";
                instance.pinDigit1.setText("");
                instance.pinDigit2.setText("");
                instance.pinDigit3.setText("");
                instance.pinDigit4.setText("");
                new Handler().postDelayed(new ToastTask(instance, message, 1), delay);
            } else if (response.has("errors")) {
                String errors = response.getString("errors");
                instance.numberInput.setError(errors);
                // A false status without "errors" shows nothing but still reaches the dismiss
                // task.
                new Handler().postDelayed(new ToastTask(instance, errors, 0), delay);
            }
            new Handler().postDelayed(new DismissTask(instance, 0), delay);
        } catch (JSONException e) {
            Log.e("@@@", "Error1: " + e.getMessage());
            instance.loadingDialog.dismiss();
        }
    }
}
