package com.valmeza.topup.auth;

/**
 * Delayed dismiss of VerifyActivity's loading dialog; both modes do the same.
 */
public final class DismissDialogRunnable implements Runnable {
    public final VerifyActivity activity;
    public final int mode;

    public DismissDialogRunnable(VerifyActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                activity.loadingDialog.dismiss();
                break;
            }
            default: {
                activity.loadingDialog.dismiss();
                break;
            }
        }

    }
}
