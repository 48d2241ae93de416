/*
 * Turns a failed Volley request into user feedback for one of four fragment types, chosen by an
 * integer case. If a response exists, each branch reads the server's JSON error body for a
 * top-level message and an optional errors.session string. A 401 status opens the host's
 * ResponseMsg dialog with a retry action, while other statuses and failures without a reply only
 * show a toast. Each branch then posts a DismissRunnable so the host's loading dialog closes 100
 * ms later. The four branches differ only in their cast and in the DismissRunnable case they post.
 */
package com.valmeza.topup.drive;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The case and host are fixed at construction. The host must be an instance of the type the case
 * selects, or the cast in onErrorResponse throws.
 */
public final class ErrorResponseListener implements Response.ErrorListener {
    /**
     * 0 selects Airtel, 1 Banglalink and 2 Grammen; any other value is handled as Robi.
     */
    public final int caseIndex;

    public final Fragment host;

    public ErrorResponseListener(int caseIndex, Fragment host) {
        this.caseIndex = caseIndex;
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The branches repeat the same steps, so a change to parsing or messages has to be made in
        // each of the four to keep them in step.
        switch (caseIndex) {
            case 0: {
                Airtel dialog = (Airtel) host;
                // These defaults apply when the body is absent, is not JSON or lacks the fields:
                // the dialog title stays empty and the body text stays generic.
                String errorMessage = "An error occurred.";
                String sessionMessage = "";
                // networkResponse is null when the failure carried no HTTP reply. That case skips
                // parsing and reports a network error instead.
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    try {
                        // The raw body bytes are decoded as UTF-8 whatever charset the response
                        // declares.
                        String responseBody = new String(response.data, StandardCharsets.UTF_8);
                        JSONObject jsonObject = new JSONObject(responseBody);
                        // optString keeps the default when message is missing. If the body is not
                        // a JSON object, the constructor throws before this line and errorMessage
                        // keeps its default.
                        errorMessage = jsonObject.optString("message", "An error occurred.");
                        // For a body {"message":"Unauthenticated","errors":{"session":"Expired"}},
                        // errorMessage becomes Unauthenticated and sessionMessage becomes Expired.
                        // If errors is not an object, getJSONObject throws and the message already
                        // read is kept.
                        if (jsonObject.has("errors")) {
                            JSONObject errors = jsonObject.getJSONObject("errors");
                            if (errors.has("session")) {
                                sessionMessage = errors.getString("session");
                            }
                        }
                    } catch (JSONException e) {
                        // A parse failure is only logged, so the status check below still runs
                        // with whatever values were read before the exception.
                        e.printStackTrace();
                        Log.e("@@@", e.getMessage());
                    }
                    // show must come before showMessage because ResponseMsg finds its views in
                    // onCreate, which the first show triggers. Called earlier, showMessage and
                    // bindRetryAction would reach null views.
                    if (response.statusCode == 401) {
                        dialog.responseMsg.show();
                        // With this argument order, the session text fills the title and the
                        // server message fills the body.
                        dialog.responseMsg.showMessage(errorMessage, sessionMessage);
                        // Replaces the OK handler with a retry listener that receives the host's
                        // activity and its loading dialog.
                        dialog.responseMsg.bindRetryAction(dialog.getActivity(), dialog.loading);
                        // The toast repeats the session text, which is empty when the body had no
                        // errors.session.
                        Toast.makeText(dialog.getContext(), sessionMessage, Toast.LENGTH_SHORT).show();
                        Log.e("@@@", sessionMessage);
                    } else {
                        // Replies other than 401, such as 422 or 500, get only a toast with the
                        // parsed or default message.
                        String msg = "Error: " + errorMessage;
                        Toast.makeText(dialog.getContext(), msg, Toast.LENGTH_SHORT).show();
                        Log.e("@@@", "Error: " + errorMessage);
                    }
                } else {
                    // Throwable.getMessage can be null, in which case the concatenation prints the
                    // word null.
                    String msg = "Network error: " + error.getMessage();
                    Toast.makeText(dialog.getContext(), msg, Toast.LENGTH_SHORT).show();
                    Log.e("@@@", "Network error: " + error.getMessage());
                }
                // Runs on each path of this branch, including after the 401 dialog opens. A
                // no-argument Handler binds to the current thread's looper, and Volley delivers
                // callbacks on the main thread.
                new Handler().postDelayed(new DismissRunnable(4, dialog), 100);
                break;
            }
            case 1: {
                // Same flow as case 0, cast to Banglalink.
                Banglalink dialog = (Banglalink) host;
                String errorMessage = "An error occurred.";
                String sessionMessage = "";
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    try {
                        String responseBody = new String(response.data, StandardCharsets.UTF_8);
                        JSONObject jsonObject = new JSONObject(responseBody);
                        errorMessage = jsonObject.optString("message", "An error occurred.");
                        if (jsonObject.has("errors")) {
                            JSONObject errors = jsonObject.getJSONObject("errors");
                            if (errors.has("session")) {
                                sessionMessage = errors.getString("session");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("@@@", e.getMessage());
                    }
                    if (response.statusCode == 401) {
                        dialog.responseMsg.show();
                        dialog.responseMsg.showMessage(errorMessage, sessionMessage);
                        dialog.responseMsg.bindRetryAction(dialog.getActivity(), dialog.loading);
                        Toast.makeText(dialog.getContext(), sessionMessage, Toast.LENGTH_SHORT).show();
                        Log.e("@@@", sessionMessage);
                    } else {
                        String msg = "Error: " + errorMessage;
                        Toast.makeText(dialog.getContext(), msg, Toast.LENGTH_SHORT).show();
                        Log.e("@@@", "Error: " + errorMessage);
                    }
                } else {
                    String msg = "Network error: " + error.getMessage();
                    Toast.makeText(dialog.getContext(), msg, Toast.LENGTH_SHORT).show();
                    Log.e("@@@", "Network error: " + error.getMessage());
                }
                // Case 5 selects the Banglalink cast in DismissRunnable, matching this host.
                new Handler().postDelayed(new DismissRunnable(5, dialog), 100);
                break;
            }
            case 2: {
                // Same flow as case 0, cast to Grammen.
                Grammen dialog = (Grammen) host;
                String errorMessage = "An error occurred.";
                String sessionMessage = "";
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    try {
                        String responseBody = new String(response.data, StandardCharsets.UTF_8);
                        JSONObject jsonObject = new JSONObject(responseBody);
                        errorMessage = jsonObject.optString("message", "An error occurred.");
                        if (jsonObject.has("errors")) {
                            JSONObject errors = jsonObject.getJSONObject("errors");
                            if (errors.has("session")) {
                                sessionMessage = errors.getString("session");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("@@@", e.getMessage());
                    }
                    if (response.statusCode == 401) {
                        dialog.responseMsg.show();
                        dialog.responseMsg.showMessage(errorMessage, sessionMessage);
                        dialog.responseMsg.bindRetryAction(dialog.getActivity(), dialog.loading);
                        Toast.makeText(dialog.getContext(), sessionMessage, Toast.LENGTH_SHORT).show();
                        Log.e("@@@", sessionMessage);
                    } else {
                        String msg = "Error: " + errorMessage;
                        Toast.makeText(dialog.getContext(), msg, Toast.LENGTH_SHORT).show();
                        Log.e("@@@", "Error: " + errorMessage);
                    }
                } else {
                    String msg = "Network error: " + error.getMessage();
                    Toast.makeText(dialog.getContext(), msg, Toast.LENGTH_SHORT).show();
                    Log.e("@@@", "Network error: " + error.getMessage());
                }
                // Case 6 selects the Grammen cast in DismissRunnable, matching this host.
                new Handler().postDelayed(new DismissRunnable(6, dialog), 100);
                break;
            }
            default: {
                // Every case index other than 0, 1 and 2 lands here and is treated as Robi.
                Robi dialog = (Robi) host;
                String errorMessage = "An error occurred.";
                String sessionMessage = "";
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    try {
                        String responseBody = new String(response.data, StandardCharsets.UTF_8);
                        JSONObject jsonObject = new JSONObject(responseBody);
                        errorMessage = jsonObject.optString("message", "An error occurred.");
                        if (jsonObject.has("errors")) {
                            JSONObject errors = jsonObject.getJSONObject("errors");
                            if (errors.has("session")) {
                                sessionMessage = errors.getString("session");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("@@@", e.getMessage());
                    }
                    if (response.statusCode == 401) {
                        dialog.responseMsg.show();
                        dialog.responseMsg.showMessage(errorMessage, sessionMessage);
                        dialog.responseMsg.bindRetryAction(dialog.getActivity(), dialog.loading);
                        Toast.makeText(dialog.getContext(), sessionMessage, Toast.LENGTH_SHORT).show();
                        Log.e("@@@", sessionMessage);
                    } else {
                        String msg = "Error: " + errorMessage;
                        Toast.makeText(dialog.getContext(), msg, Toast.LENGTH_SHORT).show();
                        Log.e("@@@", "Error: " + errorMessage);
                    }
                } else {
                    String msg = "Network error: " + error.getMessage();
                    Toast.makeText(dialog.getContext(), msg, Toast.LENGTH_SHORT).show();
                    Log.e("@@@", "Network error: " + error.getMessage());
                }
                // Case 7 falls to DismissRunnable's default branch, which also casts to Robi.
                new Handler().postDelayed(new DismissRunnable(7, dialog), 100);
                break;
            }
        }
    }
}
