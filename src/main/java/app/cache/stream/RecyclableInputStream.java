/*
 * Wraps another InputStream in a reusable holder kept in a shared queue. obtain polls the queue,
 * or makes a new instance when it is empty, and points the holder at the given stream; release
 * clears the stream and any stored exception before offering the holder back. The read and skip
 * methods catch IOException, store it for getIoException and return -1 or 0 instead of throwing. A
 * caller must therefore check getIoException after a read reports end of stream, to tell a real
 * end from a failure. The other calls delegate straight to the wrapped stream and throw as it
 * does.
 */
package app.cache.stream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

import com.bumptech.glide.util.Util;

public class RecyclableInputStream extends InputStream {
    /**
     * Shared by every instance; obtain and release synchronize on the queue itself, so holders can
     * be taken and returned from different threads.
     */
    private static final Queue<RecyclableInputStream> pool = Util.createQueue(0);

    private InputStream stream;
    private IOException ioException;

    RecyclableInputStream() {}

    public static RecyclableInputStream obtain(InputStream other) {
        RecyclableInputStream result;
        synchronized (pool) {
            result = pool.poll();
        }

        if (result == null) {
            result = new RecyclableInputStream();
        }

        result.setStream(other);
        return result;
    }

    @Override
    public int available() throws IOException {
        return stream.available();
    }

    void setStream(InputStream other) {
        stream = other;
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }

    @Override
    public void mark(int readLimit) {
        stream.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return stream.markSupported();
    }

    public IOException getIoException() {
        return ioException;
    }

    /**
     * After this call the holder's stream is null until obtain hands it out again, so the caller
     * must not use this instance any further.
     */
    public void release() {
        ioException = null;
        stream = null;
        synchronized (pool) {
            pool.offer(this);
        }
    }

    @Override
    public int read(byte[] buffer) {
        try {
            return stream.read(buffer);
        } catch (IOException e) {
            ioException = e;
            return -1;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        stream.reset();
    }

    @Override
    public long skip(long byteCount) {
        try {
            return stream.skip(byteCount);
        } catch (IOException e) {
            ioException = e;
            return 0;
        }
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) {
        try {
            return stream.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            ioException = e;
        }

        // Each failing call replaces any exception stored earlier, so only the most recent failure
        // can be read back.
        return -1;
    }

    @Override
    public int read() {
        try {
            return stream.read();
        } catch (IOException e) {
            ioException = e;
        }

        return -1;
    }
}
