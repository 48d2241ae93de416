/*
 * Handles the group fetch. On a true status it rebuilds GroupActivity.messages from the JSON array
 * and puts them oldest first. It sets the title and lastCount, refreshes the adapter and scrolls
 * to the newest item unless the user is reading further up. On a false status it still sets the
 * title and group id, then shows the server's message. lastCount is shared state: the send handler
 * reads it as the group_id of each outgoing message.
 */
package com.valmeza.topup.screens;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valmeza.topup.model.GroupChat;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the group fetch (onResponse) and its request errors (onErrorResponse), with kind 1
 * giving detailed server logging.
 */
public final class GroupResponseListener implements Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * Any value other than 1, such as the 2 passed by the send click handler, gets the one-line
     * toast.
     */
    public final int kind;
    public final GroupActivity activity;

    public GroupResponseListener(GroupActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        GroupActivity activity = this.activity;

        switch (kind) {
            case 1:
                int defaultFlag = GroupActivity.defaultFlag;
                activity.getClass();
                NetworkResponse networkResponse =
                        volleyError.networkResponse;
                // Volley leaves networkResponse null when no HTTP reply arrived, for example on a
                // timeout or no connection, so there is no status code to show.
                if (networkResponse != null) {
                    int statusCode = networkResponse.statusCode;
                    String responseBody = "";
                    try {
                        // The body is decoded as UTF-8; if that throws, the stack trace is printed
                        // and the empty string is logged in its place.
                        responseBody =
                                new String(
                                        networkResponse.data,
                                        "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.e(
                            "@@@",
                            "Status Code: " + statusCode);
                    Log.e(
                            "@@@",
                            "Response: " + responseBody);

                    Toast.makeText(
                            activity,
                            "Server error: " + statusCode,
                            Toast.LENGTH_SHORT
                    ).show();

                } else {
                    Log.e("@@@",
                            "Unknown network error",
                            volleyError);

                    Toast.makeText(
                            activity,
                            "Network error occurred.",
                            Toast.LENGTH_SHORT
                    ).show();
                }
                return;

            default:
                int defaultFlag2 = GroupActivity.defaultFlag;
                activity.getClass();

                // getMessage() may return null, and string concatenation then shows the text
                // "Network error: null".
                Toast.makeText(
                        activity,
                        "Network error: " +
                                volleyError.getMessage(),
                        Toast.LENGTH_SHORT
                ).show();
                return;
        }
    }

    @Override
    public void onResponse(JSONObject jSONObject) {

        int defaultFlag = GroupActivity.defaultFlag;

        GroupActivity activity = this.activity;

        activity.getClass();

        try {

            // A missing status key throws here and ends in the catch below, which only prints the
            // trace and leaves the screen as it was.
            boolean z =
                    jSONObject.getBoolean("status");

            boolean hasStatus =
                    jSONObject.has("status");

            if (hasStatus && z) {

                // Clearing first makes each fetch replace the list rather than append to it, and
                // the adapter is told only after the full rebuild.
                activity.messages.clear();

                JSONArray jSONArray =
                        jSONObject.getJSONArray("messages");

                activity.titleView.setText(
                        jSONObject.getString("group_name")
                );

                // This group id is what the send click handler later puts in the group_id field.
                activity.lastCount =
                        jSONObject.getInt("group_id");

                // Each element becomes one GroupChat; if any read field is missing, the
                // JSONException ends the loop early, so the list keeps only the items before it
                // and the adapter is not notified.
                for (int i = 0;
                     i < jSONArray.length();
                     i++) {

                    JSONObject jSONObject2 =
                            jSONArray.getJSONObject(i);

                    GroupChat groupChat =
                            new GroupChat();

                    int id1 =
                            jSONObject2.getInt("id");

                    int id2 =
                            jSONObject2.getInt("user_id");

                    groupChat.senderId = id2;

                    groupChat.senderName =
                            jSONObject2.getString("name");

                    groupChat.date =
                            jSONObject2.getString("date");

                    groupChat.message =
                            jSONObject2.getString("message");

                    activity.messages.add(groupChat);
                }

                // The server sends the newest message first
                Collections.reverse(
                        activity.messages
                );

                // After the reverse, index size - 1 is the newest message. For example, the server
                // order [c, b, a] becomes [a, b, c], and the scroll below targets index 2.
                activity.chatAdapter.notifyDataSetChanged();

                // Auto-scroll happens when the list is already at the bottom or the user is not
                // scrolling, so someone reading older messages is not pulled down.
                if (activity.atBottom
                        || !activity.userScrolling) {

                    activity.messageList.scrollToPosition(
                            activity.messages.size() - 1
                    );
                }

            } else {

                // Even on a false status the title and group id are set, so a later send still has
                // a group_id to use.
                activity.titleView.setText(
                        jSONObject.getString("group_name")
                );

                activity.lastCount =
                        jSONObject.getInt("group_id");

                Toast.makeText(
                        activity,
                        jSONObject.getString("message"),
                        Toast.LENGTH_SHORT
                ).show();
            }

        } catch (JSONException e) {
            // JSON errors are only printed; nothing on screen changes.
            e.printStackTrace();
        }
    }
}
