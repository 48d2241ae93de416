/*
 * Runnable that is posted to close a screen's loading dialog after a request, or in case 13 to
 * scroll a message list; index names the type of target. Callers must pair each index with the
 * matching target class, because each branch casts target and a mismatch throws ClassCastException
 * when the task runs. Some indices share behaviour: 5 and 14 both close History's dialog, and 8
 * and every index outside 0 to 14 close MyUser's dialog.
 */
package com.valmeza.topup.screens;

public final class DismissDialogTask implements Runnable {
    public final int index;
    /**
     * Held as Object because each index expects a different type; only the cast in run gives it
     * one.
     */
    public final Object target;

    public DismissDialogTask(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void run() {
        // Cases 0 to 3, 9 and 10 reach the dialog through a field of the response listener passed
        // as target. The other cases hold it directly on target, the activity.
        switch (index) {
            case 0: {
                ((BankListResponseListener) target).bankTransfer.loadingDialog.dismiss();
                break;
            }
            case 1: {
                ((AdminListResponseListener) target).activity.loadingDialog.dismiss();
                break;
            }
            case 2: {
                ((CompanyInfoResponseListener) target).activity.loadingDialog.dismiss();
                break;
            }
            case 3: {
                ((ComplainLinksResponseListener) target).complain.loadingDialog.dismiss();
                break;
            }
            case 4: {
                ((GlobalRecharge) target).loading.dismiss();
                break;
            }
            case 5: {
                ((History) target).loading.dismiss();
                break;
            }
            case 6: {
                ((InstallmentsActivity) target).loadingDialog.dismiss();
                break;
            }
            case 7: {
                ((LoanRecordsActivity) target).loading.dismiss();
                break;
            }
            case 8: {
                ((MyUser) target).loading.dismiss();
                break;
            }
            case 9: {
                ((OperatorsResponseListener) target).bill.loadingDialog.dismiss();
                break;
            }
            case 10: {
                ((RequestResponse) target).activity.loadingDialog.dismiss();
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
                // With 5 messages this scrolls to position 4, the last entry. It reads
                // messages.size() when the task runs, not when it was posted.
                activity.messageList.scrollToPosition(activity.messages.size() - 1);
                break;
            }
            case 14: {
                ((History) target).loading.dismiss();
                break;
            }
            default: {
                ((MyUser) target).loading.dismiss();
                break;
            }
        }
    }
}
