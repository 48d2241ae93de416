/*
 * Singleton key passed to CombinedKey by AbstractDispatcher. Its invoke returns the element cast
 * to AbstractDispatcher, or null for any other element type.
 */
package dispatch;

import functions.FunctionReference;

public final class DispatcherKey extends util.AbstractKey implements FunctionReference {

    public static final DispatcherKey INSTANCE = new DispatcherKey(1);

    @Override
    public final Object invoke(Object i) {
        context.AbstractContextElement contextElement = (context.AbstractContextElement) i;
        return contextElement instanceof AbstractDispatcher ? (AbstractDispatcher)contextElement : null;
    }


    public DispatcherKey(int i) {
        super(i);
    }
}
