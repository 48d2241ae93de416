/*
 * Context key that stores a base key and unwraps one level when that base is itself a CombinedKey.
 * Since every instance unwraps this way, a stored baseKey is never a CombinedKey.
 */
package dispatch;

import functions.FunctionReference;

public final class CombinedKey implements context.CoroutineContextKey {

    public final context.CoroutineContextKey baseKey;
    public CombinedKey(context.CoroutineContextKey baseKey, FunctionReference safeCast) {
        util.Intrinsics.f(baseKey, "baseKey");
        context.CoroutineContextKey key;
        if (baseKey instanceof CombinedKey) {
            key = ((CombinedKey)baseKey).baseKey;
        } else {
            key = baseKey;
        }

        this.baseKey = key;
    }
}
