/*
 * Click handler for CompanyActivity, where index picks the action: 0 finishes the activity, 1
 * shows the certificate image and any other index shows the trade license image. The String passed
 * to showImageDialog is read from the image view's tag, which must be a String or null or the cast
 * throws.
 */
package com.valmeza.topup.screens;

import android.view.View;

public final class CompanyClickListener implements View.OnClickListener {
    public final int index;
    public final CompanyActivity activity;

    public CompanyClickListener(CompanyActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                activity.finish();
                break;
            }
            case 1: {
                activity.showImageDialog((String) activity.certificateImage.getTag());
                break;
            }
            default: {
                activity.showImageDialog((String) activity.tradeLicenseImage.getTag());
                break;
            }
        }
    }
}
