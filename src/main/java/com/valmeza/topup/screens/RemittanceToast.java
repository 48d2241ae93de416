/*
 * Runnable that shows a short toast with the stored message on RemittanceActivity. Both mode
 * values run the same toast code, so the mode does not change what the user sees.
 */
package com.valmeza.topup.screens;

import android.widget.Toast;

public final class RemittanceToast implements Runnable {
    public final RemittanceActivity activity;
    public final int mode;
    public final String message;

    public RemittanceToast(RemittanceActivity activity, String message, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                RemittanceActivity activity = this.activity;
                String text = this.message;
                // Toast.makeText needs a thread with a looper, such as the main thread that a
                // Handler posts to.
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
            default -> {
                RemittanceActivity activity1 = this.activity;
                String text1 = this.message;
                Toast.makeText(activity1, text1, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
