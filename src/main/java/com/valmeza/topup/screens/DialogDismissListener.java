/*
 * Dialog button handler that closes the dialog, whichever button was pressed.
 */
package com.valmeza.topup.screens;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
