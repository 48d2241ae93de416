/*
 * Runnable that AutoAddMoneyListener posts to report the result of an add-money request. It
 * dismisses the loading dialog, shows the server text in the fragment's ResponseMsg with a close
 * action, and repeats the text as a toast. Index 0 uses the title "Congrats" and any other value
 * uses "Sorry".
 */
package com.valmeza.topup.addmoney;

import android.widget.Toast;

import com.valmeza.topup.extras.ResponseMsg;

public final class AutoAddMoneyResultTask implements Runnable {
    /**
     * 0 marks a successful deposit; AutoAddMoneyListener passes 1 for a reply with a false status.
     */
    public final int index;
    public final AutoAddMoney owner;
    public final String message;

    public AutoAddMoneyResultTask(AutoAddMoney owner, String message, int index) {
        this.index = index;
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0: {
                AutoAddMoney owner = this.owner;
                // The loading dialog is dismissed first, so it is gone before the result dialog
                // opens.
                owner.loadingDialog.dismiss();
                owner.responseMessage.show();
                ResponseMsg msg = owner.responseMessage;
                String text = message;
                msg.showMessage("Congrats", text);
                // A close action is bound here instead of the retry action that the 401 handlers
                // bind, because the request has already finished.
                owner.responseMessage.bindCloseAction();
                Toast.makeText(owner.getContext(), text, Toast.LENGTH_SHORT).show();
                return;
            }
            default: {
                AutoAddMoney owner = this.owner;
                owner.loadingDialog.dismiss();
                owner.responseMessage.show();
                ResponseMsg msg = owner.responseMessage;
                String text = message;
                msg.showMessage("Sorry", text);
                owner.responseMessage.bindCloseAction();
                Toast.makeText(owner.getContext(), text, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
