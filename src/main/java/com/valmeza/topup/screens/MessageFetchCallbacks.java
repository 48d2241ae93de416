/*
 * Handles a chat message fetch for MessageActivity. A success replaces the messages list with the
 * server's array, notifying the adapter per item and scrolling to the newest. Afterwards it holds
 * the position if the user is scrolling above the bottom. A failure shows a toast whose wording
 * depends on kind.
 */
package com.valmeza.topup.screens;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valmeza.topup.model.Chats;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageFetchCallbacks implements Response.ErrorListener, Response.Listener<JSONObject> {

    /**
     * Chooses only the error toast: 0 shows Volley's message and any other value shows generic
     * text. onResponse ignores it.
     */
    public final int kind;
    public final MessageActivity activity ;

    public MessageFetchCallbacks(MessageActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MessageActivity message = this.activity;
        switch (kind) {
            case 0: {
                Toast.makeText(message, "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            }
            default: {
                Toast.makeText(message, "Error fetching messages", Toast.LENGTH_SHORT).show();
                break;
            }

        }
    }

    @Override
    public void  onResponse(JSONObject response) {
        MessageActivity message = this.activity;
        try {
            // A response without a messages key keeps the current list and only shows a toast. An
            // empty array clears the list and adds nothing.
            if (response.has("messages")) {
                message.messages.clear(); // Clear previous messages

                JSONArray messagesArray = response.getJSONArray("messages");
                for (int i = 0; i < messagesArray.length(); i++) {
                    JSONObject messageObj = messagesArray.getJSONObject(i);
                    Chats chatMessage = new Chats();
                    // Each entry needs integer id, sender_id and receiver_id fields and a string
                    // message. A missing or mistyped field throws and stops the loop, with earlier
                    // entries already added.
                    int id = messageObj.getInt("id");
                    chatMessage.setSenderId(messageObj.getInt("sender_id"));

                    int receiver_id = messageObj.getInt("receiver_id");
                    chatMessage.setMessage(messageObj.getString("message"));

                    message.messages.add(chatMessage);
                    message.chatAdapter.notifyItemInserted(message.messages.size() - 1);
                    message.messageList.scrollToPosition(message.messages.size() - 1);
                    // Besides the immediate scroll, a ScrollToLatest is posted so the scroll is
                    // repeated on a later pass of the view's message queue.
                    message.messageList.post(new ScrollToLatest(message, 1));
                }

                // Check conditions and scroll accordingly
                if (!message.isAtBottom && message.isScrollingDown) {
                    // The user is scrolling down and not at the bottom, so do nothing.
                } else if (!message.messages.isEmpty()) {
                    // Otherwise, ensure we scroll to the latest message.
                    message.messageList.scrollToPosition(message.messages.size() - 1);
                }

                message.chatAdapter.notifyDataSetChanged(); // Update adapter
            } else {
                Toast.makeText(message, "No messages found.", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
