/*
 * Runnable that closes a loading dialog after a delay, where index picks the host type to cast
 * target to: 3 means AddMoney, 4 means AutoAddMoney and any other value means ManualAddMoney. If
 * target is not the matching type, the cast throws when the task runs.
 */
package com.valmeza.topup.addmoney;

public final class DelayedDismissTask implements Runnable {
    public final int index;
    public final Object target;

    public DelayedDismissTask(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (index) {
            case 3:
                ((AddMoney) target).loadingDialog.dismiss();
                return;
            case 4:
                ((AutoAddMoney) target).loadingDialog.dismiss();
                return;
            // Every index other than 3 and 4 lands here, so those callers must pass a
            // ManualAddMoney.
            default:
                ((ManualAddMoney) target).loadingDialog.dismiss();
                return;
        }
    }
}
