package com.valmeza.topup.auth;

import android.os.Handler;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class PinErrorHandler implements Response.ErrorListener {
    public final PInActivity activity;
    public final int mode;

    public PinErrorHandler(PInActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        switch (mode) {
            case 0: {
                final PInActivity activity = this.activity;

                // The defaults remain when the body is not JSON: the message stays "An error
                // occurred." and the session message stays empty.
                String errorMessage = "An error occurred.";
                String sessionErrorMessage = "";

                if (error.networkResponse != null) {
                    NetworkResponse networkResponse = error.networkResponse;
                    try {
                        // The bytes are decoded as UTF-8 whatever charset the response declares.
                        String responseBody = new String(networkResponse.data, StandardCharsets.UTF_8);
                        JSONObject jsonObject = new JSONObject(responseBody);
                        // optString keeps the default when "message" is missing; for example
                        // {"errors":{"session":"Expired"}} gives "An error occurred." with the
                        // session message "Expired".
                        errorMessage = jsonObject.optString("message", errorMessage);
                        if (jsonObject.has("errors")) {
                            // getJSONObject throws if "errors" is not an object; the message has
                            // already been read, so the catch keeps it.
                            JSONObject errorsObject = jsonObject.getJSONObject("errors");
                            if (errorsObject.has("session")) {
                                sessionErrorMessage = errorsObject.getString("session");
                            }
                        }
                    } catch (JSONException e) {
                        // Parse failures are logged and not rethrown, so the status check below
                        // still runs with whatever was read.
                        e.printStackTrace();
                        Log.e("@@@", e.getMessage());
                    }

                    // On 401, responseMsg shows both messages and binds retry to this activity and
                    // its loader; the toast shows only the session text, which is empty when the
                    // body had none.
                    if (networkResponse.statusCode == 401) {
                        activity.responseMsg.show();
                        activity.responseMsg.showMessage(errorMessage, sessionErrorMessage);
                        activity.responseMsg.bindRetryAction(activity, activity.loader);
                        activity.showToast(sessionErrorMessage);
                        Log.e("@@@", sessionErrorMessage);
                    } else {
                        activity.showToast("Error: " + errorMessage);
                        Log.e("@@@", "Error: " + errorMessage);
                    }
                } else {
                    // With no networkResponse there was no HTTP reply at all (for example a
                    // timeout or no connection), so only Volley's own message is shown.
                    activity.showToast("Network error: " + error.getMessage());
                    Log.e("@@@", "Network error: " + error.getMessage());
                }

                // new Handler() binds to the current thread's looper; every path through this
                // branch reaches this delayed dismissal.
                new Handler().postDelayed(new DismissDialogTask(activity, 0), 1500);
                break;
            }

            
            default: {

                final PInActivity activity = this.activity;

                String errorMessage = "An error occurred.";
                String sessionErrorMessage = "";

                if (error.networkResponse != null) {
                    NetworkResponse networkResponse = error.networkResponse;
                    try {
                        String responseBody = new String(networkResponse.data, StandardCharsets.UTF_8);
                        JSONObject jsonObject = new JSONObject(responseBody);
                        errorMessage = jsonObject.optString("message", errorMessage);
                        if (jsonObject.has("errors")) {
                            JSONObject errorsObject = jsonObject.getJSONObject("errors");
                            if (errorsObject.has("session")) {
                                sessionErrorMessage = errorsObject.getString("session");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("@@@", e.getMessage());
                    }

                    if (networkResponse.statusCode == 401) {
                        activity.responseMsg.show();
                        activity.responseMsg.showMessage(errorMessage, sessionErrorMessage);
                        activity.responseMsg.bindRetryAction(activity, activity.loader);
                        activity.showToast(sessionErrorMessage);
                        Log.e("@@@", sessionErrorMessage);
                    } else {
                        activity.showToast("Error: " + errorMessage);
                        Log.e("@@@", "Error: " + errorMessage);
                    }
                } else {
                    activity.showToast("Network error: " + error.getMessage());
                    Log.e("@@@", "Network error: " + error.getMessage());
                }

                // The same steps as mode 0, except that DismissDialogTask gets mode 1; both of its
                // branches dismiss the loader.
                new Handler().postDelayed(new DismissDialogTask(activity, 1), 1500);
                break;

            }
        }
    }
}
