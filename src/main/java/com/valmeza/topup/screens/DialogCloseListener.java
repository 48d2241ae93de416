package com.valmeza.topup.screens;

import android.content.DialogInterface;

/**
 * The "Close" button of a dialog: closes the dialog it belongs to.
 */
public final class DialogCloseListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Which button was pressed does not matter; any press closes the dialog.
        dialog.dismiss();
    }
}
