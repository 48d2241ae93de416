/*
 * Handles the server's reply to the add-user request on the AddUser screen, acting as both the
 * Volley success listener and the error listener. On an error it shows a toast, and a 401 also
 * opens the activity's responseMsg panel with a retry action bound to the loading dialog. Every
 * error path closes that dialog 500 ms later through AddUserDelayedTask. A successful reply clears
 * every form field and, 800 ms later, moves to the MyUser screen. Any other reply is turned into
 * field errors or a toast, and the loading dialog closes at once.
 */
package com.valmeza.topup.screens;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both Volley listener interfaces, so one instance can receive either outcome of a
 * request. It keeps no state beyond the activity whose views and dialogs it updates.
 */
public final class AddUserCallback implements Response.Listener<JSONObject>, Response.ErrorListener {

    public final AddUser activity;

    public AddUserCallback(AddUser activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // A null networkResponse means no HTTP reply arrived, for example after a timeout or with
        // no connection. There is then no body to parse, and the outer else shows a network toast.
        NetworkResponse nr = volleyError.networkResponse;
        if (nr != null) {
            // These defaults survive when the body is not JSON: the parse fails, the catch logs
            // it, and the toast reads "Error: An error occurred."
            String message = "An error occurred.";
            String message2 = "";
            try {
                String responseBody = new String(nr.data, StandardCharsets.UTF_8);
                JSONObject jsonError = new JSONObject(responseBody);
                message = jsonError.optString("message", "An error occurred.");

                // Only errors.session is read. message2 stays empty when it is absent, so the 401
                // toast below may be blank.
                if (jsonError.has("errors")) {
                    JSONObject errors = jsonError.getJSONObject("errors");
                    if (errors.has("session")) {
                        message2 = errors.getString("session");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("@@@", e.getMessage());
            }

            // Only a 401 opens the responseMsg panel, and bindRetryAction gets the loading dialog
            // so the retry can use it. Every other status code shows the server message in a
            // toast.
            if (nr.statusCode == 401) {
                activity.responseMsg.show();
                activity.responseMsg.showMessage(message, message2);
                activity.responseMsg.bindRetryAction(activity, activity.loadingDialog);

                Toast.makeText(activity, message2, Toast.LENGTH_SHORT).show();
                Log.e("@@@", message2);
            } else {
                Toast.makeText(activity, "Error: " + message, Toast.LENGTH_SHORT).show();
                Log.e("@@@", "Error: " + message);
            }
        } else {
            Toast.makeText(activity, "Network error: " + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
            Log.e("@@@", "Network error: " + volleyError.getMessage());
        }

        // Runs on every error path. Index 1 makes AddUserDelayedTask only dismiss the loading
        // dialog, half a second after the feedback is shown.
        new Handler().postDelayed(new AddUserDelayedTask(activity, 1), 500);
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            Log.d("API Response", response.toString());

            // A missing "status" counts as not successful. The reply then falls through to the
            // "errors" and "level_error" checks; any other reply closes the dialog with a message.
            if (response.has("status") && response.getBoolean("status")) {
                // getString throws if "message" is missing. The catch then closes the dialog with
                // the generic toast, and the form is not cleared.
                String successMessage = response.getString("message");
                Toast.makeText(activity.getApplicationContext(), successMessage, Toast.LENGTH_LONG).show();

                activity.nameInput.setText("");
                activity.emailInput.setText("");
                activity.phoneInput.setText("");
                activity.addressInput.setText("");
                activity.passwordInput.setText("");
                activity.confirmInput.setText("");
                activity.pinInput.setText("");

                // Index 0 dismisses the dialog, opens MyUser and finishes this screen. The 800 ms
                // delay lets the long toast appear first.
                new Handler().postDelayed(new AddUserDelayedTask(activity, 0), 800);
            } else if (response.has("errors")) {
                JSONObject errors = response.getJSONObject("errors");

                if (errors.has("email")) {
                    JSONArray emailArray = errors.getJSONArray("email");

                    // setError replaces the previous error, so with several messages only the last
                    // stays visible. For example, ["taken", "invalid"] ends showing "invalid".
                    for (int i = 0; i < emailArray.length(); i++) {
                        String emailError = emailArray.getString(i);
                        activity.emailInput.setError(emailError);
                    }
                }

                if (errors.has("phone")) {
                    JSONArray phoneError = errors.getJSONArray("phone");

                    for (int i = 0; i < phoneError.length(); i++) {
                        String phoneErr = phoneError.getString(i);
                        activity.phoneInput.setError(phoneErr);
                    }
                }

                // Errors under nid_passport are shown on addressInput, which also takes focus.
                if (errors.has("nid_passport")) {
                    JSONArray nidError = errors.getJSONArray("nid_passport");

                    for (int i = 0; i < nidError.length(); i++) {
                        String nid = nidError.getString(i);
                        activity.addressInput.setError(nid);
                        activity.addressInput.requestFocus();
                    }
                }

                // If "errors" holds none of the three keys, the dialog closes and no message is
                // shown.
                activity.loadingDialog.dismiss();
            } else if (response.has("level_error")) {
                String levelErrors = response.getString("level_error");
                Toast.makeText(activity.getApplicationContext(), levelErrors, Toast.LENGTH_LONG).show();
                activity.loadingDialog.dismiss();
            } else {
                activity.loadingDialog.dismiss();
                Toast.makeText(activity.getApplicationContext(), "An error occurred while processing your request.", Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            // Reached by any missing or mistyped key above, for example an "errors" value that is
            // not an object.
            e.printStackTrace();
            activity.loadingDialog.dismiss();
            Toast.makeText(activity.getApplicationContext(), "An error occurred while processing your request.", Toast.LENGTH_LONG).show();
        }
    }
}
