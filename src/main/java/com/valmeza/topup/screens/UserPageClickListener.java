/*
 * Click handler for the user menu: mode 0 opens AddUser, mode 1 opens MyUser, and any other mode
 * closes the menu.
 */
package com.valmeza.topup.screens;

import android.content.Intent;
import android.view.View;

public final class UserPageClickListener implements View.OnClickListener {
    public final UserPageActivity activity;
    public final int mode;

    public UserPageClickListener(UserPageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Modes 0 and 1 start a screen without finishing this one, so the menu stays in the back
        // stack.
        switch (mode) {
            case 0 -> {
                UserPageActivity activity = this.activity;
                activity.startActivity(new Intent(activity, AddUser.class));
            }
            case 1 -> {
                UserPageActivity activity1 = this.activity;
                activity1.startActivity(new Intent(activity1, MyUser.class));
            }
            default -> {
                UserPageActivity activity3 = this.activity;
                activity3.finish();
            }
        }
    }
}
