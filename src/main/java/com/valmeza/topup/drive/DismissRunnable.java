/*
 * Deferred task that dismisses the loading field of one of four fragment types, picked by an
 * integer case. ErrorResponseListener posts it 100 ms after it reports a failed request.
 */
package com.valmeza.topup.drive;

public final class DismissRunnable implements Runnable {
    public final int caseIndex;

    public final Object target;

    public DismissRunnable(int caseIndex, Object target) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public void run() {
        // Cases 0 and 4 cast to Airtel, 1 and 5 to Banglalink, and 2 and 6 to Grammen. Cases 3, 7
        // and any other value fall to the Robi cast, so a target of another type throws
        // ClassCastException.
        switch (caseIndex) {
            case 0: {
                ((Airtel) target).loading.dismiss();
                break;
            }
            case 1: {
                ((Banglalink) target).loading.dismiss();
                break;
            }
            case 2: {
                ((Grammen) target).loading.dismiss();
                break;
            }
            case 3: {
                ((Robi) target).loading.dismiss();
                break;
            }
            case 4: {
                ((Airtel) target).loading.dismiss();
                break;
            }
            case 5: {
                ((Banglalink) target).loading.dismiss();
                break;
            }
            case 6: {
                ((Grammen) target).loading.dismiss();
                break;
            }
            default: {
                ((Robi) target).loading.dismiss();
                break;
            }
        }
    }
}
