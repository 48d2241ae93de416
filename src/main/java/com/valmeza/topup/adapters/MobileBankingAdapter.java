/*
 * Shows mobile banking entries as rows with a name and a logo that Glide loads over the network.
 * The logo URL is built from the base URL given to the constructor. Each row gets a click listener
 * tied to its position. The item list is held by reference, so the row count follows the caller's
 * list.
 */
package com.valmeza.topup.adapters;

import app.listeners.AdapterRowClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valmeza.topup.R;
import com.valmeza.topup.fragments.DashboardCallback;
import com.valmeza.topup.model.MBankingModel;

import java.util.ArrayList;

public class MobileBankingAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList items;
    public final DashboardCallback listener;
    public final String baseUrl;

    public MobileBankingAdapter(Context context, ArrayList items, String requestUrl, DashboardCallback listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.baseUrl = requestUrl;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        MBankingModel item = (MBankingModel) items.get(position);

        viewHolder.nameText.setText(item.name);

        // The URL is baseUrl, a slash and the item's logo path; baseUrl "B" and logo "x.png" give
        // "B/x.png". Glide drops the earlier load when a recycled ImageView is given a new one.
        Glide.with(context)
                .load(baseUrl + "/" + item.logo)
                .into(viewHolder.logoImage);

        // The listener is built with this adapter, the position at bind time and code 2. If items
        // move without a rebind, that stored position no longer matches the row.
        viewHolder.itemView.setOnClickListener(new AdapterRowClickListener(this, position, 2));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.load_match_mobile_banking_item, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final ImageView logoImage;

        public ViewHolder(View itemView) {
            super(itemView);
            logoImage = itemView.findViewById(R.id.match_bank_logo);
            nameText = itemView.findViewById(R.id.match_bank_name);
        }
    }

    public interface OnMBankingClick {
    }
}
