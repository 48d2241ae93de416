/*
 * The constructor that is used fixes the mode for the listener's whole life. In both modes the
 * listener removes itself from the transition it observed once that transition ends, so it fires
 * once per registration.
 */
package app.transition;

/**
 * Transition listener with two modes: mode 0 runs the target transition when the
 * observed one ends; mode 1 tracks the running children of the target set.
 */
@SuppressWarnings({"unused", "WeakerAccess", "EmptyMethod"})
public final class TransitionListenerAdapter extends TransitionListenerBase {

    public final int mode;

    public Transition target;

    public TransitionListenerAdapter(Transition transition) {
        mode = 0x00;
        target = transition;
    }

    // Mode 1 leaves target null; it must be set to an AutoTransition before any callback, since
    // both handlers cast it.
    public TransitionListenerAdapter() {
        mode = 0x01;
    }

    @Override
    public void onTransitionStart(Transition transition) {
        switch (mode) {
            case 0x00:
                break;
            case 0x01:
                final AutoTransition autoTransition = (AutoTransition) target;
                // The started flag makes only the first child start call startAnimations until the
                // count reaches zero again.
                if (!autoTransition.started) {
                    autoTransition.startAnimations();
                    autoTransition.started = true;
                }
        }
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        switch (mode) {
            case 0x00:
                target.runAnimation();
                transition.removeListener(this);
                break;
            case 0x01:
                final AutoTransition autoTransition = (AutoTransition) target;
                --autoTransition.activeCount;
                // With activeCount 2, the first end leaves 1 and does nothing; the second leaves
                // 0, clears started and calls onAllAnimationsEnded.
                if (autoTransition.activeCount == 0) {
                    autoTransition.started = false;
                    autoTransition.onAllAnimationsEnded();
                }
                transition.removeListener(this);
                break;
        }

    }
}
