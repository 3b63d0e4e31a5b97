package app.cache.stream;

import b.b.h.g.p;

/**
 * A map that also internally caches the result of {@link #hashCode()}.
 * The cached value is cleared by every call that changes the map.
 *
 * <p>Not thread safe.
 *
 * @param <K> The type of keys in the map.
 * @param <V> The type of values in the map.
 */

public final class HashCachedMap<K,V> extends b.b.h.g.b_2<K, V> {
    /**
     * Zero means the hash has not been computed yet, so a map whose real hash is zero recomputes
     * on every call.
     */
    private int cachedHashCode;

    @Override
    public V a(int index, V value) {
        // Each mutating override clears the cache before delegating, so the next hashCode()
        // recomputes.
        cachedHashCode = 0;
        return super.a(index, value);
    }

    @Override
    public V c(int index) {
        cachedHashCode = 0;
        return super.c(index);
    }

    @Override
    public void clear() {
        cachedHashCode = 0;
        super.clear();
    }

    @Override
    public int hashCode() {
        if (cachedHashCode == 0) {
            cachedHashCode = super.hashCode();
        }
        return cachedHashCode;
    }

    @Override
    public V put(K key, V value) {
        cachedHashCode = 0;
        return super.put(key, value);
    }

    @Override
    public void a(p<? extends K, ? extends V> array) {
        cachedHashCode = 0;
        super.a(array);
    }
}
