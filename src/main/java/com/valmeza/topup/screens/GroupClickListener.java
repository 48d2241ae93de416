/*
 * Handles the group chat screen's buttons. With kind 0 it reads the typed text and, if there is
 * any, posts a JSON body with message and group_id through a new Volley queue. A successful reply
 * goes to SendMessageResponseListener, and a failed one goes to GroupResponseListener built with
 * kind 2. Any other kind closes the screen.
 */
package com.valmeza.topup.screens;

import android.view.View;

import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import input.InputUtils;

public final class GroupClickListener implements View.OnClickListener {

    public final int kind;
    public final GroupActivity activity;

    public GroupClickListener(GroupActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                GroupActivity activity = this.activity;
                String message = InputUtils.textOf(activity.messageInput);

                // Blank input sends no request and instead flags the field and focuses it.
                if (!message.isEmpty()) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("message", message);
                        // The group id is lastCount, which GroupResponseListener fills from the
                        // group_id of each fetch response.
                        jsonObject.put(
                                "group_id",
                                activity.lastCount);
                    } catch (JSONException exception) {
                        // A failed put is rethrown unchecked, so no request is built.
                        throw new RuntimeException(exception);
                    }

                    GroupMessageSendRequest request =
                            new GroupMessageSendRequest(
                                    activity,
                                    activity.sendUrl,
                                    jsonObject,
                                    new SendMessageResponseListener(
                                            activity,
                                            message),
                                    new GroupResponseListener(activity, 2));

                    // Each send builds its own request queue from the activity.
                    Volley.newRequestQueue(activity)
                            .add(request);

                } else {
                    activity.messageInput.setError(
                            "Message is required..."
                    );
                    activity.messageInput.requestFocus();
                }
                return;
            }

            default:
                int defaultFlag = GroupActivity.defaultFlag;
                this.activity.finish();
                return;
        }
    }
}
