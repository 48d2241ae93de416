/*
 * Adapter for GroupActivity's group chat. It uses the same own-or-other split as a one-to-one
 * chat: getItemViewType returns 1 when a GroupChat entry's senderId equals userId and 2 otherwise,
 * and that type chooses group_item_own or group_item_other. Each row shows the message text, the
 * sender name and the date. Both layouts share one ViewHolder, so each needs messageView,
 * description and time views.
 */
package com.valmeza.topup.adapters;

import androidx.recyclerview.widget.RecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valmeza.topup.R;
import com.valmeza.topup.model.GroupChat;
import com.valmeza.topup.screens.GroupActivity;

import java.util.ArrayList;

public class GroupChatAdapter extends RecyclerView.Adapter {
    public final ArrayList items;
    public final GroupActivity activity;
    public final int userId;

    public GroupChatAdapter(GroupActivity activity, ArrayList items, int userId) {
        this.activity = activity;
        this.items = items;
        this.userId = userId;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 is a message sent by the current user
        if (viewType == 1) {
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.group_item_own, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.group_item_other, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String message = ((GroupChat) items.get(position)).message;
        viewHolder.messageView.setText(message);

        // The sender name is shown in both layouts, including on the user's own messages.
        String description = ((GroupChat) items.get(position)).senderName;
        viewHolder.descriptionView.setText(description);

        // The date string is shown exactly as stored, with no formatting.
        String time = ((GroupChat) items.get(position)).date;
        viewHolder.timeView.setText(time);

    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Example: with userId 5, a message whose senderId is 5 gives type 1 and uses the own
        // layout. Any other id gives type 2.
        if (((GroupChat) items.get(position)).senderId == userId) {
            return 1;
        } else {
            return 2;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView messageView;
        public final TextView descriptionView;
        public final TextView timeView;

        public ViewHolder(View itemView) {
            super(itemView);
            messageView = itemView.findViewById(R.id.messageView);
            descriptionView = itemView.findViewById(R.id.description);
            timeView = itemView.findViewById(R.id.time);

        }
    }

}
