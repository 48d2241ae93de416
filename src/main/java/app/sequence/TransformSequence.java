/*
 * Holds a source and a function, and kind picks the iterator: 0 gives a FilteringIterator that
 * passes elements while the function returns true, 1 a MappingIterator that applies it to each
 * element, and any other kind a GeneratorIterator.
 */
package app.sequence;

import java.util.Iterator;

import functions.FunctionReference;

import functions.ProducerFunction;

import internal.AbstractKey;

public final class TransformSequence implements Sequence {
    public final Object source;
    public final AbstractKey transform;
    public final int kind;

    /**
     * Both branches store the same fields, so kind matters only in iterator().
     */
    public TransformSequence(Sequence sequence, FunctionReference transform, int kind) {
        this.kind = kind;

        switch (kind) {
            case 1:
                this.source = sequence;
                this.transform = (AbstractKey) transform;
                break;
            default:
                this.source = sequence;
                this.transform = (AbstractKey) transform;
                break;
        }
    }

    @Override
    public final Iterator iterator() {
        switch (kind) {
            case 0:
                return new FilteringIterator(this);
            case 1:
                return new MappingIterator(this);
            default:
                return new GeneratorIterator(this);
        }
    }

    /**
     * Fixes kind at 2, so iterator() builds a GeneratorIterator over these two functions.
     */
    public TransformSequence(ProducerFunction seedFunction, FunctionReference nextFunction) {
        // In generator mode the transform slot holds the seed function and the source slot the next-value function.
        this.kind = 2;
        this.transform = (AbstractKey) seedFunction;
        this.source = (AbstractKey) nextFunction;
    }
}
