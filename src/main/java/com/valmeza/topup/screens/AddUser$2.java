package com.valmeza.topup.screens;

import com.android.volley.toolbox.JsonObjectRequest;
import com.valmeza.topup.extras.SharedPreferenceManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AddUser$2 extends JsonObjectRequest {
    public final AddUser addUser;

    public AddUser$2(AddUser addUser, String str, JSONObject jSONObject, AddUserCallback addUserCallback, AddUserCallback addUserCallback2) {
        super(1, str, jSONObject, addUserCallback, addUserCallback2);
        this.addUser = addUser;
    }

    @Override
    public final Map getHeaders() {
        HashMap hashMap = new HashMap();

        StringBuilder s = new StringBuilder().append("Bearer ");
        SharedPreferenceManager local = this.addUser.prefManager;
        helpers.HeaderUtils.addAuthorizationHeader(local, s, hashMap, "Authorization");

        return hashMap;
    }
}
