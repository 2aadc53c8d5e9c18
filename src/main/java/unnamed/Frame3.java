package unnamed;

import java.nio.ByteBuffer;
import java.util.Map;

/** A buffer of encoded points read from one source, on its way to the stream it belongs to. */
public class Frame3 {

    public String source;
    public final ByteBuffer buffer;
    public final int capacity;
    public boolean first;
    public boolean last;
    public Stream2 target;
    private long flushed;
    private long total;

    public Frame3(String source, ByteBuffer buffer, int capacity) {
        this.source = source;
        this.buffer = buffer;
        this.capacity = capacity;
    }

    /** Empties the frame so it can be filled again. */
    public void reset() {
        buffer.clear();
        source = "";
        first = false;
        last = false;
        target = null;
        flushed = 0;
        total = 0;
    }

    /** Writes the bytes of the stream's cache entry to the output, or, without output, appends them to the stream's data file. */
    public static void flush(Stream2 stream, java.io.OutputStream out, CacheEntry entry) throws java.io.IOException {
        if (out != null) {
            entry.writeTo(out);
            return;
        }
        java.io.File file = stream.dataFile();
        if (file.getParentFile() != null) {
            java.nio.file.Files.createDirectories(file.getParentFile().toPath());
        }
        try (java.io.OutputStream append = new java.io.FileOutputStream(file, true)) {
            entry.writeTo(append);
        }
    }


    /** Copies the frame's remaining bytes into the cache entry of its target stream; returns the bytes stored. */
    public int encode(Map<Stream2, CacheEntry> cache, byte[] temp) {
        total = flushed + buffer.remaining();
        CacheEntry entry = cache.computeIfAbsent(target, CacheEntry::new);
        int stored = 0;
        while (buffer.hasRemaining()) {
            int n = Math.min(temp.length, buffer.remaining());
            buffer.get(temp, 0, n);
            entry.append(temp, 0, n);
            stored += n;
        }
        return stored;
    }

    public long flushedBytes() {
        return flushed;
    }

    public long totalBytes() {
        return total;
    }
}
