package app.cache.key;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

/**
 * Wraps an object so that it can be used as a key; equality, hash code and digest
 * all come from the wrapped object.
 */

public final class ObjectKey implements Key {
    private final Object object;

    public ObjectKey(Object object) {
        // Every other method dereferences the wrapped object, so null is refused here.
        Preconditions.checkNotNull(object);
        this.object = object;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest digest) {
        // The digest comes from toString(), so equal wrapped objects need matching toString()
        // output or their digests differ.
        digest.update(object.toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" +
                "object=" + object +
                '}';
    }
}
