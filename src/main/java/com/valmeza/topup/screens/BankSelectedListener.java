/*
 * Keeps BankTransfer.selectedBank equal to the label the bank spinner shows, including the first
 * item reported after the list fills. Clearing the selection leaves the last value in place.
 */
package com.valmeza.topup.screens;

import android.view.View;
import android.widget.AdapterView;

class BankSelectedListener implements AdapterView.OnItemSelectedListener {
    public final BankTransfer bankTransfer;

    public BankSelectedListener(BankTransfer bankTransfer) {
        this.bankTransfer = bankTransfer;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        String selectedItem = parent.getItemAtPosition(position).toString();
        this.bankTransfer.selectedBank = selectedItem;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView parent) {
    }
}
