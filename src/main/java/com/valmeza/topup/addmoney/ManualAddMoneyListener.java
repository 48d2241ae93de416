/*
 * Handles failed requests made from the ManualAddMoney screen, reaching the host activity through
 * getActivity() and the context through getContext(). It reads "message" and errors.session from
 * the JSON error body. A 401 goes to the screen's response-message view with a retry action; every
 * other failure becomes a toast and a log line. After any branch, a DelayedDismissTask is posted
 * 100 ms later.
 */
package com.valmeza.topup.addmoney;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.valmeza.topup.adapters.BankGatewayAdapter;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class ManualAddMoneyListener implements Response.ErrorListener, BankGatewayAdapter.OnGatewayTwoMethod {
    public final ManualAddMoney activity;

    public ManualAddMoneyListener(ManualAddMoney activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ManualAddMoney a = activity;
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            String firstKey = "";
            String message = "An error occurred.";
            try {
                // The body is decoded explicitly as UTF-8.
                String jsonStr = new String(response.data, StandardCharsets.UTF_8);
                JSONObject obj = new JSONObject(jsonStr);
                // A missing "message" key keeps the default text. A non-JSON body jumps to the
                // catch, keeping both defaults.
                message = obj.optString("message", "An error occurred.");

                if (obj.has("errors")) {
                    JSONObject errors = obj.getJSONObject("errors");

                    if (errors.has("session")) {
                        firstKey = errors.getString("session");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("@@@", e.getMessage());
            }


            // When the body has no errors.session, firstKey is the empty string and the toast is
            // blank.
            if (response.statusCode == 401) {
                a.responseMessage.show();
                a.responseMessage.showMessage(message, firstKey);
                // The retry action is bound to the host activity, not to the fragment-like
                // ManualAddMoney itself.
                a.responseMessage.bindRetryAction(a.getActivity(), a.loadingDialog);
                Toast.makeText(a.getContext(), firstKey, Toast.LENGTH_SHORT).show();
                Log.e("@@@", firstKey);
            }else{
                String errorMsg = "Error: " + message;
                Toast.makeText(a.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                Log.e("@@@", "Error: " + message);
            }
        } else {
            String errorMsg = "Network error: " + error.getMessage();
            Toast.makeText(a.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
            Log.e("@@@", errorMsg);
        }

        // The loading dialog is not dismissed directly here. This delayed task is posted on every
        // path, including the network-error branch.
        new Handler().postDelayed(new DelayedDismissTask(5, activity), 100);
    }
}
