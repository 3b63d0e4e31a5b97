/*
 * Abstract hook whose one method receives an object's recycled flag.
 */
package app.cache.pool;

/**
 * Marks a pooled object live or released as the pool hands it out and takes it back.
 */
public abstract class StateVerifier {
    public abstract void setRecycled(boolean isRecycled);
}
