/*
 * Volley POST (method 1) that sends a JSON body to the given URL. SendMessageResponseListener
 * handles the reply and GroupResponseListener handles errors, and the request carries a bearer
 * Authorization header.
 */
package com.valmeza.topup.screens;

import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class GroupMessageSendRequest extends JsonObjectRequest {
    public final GroupActivity owner;
    public GroupMessageSendRequest(GroupActivity owner,
                             String url,
                             JSONObject json,
                             SendMessageResponseListener respLis,
                             GroupResponseListener errorListener) {

        super(
                1,
                url,
                json,
                respLis,
                errorListener
        );
        this.owner = owner;
    }

    @Override
    public final Map<String, String> getHeaders() {
        Map<String,String> headers = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        builder.append("Bearer ");
        // The token comes from the owning GroupActivity's preference manager when Volley asks for
        // headers, so it reflects the value stored at send time.
        builder.append(owner.preferenceManager.getAuthToken());
        headers.put("Authorization", builder.toString());
        return headers;
    }
}
