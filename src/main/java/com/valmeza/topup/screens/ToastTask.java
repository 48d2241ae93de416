/*
 * Runnable that shows its message as a short toast on the Recharge screen when run; mode 0, 1 and
 * any other value make the same call.
 */
package com.valmeza.topup.screens;

import android.widget.Toast;

public final class ToastTask implements Runnable {

    public final Recharge recharge;

    public final String message;

    public final int mode;

    public ToastTask(Recharge Recharge, String message, int switchId) {
        this.mode = switchId;

        recharge = Recharge;
        this.message = message;

    }

    @Override
    public final void run() {

        final String toastMessage = message;
        final Recharge currentContext = recharge;

        switch (mode) {
            case 0:
            default:
                // The Recharge activity is the toast's context, and run has to be called on a
                // thread with a Looper, such as the main thread, for the toast to show.
                Toast.makeText(currentContext, toastMessage, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(currentContext, toastMessage, Toast.LENGTH_SHORT).show();
                break;
        }

    }
}
