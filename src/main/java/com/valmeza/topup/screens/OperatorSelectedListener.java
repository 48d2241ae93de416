/*
 * Stores the string form of the spinner's chosen entry in the bill screen's selectedOperator.
 * Clearing the selection leaves the last value in place.
 */
package com.valmeza.topup.screens;

import android.view.View;
import android.widget.AdapterView;

class OperatorSelectedListener implements AdapterView.OnItemSelectedListener {

    public final PayBill bill;

    public OperatorSelectedListener(PayBill bill) {
        this.bill = bill;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        // The position indexes the adapter backed by the activity's operatorNames list.
        String selected = adapterView.getItemAtPosition(i).toString();
        this.bill.selectedOperator = selected;
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
