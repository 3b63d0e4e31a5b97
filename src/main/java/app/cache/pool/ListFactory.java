/*
 * Creates a new, empty ArrayList each time the factory is asked for one.
 */
package app.cache.pool;

import java.util.ArrayList;
import java.util.List;

final class ListFactory<T> implements Pools.Factory<List<T>> {
    @Override
    public List<T> create() {
        return new ArrayList<>();
    }
}
