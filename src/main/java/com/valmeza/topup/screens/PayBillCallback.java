/*
 * Handles the bill-payment screen's submit and its replies. onComplete validates the PayBill
 * fields and PIN, then posts a BillPaymentRequest whose listeners are new instances of this class
 * in modes 2 and 3. onResponse clears the form on success and marks the amount field on failure.
 * onErrorResponse reports errors by toast, and mode 1 also parses the error body and opens the
 * response message on a 401. Each reply path schedules a PayBillDismiss 100 ms later, or dismisses
 * bill.loadingDialog directly when the reply cannot be parsed.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback shared by the bill payment flow; mode picks the role: 1 and other values handle errors,
 * onResponse handles a reply, onComplete validates and submits.
 */
public final class PayBillCallback implements progress.ProgressCompleteListener, Response.ErrorListener, Response.Listener<JSONObject> {
    /**
     * Chooses the branch in onErrorResponse; onResponse and onComplete do not read it.
     */
    public final int mode;
    public final PayBill bill;

    public PayBillCallback(PayBill bill, int mode) {
        this.mode = mode;
        this.bill = bill;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        switch (mode) {
            case 1:
                String message = "An error occurred.";
                // Stays empty unless the body contains errors.session, so the 401 toast can show
                // an empty string.
                String session = "";

                // error.networkResponse is null when no response came back, so the body can only be read inside
                // this branch.
                if (error.networkResponse != null) {
                    NetworkResponse networkResponse = error.networkResponse;
                    int statusCode = networkResponse.statusCode;
                    byte[] data = networkResponse.data;

                    try {
                        String jsonString = new String(data, StandardCharsets.UTF_8);
                        JSONObject jsonObject = new JSONObject(jsonString);

                        // If the body is not valid JSON, the default message and an empty session
                        // are kept, because the catch only logs.
                        message = jsonObject.optString("message", "An error occurred.");

                        if (jsonObject.has("errors")) {
                            JSONObject errors = jsonObject.getJSONObject("errors");
                            if (errors.has("session")) {
                                session = errors.getString("session");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Only a 401 opens the response message, with a retry bound to the bill screen
                    // and its loading dialog. Every other status only toasts the server's message.
                    if (statusCode == 401) {
                        bill.responseMessage.show();
                        bill.responseMessage.showMessage(message, session);
                        bill.responseMessage.bindRetryAction(bill, bill.loadingDialog);
                        Toast.makeText(bill, session, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(bill, "Error: " + message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(bill, "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Schedule the dismiss to occur after 0.1 seconds
                new Handler().postDelayed(new PayBillDismiss(bill, 1), 100);
                break;
            // Requests built in onComplete pass mode 3 as their error listener, so their failures
            // take this branch and the body is never parsed.
            default:
                String errorMessage = "Network error: " + error.getMessage();
                Toast.makeText(bill, errorMessage, Toast.LENGTH_SHORT).show();
                // Schedule the dismiss to occur after 0.1 seconds
                new Handler().postDelayed(new PayBillDismiss(bill, 0), 100);
                break;
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // A missing status key throws and goes straight to the catch, which dismisses the
            // dialog without a toast.
            boolean status = response.getBoolean("status");
            String message;
            if (status) {
                message = response.getString("message");
                // Success clears all five form fields and the four PIN boxes, so a second submit
                // stops at "Required..." until the fields are filled again.
                bill.firstField.setText("");
                bill.secondField.setText("");
                bill.thirdField.setText("");
                bill.fourthField.setText("");
                bill.fifthField.setText("");

                bill.digitOne.setText("");
                bill.digitTwo.setText("");
                bill.digitThree.setText("");
                bill.digitFour.setText("");
                new Handler().postDelayed(new ToastRunnable(bill,message,0), 100);
            } else {
                // On failure, errors is read as a string and shown both as the amount field's
                // error and as a toast.
                message = response.getString("errors");
                bill.fifthField.setError(message);
                new Handler().postDelayed(new ToastRunnable(bill,message,1), 100);
            }
            // Scheduled on both branches, with the same 100 ms delay as the toast.
            new Handler().postDelayed(new PayBillDismiss(bill,2), 100);
        } catch (JSONException e) {
            Log.e("@@@", "Error1: " + e.getMessage());
            bill.loadingDialog.dismiss();
        }
    }

    @Override
    public void onComplete() {
        String firstField = bill.firstField.getText().toString().trim();
        String secondField = bill.secondField.getText().toString().trim();
        String thirdField = bill.thirdField.getText().toString().trim();
        String fourthField = bill.fourthField.getText().toString().trim();
        String fifthField = bill.fifthField.getText().toString().trim();

        // Checks run in order and stop at the first failure: the four required text fields, then a
        // chosen operator, then an entered PIN that matches the stored one ignoring case. Example:
        // with all fields filled but bill.billNumber null, the only result is the "Enter your pin"
        // toast.
        if (firstField.isEmpty()) {
            bill.firstField.setError("Required...");
            bill.firstField.requestFocus();
        } else if (secondField.isEmpty()) {
            bill.secondField.setError("Required...");
            bill.secondField.requestFocus();
        } else if (thirdField.isEmpty()) {
            bill.thirdField.setError("Required...");
            bill.thirdField.requestFocus();
        } else if (fourthField.isEmpty()) {
            bill.fourthField.setError("Required...");
            bill.fourthField.requestFocus();
        } else if (bill.selectedOperator == null) {
            Toast.makeText(bill, "Select Billing Provider", Toast.LENGTH_SHORT).show();
        } else if (bill.billNumber == null) {
            Toast.makeText(bill, "Enter your pin", Toast.LENGTH_SHORT).show();
        } else if (!bill.billNumber.equalsIgnoreCase(bill.preferences.getUserPin())) {
            Toast.makeText(bill, "Your pin is wrong...", Toast.LENGTH_SHORT).show();
        } else {
            Helper.hideKeyboard(bill);
            bill.loadingDialog.show();
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("billing_name", bill.selectedOperator);
                jsonObject.put("account_number", firstField);
                jsonObject.put("billing_date", secondField);
                jsonObject.put("customer_name", thirdField);
                jsonObject.put("customer_number", fourthField);
                jsonObject.put("amount", fifthField);
            } catch (JSONException e) {
                // A failure while building the body is rethrown unchecked, after the loading
                // dialog is already showing.
                throw new RuntimeException(e);
            }

            // Success replies go to a new instance in mode 2, which onResponse handles. Errors go
            // to one in mode 3, which onErrorResponse treats as its default branch.
            JsonObjectRequest jsonObjectRequest = new BillPaymentRequest(bill,
                    bill.billPayUrl,
                    jsonObject,
                    new PayBillCallback(bill,2),
                    new PayBillCallback(bill, 3));

            // Add the request to the RequestQueue.
            RequestQueue requestQueue = Volley.newRequestQueue(bill);
            // Uses a 10000 ms initial timeout with Volley's default retry count and backoff
            // multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);
        }
    }
}
