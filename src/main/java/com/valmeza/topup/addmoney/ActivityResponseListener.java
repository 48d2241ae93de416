/*
 * Handles the Volley outcome of a request started from AddmoneyActivity, serving as both its
 * success and its error listener. On an error it closes the activity's loading dialog and reads
 * "message" and "errors.session" from the error body. A 401 shows both values in the activity's
 * ResponseMsg with a retry action; other statuses and transport failures only show a toast. A
 * success body with status true schedules an ActivityMessageTask half a second later, and a false
 * status that carries "errors" is only logged.
 */
package com.valmeza.topup.addmoney;

import common.ActivityMessageTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivityResponseListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final AddmoneyActivity activity;

    public ActivityResponseListener(AddmoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Dismissed before any branching, so the dialog closes on every error path, including
        // failures with no HTTP reply.
        activity.loadingDialog.dismiss();
        if (error.networkResponse != null) {
            String responseMessage = "An error occurred.";
            // Stays empty unless the body has errors.session, so the 401 toast below can show
            // blank text.
            String sessionValue = "";

            try {
                // Decoded with the platform default charset; a body that is not JSON throws below,
                // leaving both defaults in place.
                String responseBody = new String(error.networkResponse.data);
                JSONObject errorObj = new JSONObject(responseBody);

                // Set before the "errors" lookup, so if that lookup throws the parsed message is
                // still used.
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
            }

            // Example: a 401 with body
            // {"message":"Unauthenticated","errors":{"session":"expired"}} shows "Unauthenticated"
            // and "expired" in the dialog and toasts "expired".
            if (error.networkResponse.statusCode == 401) {
                activity.responseMsg.show();
                activity.responseMsg.showMessage(responseMessage, sessionValue);
                activity.responseMsg.bindRetryAction(activity, activity.loadingDialog);
                Toast.makeText(activity, sessionValue, Toast.LENGTH_SHORT).show();
            } else {
                String errMsg = "Error: " + responseMessage;
                Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
            }
        } else {
            // networkResponse is null when no HTTP reply arrived, such as on a timeout or with no
            // connection, so only Volley's own message is shown.
            String networkError = "Network error: " + error.getMessage();
            Toast.makeText(activity, networkError, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        try {

            // A missing "status" key throws and lands in the catch below, where it is only logged.
            boolean status = response.getBoolean("status");

            if (status) {
                String resMsg = response.getString("message");
                // The task runs after 500 ms with the server message and the code 16.
                new Handler().postDelayed(new ActivityMessageTask(activity, resMsg, 16), 500);
            } else if (response.has("errors")) {
                Log.e("@@@","Res Error: " + response);
            }

        } catch (JSONException e) {
            Log.e("@@@","Error1: " + e.getMessage());
        }
    }
}
