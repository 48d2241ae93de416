/*
 * Wraps a sequence with a non-negative count, checked in the constructor after the fields are set,
 * and iterates it through CountedIterator.
 */
package app.sequence;

import iterators.CountedIterator;

import java.util.Iterator;

public final class CountedSequence implements Sequence, SkippableSequence {
    public final Sequence source;
    public final int count;

    public CountedSequence(Sequence sequence, int n) {
        source = sequence;
        count = n;
        if (n < 0) {
            throw new IllegalArgumentException("count must be non-negative, but was "+ n +".");
        }
    }

    @Override
    public final Sequence drop(final int n) {
        // Adds n to count so repeated drops collapse into one wrapper over source, e.g. count 3
        // then drop(2) gives count 5; if the sum overflows to negative, this object is wrapped
        // instead.
        int newCount = count + n;
        return newCount < 0 ? new CountedSequence(this, n) : new CountedSequence(source, newCount);
    }

    @Override
    public final Iterator iterator() {
        return new CountedIterator(this);
    }
}
