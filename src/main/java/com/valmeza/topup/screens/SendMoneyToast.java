/*
 * Runnable posted by SendMoneyCallback to show a short toast with the server's message on
 * SendMoney. Mode 0 is used for success and 1 for failure, but both branches run the same toast
 * code.
 */
package com.valmeza.topup.screens;

import android.widget.Toast;

public final class SendMoneyToast implements Runnable {
    public final SendMoney money;
    public final int mode;
    public final String message;

    public SendMoneyToast(SendMoney money, String message, int mode) {
        this.mode = mode;
        this.money = money;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                SendMoney money = this.money;
                String message = this.message;
                Toast.makeText(money, message, Toast.LENGTH_SHORT).show();
            }
            default -> {
                SendMoney money1 = this.money;
                String message1 = this.message;
                Toast.makeText(money1, message1, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
