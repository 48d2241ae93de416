/*
 * Decrements the camera's openCount under its lock for each capture result and closes the camera
 * once a close was requested and the count hits zero. It then forwards the result to the listener,
 * which it calls outside the lock.
 */
package camera;

public final class CameraStateObserver implements ResultCallback {

    public final CameraInternal camera;
    public CameraStateObserver(CameraInternal camera) {
        this.camera = camera;
    }


    @Override
    public final void onResult(CaptureResult result) {
        CameraInternal camera = this.camera;
        ResultCallback listener;

        synchronized(camera.lock) {
            int openCount = --camera.openCount;
            if (camera.closeRequested && openCount == 0) {
                camera.close();
            }
            listener = camera.listener;
        }

        if (listener != null)
            listener.onResult(result);

    }
}
