/*
 * Watches one PIN box of BankTransfer. Once the box holds exactly one character, focus moves on,
 * and if the fourth box is also filled, the four digits are joined into enteredPin.
 */
package com.valmeza.topup.screens;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class BankTransferPinWatcher implements TextWatcher {
    public final BankTransfer bankTransfer;
    public final EditText nextField;
    public final EditText currentField;

    public BankTransferPinWatcher(BankTransfer bankTransfer, EditText nextField, EditText currentField) {
        this.bankTransfer = bankTransfer;
        this.nextField = nextField;
        this.currentField = currentField;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit leaving zero or several characters clears enteredPin, so a half-edited PIN
        // never stands. For example, boxes 1, 2, 3, 4 give "1234"; clearing box two gives null,
        // and refilling it rebuilds the PIN.
        if (s.length() == 1) {
            this.nextField.requestFocus();

            BankTransfer transfer = this.bankTransfer;
            EditText digitFour = transfer.digitFour;
            if (digitFour.length() == 1) {
                transfer.enteredPin = new StringBuilder()
                        .append(transfer.digitOne.getText().toString())
                        .append(transfer.digitTwo.getText().toString())
                        .append(transfer.digitThree.getText().toString())
                        .append(transfer.digitFour.getText().toString())
                        .toString();
            }
        } else {
            this.bankTransfer.enteredPin = null;
        }
    }


    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }
}
