/*
 * Keeps one fixed byte buffer in front of whichever DataSource was read last, opening or switching
 * streams on demand. Each call passes its source: a different source closes the old stream and
 * discards the buffered bytes, while the same source reuses them. filled counts the bytes loaded
 * and position marks the next byte to hand out, and position never passes filled. Bytes are never
 * moved inside the buffer, so once filled reaches capacity no more data is read.
 */
package unnamed;

import java.io.IOException;

public final class BufferedSource {

    private byte[] buffer;
    public int capacity;
    private DataSource source;
    public int filled;
    public int position;

    public BufferedSource() {
        capacity = 0;
        buffer = null;
        reset();
    }

    /**
     * The capacity can be set only once; later calls are ignored.
     */
    public final void allocate(int newCapacity) {
        if (capacity == 0) {
            capacity = newCapacity;
            buffer = new byte[newCapacity];
        }
    }

    private void reset() {
        source = null;
        filled = 0;
        position = 0;
    }

    
    private void switchSource(DataSource newSource) throws Exception {
        if (newSource != source) {
            if (source != null && source.stream != null) {
                source.stream.close();
                source.stream = null;
            }
            source = newSource;
            source.open();
            filled = 0;
            position = 0;
        } else if (source.stream == null) {
            source.open();
        }
    }

    /**
     * Hands out the buffered bytes after position first, then appends one stream read after
     * filled, so the copied range is contiguous. Example: filled 10, position 6 and limit 8 give 4
     * buffered bytes and a request for min(4, capacity - 10) more; a stream result of -1 counts as
     * 0.
     */
    public final int read(DataSource dataSource, byte output[], int startOffset, int limit) throws IOException, Exception {
        switchSource(dataSource);
        int bytesRead = Math.min(filled - position, limit);
        limit -= bytesRead;
        if (limit > 0) {
            int fillAmount = Math.min(limit, capacity - filled);
            int actualRead = Math.max(source.stream.read(buffer, filled, fillAmount), 0);
            bytesRead += actualRead;
            filled += actualRead;
        }
        System.arraycopy(buffer, position, output, startOffset, bytesRead);
        position += bytesRead;
        return bytesRead;
    }

    /**
     * Works like read but uses readFully, so the whole fill amount is counted; it still delivers
     * fewer than limit bytes once the buffer is full.
     */
    public final void readFully(DataSource dataSource, byte output[], int startOffset, int limit) throws IOException, Exception {
        switchSource(dataSource);
        int bytesRead = Math.min(filled - position, limit);
        limit -= bytesRead;
        if (limit > 0) {
            int fillAmount = Math.min(limit, capacity - filled);
            source.stream.readFully(buffer, filled, fillAmount);
            bytesRead += fillAmount;
            filled += fillAmount;
        }
        System.arraycopy(buffer, position, output, startOffset, bytesRead);
        position += bytesRead;
    }

    /**
     * Moves position, clamped to capacity; beyond filled it reads the gap once and stops at what
     * arrived. Example: capacity 100, filled 20, newPosition 50 requests 30 bytes; if 12 arrive,
     * position becomes 32.
     */
    public final int fill(DataSource dataSource, int newPosition) throws IOException, Exception {
        try {
            switchSource(dataSource);
            newPosition = Math.min(newPosition, capacity);
            if (newPosition > filled) {
                int bytesToRead = newPosition - filled;
                bytesToRead = Math.max(source.stream.read(buffer, filled, bytesToRead), 0);
                filled += bytesToRead;
                newPosition = filled;
            }
            this.position = newPosition;
            return position;
        } catch (Exception e) {
            System.out.println(e);
            throw e;
        }
    }

    /**
     * The given source's stream is closed, but the current source and buffer are forgotten even
     * when the given source is a different one.
     */
    public final void close(DataSource dataSource) throws IOException {
        if (dataSource.stream != null) {
            dataSource.stream.close();
            dataSource.stream = null;
        }
        reset();
    }
}
