/*
 * Shows a short toast with a fixed message in the context of the given GlobalRecharge screen when
 * run, and both branches do the same thing.
 */
package com.valmeza.topup.screens;

import android.widget.Toast;

public final class GlobalRechargeToast implements Runnable {

    public final int kind;
    public final GlobalRecharge recharge;
    public final String message;

    public GlobalRechargeToast(GlobalRecharge recharge, String message, int kind) {
        this.kind = kind;
        this.recharge = recharge;
        this.message = message;
    }

    /**
     * Wrapping the toast in a Runnable lets a caller defer it or hand it to another thread's queue
     * instead of showing it at once.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Toast.makeText(
                        this.recharge,
                        this.message,
                        Toast.LENGTH_SHORT
                ).show();
                return;
            default:
                Toast.makeText(
                        this.recharge,
                        this.message,
                        Toast.LENGTH_SHORT
                ).show();
                return;
        }
    }
}
