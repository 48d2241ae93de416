/*
 * Context element keyed by RootKey whose volatile _preHandler field starts out pointing at the
 * element itself.
 */
package handler;

import dispatch.RootKey;

public final class HandlerElement extends context.AbstractContextElement {
    private volatile Object _preHandler;

    public HandlerElement() {
        super(RootKey.INSTANCE);
        this._preHandler = this;
    }
}
