package com.valmeza.topup.auth;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PinInputResponseListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final PinInputActivity activity;

    public PinInputResponseListener(PinInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        PinInputActivity activity = this.activity;
        activity.loader.dismiss();
        // error.toString() includes the Volley error class and its message, and the same text goes
        // to the toast.
        Log.e("@@@", "Json Error: " + error.toString());
        Toast.makeText(activity, error.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(JSONObject response) {
        PinInputActivity activity = this.activity;
        try {
            activity.loader.dismiss();
            // Keys are checked in the order message, errors, profile_error, and only the first one
            // present is handled, so a reply with both "message" and "errors" counts as success.
            if (response.has("message")) {
                String theme = response.getString("message");
                Toast.makeText(activity.getApplicationContext(), theme, Toast.LENGTH_LONG).show();
                new Handler().postDelayed(new DelayedAction(3, activity), 500);
            } else if (response.has("errors")) {
                JSONObject errors = response.getJSONObject("errors");
                // Only the phone array under errors is read, and each entry gets its own short
                // toast.
                if (errors.has("phone")) {
                    JSONArray phoneErrors = errors.getJSONArray("phone");
                    for (int i = 0; i < phoneErrors.length(); i++) {
                        String alert = phoneErrors.getString(i);
                        Toast.makeText(activity, alert, Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (response.has("profile_error")) {
                String profileError = response.getString("profile_error");
                Toast.makeText(activity, profileError, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            activity.loader.dismiss();
        }
    }
}
