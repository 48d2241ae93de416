package com.valmeza.topup.extras;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * Close buttons: kind 0 dismisses a dialog fragment (the bottom sheet), kind 1 a dialog
 * (ResponseMsg).
 */
public final class ActionClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ActionClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // The cast must match the kind. Any nonzero kind is treated as a Dialog, and a mismatched
        // target throws ClassCastException on click.
        if (kind == 0) {
            ((DialogFragment) target).dismiss();
        } else {
            ((Dialog) target).dismiss();
        }
    }
}
