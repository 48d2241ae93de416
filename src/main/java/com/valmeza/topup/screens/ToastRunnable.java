/*
 * Runnable that is posted with a delay to show a short toast on the PayBill screen; its mode
 * argument is accepted but not stored.
 */
package com.valmeza.topup.screens;

import android.widget.Toast;

public final class ToastRunnable implements Runnable {

    public final PayBill bill;
    public final String message;

    // Both modes show the message as a toast
    public ToastRunnable(PayBill bill, String message, int mode) {
        this.bill = bill;
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(bill, message, Toast.LENGTH_SHORT).show();
    }
}
