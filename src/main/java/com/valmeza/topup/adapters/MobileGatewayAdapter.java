/*
 * Shows payment gateways as rows with a logo, name, number and sending type, inflated from the
 * matchx layout. Logos come from the shared DashboardFragment.imageBaseUrl, not from a value
 * passed in. Each row's click listener is built with the gateway object itself. AddMoney hands in
 * its own gateway list and an AddMoneyErrorHandler.
 */
package com.valmeza.topup.adapters;

import app.listeners.MobileGatewayClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valmeza.topup.R;
import com.valmeza.topup.addmoney.AddMoneyErrorHandler;
import com.valmeza.topup.fragments.DashboardFragment;
import com.valmeza.topup.model.MobileGateway;

import java.util.ArrayList;

public class  MobileGatewayAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList items;
    public final AddMoneyErrorHandler listener;

    public MobileGatewayAdapter(Context context, ArrayList items, AddMoneyErrorHandler listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }



    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Every element must be a MobileGateway; AddMoney fills the list with only that type.
        MobileGateway item = (MobileGateway) items.get(position);


        // If imageBaseUrl is null when a row binds, the string becomes "null/" followed by the
        // logo path.
        Glide.with(context)
                .load(DashboardFragment.imageBaseUrl + "/" + item.logo)
                .into(viewHolder.logoImage);

        viewHolder.nameText.setText(item.gatewayName);
        viewHolder.numberText.setText(item.number);
        viewHolder.sendingTypeText.setText(item.sendingType);

        // Passing the item instead of the position makes the click refer to this gateway even if
        // the list shifts before the next bind. The value 1 is the code given to the listener.
        viewHolder.itemView.setOnClickListener(new MobileGatewayClickListener(this,item,1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.matchx,parent,false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText, numberText, sendingTypeText;
        public final ImageView logoImage;

        public ViewHolder(View v) {
            super(v);

            nameText = v.findViewById(R.id.name);
            numberText = v.findViewById(R.id.m_number);
            sendingTypeText = v.findViewById(R.id.send_money_t);
            logoImage = v.findViewById(R.id.t_r_img);
        }
    }

    public interface OnGatewayOneMethod {
    }
}
