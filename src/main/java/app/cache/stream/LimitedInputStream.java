package app.cache.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * InputSteam wrapper which limits calls to #available() to be no more than the limit given
 * to the mark() call.
 */
public class LimitedInputStream extends FilterInputStream {
    /**
     * Integer.MIN_VALUE means no mark is active, so nothing is limited.
     */
    private int markLimit = Integer.MIN_VALUE;

    public LimitedInputStream(InputStream in) {
        super(in);
    }

    /**
     * Returns -1 if we have exceeded our mark limit, otherwise returns values up to and including
     * length.
     *
     * @param length The number of bytes that are being requested to read, skip or mark.
     */
    private long checkLimit(long length) {
        // A spent limit reads as end of stream until reset() clears it.
        if (markLimit == 0) {
            return -1;
        } else if (markLimit != Integer.MIN_VALUE) {
            if (length > markLimit) {
                return markLimit;
            }
        }
        return length;
    }

    private void updateLimit(long bytesRead) {
        if (markLimit != Integer.MIN_VALUE) {
            // End of stream (-1) is not subtracted, or the limit would grow by one.
            if (bytesRead != -1) {
                markLimit -= bytesRead;
            }
        }
    }

    @Override
    public int available() throws IOException {
        return markLimit != Integer.MIN_VALUE ? Math.min(markLimit, super.available())
                : super.available();
    }

    @Override
    public synchronized void mark(int readLimit) {
        super.mark(readLimit);
        markLimit = readLimit;
    }

    @Override
    public int read() throws IOException {
        long toRead = checkLimit(1);
        if (toRead == -1) {
            return -1;
        }
        int read = super.read();
        updateLimit(1);
        return read;
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        // After reset the stream is unlimited until the next mark().
        markLimit = Integer.MIN_VALUE;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long toRead = checkLimit(byteCount);
        if (toRead == -1) {
            return 0;
        }
        long read = super.skip(toRead);
        updateLimit(read);
        return read;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        long toRead = checkLimit(byteCount);
        if (toRead == -1) {
            return -1;
        }
        // After mark(100) and 60 bytes read, the limit is 40, so a request for 64 bytes is cut to
        // 40.
        int read = super.read(buffer, byteOffset, (int) toRead);
        updateLimit(read);

        return read;
    }
}
