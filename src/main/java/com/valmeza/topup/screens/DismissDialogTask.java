package com.valmeza.topup.screens;

/**
 * Posted work for many screens. The index decides which type target is cast to, so the pairing
 * must match, or the cast throws ClassCastException.
 */
public final class DismissDialogTask implements Runnable {
    public final int index;
    public final Object target;

    public DismissDialogTask(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void run() {
        // Cases 0 to 10 reach the dialog through an owner, activity or complain field of target.
        // Cases 11, 12 and 14 hold it directly on target.
        switch (index) {
            case 0: {
                ((BankTransfer$4) target).owner.loadingDialog.dismiss();
                break;
            }
            case 1: {
                ((ChatActivity$1) target).activity.loadingDialog.dismiss();
                break;
            }
            case 2: {
                ((CompanyActivity$1) target).activity.loadingDialog.dismiss();
                break;
            }
            case 3: {
                ((Complain$1) target).complain.loadingDialog.dismiss();
                break;
            }
            case 4: {
                ((GlobalRecharge$4) target).owner.loading.dismiss();
                break;
            }
            case 5: {
                ((History$1) target).owner.loading.dismiss();
                break;
            }
            case 6: {
                ((InstallmentsActivity$1) target).activity.loadingDialog.dismiss();
                break;
            }
            case 7: {
                ((LoanRecordsActivity$1) target).activity.loadingDialog.dismiss();
                break;
            }
            case 8: {
                ((MyUser$1) target).activity.loading.dismiss();
                break;
            }
            case 9: {
                ((PayBill$4) target).owner.loadingDialog.dismiss();
                break;
            }
            case 10: {
                ((RemittanceActivity$4) target).activity.loadingDialog.dismiss();
                break;
            }
            case 11: {
                ((CompanyActivity) target).loadingDialog.dismiss();
                break;
            }
            case 12: {
                ((Complain) target).loadingDialog.dismiss();
                break;
            }
            case 13: {
                // Scroll the message list to its last entry
                GroupActivity activity = (GroupActivity) target;
                // With an empty messages list this passes -1.
                activity.messageList.d0(activity.messages.size() - 1);
                break;
            }
            case 14: {
                ((History) target).loading.dismiss();
                break;
            }
            // Any index outside 0 to 14 treats target as MyUser.
            default: {
                ((MyUser) target).loading.dismiss();
                break;
            }
        }
    }
}
