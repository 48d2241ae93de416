/*
 * Success needs both a true status and a data object; otherwise only the server message is toasted
 * and the current title and text stay.
 */
package com.valmeza.topup.auth;

import android.os.Handler;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply to ShowActivity's notice request: shows its title and text; the loading dialog closes
 * shortly after.
 */
public final class ShowResponseListener implements Response.Listener<JSONObject> {
    public final ShowActivity activity;

    public ShowResponseListener(ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        if (response.optBoolean("status") && data != null) {
            activity.titleView.setText(data.optString("title"));
            activity.messageView.setText(data.optString("message"));
        } else {
            Toast.makeText(activity, response.optString("message"), Toast.LENGTH_SHORT).show();
        }
        // The Handler binds to the current thread's Looper. Volley delivers replies on the main
        // thread, so DelayedAction variant 1 runs there after 500 ms.
        new Handler().postDelayed(new DelayedAction(1, this), 500);
    }
}
