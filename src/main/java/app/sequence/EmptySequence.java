/*
 * Provides one shared empty sequence whose iterator is the shared EmptyIterator and whose drop
 * returns the same instance for every n.
 */
package app.sequence;

import collections.EmptyIterator;

import java.util.Iterator;

public final class EmptySequence implements Sequence, SkippableSequence {
    public static final EmptySequence INSTANCE = new EmptySequence();

    @Override
    public final Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }

    @Override
    public final Sequence drop(final int n) {
        return INSTANCE;
    }
}
