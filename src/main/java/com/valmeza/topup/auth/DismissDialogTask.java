package com.valmeza.topup.auth;

/**
 * Delayed task that closes the PInActivity loader; both modes do the same.
 */
public final class DismissDialogTask implements Runnable {
    public final PInActivity activity;
    public final int mode;

    public DismissDialogTask(PInActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                activity.loader.dismiss();
                break;
            }
            default: {
                activity.loader.dismiss();
                break;
            }
        }

    }
}
