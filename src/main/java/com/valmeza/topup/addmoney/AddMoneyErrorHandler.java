/*
 * Error listener for requests made by the AddMoney fragment. It parses "message" and
 * "errors.session" from the error body in UTF-8. A 401 opens AddMoney's ResponseMsg with a retry
 * action bound to the host activity; other statuses and transport failures produce a toast and a
 * log entry. Every path ends by posting a DelayedDismissTask that closes AddMoney's loading dialog
 * 100 ms later.
 */
package com.valmeza.topup.addmoney;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.valmeza.topup.adapters.MobileGatewayAdapter;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddMoneyErrorHandler implements Response.ErrorListener, MobileGatewayAdapter.OnGatewayOneMethod {
    public final AddMoney addMoney;

    public AddMoneyErrorHandler(AddMoney addMoney) {
        this.addMoney = addMoney;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (error.networkResponse != null) {
            String responseMessage = "An error occurred.";
            String sessionValue = "";

            try {
                // Decoded explicitly as UTF-8, so non-ASCII server messages are read the same way
                // on every device.
                String responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                JSONObject errorObj = new JSONObject(responseBody);

                // Kept even if reading "errors" below throws, because the assignment has already
                // happened.
                responseMessage = errorObj.optString("message", "An error occurred.");

                // Get the session value from the "errors" object
                if (errorObj.has("errors")) {
                    JSONObject errorsObj = errorObj.getJSONObject("errors");
                    if (errorsObj.has("session")) {
                        sessionValue = errorsObj.getString("session");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("@@@", e.getMessage());
            }

            // Only a 401 opens the dialog with a retry action; every other status gets a toast
            // prefixed with "Error: ".
            if (error.networkResponse.statusCode == 401) {
                addMoney.responseMsg.show();
                addMoney.responseMsg.showMessage(responseMessage, sessionValue);
                // The retry is bound to the fragment's host activity and its loading dialog, which
                // is still showing at this point.
                addMoney.responseMsg.bindRetryAction(addMoney.getActivity(), addMoney.loadingDialog);
                Toast.makeText(addMoney.getContext(), sessionValue, Toast.LENGTH_SHORT).show();
                Log.e("@@@", sessionValue);

            } else {
                String errMsg = "Error: " + responseMessage;
                Toast.makeText(addMoney.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                Log.e("@@@", errMsg);
            }
        } else {
            // Reached when Volley got no HTTP reply, for example on a timeout.
            String networkError = "Network error: " + error.getMessage();
            Toast.makeText(addMoney.getContext(), networkError, Toast.LENGTH_SHORT).show();
            Log.e("@@@", networkError);
        }
        // Runs after every branch. Code 3 makes DelayedDismissTask cast its target to AddMoney, so
        // the loading dialog closes about 100 ms after the message appears.
        new Handler().postDelayed(new DelayedDismissTask(3, addMoney), 100);
    }
}
