package com.valmeza.topup.auth;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Result of a selfie capture: shows the photo in place of the camera preview and keeps it as
 * Base64 text. The photo is scaled down and compressed first, because the text travels on in
 * Intent extras and fragment arguments, which must stay well under the Binder limit (~1 MB).
 */
public final class SelfieSavedCallback implements ImageCapture.OnImageSavedCallback {
    /** Longest side of the kept photo, in pixels. */
    static final int MAX_SIDE = 480;

    public final SelfieActivity activity;
    public final File photoFile;

    public SelfieSavedCallback(SelfieActivity activity, File photoFile) {
        this.activity = activity;
        this.photoFile = photoFile;
    }

    @Override
    public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first pass reads only the size, not the pixels. If the file cannot be read the size
        // is -1, the sample size stays 1, and the decode below returns null.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoFile.getAbsolutePath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Halves while the next halving still leaves at least MAX_SIDE. For 4000x3000, the sample
        // size goes 2, 4, 8; 4000/16 = 250 stops it, so the decode gives 500x375.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
        if (bitmap == null) {
            Toast.makeText(activity, "Could not read the photo", Toast.LENGTH_SHORT).show();
            return;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > MAX_SIDE) {
            // Keeps the aspect ratio, with integer division rounding down: 500x375 becomes
            // 480x360.
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / side, bitmap.getHeight() * MAX_SIDE / side, true);
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // At JPEG quality 70, Base64 then makes the text a third larger than these bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, jpeg);
        // NO_WRAP keeps line breaks out of the text.
        activity.imageBase64 = Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);

        activity.previewImage.setImageBitmap(bitmap);
        activity.previewImage.setVisibility(View.VISIBLE);
        activity.cameraPreview.setVisibility(View.GONE);
        activity.retakeImage.setVisibility(View.VISIBLE);
        // Any text other than "Take Photo" makes the button continue to the PIN step.
        activity.actionButton.setText("Continue");
    }

    @Override
    public void onError(@NonNull ImageCaptureException exception) {
        // On failure the earlier photo, imageBase64 and the button text stay as they were.
        Toast.makeText(activity, "Photo capture failed: " + exception.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
