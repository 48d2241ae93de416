/*
 * Static factories: asSequence wraps an iterator through SequenceSource into an IteratorSequence,
 * and generateSequence returns the empty singleton for a null seed, otherwise a generator-mode
 * TransformSequence starting from SeedFunction.
 */
package app.sequence;

import lambdas.SeedFunction;

import base.BuilderBase;

import collections.SequenceSource;

import functions.FunctionReference;

import java.util.Iterator;

public abstract class SequenceBuilder extends BuilderBase {


    public static Sequence asSequence(final Iterator iterator) {
        return new IteratorSequence(new SequenceSource(2, iterator));
    }



    public static Sequence generateSequence(final Object seed, FunctionReference nextFunction) {
        return seed == null ? EmptySequence.INSTANCE :
                new TransformSequence(new SeedFunction(6, seed), nextFunction);
    }
}
