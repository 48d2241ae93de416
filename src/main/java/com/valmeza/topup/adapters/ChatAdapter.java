/*
 * Adapter for a one-to-one conversation in MessageActivity. getItemViewType compares each Chats
 * entry's senderId with userId and returns 1 for the user's own messages and 2 for the rest.
 * onCreateViewHolder uses that type to choose chat_item_own or chat_item_other. Both layouts share
 * one ViewHolder, so each must contain a messageView TextView.
 */
package com.valmeza.topup.adapters;

import androidx.recyclerview.widget.RecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valmeza.topup.R;
import com.valmeza.topup.model.Chats;
import com.valmeza.topup.screens.MessageActivity;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter {
    public final ArrayList items;
    public final MessageActivity activity;
    /**
     * Id of the current user. Messages whose senderId equals it use the own-message layout.
     */
    public final int userId;

    public ChatAdapter(MessageActivity activity, ArrayList items, int userId) {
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
                    .inflate(R.layout.chat_item_own, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.chat_item_other, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String text = ((Chats) items.get(position)).message;
        viewHolder.messageView.setText(text);

    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        if (((Chats) items.get(position)).senderId == userId) {
            return 1;
        } else {
            return 2;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView messageView;

        public ViewHolder(View itemView) {
            super(itemView);
            messageView = itemView.findViewById(R.id.messageView);

        }
    }

}
