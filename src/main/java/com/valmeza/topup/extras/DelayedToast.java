/*
 * Closes the purchase dialog's loading dialog, then toasts a message.
 * DrivePurchaseResponseListener posts it 1.5 seconds after a purchase reply.
 */
package com.valmeza.topup.extras;

import android.widget.Toast;

public final class DelayedToast implements Runnable {
    public final int caseIndex;

    public final DrivePurchase owner;
    public final String message;

    public DelayedToast(DrivePurchase owner, String message, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        // Both cases run identical steps. Case 0 is posted for a successful purchase and case 1
        // for a failure the server reports.
        switch (caseIndex) {
            case 0: {
                DrivePurchase dialog = owner;

                dialog.loadingDialog.dismiss();
                Toast.makeText(dialog.getContext(), message, Toast.LENGTH_SHORT).show();
                break;
            }
            default: {
                DrivePurchase dialog = owner;

                dialog.loadingDialog.dismiss();
                Toast.makeText(dialog.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
