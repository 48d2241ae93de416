package androidx.camera.core;

/**
 * Stand-in for CameraX's ImageCaptureException (androidx.camera:camera-core), which is not on the
 * class path: the camera device is not here.
 */
public class ImageCaptureException extends Exception {
    public static final int ERROR_FILE_IO = 1;

    public ImageCaptureException(int imageCaptureError, String message, Throwable cause) {
        // The error code is dropped here, unlike CameraX, which keeps it for getImageCaptureError.
        super(message, cause);
    }
}
