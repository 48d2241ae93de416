/*
 * Runnable that shows message as a short toast on the BankTransfer screen. BankTransferCallbacks
 * posts it so the toast appears after the reply callback returns. Index 0 is used for success and
 * index 1 for a refused transfer, and both take the same path.
 */
package com.valmeza.topup.screens;

import android.widget.Toast;

public final class BankTransferToastTask implements Runnable {
    public final int index;
    public final BankTransfer activity;
    public final String message;

    public BankTransferToastTask(BankTransfer activity, String message, int index) {
        this.index = index;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        String s = message;
        BankTransfer activity = this.activity;

        switch (index) {
            case 0: {
                Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
                break;
            }
            default: {
                Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
