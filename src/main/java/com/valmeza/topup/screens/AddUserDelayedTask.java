/*
 * Runnable posted by AddUserCallback after a reply. Index 0, used on success, dismisses the
 * loading dialog, opens MyUser and finishes AddUser; any other index only dismisses the dialog.
 */
package com.valmeza.topup.screens;

import android.content.Intent;

public final class AddUserDelayedTask implements Runnable {
    public final int index;
    public final AddUser activity;

    public AddUserDelayedTask(AddUser activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0: {
                activity.loadingDialog.dismiss();

                Intent intent = new Intent(activity, MyUser.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            default:
                activity.loadingDialog.dismiss();
        }
    }
}
