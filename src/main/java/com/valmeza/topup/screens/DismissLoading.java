/*
 * Runnable posted once a send-money request has replied; each mode value closes the SendMoney
 * loading dialog.
 */
package com.valmeza.topup.screens;

public final class DismissLoading implements Runnable {
    public final SendMoney money;
    public final int mode;

    public DismissLoading(SendMoney money, int mode) {
        this.mode = mode;
        this.money = money;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> money.loadingDialog.dismiss();
            default -> money.loadingDialog.dismiss();
        }
    }
}
