/*
 * A Runnable that shows a short toast with the given message, using the MobileBanking activity as
 * the context, so the toast can be posted instead of shown at once.
 */
package com.valmeza.topup.screens;

import android.widget.Toast;

public final class MobileBankingToast implements Runnable {
    // Identifies the call site; every variant shows the same toast
    public final int variant;
    public final MobileBanking activity;
    public final String message;

    public MobileBankingToast(MobileBanking activity, String message, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                // Toast must be shown from a thread with a Looper, usually the main thread.
                Toast.makeText(this.activity, this.message, Toast.LENGTH_SHORT).show();
                return;
            default:
                Toast.makeText(this.activity, this.message, Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
