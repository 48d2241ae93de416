/*
 * Shows loan records as rows of the loan_list layout, one row per element of the list passed in,
 * which the adapter keeps by reference. Each bind fills five text views from a LoanRecords item.
 * It then uses the status to decide whether the action view is visible with a click listener, and
 * how the status badge is labelled and tinted. Both places match the status without regard to
 * case, so "Accepted" and "accepted" are treated alike.
 */
package com.valmeza.topup.adapters;

import app.listeners.ActionClickListener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import com.valmeza.topup.R;
import com.valmeza.topup.model.LoanRecords;
import com.valmeza.topup.screens.LoanRecordsActivity;

import java.util.ArrayList;
import java.util.Locale;

public class LoanRecordsAdapter extends RecyclerView.Adapter {

    public final ArrayList records;
    public final LoanRecordsActivity activity;

    public LoanRecordsAdapter(LoanRecordsActivity activity, ArrayList records) {
        this.activity = activity;
        this.records = records;
    }

    @Override
    public final int getItemCount() {
        return records.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        LoanRecords item = (LoanRecords) records.get(position);

        // Joining the value with an empty string makes a String, so setText takes it as text
        // whatever the field's type; idText below gets perInstallment the same way.
        viewHolder.countText.setText(item.amount + "");
        // The raw status is written first so every case has text; the matched cases below replace
        // it with a fixed label.
        viewHolder.statusText.setText(item.status);
        // Shows progress as paid over total, e.g. 3 paid of 12 gives "3/12".
        viewHolder.amountText.setText(item.paidInstallment + "/" + item.installments);
        viewHolder.typeText.setText(item.totalAmount);
        viewHolder.idText.setText(item.perInstallment + "");

        // The case-insensitive test shows the action view only for accepted or closed loans; other
        // statuses hide it, so a recycled row does not keep it. The listener gets code 0 and this
        // adapter.
        if (item.status.equalsIgnoreCase("accepted") || item.status.equalsIgnoreCase("closed")) {
            viewHolder.actionView.setVisibility(View.VISIBLE);
            // A fresh listener is attached on each bind and replaces any listener left from the
            // holder's earlier row.
            viewHolder.actionView.setOnClickListener(new ActionClickListener(0, this));
        } else {
            viewHolder.actionView.setVisibility(View.GONE);
        }

        // Like the test above, the switch ignores case; an unknown status keeps its raw text on the
        // plain badge. A null status throws, first at equalsIgnoreCase.
        switch (item.status.toLowerCase(Locale.ROOT)) {
            case "accepted":
                viewHolder.statusText.setText("Accepted");
                viewHolder.statusText.setBackgroundResource(R.drawable.btn_success);
                viewHolder.statusText.setBackgroundTintList(ContextCompat.getColorStateList(activity, R.color.green));
                break;
            case "closed":
                viewHolder.statusText.setText("Loan Closed");
                viewHolder.statusText.setBackgroundResource(R.drawable.btn_success);
                viewHolder.statusText.setBackgroundTintList(ContextCompat.getColorStateList(activity, R.color.repay));
                break;
            case "pending":
                viewHolder.statusText.setText("Pending");
                viewHolder.statusText.setBackgroundResource(R.drawable.btn_success);
                viewHolder.statusText.setBackgroundTintList(ContextCompat.getColorStateList(activity, R.color.orange));
                break;
            case "rejected":
                viewHolder.statusText.setText("Rejected");
                viewHolder.statusText.setBackgroundResource(R.drawable.btn_success);
                viewHolder.statusText.setBackgroundTintList(ContextCompat.getColorStateList(activity, R.color.red));
                break;
            // Clearing the tint with null drops any colour a recycled holder carries from a known
            // status, leaving only the btn_success drawable.
            default:
                viewHolder.statusText.setBackgroundResource(R.drawable.btn_success);
                viewHolder.statusText.setBackgroundTintList(null);
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.loan_list, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView statusText, idText, typeText, countText, amountText;
        public final TextView actionView;

        public ViewHolder(View itemView) {
            super(itemView);

            // Each field is bound to the id shown here, and onBindViewHolder writes into those
            // ids; for example, the status badge is R.id.amount_e.
            idText = itemView.findViewById(R.id.loan_id);
            amountText = itemView.findViewById(R.id.amount);
            statusText = itemView.findViewById(R.id.amount_e);
            typeText = itemView.findViewById(R.id.loan_type);
            countText = itemView.findViewById(R.id.count);
            actionView = itemView.findViewById(R.id.action_btn);
        }
    }
}
