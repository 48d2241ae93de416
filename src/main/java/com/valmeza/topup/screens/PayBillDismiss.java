/*
 * A Runnable that closes the loadingDialog of the PayBill it was built with; the field is read
 * only when run, so the dialog in place at that moment is the one closed.
 */
package com.valmeza.topup.screens;

public final class PayBillDismiss implements Runnable {
    // Identifies the call site; every variant dismisses the loading dialog
    public final int variant;
    public final PayBill bill;

    public PayBillDismiss(PayBill bill, int variant) {
        this.variant = variant;
        this.bill = bill;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                this.bill.loadingDialog.dismiss();
                return;
            case 1:
                this.bill.loadingDialog.dismiss();
                return;
            default:
                this.bill.loadingDialog.dismiss();
                return;
        }
    }
}
