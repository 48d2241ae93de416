/*
 * Runs one of two click actions chosen by the integer kind given at construction: kind 0 opens
 * InstallmentsActivity with the adapter's activity as the starting context, kind 3 dismisses the
 * target Dialog, and any other kind does nothing.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valmeza.topup.adapters.LoanRecordsAdapter;
import com.valmeza.topup.screens.InstallmentsActivity;

/**
 * kind picks the action and the type of target: 0 needs LoanRecordsAdapter, 3 needs a Dialog.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public void onClick(View v) {
        switch (kind) {
            // The cast throws ClassCastException if target is not of the type this kind needs.
            case 0: LoanRecordsAdapter adapter = (LoanRecordsAdapter) target;
                Context context = adapter.activity;
                context.startActivity(new Intent(context, InstallmentsActivity.class));
                return;
            case 3: ((Dialog) target).dismiss();
                return;
        }
    }

}
