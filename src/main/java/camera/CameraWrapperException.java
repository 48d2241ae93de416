/*
 * Checked exception that wraps another throwable as its cause.
 */
package camera;

public final class CameraWrapperException extends Exception {

    public CameraWrapperException(Throwable throwable) {
        super(throwable);
    }
}
