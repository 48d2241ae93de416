/*
 * Starts a delayed transition on a view root. It marks the root as pending, clones the given or
 * default transition, pauses transitions already running on that root and captures the starting
 * values. It then registers one listener for attach-state and pre-draw events that carries the
 * clone and the root onward. Running transitions are looked up in a per-thread map keyed by scene
 * root.
 */
package app.transition;

import android.view.ViewGroup;

import com.valmeza.topup.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import collections.SimpleMap;

@SuppressWarnings("RestrictedApi")
public abstract class TransitionManager {

    public static final AutoTransition DEFAULT_TRANSITION = new AutoTransition();

    public static final ThreadLocal RUNNING_TRANSITIONS = new ThreadLocal();

    public static final ArrayList PENDING_TRANSITIONS = new ArrayList();


    public static void beginDelayedTransition(final ViewGroup sceneRoot, Transition transition) {
        // A root that is already pending, or not yet laid out, is skipped, so repeat calls for the
        // same root add nothing while it stays in the pending list.
        if (!PENDING_TRANSITIONS.contains(sceneRoot)
                && sceneRoot.isLaidOut()) {

            PENDING_TRANSITIONS.add(sceneRoot);
            if (transition == null) {
                transition = DEFAULT_TRANSITION;
            }
            // Work continues on a clone rather than on the passed or default instance.
            final Transition transitionClone = transition.clone();
            final ArrayList<Transition> runningTransitions = (ArrayList<Transition>) getRunningTransitions()
                    .getOrDefault(sceneRoot, null);
            if (runningTransitions != null && runningTransitions.size() > 0) {
                for (Transition runningTransition : runningTransitions) {
                    runningTransition.pause(sceneRoot);
                }
            }
            transitionClone.captureValues(sceneRoot, true);
            if (sceneRoot.getTag(R.id.transition_current_scene) != null) {
                // a scene stored on the root is not supported here
                throw new ClassCastException();
            }
            sceneRoot.setTag(R.id.transition_current_scene, null);
            TransitionAttachListener attachListener = new TransitionAttachListener();
            attachListener.transition = transitionClone;
            attachListener.sceneRoot = sceneRoot;
            sceneRoot.addOnAttachStateChangeListener(attachListener);
            sceneRoot.getViewTreeObserver().addOnPreDrawListener(attachListener);
        }
    }

    // one map per thread, held weakly so it can be collected when unused
    public static SimpleMap getRunningTransitions() {
        Reference reference = (WeakReference) RUNNING_TRANSITIONS.get();
        if (reference != null) {
            SimpleMap runningTransitions = (SimpleMap) reference.get();
            if (runningTransitions != null) {
                return runningTransitions;
            }
        }
        // A new map is made when there is no reference yet or its map was collected, and it
        // replaces the old reference for this thread.
        SimpleMap transitions = new SimpleMap();
        RUNNING_TRANSITIONS.set(new WeakReference<>(transitions));
        return transitions;
    }

}
