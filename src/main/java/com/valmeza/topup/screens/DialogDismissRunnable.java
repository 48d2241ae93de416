/*
 * Dismisses the loading dialog of the given GlobalRecharge screen when run, and both branches of
 * the switch do the same thing.
 */
package com.valmeza.topup.screens;

public final class DialogDismissRunnable implements Runnable {

    /**
     * Chooses a branch in run(), though every value leads to the same dismissal.
     */
    public final int kind;
    public final GlobalRecharge recharge;

    public DialogDismissRunnable(GlobalRecharge recharge, int i) {
        this.kind = i;
        this.recharge = recharge;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.recharge.loading.dismiss();
                return;
            default:
                this.recharge.loading.dismiss();
                return;
        }
    }
}
