/*
 * Wraps the app's private preferences file, named by a string resource, and reads the stored auth
 * token and user PIN; both default to empty when absent.
 */
package com.valmeza.topup.extras;

import android.content.Context;
import android.content.SharedPreferences;

import com.valmeza.topup.R;

public class SharedPreferenceManager {

    public final SharedPreferences preferences;
    /**
     * The editor is created once here and shared by any writes made through this instance.
     */
    public final SharedPreferences.Editor editor;

    public SharedPreferenceManager(Context context) {
        preferences = context.getSharedPreferences(context.getString(R.string.SHARED_PREFERENCE), Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public String getAuthToken() {
        return preferences.getString("auth_token", "");
    }

    public String getUserPin() {
        return preferences.getString("user_pin", "");
    }
}
