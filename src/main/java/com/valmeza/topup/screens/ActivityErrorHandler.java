/*
 * Volley error listener shared by several screens. The mode picks which activity type the stored
 * activity is cast to and how that screen reports the failure. Each branch follows the same path:
 * when the error carries an HTTP response, its body is parsed as JSON for a top-level message and
 * an errors.session string. A 401 status reports the session text, any other status reports the
 * message, and an error with no response reports the exception's own message. Each branch then
 * ends the loading state, directly for ChatActivity and through a DismissDialogTask posted after
 * 100 ms for the others.
 */
package com.valmeza.topup.screens;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Its only state is two final fields, so one instance can serve every request a screen issues.
 */
public final class ActivityErrorHandler implements Response.ErrorListener{
    public final AppCompatActivity activity;
    /**
     * Selects the branch: 1 is ChatActivity, 2 is CompanyActivity, 3 is Complain and 5 is History.
     * Any other value, including 0 and 4, takes the default branch and needs a MyUser activity.
     */
    public final int mode;

    public ActivityErrorHandler(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The cast in each branch throws ClassCastException when the mode does not match the
        // activity's real type.
        switch (mode) {
            case 1 -> {
                ChatActivity activity = (ChatActivity) this.activity;
                // Volley leaves networkResponse null when no HTTP reply arrived, as on a timeout
                // or a lost connection, and that sends control to the network-error branch.
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    // These defaults stay when the body is not JSON. Because message is assigned
                    // before errors is read, a malformed errors field still leaves the parsed
                    // message in place.
                    String message = "An error occurred.";
                    String session = "";

                    try {
                        // Example: status 401 with a body holding message Expired and
                        // errors.session Log in again gives message Expired and session Log in
                        // again. The toast then shows Log in again.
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
                        Log.e("@@@", e.getMessage());
                    }

                    // On 401 only the session text is shown, and it stays empty when the body had
                    // no errors.session entry.
                    if (response.statusCode == 401) {
                        activity.showToast(session);
                        Log.e("@@@",session);
                    } else {
                        activity.showToast("Error: " + message);
                        Log.e("@@@","Error: " + message);
                    }

                } else {
                    activity.showToast("Network error: " + error.getMessage());
                    Log.e("@@@","Network error: " + error.getMessage());
                }
                // ChatActivity's dialog is closed at once, after the toast, rather than through a
                // delayed task.
                activity.loadingDialog.dismiss();
            }
            case 2 -> {
                CompanyActivity activity1 = (CompanyActivity) this.activity;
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
                        Log.e("@@@", e.getMessage());
                    }
                    // On 401 the ResponseMsg dialog is opened and filled with both texts. Its
                    // retry action is then bound to the activity and its loading dialog, and a
                    // toast repeats the session text.
                    if (response.statusCode == 401) {
                        activity1.responseMsg.show();
                        activity1.responseMsg.showMessage(message, session);
                        activity1.responseMsg.bindRetryAction(activity1, activity1.loadingDialog);
                        Toast.makeText(activity1, session, Toast.LENGTH_SHORT).show();
                        Log.e("@@@",session);
                    } else {
                        Toast.makeText(activity1, "Error: " + message, Toast.LENGTH_SHORT).show();
                        Log.e("@@@","Error: " + message);
                    }
                } else {
                    Toast.makeText(activity1, "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.e("@@@","Network error: " + error.getMessage());
                }
                // A Handler built with no arguments posts to the calling thread's looper.
                // DismissDialogTask receives code 11 with the CompanyActivity and runs 100 ms
                // later.
                new Handler().postDelayed(new DismissDialogTask(11,activity1), 100);
            }
            case 3 -> {
                Complain activity2 = (Complain) this.activity;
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
                        Log.e("@@@", e.getMessage());
                    }
                    // Same 401 handling as the CompanyActivity branch, using Complain's
                    // responseMsg and loadingDialog.
                    if (response.statusCode == 401) {
                        activity2.responseMsg.show();
                        activity2.responseMsg.showMessage(message, session);
                        activity2.responseMsg.bindRetryAction(activity2, activity2.loadingDialog);
                        Toast.makeText(activity2, session, Toast.LENGTH_SHORT).show();
                        Log.e("@@@",session);
                    } else {
                        Toast.makeText(activity2, "Error: " + message, Toast.LENGTH_SHORT).show();
                        Log.e("@@@","Error: " + message);
                    }
                } else {
                    Toast.makeText(activity2, "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.e("@@@","Network error: " + error.getMessage());
                }
                // Task code 12 pairs with the Complain activity.
                new Handler().postDelayed(new DismissDialogTask(12,activity2), 100);
            }
            case 5 -> {
                // History names its loading dialog loading, and that field is what its retry
                // action receives.
                History activity3 = (History)this.activity;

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
                        Log.e("@@@", e.getMessage());
                    }
                    if (response.statusCode == 401) {
                        activity3.responseMsg.show();
                        activity3.responseMsg.showMessage(message, session);
                        activity3.responseMsg.bindRetryAction(activity3, activity3.loading);
                        Toast.makeText(activity3, session, Toast.LENGTH_SHORT).show();
                        Log.e("@@@",session);
                    } else {
                        Toast.makeText(activity3, "Error: " + message, Toast.LENGTH_SHORT).show();
                        Log.e("@@@","Error: " + message);
                    }
                } else {
                    Toast.makeText(activity3, "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.e("@@@","Network error: " + error.getMessage());
                }
                // Task code 14 pairs with the History activity.
                new Handler().postDelayed(new DismissDialogTask(14,activity3), 100);
            }
            default -> {
                // Every mode not listed above lands here, so the activity must be a MyUser.
                MyUser activity4 = (MyUser)this.activity;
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
                        Log.e("@@@", e.getMessage());
                    }
                    if (response.statusCode == 401) {
                        // MyUser exposes its dialog as responseHelper instead of responseMsg.
                        // Otherwise the 401 steps match the other branches.
                        activity4.responseHelper.show();
                        activity4.responseHelper.showMessage(message, session);
                        activity4.responseHelper.bindRetryAction(activity4, activity4.loading);
                        Toast.makeText(activity4, session, Toast.LENGTH_SHORT).show();
                        Log.e("@@@",session);
                    } else {
                        Toast.makeText(activity4, "Error: " + message, Toast.LENGTH_SHORT).show();
                        Log.e("@@@","Error: " + message);
                    }
                } else {
                    Toast.makeText(activity4, "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.e("@@@","Network error: " + error.getMessage());
                }
                // Task code 15 pairs with the MyUser activity.
                new Handler().postDelayed(new DismissDialogTask(15,activity4), 100);
            }
        }
    }
}
