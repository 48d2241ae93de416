/*
 * Dispatcher backed by a plain Executor, equal to another only when both wrap the same executor
 * instance. On construction it tries the cached reflective method with true on a
 * ScheduledThreadPoolExecutor and swallows any failure. close shuts the executor down only when it
 * is an ExecutorService.
 */
package dispatch;

import java.io.Closeable;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class ExecutorDispatcher extends AbstractDispatcher implements Closeable {

    public final Executor executor;

    static {
        util.Intrinsics.f(AbstractDispatcher.combinedKey, "baseKey");
    }

    public ExecutorDispatcher(Executor executor) {
        super(context.EmptyContext.INSTANCE);
        this.executor = executor;
        Method method = reflect.ReflectionCache.method;

        // Catching Throwable keeps any reflective error from escaping the constructor.
        try {
            // Invokes the cached reflective method on a scheduled executor, when one is available
            ScheduledThreadPoolExecutor reflectRemovePolicy =
                    executor instanceof ScheduledThreadPoolExecutor
                            ? (ScheduledThreadPoolExecutor) executor
                            : (ScheduledThreadPoolExecutor) null;

                // Other executor types skip the reflective call entirely.
                if (reflectRemovePolicy != null) {
                    Method reflectRemovePolicyMethod = reflect.ReflectionCache.method;
                    // When no method is cached, nothing is invoked.
                    if(reflectRemovePolicyMethod != null)
                        reflectRemovePolicyMethod.invoke(reflectRemovePolicy, true);
                }

        } catch (Throwable ignored) {

        }
    }

    /**
     * shutdown lets tasks already submitted run but takes no new ones; executors that are not an
     * ExecutorService are left untouched.
     */
    @Override
    public final void close() {
        Executor executor = this.executor;
        ExecutorService doClose = executor instanceof ExecutorService
                ? (ExecutorService) executor
                : null;
        if (doClose != null)
            doClose.shutdown();
    }

    /**
     * Reference comparison on the executor, which matches the identity hash below.
     */
    @Override
    public final boolean equals(Object other) {
        return other instanceof ExecutorDispatcher && ((ExecutorDispatcher) other).executor == this.executor;
    }

    /**
     * An identity hash agrees with equals even if the executor overrides hashCode.
     */
    @Override
    public final int hashCode() {
        return System.identityHashCode(this.executor);
    }

    @Override
    public final String toString() {
        return this.executor.toString();
    }
}
