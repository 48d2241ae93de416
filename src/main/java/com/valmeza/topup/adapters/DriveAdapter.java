/*
 * RecyclerView adapter for DriveModel items. Each row shows the name, the price in ৳, the validity
 * in days and a discount badge that is hidden when the discount is 0. Clicks go through an
 * AdapterRowClickListener in mode 1 with the row position. OnDriveClick is the callback type the
 * caller supplies, and it receives the list and the clicked position.
 */
package com.valmeza.topup.adapters;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.AdapterRowClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valmeza.topup.R;
import com.valmeza.topup.model.DriveModel;

import java.util.ArrayList;

public class DriveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList items;
    public final Context context;
    public final OnDriveClick clickListener;

    public DriveAdapter(Context context, ArrayList items, OnDriveClick clickListener) {
        this.items = items;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.drive_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        DriveModel model = (DriveModel) items.get(position);

        // Visibility is set in both branches because holders are reused. Without the else branch,
        // a badge hidden for a zero-discount row would stay hidden when the holder later shows a
        // discounted item.
        if (model.discount == 0) {
            viewHolder.discountView.setVisibility(View.GONE);
        } else {
            viewHolder.discountView.setVisibility(View.VISIBLE);
        }

        // The text is set even when the badge is hidden. Example: a discount of 20 gives "Discount
        // ৳20".
        viewHolder.discountView.setText("Discount ৳" + model.discount);

        viewHolder.titleView.setText(model.name);

        // Example: a validity of 30 gives "30 Days", and a price of 499 gives "৳499".
        viewHolder.daysView.setText(model.validity + " Days");

        viewHolder.priceView.setText("৳" + model.price);

        // The position is captured at bind time, so it goes stale if the list changes without a
        // rebind.
        AdapterRowClickListener listener =
                new AdapterRowClickListener(this,position, 1);
        viewHolder.itemView.setOnClickListener(listener);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView discountView;
        public final TextView priceView;
        public final TextView daysView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_title);
            discountView = itemView.findViewById(R.id.discount_view);
            priceView = itemView.findViewById(R.id.item_price);
            daysView = itemView.findViewById(R.id.item_days);
        }
    }

    public interface OnDriveClick {
        void onItemClick(ArrayList<DriveModel> items, int position);
    }

}
