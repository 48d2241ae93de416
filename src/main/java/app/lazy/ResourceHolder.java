/*
 * Builds object pools: of pairs a PoolStorage sized by maxIdleInstances and the factory with one
 * static Pool shared by every pool.
 */
package app.lazy;

public abstract class ResourceHolder {
    public static final pooling.Pool POOL = new pooling.Pool(19);

    public static pools.ObjectPool of(int maxIdleInstances, ObjectFactory factory) {
        support.PoolStorage objs = new support.PoolStorage(maxIdleInstances);
        return new pools.ObjectPool(objs, factory, POOL);
    }
}
