/*
 * Volley listener for both of AutoAddMoney's requests, with index choosing how errors are handled.
 * Index 0 handles errors of the key fetch: it parses the body, opens a retry dialog on 401 and
 * closes the loading dialog through DelayedDismissTask. Any other index closes the dialog at once
 * with a generic toast. onResponse handles the reply to the add-money POST and hands the message
 * to an AutoAddMoneyResultTask 100 ms later.
 */
package com.valmeza.topup.addmoney;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class AutoAddMoneyListener implements Response.ErrorListener, Response.Listener<JSONObject> {
    /**
     * AutoAddMoney passes 0 for the key fetch's error listener, 1 for the POST's success listener
     * and 2 for the POST's error listener.
     */
    public final int index;
    public final AutoAddMoney owner;

    public AutoAddMoneyListener(AutoAddMoney owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AutoAddMoney owner = this.owner;
        // Only the key fetch (index 0) parses the error body; indexes 1 and 2 fall to the default
        // branch.
        switch (index) {
            case 0: {
                if (error.networkResponse != null) {
                    String responseMessage = "An error occurred.";
                    String sessionValue = "";

                    try {
                        // Decoded as UTF-8; if the body is not JSON the defaults remain, and a
                        // message parsed before a later failure is kept.
                        String responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                        JSONObject errorObj = new JSONObject(responseBody);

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

                    // A 401 shows the server message and errors.session with a retry action tied
                    // to the host activity and the loading dialog.
                    if (error.networkResponse.statusCode == 401) {
                        owner.responseMessage.show();
                        owner.responseMessage.showMessage(responseMessage, sessionValue);
                        owner.responseMessage.bindRetryAction(owner.getActivity(), owner.loadingDialog);
                        Toast.makeText(owner.getContext(), sessionValue, Toast.LENGTH_SHORT).show();
                        Log.e("@@@", sessionValue);
                    } else {
                        String errMsg = "Error: " + responseMessage;
                        Toast.makeText(owner.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                        Log.e("@@@", errMsg);
                    }
                } else {
                    String networkError = "Network error: " + error.getMessage();
                    Toast.makeText(owner.getContext(), networkError, Toast.LENGTH_SHORT).show();
                    Log.e("@@@", networkError);
                }
                // Posted on every index-0 path; code 4 makes DelayedDismissTask cast to
                // AutoAddMoney and dismiss its dialog after 100 ms.
                new Handler().postDelayed(new DelayedDismissTask(4, owner), 100);
                break;
            }
            default: {
                // Dismissed immediately; the error details go only to the log, and the user sees a
                // fixed text.
                owner.loadingDialog.dismiss();
                Log.e("@@@", "Error2: " + error.toString());
                Toast.makeText(owner.getContext(), "Network error. Please try again.", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // Example: {"status":true,"message":"Done"} clears the amount and shows
            // "Congrats"/"Done"; {"status":false,"errors":"Low balance"} shows "Sorry"/"Low
            // balance".
            boolean status = response.getBoolean("status");

            if (status) {
                String resMsg = response.getString("message");
                owner.amountInput.setText("");
                new Handler().postDelayed(new AutoAddMoneyResultTask(owner, resMsg, 0), 100);
            } else {
                // A missing "errors" key throws into the catch, which closes the dialog without
                // showing any message.
                String resMsg = response.getString("errors");
                new Handler().postDelayed(new AutoAddMoneyResultTask(owner, resMsg, 1), 100);
            }

        } catch (JSONException e) {
            Log.e("@@@", "Error1: " + e.getMessage());
            owner.loadingDialog.dismiss();
        }
    }
}
