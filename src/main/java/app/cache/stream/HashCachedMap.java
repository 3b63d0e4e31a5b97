package app.cache.stream;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;

/**
 * A map that also internally caches the result of {@link #hashCode()}.
 * The cached value is cleared by every call that changes the map.
 *
 * <p>Not thread safe.
 *
 * @param <K> The type of keys in the map.
 * @param <V> The type of values in the map.
 */

public final class HashCachedMap<K,V> extends ArrayMap<K, V> {
    /**
     * Zero means the hash has not been computed yet, so a map whose real hash is zero recomputes
     * on every call.
     */
    private int cachedHashCode;

    @Override
    public V setValueAt(int index, V value) {
        // Each mutating override clears the cache before delegating, so the next hashCode()
        // recomputes.
        cachedHashCode = 0;
        return super.setValueAt(index, value);
    }

    @Override
    public V removeAt(int index) {
        cachedHashCode = 0;
        return super.removeAt(index);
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
    public void putAll(SimpleArrayMap<? extends K, ? extends V> array) {
        cachedHashCode = 0;
        super.putAll(array);
    }
}
