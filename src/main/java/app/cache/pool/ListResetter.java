/*
 * Empties a list in place when the pool resets it.
 */
package app.cache.pool;

import java.util.List;

final class ListResetter<T> implements Pools.Resetter<List<T>> {
    @Override
    public void reset(List<T> object) {
        object.clear();
    }
}
