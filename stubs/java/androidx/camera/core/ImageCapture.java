package androidx.camera.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * Stand-in for CameraX's ImageCapture (androidx.camera:camera-core), which is not on the class
 * path: the camera device is not here. Only the nested types the selfie
 * screen uses, with the members it uses.
 */
public final class ImageCapture {

    /**
     * Cannot be created at all in this stub, unlike CameraX, where ImageCapture.Builder builds
     * one.
     */
    private ImageCapture() {
    }

    /** Where a capture is written: a file. */
    public static final class OutputFileOptions {
        private final File file;

        OutputFileOptions(File file) {
            this.file = file;
        }

        @Nullable
        public File getFile() {
            return file;
        }

        public static final class Builder {
            private final File file;

            public Builder(@NonNull File file) {
                this.file = file;
            }

            @NonNull
            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    /** The saved capture. */
    public static final class OutputFileResults {
    }

    public interface OnImageSavedCallback {
        void onImageSaved(@NonNull OutputFileResults outputFileResults);

        void onError(@NonNull ImageCaptureException exception);
    }
}
