package app.cache.pool;

import android.util.Log;

import android.support.v4.util.Pools.Pool;
import android.support.v4.util.Pools.SimplePool;
import android.support.v4.util.Pools.SynchronizedPool;

import java.util.List;

public final class Pools {
    /**
     * One instance is shared by every pool that needs no reset.
     */
    private static final Resetter<Object> NO_OP_RESETTER = new NoOpResetter();

    /**
     * Interface that can be implemented by objects handed out by a pool.
     */
    public interface Poolable {
        /**
         * Return the current {@link StateVerifier} for the implementing class.
         */
        StateVerifier getStateVerifier();
    }

    /**
     * An interface for creating new objects to put in a pool.
     *
     * @param <T> The type of object that will be created.
     */
    public interface Factory<T> {
        T create();
    }

    /**
     * An interface for resetting an object before it is put back into the pool.
     *
     * @param <T> The type of object that will be reset.
     */
    public interface Resetter<T> {
        void reset(T object);
    }

    /**
     * Returns a pool for the given maximum size and factory.
     *
     * @param size The maximum size of the pool.
     * @param factory The factory to use to create new instances if the pool is empty.
     * @param <T> The type of object the pool will hold.
     */
    public static <T extends Poolable> Pool<T> createPool(int size, Factory<T> factory) {
        return wrapWithFactory(new SimplePool<T>(size), factory);
    }

    /**
     * Returns a synchronized pool for the given maximum size and factory.
     *
     * @param size The maximum size of the pool.
     * @param factory The factory to use to create new instances if the pool is empty.
     * @param <T> The type of object the pool will hold.
     */
    public static <T extends Poolable> Pool<T> createSynchronizedPool(
            int size, Factory<T> factory) {
        return wrapWithFactory(new SynchronizedPool<T>(size), factory);
    }

    /**
     * Returns a pool of lists holding at most 20 lists.
     *
     * @param <T> The type of the list elements.
     */
    public static <T> Pool<List<T>> createListPool() {
        return createDefaultListPool(20);
    }

    /**
     * The unchecked cast holds because a resetter typed for Object accepts any T.
     */
    private static <T> Resetter<T> noOpResetter() {
        //noinspection unchecked
        return (Resetter<T>) NO_OP_RESETTER;
    }

    /**
     * Returns a pool of lists of the given maximum size.
     *
     * @param size The maximum size of the pool.
     * @param <T> The type of the list elements.
     */
    public static <T> Pool<List<T>> createDefaultListPool(int size) {
        return wrapWithResetter(new SynchronizedPool<List<T>>(size), new ListFactory(),
                new ListResetter());
    }

    /**
     * Poolable pools reset nothing, so objects go back into the pool as they are.
     */
    private static <T extends Poolable> Pool<T> wrapWithFactory(
            Pool<T> pool, Factory<T> factory) {
        return wrapWithResetter(pool, factory, Pools.<T>noOpResetter());
    }

    private static <T> Pool<T> wrapWithResetter(
            Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new CreatingPool<T>(pool, factory, resetter);
    }

    /**
     * Wraps a pool and creates individual instances using the given factory when the pool is empty.
     *
     * @param <T> The type of object being stored.
     */
    private static final class CreatingPool<T> implements Pool<T> {
        private final Pool<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        CreatingPool(
                Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // The factory is used only when the wrapped pool returns null.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                // The message is built only when verbose logging is enabled for this tag.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + String.valueOf(result.getClass()));
                }
            }
            // Marks the object live before handing it out; objects that are not Poolable, such as
            // lists, skip this.
            if (result instanceof Poolable) {
                ((Poolable) result).getStateVerifier().setRecycled(false /*isReleased*/);
            }
            return result;
        }

        @Override
        public boolean release(T object) {
            // The object is marked released and reset before it goes back. The result is whatever
            // the wrapped pool reports.
            if (object instanceof Poolable) {
                ((Poolable) object).getStateVerifier().setRecycled(true /*isReleased*/);
            }
            resetter.reset(object);
            return pool.release(object);
        }
    }
}
