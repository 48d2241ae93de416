package app.lazy;

/**
 * Supplies the ReleaseGuard to check before using an object.
 */
public interface Provider {
    /**
     * Returns the guard that tracks whether this object was released.
     *
     * @return the release guard
     */
    ReleaseGuard get();
}
