/*
 * Handles replies for the purchase dialog's requests, with the case set at construction. Case 0 is
 * the balance GET's error handler and only toasts. Case 1 handles purchase replies, and case 2
 * handles purchase failures by closing the loading dialog. A reply with status true clears the
 * inputs and shows its message through a DelayedToast 1.5 seconds later; status false shows the
 * errors text the same way.
 */
package com.valmeza.topup.extras;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public final class DrivePurchaseResponseListener implements Response.ErrorListener, Response.Listener<JSONObject> {
    public final int caseIndex;

    public final DrivePurchase owner;

    public DrivePurchaseResponseListener(DrivePurchase owner, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        switch (caseIndex) {
            case 0: {
                DrivePurchase dialog = owner;

                Toast.makeText(dialog.getContext(), "Network error: " + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            }
            default: {
                DrivePurchase dialog = owner;

                // Only the purchase path shows the loading dialog, so only this branch closes it.
                dialog.loadingDialog.dismiss();

                // Handle errors
                Log.e("@@@", "Error2: " + volleyError.toString());
                Toast.makeText(dialog.getContext(), "Network error. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        DrivePurchase dialog = owner;

        try {
            // Parse response
            if (response.getBoolean("status")) {
                String message = response.getString("message");

                dialog.numberInput.setText("");
                dialog.pinInput.setText("");

                new Handler().postDelayed(new DelayedToast(dialog, message, 0), 1500); // 1.5-second delay
            } else {
                String errors = response.getString("errors");

                new Handler().postDelayed(new DelayedToast(dialog, errors, 1), 1500); // 1.5-second delay
            }
        } catch (JSONException e) {
            // A missing status, message or errors key is only logged and no DelayedToast is
            // posted, so the loading dialog stays open.
            Log.e("@@@", "Error1: " + e.getMessage());
        }
    }
}
