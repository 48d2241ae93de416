package progress;

/**
 * Stand-in for the listener of the ModernButton library (no registry serves it): called once when a
 * hold on the button has filled its progress. The app implements it under this one name.
 */
public interface ProgressCompleteListener {
    void onComplete();
}
