package app.lazy;

public final class ReleaseGuard {

    /**
     * Volatile, so a release on one thread is seen by checks on others.
     */
    public volatile boolean released;

    /**
     * Throws if this object was already released.
     */
    public final void checkNotReleased() {
        if (released) {
            throw new IllegalStateException("Already released");
        }
    }
}
