/*
 * A one-argument function whose behavior depends on kind: kind 0, as in the shared INSTANCE,
 * returns whether its argument is null, while any other kind passes it to
 * Intrinsics.checkNotNullParameter and returns SharedValue.INSTANCE.get().
 */
package app.sequence;

import common.SharedValue;

import functions.FunctionReference;

import internal.AbstractKey;

public final class NullCheckPredicate extends AbstractKey implements FunctionReference {

    public static final NullCheckPredicate INSTANCE = new NullCheckPredicate(1, 0);

    public final int kind;

    public NullCheckPredicate(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public Object invoke(Object obj) {
        if (kind == 0) {
            return (obj == null);
        } else {
            internal.Intrinsics.checkNotNullParameter(obj, "it");
            return SharedValue.INSTANCE.get();
        }
    }
}
