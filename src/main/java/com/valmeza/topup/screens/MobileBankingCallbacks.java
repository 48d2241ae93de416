/*
 * Handles a mobile-banking transfer for MobileBanking. When the submit button completes,
 * onComplete checks the amount, the number and the PIN against the stored one, then POSTs the
 * transfer with new instances of this class as listeners. onResponse clears the form or shows the
 * server's errors. onErrorResponse reads the HTTP error body and opens the session dialog on 401.
 * Both queue the loader's dismissal 100 ms later.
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
import com.android.volley.toolbox.Volley;
import com.valmeza.topup.extras.Helper;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class MobileBankingCallbacks implements progress.ProgressCompleteListener, Response.Listener<JSONObject>, Response.ErrorListener {
    public final MobileBanking mobileBanking;

    public MobileBankingCallbacks(MobileBanking mobileBanking) {
        this.mobileBanking = mobileBanking;
    }

    @Override // progress.ProgressCompleteListener
    public final void onComplete() {
        MobileBanking mobile = this.mobileBanking;

        // The amount is checked before the number, so when both are empty only amountInput gets
        // the error and focus.
        String amount = input.InputUtils.textOf(mobile.amountInput);
        String number = input.InputUtils.textOf(mobile.nameInput);

        if (amount.isEmpty()) {
            mobile.amountInput.setError("Required...");
            mobile.amountInput.requestFocus();

            return;
        }

        if (number.isEmpty()) {
            mobile.nameInput.setError("Required...");
            mobile.nameInput.requestFocus();

            return;
        }

        // Pin entered by the user
        String pin = mobile.phoneNumber;

        if(pin == null) {
            Toast.makeText(mobile, "Enter your pin", Toast.LENGTH_SHORT).show();

            return;
        }

        // The check compares against the stored PIN, ignoring case. A mismatch stops before the
        // loader shows; the duration 0 is Toast.LENGTH_SHORT.
        if(!(pin).equalsIgnoreCase(mobile.preferences.getUserPin())) { //Matching stored pin
            Toast.makeText(mobile,"Your pin is wrong...", 0).show();

            return;
        } else {

            Helper.hideKeyboard(mobile);

            mobile.loading.show();

            JSONObject jsonBody = new JSONObject();

            try {
                // The body sends mbank_name from service and type from bankName, plus the two
                // validated strings; the amount goes as the entered text.
                jsonBody.put("mbank_name", mobile.service);
                jsonBody.put("number", number);
                jsonBody.put("amount", amount);
                jsonBody.put("type", mobile.bankName);
            } catch (JSONException oneTimeMessage) {
                throw new RuntimeException(oneTimeMessage);
            }

        MobileBankingTransferRequest jsonRequest = new MobileBankingTransferRequest(mobile, mobile.url, jsonBody, new MobileBankingCallbacks(mobile), new MobileBankingCallbacks(mobile));
        RequestQueue requestQueue = Volley.newRequestQueue(mobile);
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); // Set timeout to 10 seconds
        requestQueue.add(jsonRequest);

        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MobileBanking mobile = this.mobileBanking;

        NetworkResponse response = error.networkResponse;

        if (response != null) {
            int statusCode = response.statusCode;

            String errorMessage = "An error occurred.";
            String errorMessageTp = "";

            try {
                // The body is decoded as UTF-8 JSON. The message defaults to "An error occurred.",
                // and errorMessageTp stays empty unless errors.session exists, so an unparsable
                // body keeps both defaults.
                String errr = new String(response.data, StandardCharsets.UTF_8);
                JSONObject codeObject = new JSONObject(errr);

                errorMessage = codeObject.optString("message", "An error occurred.");

                if (codeObject.has("errors")) {
                    JSONObject errors = codeObject.getJSONObject("errors");

                    if (errors.has("session")) {
                        errorMessageTp = errors.getString("session");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // A 401 fills the response helper with both texts and binds a retry to the screen and
            // its loader. Any other status only shows a toast.
            if (statusCode == 401) {
                mobile.responseHelper.show();
                mobile.responseHelper.showMessage(errorMessage, errorMessageTp);
                mobile.responseHelper.bindRetryAction(mobile, mobile.loading);

                Toast.makeText(mobile, errorMessageTp, Toast.LENGTH_SHORT).show();


            } else {
                Toast.makeText(mobile, "Error: " + errorMessage, Toast.LENGTH_SHORT).show();
            }
        } else {
            // A null networkResponse means no HTTP reply arrived, as with a timeout or no
            // connection.
            String discardError = "Network error: " + error.getMessage();
            Toast.makeText(mobile, discardError, Toast.LENGTH_SHORT).show();
        }

        // Dismissing loader after 100 milliseconds of delay
        new Handler().postDelayed(new MobileBankingDismiss(mobile, 1) , 100);
    }

    @Override
    public void onResponse(JSONObject resp) {
        MobileBanking mobile = this.mobileBanking;

        try {
            // A missing status, or a missing errors string on failure, throws into the catch,
            // which dismisses the loader at once instead of after the delay.
            boolean status = resp.getBoolean("status");

            if (status) {
                String response = resp.getString("message");
                // Success empties the amount, the name field and all four number-part boxes, so
                // the next transfer starts blank.
                mobile.amountInput.setText("");
                mobile.nameInput.setText("");
                mobile.numberPart1.setText("");
                mobile.numberPart2.setText("");
                mobile.numberPart3.setText("");
                mobile.numberPart4.setText("");

                // Show toast on a delay
                Handler handler = new Handler();
                handler.postDelayed(new MobileBankingToast(mobile, response, 0), 100);

            } else {
                String errors = resp.getString("errors");
                // On failure the server's errors text appears as nameInput's error and as a
                // delayed toast, and the other fields keep their values.
                mobile.nameInput.setError(errors);

                // Show toast on a delay
                Handler handler = new Handler();
                handler.postDelayed(new MobileBankingToast(mobile, errors, 1), 100);

            }
            // Dismissing loader after 100 milliseconds delay
            new Handler().postDelayed(
                    new MobileBankingDismiss(mobile, 0), 100);


        } catch (JSONException e) {
            Log.e("@@@", "Error1: " + e.getMessage());
            mobile.loading.dismiss();
        }
    }
}
