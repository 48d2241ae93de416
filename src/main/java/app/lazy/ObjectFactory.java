/*
 * Supplies objects through create; ResourceHolder.of hands one to each pool.
 */
package app.lazy;

public interface ObjectFactory {
    Object create();
}
