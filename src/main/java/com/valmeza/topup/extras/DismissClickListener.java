/*
 * Closes the ResponseMsg given at construction; ResponseMsg.bindDismissAction attaches it to the
 * OK control.
 */
package com.valmeza.topup.extras;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    public final ResponseMsg dialog;

    public DismissClickListener(ResponseMsg dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
