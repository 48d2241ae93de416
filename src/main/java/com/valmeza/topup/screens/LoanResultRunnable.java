/*
 * Runs after the loan reply's delay. It closes the loading dialog and shows the server's message
 * as a long toast. Kind 0 (success) then opens LoanRecordsActivity and finishes the loan screen.
 * Any other kind leaves the form open so it can be submitted again.
 */
package com.valmeza.topup.screens;

import android.content.Intent;
import android.widget.Toast;

public final class LoanResultRunnable implements Runnable {

    public final int kind;
    public final LoanActivity activity;
    public final String message;

    public LoanResultRunnable(
            LoanActivity activity,
            String message,
            int kind) {

        this.kind = kind;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {

        switch (kind) {

            case 0: {

                LoanActivity activity = this.activity;

                activity.loadingDialog.dismiss();

                Toast.makeText(
                        activity,
                        this.message,
                        Toast.LENGTH_LONG
                ).show();

                Intent intent =
                        new Intent(
                                activity,
                                LoanRecordsActivity.class
                        );

                activity.startActivity(intent);

                // Finishing removes the submitted form from the back stack, so Back from the
                // records screen does not return to it.
                activity.finish();

                return;
            }

            default: {

                LoanActivity activity = this.activity;

                activity.loadingDialog.dismiss();

                Toast.makeText(
                        activity,
                        this.message,
                        Toast.LENGTH_LONG
                ).show();

                return;
            }
        }
    }
}
