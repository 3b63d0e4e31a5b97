package app.cache.pool;

import android.util.Log;

import b.b.h.g.l;
import b.b.h.g.m;
import b.b.h.g.n;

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
    public static <T extends Poolable> l<T> createPool(int size, Factory<T> factory) {
        return wrapWithFactory(new m<T>(size), factory);
    }

    /**
     * Returns a synchronized pool for the given maximum size and factory.
     *
     * @param size The maximum size of the pool.
     * @param factory The factory to use to create new instances if the pool is empty.
     * @param <T> The type of object the pool will hold.
     */
    public static <T extends Poolable> l<T> createSynchronizedPool(
            int size, Factory<T> factory) {
        return wrapWithFactory(new n<T>(size), factory);
    }

    /**
     * Returns a pool of lists holding at most 20 lists.
     *
     * @param <T> The type of the list elements.
     */
    public static <T> l<List<T>> createListPool() {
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
    public static <T> l<List<T>> createDefaultListPool(int size) {
        return wrapWithResetter(new n<List<T>>(size), new ListFactory(),
                new ListResetter());
    }

    /**
     * Poolable pools reset nothing, so objects go back into the pool as they are.
     */
    private static <T extends Poolable> l<T> wrapWithFactory(
            l<T> pool, Factory<T> factory) {
        return wrapWithResetter(pool, factory, Pools.<T>noOpResetter());
    }

    private static <T> l<T> wrapWithResetter(
            l<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new CreatingPool<T>(pool, factory, resetter);
    }

    /**
     * Wraps a pool and creates individual instances using the given factory when the pool is empty.
     *
     * @param <T> The type of object being stored.
     */
    private static final class CreatingPool<T> implements l<T> {
        private final l<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        CreatingPool(
                l<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T a() {
            // The factory is used only when the wrapped pool returns null.
            T result = pool.a();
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
        public boolean a(T object) {
            // The object is marked released and reset before it goes back. The result is whatever
            // the wrapped pool reports.
            if (object instanceof Poolable) {
                ((Poolable) object).getStateVerifier().setRecycled(true /*isReleased*/);
            }
            resetter.reset(object);
            return pool.a(object);
        }
    }
}
