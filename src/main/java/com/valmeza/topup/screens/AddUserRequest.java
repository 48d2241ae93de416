/*
 * A POST JSON request for adding a user; one AddUserCallback type receives both the result and the
 * error.
 */
package com.valmeza.topup.screens;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valmeza.topup.extras.SharedPreferenceManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AddUserRequest extends JsonObjectRequest {
    public final AddUser addUser;

    public AddUserRequest(AddUser addUser, String url, JSONObject body, AddUserCallback responseListener, AddUserCallback errorListener) {
        super(Request.Method.POST, url, body, responseListener, errorListener);
        this.addUser = addUser;
    }

    @Override
    public final Map getHeaders() {
        HashMap hashMap = new HashMap();

        // The builder starts with the "Bearer " prefix and is handed, with the map and the header
        // name, to the helper. Volley asks for headers at send time, so the preferences are read
        // then.
        StringBuilder s = new StringBuilder().append("Bearer ");
        SharedPreferenceManager local = this.addUser.prefManager;
        helpers.HeaderUtils.addAuthorizationHeader(local, s, hashMap, "Authorization");

        return hashMap;
    }
}
