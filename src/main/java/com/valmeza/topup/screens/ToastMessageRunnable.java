/*
 * Shows a deferred toast whose kind decides which screen type the activity is cast to. Kind 1
 * expects a MessageActivity and kind 0 expects a GroupActivity. Any other kind expects a Profile,
 * closes its loading dialog and reloads the profile before the toast.
 */
package com.valmeza.topup.screens;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public final class ToastMessageRunnable
        implements Runnable {

    public final int kind;
    public final AppCompatActivity activity;

    public final String message;

    public ToastMessageRunnable(
            AppCompatActivity activity,
            String message,
            int kind) {

        this.kind = kind;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {

        String message =
                this.message;

        AppCompatActivity activity =
                this.activity;

        switch (kind) {

            case 1:
                MessageActivity messageActivity =
                        (MessageActivity) activity;

                Toast.makeText(
                        messageActivity,
                        message,
                        Toast.LENGTH_SHORT
                ).show();

                return;

            // A switch matches case labels first, so 0 still reaches case 0 even though default is
            // written above it; only values other than 0 and 1 land here.
            default:

                // The activity must be a Profile here, or the cast throws ClassCastException.
                Profile profile =
                        (Profile) activity;

                // The dialog is closed and the profile reloaded before the toast appears.
                profile.loadingDialog.dismiss();

                profile.fetchProfile();

                Toast.makeText(
                        profile,
                        message,
                        Toast.LENGTH_SHORT
                ).show();

                return;

            case 0:

                GroupActivity groupActivity =
                        (GroupActivity) activity;

                Toast.makeText(
                        groupActivity,
                        message,
                        Toast.LENGTH_SHORT
                ).show();

                return;
        }
    }
}
