/*
 * Handles a successful send reply for both chat screens, and the constructor used picks the kind:
 * group is 0, direct is 1. When success is true, it builds a new list item from the text the user
 * typed and the user_id from preferences. It appends the item, notifies only that insertion,
 * scrolls to it and queues a follow-up task on the list. Then it clears the input and, 100 ms
 * later, shows the server's message through ToastMessageRunnable. A false success adds nothing and
 * leaves the typed text in place.
 */
package com.valmeza.topup.screens;

import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;

import com.valmeza.topup.auth.PInActivity;
import com.valmeza.topup.model.Chats;
import com.valmeza.topup.model.GroupChat;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendMessageResponseListener implements Response.Listener<JSONObject> {

    /**
     * Set by the constructor chosen, never by the caller: 0 for group, 1 for direct.
     */
    public final int kind;

    public final AppCompatActivity activity;

    /**
     * The user's own text, which becomes the item's body; the server's reply message is only
     * toasted.
     */
    public final String message;

    // Group chat message
    public SendMessageResponseListener(
            GroupActivity groupActivity,
            String message) {

        this.kind = 0;
        this.activity = groupActivity;
        this.message = message;
    }

    // Direct message; the receiver id is not stored
    public SendMessageResponseListener(
            MessageActivity messageActivity,
            int i,
            String message) {

        this.kind = 1;
        this.activity = messageActivity;
        this.message = message;
    }

    @Override
    public void onResponse(JSONObject jSONObject) {

        // Captured before the switch because each branch declares a local named message for the
        // server's reply.
        String sentText = this.message;

        switch (kind) {

            case 1:
                MessageActivity activity =
                        (MessageActivity) this.activity;

                try {
                    // The send reply uses a "success" key; if it is missing, the JSONException is
                    // logged and nothing is added.
                    if (jSONObject.getBoolean("success")) {

                        String message =
                                jSONObject.getString("message");

                        Chats chat =
                                new Chats();

                        // The sender id comes from the stored user_id, or 0 if none was saved.
                        chat.senderId =
                                activity.preferences.preferences.getInt(
                                        "user_id",
                                        0
                                );

                        chat.message = sentText;

                        activity.messages.add(chat);

                        RecyclerView.Adapter adapter =
                                activity.chatAdapter;

                        // The item is added before notifying, so its index is size - 1. With 4
                        // messages the new one lands at index 4, and the scroll targets 4.
                        int position =
                                activity.messages.size() - 1;

                        adapter.notifyItemInserted(position);

                        activity.messageList.scrollToPosition(
                                activity.messages.size() - 1
                        );

                        // A second task is queued on the list, running after the immediate scroll
                        // above.
                        activity.messageList.post(
                                new ScrollToLatest(
                                        activity,
                                        0
                                )
                        );

                        activity.messageInput.setText("");

                        // A Handler built with no arguments runs on the current thread's looper,
                        // and kind 1 sends the runnable to its MessageActivity branch.
                        new Handler().postDelayed(
                                new ToastMessageRunnable(
                                        activity,
                                        message,
                                        1
                                ),
                                100L
                        );
                    }

                } catch (JSONException e) {

                    Log.e(
                            "@@@",
                            "Error1: " + e.getMessage()
                    );
                }

                return;

            default:

                GroupActivity activity2 =
                        (GroupActivity) this.activity;

                try {
                    if (jSONObject.getBoolean("success")) {

                        String message =
                                jSONObject.getString("message");

                        GroupChat newMessage =
                                new GroupChat();

                        newMessage.senderId =
                                activity2.preferenceManager.preferences.getInt(
                                        "user_id",
                                        0
                                );

                        // The send reply carries no name, so the name held in PInActivity.userName
                        // labels the new group item.
                        newMessage.senderName =
                                PInActivity.userName;

                        newMessage.message = sentText;

                        activity2.messages.add(newMessage);

                        RecyclerView.Adapter adapter =
                                activity2.chatAdapter;

                        int position =
                                activity2.messages.size() - 1;

                        adapter.notifyItemInserted(position);

                        activity2.messageList.scrollToPosition(
                                activity2.messages.size() - 1
                        );

                        activity2.messageList.post(
                                new DismissDialogTask(
                                        13,
                                        activity2
                                )
                        );

                        activity2.messageInput.setText("");

                        // Kind 0 sends the runnable to its GroupActivity branch.
                        new Handler().postDelayed(
                                new ToastMessageRunnable(
                                        activity2,
                                        message,
                                        0
                                ),
                                100L
                        );
                    }

                } catch (JSONException e) {

                    Log.e(
                            "@@@",
                            "Error1: " + e.getMessage()
                    );
                }

                return;
        }
    }
}
