/*
 * Runnable posted through a Handler by RemittanceCallbacks to close a RemittanceActivity's loading
 * dialog after a short delay. Both mode values dismiss the same dialog.
 */
package com.valmeza.topup.screens;

public final class DismissLoadingTask implements Runnable {
    public final RemittanceActivity activity;
    public final int mode;

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                activity.loadingDialog.dismiss();
                break;
            }
            default: {
                activity.loadingDialog.dismiss();
            }
        }
    }

    public DismissLoadingTask(RemittanceActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

}
