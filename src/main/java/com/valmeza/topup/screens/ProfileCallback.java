/*
 * Handles replies to the Profile screen's network requests; the kind fixed at construction picks
 * the branch in each callback. onResponse covers kind 0 (fills the profile fields and loads the
 * photo), 1 (profile update result), 3 (password change), and any other kind, such as the 6 that
 * the PIN change passes. onErrorResponse covers 4, 5, 2 and any other kind. All of these except 5
 * dismiss the dialog and show the same network toast, while 5 reads the error body and may show
 * the response message dialog.
 */
package com.valmeza.topup.screens;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valmeza.topup.fragments.DashboardFragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileCallback implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final Profile profile;
    public final int kind;

    /**
     * The kind must match the role the instance was registered for, since both callbacks
     * switch on different kind values.
     */
    public ProfileCallback(Profile p, int k) {
        this.kind = k;
        this.profile = p;
    }

    @Override
    public void onResponse(JSONObject response) {
        Profile p = this.profile;
        switch (this.kind) {
            case 0:
                int flags = Profile.FLAG_NONE;
                try {
                    if (response.getBoolean("status")) {
                        JSONObject object = response.getJSONObject("data");

                        p.nameInput.setText(object.getString("name"));
                        p.phoneInput.setText(object.getString("phone"));
                        p.emailInput.setText(object.getString("email"));
                        // The image URL is DashboardFragment.imageBaseUrl, a slash, then the
                        // "profile" value. Glide center-crops it into photoView.
                        Glide.with(p).load(DashboardFragment.imageBaseUrl + "/" + object.getString("profile")).centerCrop().into(p.photoView);
                    }
                } catch (JSONException e) {
                    // A malformed reply is rethrown unchecked, so the delayed dismiss below is not
                    // posted in that case.
                    throw new RuntimeException(e);
                }

                // Reached with either a true or a false status; a false status just leaves the
                // fields unchanged.
                new Handler().postDelayed(new DismissRunnable(p, 3), 100);
                return;
            case 1:
                int flags2 = Profile.FLAG_NONE;
                try {
                    boolean statusChange = response.getBoolean("status");
                    if (statusChange) {
                        String message = response.getString("message");
                        // The message is handed to ToastMessageRunnable, which is posted to run
                        // 1000 ms later.
                        new Handler().postDelayed(new ToastMessageRunnable(p, message, 2), 1000);

                    } else if (response.has("errors")) {
                        // A false status without an "errors" key does nothing in this branch.
                        p.showErrors(response);
                        Log.e("@@@", "Res Error: " + response);
                    }

                } catch (JSONException error) {
                    Log.e("@@@", "Error1: " + error.getMessage());
                }
                return;
            case 3:
                int flags3 = Profile.FLAG_NONE;
                try {
                    // Posting the dismiss first means it still happens if reading "message" or
                    // "errors" afterwards throws. The catch also dismisses directly.
                    new Handler().postDelayed(new DismissRunnable(p, 1), 100);

                    // "message" takes priority over "errors": a reply with both clears the fields
                    // and never shows the error.
                    if (response.has("message")) {
                        String message = response.getString("message");
                        Context context = p.getApplicationContext();

                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                        p.oldPasswordInput.setText("");
                        p.newPasswordInput.setText("");
                        p.confirmPasswordInput.setText("");

                    } else if (response.has("errors")) {
                        // getString also converts a non-string value. For example, an errors
                        // object becomes its JSON text, which is then set on the old password
                        // field.
                        String error = response.getString("errors");
                        p.oldPasswordInput.requestFocus();
                        p.oldPasswordInput.setError(error);

                        Toast.makeText(p, error, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    p.loadingDialog.dismiss();
                }

                return;
            default:
                int flags4 = Profile.FLAG_NONE;
                try {
                    // Same handling as the password branch, but for the PIN fields oldPinInput to
                    // confirmPinInput.
                    new Handler().postDelayed(new DismissRunnable(p, 2), 100);

                    if (response.has("message")) {
                        String message = response.getString("message");
                        Context context = p.getApplicationContext();

                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                        p.oldPinInput.setText("");
                        p.newPinInput.setText("");
                        p.confirmPinInput.setText("");

                    } else if (response.has("errors")) {
                        String error = response.getString("errors");
                        p.oldPinInput.requestFocus();
                        p.oldPinInput.setError(error);

                        Toast.makeText(p, error, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    p.loadingDialog.dismiss();
                }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Profile p = this.profile;
        switch (this.kind) {
            // Kinds 2 and 4 and any unmatched kind handle errors identically.
            case 4:
                p.loadingDialog.dismiss();
                Log.e("@@@", "Error2: " + error.toString());
                Toast.makeText(p, "Network error. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            case 5:
                int flags = Profile.FLAG_NONE;

                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    String message = "An error occurred.";
                    String error2 = "";

                    try {
                        // new String(byte[]) uses the platform default charset, which is UTF-8 on
                        // Android.
                        String responseBody = new String(networkResponse.data);
                        JSONObject jsonError = new JSONObject(responseBody);

                        // Falls back to "An error occurred." when the body has no "message" key.
                        // If the body is not JSON, the constructor throws first and the default
                        // stays.
                        message = jsonError.optString("message", "An error occurred.");

                        if (jsonError.has("errors")) {
                            // If "errors" is a string rather than an object, this throws; the
                            // catch logs it and keeps the message already read.
                            JSONObject errorsObject = jsonError.getJSONObject("errors");

                            if (errorsObject.has("session")) {
                                error2 = errorsObject.getString("session");
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // 401 means the session is no longer valid
                    if (networkResponse.statusCode == 401) {
                        // For example, a 401 with
                        // {"message":"Unauthenticated","errors":{"session":"Expired"}} shows both
                        // strings in responseMessage, binds its retry action to the loading
                        // dialog, and toasts "Expired". A 500 instead toasts "Error: " plus the
                        // message.
                        p.responseMessage.show();
                        p.responseMessage.showMessage(message, error2);
                        p.responseMessage.bindRetryAction(p, p.loadingDialog);

                        Toast.makeText(p, error2, Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(p, "Error: " + message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A failure with no network response at all, such as a timeout or a missing
                    // connection, gets this toast with Volley's message.
                    Toast.makeText(p, "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }

                // Every path through kind 5 ends with this delayed dismiss.
                new Handler().postDelayed(new DismissRunnable(p, 0), 100);

                return;
            case 2:
                p.loadingDialog.dismiss();
                Log.e("@@@", "Error2: " + error.toString());
                Toast.makeText(p, "Network error. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            default:
                p.loadingDialog.dismiss();
                Log.e("@@@", "Error2: " + error.toString());
                Toast.makeText(p, "Network error. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }
}
