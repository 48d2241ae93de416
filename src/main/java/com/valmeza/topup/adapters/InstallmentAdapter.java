/*
 * Shows a list of Installment objects as rows of the inst_item layout, one row per list element.
 * onCreateViewHolder inflates a row, and its ViewHolder looks up the four text views once.
 * onBindViewHolder then casts the element at the row's position and fills the bill number, amount,
 * due date and a status button. The adapter keeps the list it was given by reference, so the row
 * count follows whatever that list holds.
 */
package com.valmeza.topup.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import com.valmeza.topup.R;
import com.valmeza.topup.model.Installment;
import com.valmeza.topup.screens.InstallmentsActivity;

import java.util.ArrayList;

public class InstallmentAdapter extends RecyclerView.Adapter {
    public final InstallmentsActivity activity;
    public final ArrayList installments;

    public InstallmentAdapter(InstallmentsActivity activity, ArrayList installments) {
        this.activity = activity;
        this.installments = installments;
    }

    @Override
    public final int getItemCount() {
        return installments.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The raw list is cast for each row, so an element that is not an Installment throws
        // ClassCastException here.
        Installment item = (Installment) installments.get(position);

        // For example, installmentId 15 gives "Bill No: #15".
        viewHolder.billNoText.setText("Bill No: #" + item.installmentId);
        viewHolder.amountText.setText("Amount: " + item.nextPay);
        viewHolder.lastDateText.setText("Last Date: " + item.dueDate);

        // Only the exact lower-case values paid and unpaid restyle the button. Any other status
        // leaves the text and tint from whatever row this holder showed before, and a null status
        // throws NullPointerException.
        switch (item.status) {
            case "paid":
                viewHolder.statusButton.setText("Paid");
                viewHolder.statusButton.setBackgroundResource(R.drawable.btn_success);
                viewHolder.statusButton.setBackgroundTintList(ContextCompat.getColorStateList(activity, R.color.green));
                break;

            case "unpaid":
                viewHolder.statusButton.setText("Pay");
                viewHolder.statusButton.setBackgroundResource(R.drawable.btn_success);
                viewHolder.statusButton.setBackgroundTintList(ContextCompat.getColorStateList(activity, R.color.red));
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.inst_item, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView billNoText, amountText, lastDateText, statusButton;

        public ViewHolder(View itemView) {
            super(itemView);

            billNoText = itemView.findViewById(R.id.bill_no);
            amountText = itemView.findViewById(R.id.number_e);
            lastDateText = itemView.findViewById(R.id.last_date);
            statusButton = itemView.findViewById(R.id.status);
        }
    }
}
