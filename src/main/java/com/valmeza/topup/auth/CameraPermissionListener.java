/*
 * Passes the answer to a single camera permission request on to SelfieActivity. A grant starts the
 * camera preview; a denial only shows a toast and leaves the screen as it was.
 */
package com.valmeza.topup.auth;

import android.widget.Toast;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

/**
 * Answer to the camera permission request of the selfie screen: a grant starts the camera.
 */
public final class CameraPermissionListener implements PermissionListener {
    public final SelfieActivity activity;

    public CameraPermissionListener(SelfieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        activity.startCamera();
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        Toast.makeText(activity, "Camera permission is required to take a selfie", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        // Continuing at once lets the system permission dialog appear again, with no rationale
        // screen in between.
        token.continuePermissionRequest();
    }
}
