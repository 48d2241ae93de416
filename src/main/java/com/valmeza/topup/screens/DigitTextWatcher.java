/*
 * Moves focus forward through the bill screen's single-character digit boxes and keeps the
 * activity's billNumber in step with them. When the fourth box holds one character, the four texts
 * are joined in order. An edit that leaves the watched box with any length other than one clears
 * billNumber.
 */
package com.valmeza.topup.screens;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import input.InputUtils;

class DigitTextWatcher implements TextWatcher {

    public final PayBill bill;
    public final EditText nextField;
    public final EditText currentField;

    public DigitTextWatcher(PayBill bill, EditText nextField, EditText currentField) {
        this.bill = bill;
        this.nextField = nextField;
        this.currentField = currentField;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Deleting a character (length 0) or pasting several characters takes the else branch.
        if (charSequence.length() == 1) {
            this.nextField.requestFocus();
            // The check is on the fourth box, not the edited one, so filling the boxes out of
            // order still rebuilds billNumber once the last box is filled.
            if (this.bill.digitFour.length() == 1) {
                StringBuilder sb = new StringBuilder();
                InputUtils.appendText(this.bill.digitOne, sb);
                InputUtils.appendText(this.bill.digitTwo, sb);
                InputUtils.appendText(this.bill.digitThree, sb);
                sb.append(this.bill.digitFour.getText().toString());
                this.bill.billNumber = sb.toString();
            }
        } else {
            this.bill.billNumber = null;
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
