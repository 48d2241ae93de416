/*
 * Handles the send-money submit and its reply. onComplete, fired by the button, checks the
 * account, amount and PIN, then POSTs the account and amount as JSON with a bearer Authorization
 * header. Fresh instances of this class receive the success and error replies. onResponse clears
 * the form and shows a toast on success, or puts the server's errors text on the amount field on
 * failure. onErrorResponse reports HTTP and network errors.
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

public final class SendMoneyCallback implements ProgressCompleteListener, Response.Listener<JSONObject>, Response.ErrorListener {
    public final SendMoney money;

    public SendMoneyCallback(SendMoney money) {
        this.money = money;
    }

    @Override
    public void onComplete() {
        SendMoney sendMoney = money;
        String accountNumber = InputUtils.textOf(sendMoney.accountField);
        String amount = InputUtils.textOf(sendMoney.amountField);        // Input validation
        // Checks stop at the first failure, and the loading dialog is not shown on any of these
        // early paths.
        if (accountNumber.isEmpty()) {
            sendMoney.accountField.setError("Required...");
            sendMoney.accountField.requestFocus();
        } else if (amount.isEmpty()) {
            sendMoney.amountField.setError("Required...");
            sendMoney.amountField.requestFocus();
        } else {
            // pinCode is null until the fourth PIN field is filled, and again after any PIN field
            // is emptied.
            if (sendMoney.pinCode == null) {
                Toast.makeText(sendMoney, "Enter your pin", Toast.LENGTH_SHORT).show();
                return;
            }
            // The entered PIN is compared, ignoring case, with the PIN stored in preferences. A
            // mismatch stops here without a request.
            if (!sendMoney.pinCode.equalsIgnoreCase(sendMoney.preferences.getUserPin())){
                Toast.makeText(sendMoney, "Your pin is wrong...", Toast.LENGTH_SHORT).show();
                return;
            }
            Helper.hideKeyboard(sendMoney);
            sendMoney.loadingDialog.show();

            JSONObject params = new JSONObject();
            try {
                params.put("ac_number", accountNumber);
                params.put("amount", amount);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            // Method 1 is POST in Volley's Request.Method numbering.
            JsonObjectRequest request = new JsonObjectRequest(
                    1,
                    sendMoney.endpointUrl,
                    params,
                    new SendMoneyCallback(sendMoney),
                    new SendMoneyCallback(sendMoney)
            ) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    StringBuilder jsonPayload = new StringBuilder();
                    jsonPayload.append("Bearer ");
                    HeaderUtils.addAuthorizationHeader(sendMoney.preferences, jsonPayload, headers, "Authorization");
                    return headers;
                }
            };

            RequestQueue queue = Volley.newRequestQueue(sendMoney);
            // 10 s timeout with Volley's default retry count and backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(request);
        }
    }

    @Override
    public void onResponse(JSONObject result) {
        int delay = SendMoney.DEFAULT_CODE;
            SendMoney sendMoney = money;
            try {
                // getBoolean throws when status is missing, which jumps to the catch.
                boolean status = result.getBoolean("status");
                if (status) {
                    // get message
                    String message = result.getString("message");
                    // Clearing the PIN fields fires their watchers, which set pinCode back to
                    // null, so the next submit needs the PIN entered again.
                    sendMoney.accountField.setText("");
                    sendMoney.amountField.setText("");
                    sendMoney.pinDigit1.setText("");
                    sendMoney.pinDigit2.setText("");
                    sendMoney.pinDigit3.setText("");
                    sendMoney.pinDigit4.setText("");

                    new Handler().postDelayed(new SendMoneyToast(sendMoney,message,0), 100);
                } else {

                    // On failure, errors is read as a string and shown both on the amount field
                    // and in a toast.
                    String message = result.getString("errors");
                    sendMoney.amountField.setError(message);

                    new Handler().postDelayed(new SendMoneyToast(sendMoney,message,1), 100);
                }
                // The dismissal is posted only after the keys above were read. A JSONException
                // skips it and is only logged.
                new Handler().postDelayed(new DismissLoading(sendMoney,0), 100);

            }
            catch (JSONException e) {
                Log.e("@@@", "Error1: " + e.getMessage());
            }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        int delay = SendMoney.DEFAULT_CODE;
        SendMoney sendMoney = money;
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            String message = "An error occurred.";
            String session = "";
            try {
                String body = new String(response.data, StandardCharsets.UTF_8);
                JSONObject jsonError = new JSONObject(body);
                message = jsonError.optString("message", "An error occurred.");
                if (jsonError.has("errors")) {
                    JSONObject errors = jsonError.getJSONObject("errors");
                    if (errors.has("session")) {
                        session = errors.getString("session");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A 401 opens the ResponseMsg dialog with the message and session texts and binds its
            // retry action to this screen and its loading dialog.
            if (response.statusCode == 401) {
                sendMoney.responseMessage.show();
                sendMoney.responseMessage.showMessage(message, session);
                sendMoney.responseMessage.bindRetryAction(sendMoney, sendMoney.loadingDialog);
                Toast.makeText(sendMoney, session, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(sendMoney, "Error: " + message, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(sendMoney, "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Every error path reaches this dismissal, posted 100 ms later.
        new Handler().postDelayed(new DismissLoading(sendMoney,1), 100);
    }
}
