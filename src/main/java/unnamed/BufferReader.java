package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * A task file of key/value entries, read from and written to disk; also decodes the strings of binary headers.
 */
public class BufferReader {

    private final Properties entries = new Properties();
    private String name;
    private long timestamp;
    private Path baseDir;
    private Path source;

    public static BufferReader open(File file) throws IOException {
        BufferReader reader = new BufferReader();
        reader.load(file.toPath());
        return reader;
    }

    public static BufferReader read(Path path) {
        if (path == null || !Files.isRegularFile(path)) return null;
        try {
            BufferReader reader = new BufferReader();
            reader.load(path);
            return reader;
        } catch (IOException e) {
            Log.logger.warn(e.getMessage(), e);
            return null;
        }
    }

    /** Reads a string stored as a length (unsigned short) followed by its bytes: UTF-16LE if wide, else UTF-8. */
    public static String readString(ByteBuffer data, boolean wide) {
        int length = Short.toUnsignedInt(data.getShort());
        byte[] bytes = new byte[wide ? 2 * length : length];
        data.get(bytes);
        return new String(bytes, wide ? StandardCharsets.UTF_16LE : StandardCharsets.UTF_8);
    }

    private void load(Path path) throws IOException {
        name = path.getFileName().toString();
        timestamp = Files.getLastModifiedTime(path).toMillis();
        try (Reader r = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            entries.load(r);
        }
    }

    public String getName() { return name; }

    public long getTimestamp() { return timestamp; }

    public void setBaseDir(Path baseDir) {
        this.baseDir = baseDir;
        if (baseDir != null) entries.setProperty("baseDir", baseDir.toString());
    }

    public void setSource(Path source) {
        this.source = source;
        if (source != null) entries.setProperty("source", source.toString());
    }

    public void put(String key, String value) { entries.setProperty(key, value); }

    public boolean writeTo(Path path) {
        try {
            if (path.getParent() != null) Files.createDirectories(path.getParent());
            try (Writer w = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                entries.store(w, name);
            }
            return true;
        } catch (IOException e) {
            Log.logger.error(e.getMessage(), e);
            return false;
        }
    }
}
