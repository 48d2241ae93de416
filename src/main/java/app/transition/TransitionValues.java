/*
 * Pairs one view with a map of captured values and a list of transitions, and compares and prints
 * instances by those values.
 */
package app.transition;

import strings.HeaderUtils;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class TransitionValues {


    public final HashMap values = new HashMap();

    public final View view;

    public final ArrayList targetedTransitions = new ArrayList();

    public TransitionValues(View view) {
        this.view = view;
    }


    @Override
    public boolean equals(Object other) {
        if (other instanceof TransitionValues) {
            TransitionValues that = (TransitionValues) other;
            // The view is compared by identity and the map by content, so two records for the same
            // view with equal maps are equal.
            return view == that.view && values.equals(that.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The view must be non-null here; for a view hash of 7 and a map hash of 3 the result is
        // 31 * 7 + 3 = 220.
        int result = view.hashCode();
        result = 31 * result + values.hashCode();
        return result;
    }

    @Override
    public String toString() {
        String returnValue = HeaderUtils.appendHeader(HeaderUtils.appendField("TransitionValues@" + Integer.toHexString(hashCode()) + ":\n", "    view = ").append(view)
                .append("\n").toString(), "    values:");
        Set set = values.keySet();
        for (Object aSet : set) {
            returnValue += "    " + aSet + ": " + values.get(aSet) + "\n";
        }

        return returnValue;
    }
}
