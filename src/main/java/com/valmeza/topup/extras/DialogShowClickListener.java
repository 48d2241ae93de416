package com.valmeza.topup.extras;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valmeza.topup.auth.LoginActivity;

/**
 * OK of the session-expired dialog: closes the dialog and the loader, ends the session and goes
 * back to the log-in screen.
 */
public final class DialogShowClickListener implements View.OnClickListener {

    public final ResponseMsg dialog;
    public final Loading loading;
    public final Activity activity;

    public DialogShowClickListener(ResponseMsg dialog, Loading loading, Activity activity) {
        this.dialog = dialog;
        this.loading = loading;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both windows close before the activity finishes, so none stays attached to it.
        dialog.dismiss();
        loading.dismiss();
        // Only the token and PIN are removed; other stored values remain. apply() writes in the
        // background.
        dialog.prefs.editor.remove("auth_token").remove("user_pin").apply();
        // Clearing the task keeps Back from returning to signed-in screens.
        activity.startActivity(new Intent(activity, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }
}
