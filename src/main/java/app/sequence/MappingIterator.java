/*
 * Applies the parent TransformSequence's transform to each source element only when next is
 * called, so nothing is computed ahead. The source iterator is obtained once, at construction;
 * hasNext defers to it and removal is unsupported.
 */
package app.sequence;

import functions.FunctionReference;

import markers.Marker;

import java.util.Iterator;

public final class MappingIterator implements Iterator, Marker {
    public final TransformSequence parent;
    public final Iterator inner;

    public MappingIterator(TransformSequence parent) {
        this.parent = parent;
        inner = ((Sequence) parent.source).iterator();
    }

    @Override
    public final boolean hasNext() {
        return inner.hasNext();
    }

    @Override
    public final Object next() {
        return ((FunctionReference) parent.transform).invoke(inner.next());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
