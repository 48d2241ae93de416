/*
 * Iterates lazily over another sequence in one of two modes fixed by the constructor. Mode 0 pulls
 * mapped values from a MappingIterator and skips each one NullCheckPredicate.INSTANCE reports as
 * null; mode 1 passes source elements through while the TransformSequence's predicate holds and
 * stops for good at the first that fails. Both modes share a one-element look-ahead: state -1
 * means not yet computed, 1 means pending holds the next element, 0 means exhausted.
 */
package app.sequence;

import collections.SequenceSource;

import markers.Marker;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FilteringIterator implements Iterator, Marker {

    public final Sequence source;
    public final Iterator sourceIterator;
    public final int mode;

    public int state = -1;
    public Object pending;

    @Override
    public final boolean hasNext() {
        // The look-ahead runs only while state is -1, so repeated hasNext calls do not advance the
        // source.
        if(mode == 0) {
            if (state == -1) advanceFiltered();
            return state == 1;
        } else {
            if (state == -1) advanceNegated();
            return state == 1;
        }

    }

    @Override
    public final Object next() {
        if (mode == 0) {
            if (state == -1) advanceFiltered();
            // At the end this throws NoSuchElementException; otherwise pending is handed out and
            // cleared so the iterator no longer holds it, and state returns to -1 so the next call
            // looks ahead again.
            if (state == 0) throw new NoSuchElementException();
            Object result = pending;
            pending = null;
            state = -1;
            return result;
        } else {
            if(state == -1) advanceNegated();
            if (state == 0) throw new NoSuchElementException();
            Object result = pending;
            pending = null;
            state = -1;
            return result;
        }

    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /**
     * Mode 0 reads the TransformSequence held in the SequenceSource and iterates its mapped
     * values.
     */
    public FilteringIterator(SequenceSource sequenceSource) {
        mode = 0;
        source = sequenceSource;
        TransformSequence sequence = (TransformSequence) sequenceSource.source;
        sourceIterator = new MappingIterator(sequence);
        state = -1;
    }

    /**
     * Mode 1 iterates the sequence's source directly and uses its transform as the predicate.
     */
    public FilteringIterator(TransformSequence sequence) {
        mode = 1;
        source = sequence;
        sourceIterator = ((Sequence) sequence.source).iterator();
        state = -1;
    }

    /**
     * Advances to the next element that is not null.
     */
    public void advanceFiltered() {
        Object next;
        while (sourceIterator.hasNext()) {
            next = sourceIterator.next();
            // INSTANCE has kind 0 and returns true for null, so only non-null values are kept;
            // mapped values a, null, b yield a then b.
            if ((!(Boolean) NullCheckPredicate.INSTANCE.invoke(next))) {
                pending = next;
                state = 1;
                return;
            }
        }
        state = 0;
    }

    /**
     * Takes the next element if it matches the predicate; otherwise ends the iteration.
     */
    public void advanceNegated() {
        // Looks at a single element: once one fails the predicate or the source ends, state
        // becomes 0, and since next throws rather than resetting a state of 0, iteration never
        // resumes.
        Iterator iterator = sourceIterator;
        if (iterator.hasNext()) {
            Object next = iterator.next();
            if ((Boolean)((functions.FunctionReference) ((TransformSequence) source).transform).invoke(next)) {
                state = 1;
                pending = next;
                return;
            }
        }

        state = 0;
    }
}
