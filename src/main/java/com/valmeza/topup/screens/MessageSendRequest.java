/*
 * Pairs a MessageActivity with a JSON request whose replies go to a SendMessageResponseListener
 * and errors to a MessageFetchCallbacks; the activity is kept for building the header.
 */
package com.valmeza.topup.screens;

import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// POST request that sends a chat message with the user's bearer token
class MessageSendRequest extends JsonObjectRequest {
    public final MessageActivity activity;

    public MessageSendRequest(MessageActivity activity, String url, JSONObject body,
                              SendMessageResponseListener responseListener, MessageFetchCallbacks errorListener) {
        super(1, url, body, responseListener, errorListener);
        this.activity = activity;
    }

    @Override
    public final Map getHeaders() {
        // The token is read from the activity's preferences when Volley asks for headers, so the
        // stored value at send time is used.
        HashMap headers = new HashMap();
        headers.put("Authorization", "Bearer " + activity.preferences.getAuthToken());
        return headers;
    }
}
