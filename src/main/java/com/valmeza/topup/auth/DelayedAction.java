package com.valmeza.topup.auth;

import android.content.Intent;

public final class DelayedAction implements Runnable {

    public final int mode;
    public final Object target;

    public DelayedAction(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // RegisterCallbacks posts mode 4, which reaches default with a ShowActivity;
        // PinInputResponseListener posts mode 3.
        switch (mode) {
            case 0:
                ((ProfileResponseListener) target).activity.loader.dismiss();
                break;
            case 1:
                ((ShowResponseListener) target).activity.loadingDialog.dismiss();
                break;
            case 2:
                ((ChangePasswordActivity) target).loader.dismiss();
                break;
            case 3: {
                // Navigate to ShowActivity and close current activity
                PinInputActivity activity = (PinInputActivity) target;
                Intent intent = new Intent(activity, ShowActivity.class);
                activity.startActivity(intent);
                // Finishing after startActivity removes the PIN screen from the back stack, so
                // back does not return to it.
                activity.finish();
                break;
            }
            default:
                ((ShowActivity) target).loadingDialog.dismiss();
                break;
        }
    }
}
