/*
 * RecyclerView adapter that shows bank gateway entries as cards. onBindViewHolder fills seven
 * views from a BankGateway model, puts a label before each field, and loads the logo with Glide
 * from DashboardFragment.imageBaseUrl. Each row gets a MobileGatewayClickListener in mode 0 that
 * holds the adapter and the bound gateway object itself, not its position. The
 * ManualAddMoneyListener given to the constructor is stored in a public field.
 */
package com.valmeza.topup.adapters;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.MobileGatewayClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.valmeza.topup.R;
import com.valmeza.topup.addmoney.ManualAddMoneyListener;
import com.valmeza.topup.fragments.DashboardFragment;
import com.valmeza.topup.model.BankGateway;

import java.util.ArrayList;

public class BankGatewayAdapter extends RecyclerView.Adapter {
    public final ArrayList items;
    public final Context context;
    public final ManualAddMoneyListener gatewayListener;

    public BankGatewayAdapter(Context context, ArrayList items, ManualAddMoneyListener gatewayListener) {
        this.context = context;
        this.items = items;
        this.gatewayListener = gatewayListener;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.bank_gateway_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        BankGateway gateway = (BankGateway) items.get(position);

        String bankName = gateway.bankName;
        viewHolder.titleView.setText(bankName);

        // Each label is joined to the raw field, so a null field shows up as the word null, as in
        // "A/C Name: null".
        String accountName = "A/C Name: " + gateway.accountName;
        viewHolder.accountNameView.setText(accountName);

        String accountNo = "A/C No: " + gateway.accountNumber;
        viewHolder.accountNumberView.setText(accountNo);

        // The ibnNumber field is shown in the view named routingNumberView.
        String routingNo = "IBN No: " + gateway.ibnNumber;
        viewHolder.routingNumberView.setText(routingNo);

        String branchName = "Branch: " + gateway.branch;
        viewHolder.branchView.setText(branchName);

        String countryName = "Country: " + gateway.country;
        viewHolder.countryView.setText(countryName);

        // The logo URL is the base URL, a slash, then the model's logo file name. Glide loads it
        // asynchronously into the ImageView and replaces any earlier load on that view when the
        // holder is reused.
        String logo = DashboardFragment.imageBaseUrl + "/" + gateway.logo;
        Glide.with(context).load(logo).into(viewHolder.logoView);

        // Because the listener gets the gateway object and not an index, a click stays tied to the
        // item that was bound.
        MobileGatewayClickListener listener =
                new MobileGatewayClickListener(this, gateway,0);
        viewHolder.itemView.setOnClickListener(listener);

    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView branchView;
        public final TextView accountNameView;
        public final TextView accountNumberView;
        public final TextView routingNumberView;
        public final TextView countryView;
        public final ImageView logoView;
        public final TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            branchView = itemView.findViewById(R.id.branchView);
            accountNameView = itemView.findViewById(R.id.accountNameView);
            accountNumberView = itemView.findViewById(R.id.accountNumberView);
            routingNumberView = itemView.findViewById(R.id.routingNumberView);
            countryView = itemView.findViewById(R.id.countryView);
            logoView = itemView.findViewById(R.id.logo);
            // The bank name goes into the view with id name.
            titleView = itemView.findViewById(R.id.name);

        }
    }

    public interface OnGatewayTwoMethod {


    }

}
