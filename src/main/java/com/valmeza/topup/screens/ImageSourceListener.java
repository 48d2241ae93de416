/*
 * Click handler for the two-item photo source dialog. Index 0 starts the camera capture action
 * with request code 101, and index 1 starts a pick from external image storage with code 102. Any
 * other index does nothing.
 */
package com.valmeza.topup.screens;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

public final class ImageSourceListener implements DialogInterface.OnClickListener {
    public final Profile profile;

    public ImageSourceListener(Profile p) {
        this.profile = p;
    }

    @Override
    public final void onClick(DialogInterface d, int w) {

        Profile p = this.profile;

        if (w == 0) {
            Intent c = new Intent("android.media.action.IMAGE_CAPTURE");

            p.startActivityForResult(c, 101);

        } else if (w == 1) {
            Intent p2 = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            p.startActivityForResult(p2, 102);
        }
    }
}
