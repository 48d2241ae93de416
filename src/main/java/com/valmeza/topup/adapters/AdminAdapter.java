/*
 * RecyclerView adapter for ChatActivity that lists user names. Each row inflates admin_item, shows
 * the fullName of a Users entry and gets an AdapterRowClickListener in mode 0 that holds this
 * adapter and the row position.
 */
package com.valmeza.topup.adapters;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.AdapterRowClickListener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valmeza.topup.R;
import com.valmeza.topup.model.Users;
import com.valmeza.topup.screens.ChatActivity;

import java.util.ArrayList;

public class AdminAdapter extends RecyclerView.Adapter {
    /**
     * Holds Users objects. The list passed by the caller is stored as is, so the caller must
     * notify the adapter after changing it.
     */
    public final ArrayList items;
    public final ChatActivity activity;

    public AdminAdapter(ChatActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.admin_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String name = ((Users) items.get(position)).fullName;
        viewHolder.nameView.setText(name);

        // A new listener is made on each bind so it captures this row's position. The index is
        // fixed at bind time, so if items are inserted or removed without a rebind, a click refers
        // to an old index.
        AdapterRowClickListener listener =
                new AdapterRowClickListener(this,position, 0);
        viewHolder.itemView.setOnClickListener(listener);

    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);

        }
    }

}
