/*
 * Base context element for dispatchers. Its CombinedKey is built once from the empty context and
 * DispatcherKey, which selects dispatcher elements.
 */
package dispatch;

public abstract class AbstractDispatcher extends context.AbstractContextElement {

    public static final CombinedKey combinedKey;
    public AbstractDispatcher(context.CoroutineContextKey key) {
        super(key);
    }

    static {
        combinedKey = new CombinedKey(context.EmptyContext.INSTANCE, DispatcherKey.INSTANCE);
    }
}
