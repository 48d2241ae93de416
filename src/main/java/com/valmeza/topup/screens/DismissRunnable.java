/*
 * A Runnable that is handed to a Handler with a delay, so the Profile screen's loading dialog
 * closes a moment after a reply is handled. Every kind value, including ones no case matches, ends
 * in the same dismiss call.
 */
package com.valmeza.topup.screens;

public final class DismissRunnable implements Runnable {
    public final Profile profile;
    public final int kind;

    public DismissRunnable(Profile p, int k) {
        this.kind = k;
        this.profile = p;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.profile.loadingDialog.dismiss();
                return;
            case 1:
                this.profile.loadingDialog.dismiss();
                return;
            case 2:
                this.profile.loadingDialog.dismiss();
                return;
            default:
                this.profile.loadingDialog.dismiss();
        }
    }
}
