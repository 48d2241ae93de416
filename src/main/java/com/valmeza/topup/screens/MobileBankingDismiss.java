/*
 * A Runnable that closes the loading field of the MobileBanking activity it was built with; it
 * keeps a reference to that activity until it runs.
 */
package com.valmeza.topup.screens;

public final class MobileBankingDismiss implements Runnable {
    // Identifies the call site; every variant dismisses the loading dialog
    public final int variant;
    public final MobileBanking activity;

    public MobileBankingDismiss(MobileBanking activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                // loading is read only at run time, so it must exist by the time the runnable
                // executes.
                this.activity.loading.dismiss();
                return;
            default:
                this.activity.loading.dismiss();
                return;
        }
    }
}
