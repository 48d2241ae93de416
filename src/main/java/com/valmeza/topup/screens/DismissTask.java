/*
 * Runnable that closes the Recharge screen's loading dialog when run; mode 0, mode 1 and any other
 * mode value all end in the same dismiss call.
 */
package com.valmeza.topup.screens;

public final class DismissTask implements Runnable {

    public final Recharge recharge;
    public final int mode;

    public DismissTask(Recharge recharge, int mode) {
        this.mode = mode;
        this.recharge = recharge;
    }

    @Override
    public final void run() {

        switch (this.mode) {
            case 0:
            default:
                this.recharge.loadingDialog.dismiss();
                break;

            case 1:
                this.recharge.loadingDialog.dismiss();
                break;
        }

    }
}
