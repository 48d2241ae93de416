/*
 * Static helpers that pass layout suppression and child drawing order straight through to the
 * ViewGroup.
 */
package app.transition;

import android.view.ViewGroup;

public abstract class ViewGroupUtils {

    public static void setSuppressLayout(ViewGroup group, boolean suppress) {
        group.suppressLayout(suppress);
    }

    public static int getChildDrawingOrder(ViewGroup group, int i) {
        return group.getChildDrawingOrder(i);
    }

}
