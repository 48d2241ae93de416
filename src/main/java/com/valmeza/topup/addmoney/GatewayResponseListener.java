/*
 * Receives both outcomes of a Volley JSON request made from BankGatewayActivity. On success it
 * reads the boolean "status" and, when it is true, schedules an ActivityMessageTask carrying the
 * server "message" 100 ms later. On failure it dismisses the activity's loading dialog and parses
 * the error body. An HTTP 401 is shown in the activity's response-message view with a retry
 * action, and any other failure becomes a toast. Both callbacks work through the activity's public
 * fields, so loadingDialog and responseMessage must be set before the request is queued.
 */
package com.valmeza.topup.addmoney;

import common.ActivityMessageTask;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance can act as both the success listener and the error listener of the same request.
 */
public final class GatewayResponseListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final BankGatewayActivity activity;

    public GatewayResponseListener(BankGatewayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        BankGatewayActivity a = activity;
        // The dialog is dismissed only on this error path; onResponse never touches it.
        a.loadingDialog.dismiss();
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            String message = "An error occurred.";
            String firstKey = "";
            try {
                // The body is turned into text with the platform default charset.
                String jsonStr = new String(response.data);
                JSONObject obj = new JSONObject(jsonStr);
                // A body without "message" keeps the default text. A body that is not JSON throws,
                // so message and firstKey both keep their defaults; for example, a non-JSON 500
                // reply shows "Error: An error occurred.".
                message = obj.optString("message", "An error occurred.");

                if (obj.has("errors")) {
                    JSONObject errors = obj.getJSONObject("errors");
                    if (errors.has("session")) {
                        firstKey = errors.getString("session");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // For a 401 without errors.session, firstKey stays the empty string, so the toast
            // below shows empty text.
            if (response.statusCode == 401) {
                a.responseMessage.show();
                a.responseMessage.showMessage(message, firstKey);
                a.responseMessage.bindRetryAction(a, a.loadingDialog);

                Toast.makeText(a, firstKey, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(a, "Error: " + message, Toast.LENGTH_SHORT).show();
            }
        } else {
            // With no network response at all (for example no connection or a timeout), a null
            // error message yields "Network error: null".
            String errorMessage = "Network error: " + error.getMessage();
            Toast.makeText(a, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        BankGatewayActivity a = activity;
        try {
            // getBoolean throws when "status" is missing or is not a boolean; the catch below only
            // logs that.
            if (response.getBoolean("status")) {
                String message = response.getString("message");
                // new Handler() binds to the calling thread's looper, which is the main thread
                // under Volley's default delivery.
                new Handler().postDelayed(new ActivityMessageTask(a, message, 17), 100);
            } else {
                // A false status produces no toast. The raw body is logged only when it contains
                // "errors"; otherwise it is dropped silently.
                if (response.has("errors")) {
                    Log.e("@@@", "Res Error: " + response.toString());
                }
            }
        } catch (JSONException e) {
            Log.e("@@@", "Error1: " + e.getMessage());
        }
    }
}
