/*
 * Final subclass of ViewTransitionBase with no members of its own.
 */
package transition;

import view.ViewTransitionBase;

public final class SecondaryTransitionHolder extends ViewTransitionBase {
}
