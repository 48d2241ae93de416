/*
 * Fills PInActivity with profile data. On a true "status", it sets the name and phone, stores the
 * "id" under "user_id", sets the static userName and loads the banner with Glide. DelayedAction
 * selector 0 is scheduled 1500 ms later whether or not "status" is true. A missing or mistyped key
 * throws instead: the loader is dismissed and the delayed action is skipped.
 */
package com.valmeza.topup.auth;

import android.os.Handler;
import android.util.Log;

import com.valmeza.topup.extras.SharedPreferenceManager;

import com.android.volley.Response;
import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;

class ProfileResponseListener implements Response.Listener<JSONObject> {
    public final PInActivity activity;

    public ProfileResponseListener(PInActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onResponse(JSONObject response) {
        // The full reply is logged before parsing.
        Log.e("@@@", response.toString());
        PInActivity a = activity;
        try {
            boolean status1 = response.getBoolean("status");
            if (status1) {
                JSONObject userData = response.getJSONObject("data");
                a.nameView.setText(userData.getString("name"));
                a.phoneView.setText(userData.getString("phone"));

                SharedPreferenceManager prefManager = a.preferences;
                // A missing "phone" or "id" throws after earlier views were already updated, so
                // the screen can be left half-filled.
                int userId = userData.getInt("id");
                prefManager.editor.putInt("user_id", userId);
                prefManager.editor.apply();
                PInActivity.userName = userData.getString("name");
                // For example, a base "X" and a banner "b.png" give "X/b.png"; a null base gives
                // "null/b.png".
                String baseUrl = a.iconBaseUrl + "/" + userData.getString("banner");
                Glide.with(a).load(baseUrl).into(a.bannerView);
            }

            // This is reached for a false "status" as well; only a parsing exception skips it.
            Handler handler = new Handler();
            DelayedAction action = new DelayedAction(0, this);
            handler.postDelayed(action, 1500L);
        } catch (JSONException e) {
            e.printStackTrace();
            a.loader.dismiss();
        }
    }
}
