package app.lazy;

/**
 * Callback taking one untyped argument; it returns nothing.
 */
public interface Consumer {
    /**
     * Performs this operation on the given argument.
     *
     * @param object the input argument
     */
    void accept(Object object);
}
