package com.valmeza.topup.auth;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.camera.core.ImageCapture;
import androidx.core.content.ContextCompat;

import com.karumi.dexter.Dexter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class SelfieClickListener implements View.OnClickListener {

    public final SelfieActivity activity;

    public final int mode;

    public SelfieClickListener(SelfieActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {

            case 0: {
                final SelfieActivity activity = this.activity;
                Dexter.withContext(activity)
                        .withPermission(Manifest.permission.CAMERA)
                        .withListener(new CameraPermissionListener(activity))
                        .check();
                break;
            }

            
            case 1:

                if (activity.actionButton.getText().equals("Take Photo")) {
                    // Capture photo
                    if (activity.cameraController != null) {
                        File photoFile = null;
                        try {
                            // The file name follows SELFIE_yyyyMMdd_HHmmss in the default locale,
                            // and createTempFile adds its own unique digits and the .jpg suffix.
                            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                            String imageFileName = "SELFIE_" + timeStamp;
                            File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                            // The unique part added by createTempFile keeps two captures in the
                            // same second from sharing a file.
                            photoFile = File.createTempFile(imageFileName, ".jpg", storageDir);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }

                        // An IOException leaves photoFile null, so the user gets a toast and no
                        // capture starts.
                        if (photoFile == null) {
                            Toast.makeText(activity, "Error creating file", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(photoFile).build();
                        // The callback runs on the main executor, so SelfieSavedCallback is called
                        // on the UI thread.
                        activity.cameraController.takePicture(outputFileOptions, ContextCompat.getMainExecutor(activity), new SelfieSavedCallback(activity, photoFile));
                    }
                } else {

                    Intent intent = new Intent(this.activity, PinInputActivity.class);
                    intent.putExtra("name", activity.name);
                    intent.putExtra("country", activity.country);
                    intent.putExtra("phone", activity.phone);
                    intent.putExtra("password", activity.password);
                    intent.putExtra("type", activity.accountType);
                    // imageBase64 becomes the "selfie" extra, which PinConfirmClickListener later
                    // passes to the bottom sheet under the same key.
                    intent.putExtra("selfie", activity.imageBase64);
                    this.activity.startActivity(intent);
                    this.activity.finish();

                }
                break;


            case 2:

                activity.cameraPreview.setVisibility(View.VISIBLE);
                activity.previewImage.setVisibility(View.GONE);
                activity.retakeImage.setVisibility(View.GONE);
                activity.actionButton.setText("Take Photo");
                // Clearing imageBase64 drops the previous capture before the camera restarts.
                activity.imageBase64 = null;
                activity.startCamera();
                break;


            default:
                // Any mode other than 0, 1 and 2 closes the selfie screen.
                activity.finish();
                break;
        }
    }
}
