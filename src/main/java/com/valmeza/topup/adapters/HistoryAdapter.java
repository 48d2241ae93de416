/*
 * RecyclerView adapter for the History screen. onCreateViewHolder inflates item_history and looks
 * up its five views once, storing them in the holder's fields. onBindViewHolder writes the title,
 * the amount with a " BDT" suffix, the status, the date and a details block built from the item's
 * details map. It then colours the status text by a case-insensitive match against known status
 * words.
 */
package com.valmeza.topup.adapters;

import androidx.recyclerview.widget.RecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valmeza.topup.R;
import com.valmeza.topup.model.HistoryItem;
import com.valmeza.topup.screens.History;

import java.util.ArrayList;
import java.util.Map;

public class HistoryAdapter extends RecyclerView.Adapter {

    public final ArrayList items;

    public final History activity;

    public HistoryAdapter(History activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_history, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The views are looked up here and not in the holder's constructor. The fields are not
        // final and are set right after construction, so a ViewHolder built any other way would
        // have null views.
        viewHolder.titleView = view.findViewById(R.id.historyTitle);
        viewHolder.amountView = view.findViewById(R.id.amountView);
        viewHolder.statusView = view.findViewById(R.id.statusView);
        viewHolder.dateView = view.findViewById(R.id.dateTextView);
        viewHolder.detailsView = view.findViewById(R.id.detailsTextView);
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        HistoryItem item = (HistoryItem) items.get(position);
        viewHolder.titleView.setText(item.title);
        // Example: an amount of 150 gives "150 BDT".
        viewHolder.amountView.setText(item.amount + " BDT");
        viewHolder.statusView.setText(item.status);
        viewHolder.dateView.setText(item.date);

        // Display the details as key-value lines
        StringBuilder detailsBuilder = new StringBuilder();
        // Writes one "key: value" line per map entry, in the map's own iteration order. trim
        // removes the final newline, and an empty map gives an empty string.
        for (Map.Entry<String, String> entry : item.details.entrySet()) {
            detailsBuilder.append(entry.getKey())
                    .append(": ")
                    .append(entry.getValue())
                    .append("\n");
        }
        viewHolder.detailsView.setText(detailsBuilder.toString().trim());

        // success, accepted and approved all use status_success. equalsIgnoreCase also matches
        // "SUCCESS". Because the literal is the receiver, a null status gives false here rather
        // than an exception.
        if ("success".equalsIgnoreCase(item.status)) {
            viewHolder.statusView.setTextColor(activity.getResources().getColor(R.color.status_success));

        } else if ("accepted".equalsIgnoreCase(item.status)) {
            viewHolder.statusView.setTextColor(activity.getResources().getColor(R.color.status_success));

        } else if ("approved".equalsIgnoreCase(item.status)) {
            viewHolder.statusView.setTextColor(activity.getResources().getColor(R.color.status_success));

        } else if ("pending".equalsIgnoreCase(item.status)) {
            viewHolder.statusView.setTextColor(activity.getResources().getColor(R.color.status_pending));

        } else if ("cancelled".equalsIgnoreCase(item.status)) {
            viewHolder.statusView.setTextColor(activity.getResources().getColor(R.color.status_cancelled));

        } else if ("rejected".equalsIgnoreCase(item.status)) {
            viewHolder.statusView.setTextColor(activity.getResources().getColor(R.color.status_rejected));

        } else {
            // Any status not listed above, null included, gets status_other. The colour is set in
            // every branch, so a reused holder never keeps the previous row's colour.
            viewHolder.statusView.setTextColor(activity.getResources().getColor(R.color.status_other));
        }

    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView amountView;
        public TextView statusView;
        public TextView dateView;
        public TextView detailsView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


}
