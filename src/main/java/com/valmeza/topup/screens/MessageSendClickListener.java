/*
 * Handles the direct message screen's buttons. With kind 0 it reads the typed text and, if there
 * is any, posts message and receiver_id as JSON through a MessageSendRequest on a new Volley
 * queue. Success goes to SendMessageResponseListener, which appends the message to the list and
 * clears the input. Errors go to MessageFetchCallbacks with kind 0. Any other kind closes the
 * screen.
 */
package com.valmeza.topup.screens;

import android.view.View;

import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import input.InputUtils;

public final class MessageSendClickListener
        implements View.OnClickListener {

    public final int kind;

    public final MessageActivity activity;

    public MessageSendClickListener(MessageActivity messageActivity, int i) {

        this.kind = i;
        this.activity = messageActivity;
    }

    @Override
    public final void onClick(View view) {

        switch (kind) {

            case 0: {

                MessageActivity activity =
                        this.activity;

                String message =
                        InputUtils.textOf(activity.messageInput);

                // Blank input sends nothing and instead sets an error on the field and focuses it.
                if (!message.isEmpty()) {

                    // chatId is the other party's id: it is sent as receiver_id and also passed to
                    // the success listener.
                    int chatId =
                            activity.chatId;

                    JSONObject jSONObject =
                            new JSONObject();

                    try {

                        jSONObject.put(
                                "message",
                                message);

                        jSONObject.put(
                                "receiver_id",
                                chatId);

                    } catch (JSONException exception) {

                        // A failed put is rethrown unchecked, so no request goes out.
                        throw new RuntimeException(
                                exception
                        );
                    }

                    MessageSendRequest request =
                            new MessageSendRequest(
                                    activity,
                                    activity.sendUrl,
                                    jSONObject,

                                    new SendMessageResponseListener(
                                            activity,
                                            chatId,
                                            message
                                    ),

                                    new MessageFetchCallbacks(
                                            activity,
                                            0
                                    )
                            );

                    // Each send builds a fresh request queue from the activity.
                    Volley
                            .newRequestQueue(activity)
                            .add(request);

                } else {

                    activity.messageInput.setError(
                            "Message is required..."
                    );

                    activity.messageInput.requestFocus();
                }

                return;
            }

            default: {

                // Any kind other than 0 closes the conversation screen.
                this.activity.finish();

                return;
            }
        }
    }
}
