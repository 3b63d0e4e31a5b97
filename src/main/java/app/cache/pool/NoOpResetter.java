/*
 * A pool resetter that leaves any object exactly as it was.
 */
package app.cache.pool;

final class NoOpResetter implements Pools.Resetter<Object> {
    @Override
    public void reset(Object object) {
        // Do nothing.
    }
}
