/*
 * Runnable that BankTransferCallbacks posts to close the BankTransfer loading dialog once a reply
 * is handled. Every index, whether 0, 1 or any other, performs the same dismissal.
 */
package com.valmeza.topup.screens;

public final class BankTransferDismissTask implements Runnable {
    public final int index;
    public final BankTransfer activity;

    public BankTransferDismissTask(BankTransfer activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0: {
                activity.loadingDialog.dismiss();
                break;
            }
            case 1: {
                activity.loadingDialog.dismiss();
                break;
            }
            default:
                activity.loadingDialog.dismiss();
                break;
        }
    }
}
