/*
 * Adapts a DelimitedRangeSequence to Iterable; each iterator() call creates a new
 * DelimitedIterator over the same source.
 */
package app.sequence;

import app.text.DelimitedIterator;
import app.text.DelimitedRangeSequence;

import markers.Marker;

import java.util.Iterator;

public final class IterableSequence implements Iterable, Marker {
    public final DelimitedRangeSequence source;

    public IterableSequence(DelimitedRangeSequence rangeSequence) {
        source = rangeSequence;
    }

    @Override
    public final Iterator iterator() {
        return new DelimitedIterator(source);
    }
}
