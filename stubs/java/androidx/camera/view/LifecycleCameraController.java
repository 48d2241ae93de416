package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.lifecycle.LifecycleOwner;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's LifecycleCameraController (androidx.camera:camera-view), which is not on
 * the class path: the camera device is not here. takePicture writes a plain
 * placeholder JPEG (a solid grey picture) to the requested file and reports it saved.
 */
public final class LifecycleCameraController {
    /** Size of the placeholder picture, like a small front-camera photo. */
    static final int WIDTH = 640, HEIGHT = 480;

    public LifecycleCameraController(@NonNull Context context) {
    }

    /** Nothing to open or close here: there is no camera device. */
    public void bindToLifecycle(@NonNull LifecycleOwner lifecycleOwner) {
    }

    public void takePicture(@NonNull ImageCapture.OutputFileOptions outputFileOptions, @NonNull Executor executor,
                            @NonNull ImageCapture.OnImageSavedCallback callback) {
        // Never checks that a camera is bound or that this runs on the main thread, unlike
        // CameraX, which throws then.
        Bitmap picture = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(outputFileOptions.getFile())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            ImageCaptureException error = new ImageCaptureException(ImageCaptureException.ERROR_FILE_IO, "Failed to write the picture", e);
            executor.execute(() -> callback.onError(error));
            return;
        }
        ImageCapture.OutputFileResults results = new ImageCapture.OutputFileResults();
        executor.execute(() -> callback.onImageSaved(results));
    }
}
