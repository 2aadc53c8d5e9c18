package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.LongSupplier;

/**
 * Reads and writes a point-cloud store of type T (a tree or a graph).
 * A store file starts with a header (its depth, its entry count, the size of the data, the creation time and the
 * entries' header block), then the data. Writing in STREAMED mode takes the data from the data provider.
 * Reading builds the T from the file with T's constructor that takes the file's path.
 */
public class Loader<T> {

    public static final int BUFFERED = 0;
    public static final int STREAMED = 1;

    /** What the header of a store holds. */
    public static class Header {
        public short maxDepth;
        public int entryCount;
        public long dataSize;
        public long timestamp;

        void write(DataOutputStream out) throws IOException {
            out.writeShort(maxDepth);
            out.writeInt(entryCount);
            out.writeLong(dataSize);
            out.writeLong(timestamp);
        }

        void read(DataInputStream in) throws IOException {
            maxDepth = in.readShort();
            entryCount = in.readInt();
            dataSize = in.readLong();
            timestamp = in.readLong();
        }

        /** Bytes the header takes in a file. */
        static int size() {
            return 2 + 4 + 8 + 8;
        }
    }

    private final Class<T> type;
    private final Path path;
    public Config config;
    public final Header header = new Header();
    public DataFilter rootBounds;
    public int writeMode = BUFFERED;
    public int headerCount;
    public ByteArrayOutputStream headerBody;
    public long headerSize;
    public LongSupplier dataProvider;
    /** The clock of the run that wrote the store, as it stood when the run ended. */
    public RunClock clock;
    private final List<Object> items = new ArrayList<>();
    private final Map<String, T> loaded = new LinkedHashMap<>();
    private long started;
    private long finished;

    public Loader(Class<T> type, Path path) {
        this(type, path, null);
    }

    public Loader(Class<T> type, Path path, Config config) {
        this.type = type;
        this.path = path;
        this.config = config;
    }

    public void setTimestamp(long timestamp) {
        header.timestamp = timestamp;
    }

    /** The sources to read, in order. */
    public void addItems(Collection<?> sources) {
        if (sources != null) {
            items.addAll(sources);
        }
    }


    /** The file of the store: the loader's path, else the header file in the configured output folder. */
    public File outputFile() {
        if (path != null) {
            return path.toFile();
        }
        return config.outputDir.resolve(type.getSimpleName().toLowerCase() + ".bin").toFile();
    }

    /** Starts a run: notes the start time and makes the folder of the store. */
    public void begin() {
        started = System.currentTimeMillis();
        File parent = outputFile().getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
    }

    public void complete() {
        finished = System.currentTimeMillis();
    }

    /** Lets go of what the run kept: the header block, the data provider and the stores read. */
    public void release() {
        headerBody = null;
        dataProvider = null;
        loaded.clear();
    }


    /** Makes the folder of the store and reads its header when the file exists. */
    public void prepare() throws IOException {
        File file = outputFile();
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            Files.createDirectories(parent.toPath());
        }
        if (file.isFile()) {
            try (DataInputStream in = new DataInputStream(Files.newInputStream(file.toPath()))) {
                header.read(in);
            }
        }
    }

    /** Puts the entry count and data size set by the writer into the header. */
    public void prepareHeader() {
        if (headerBody == null) {
            headerBody = new ByteArrayOutputStream();
        }
        header.entryCount = headerCount;
        header.dataSize = headerSize;
    }

    /**
     * Writes the header, the entries' header block and (in STREAMED mode) the data from the data provider;
     * gives the number of bytes written. The progress consumer hears 0 at the start and 1 at the end.
     */
    public long write(DataOutputStream out, Consumer<Float> progress) throws IOException {
        prepareHeader();
        progress.accept(0f);
        header.write(out);
        out.writeInt(headerBody.size());
        headerBody.writeTo(out);
        long written = Header.size() + 4L + headerBody.size();
        if (writeMode == STREAMED && dataProvider != null) {
            written += dataProvider.getAsLong();
        }
        out.flush();
        progress.accept(1f);
        return written;
    }

    /** Writes the header of the store into the given folder, as the file named after the type; true if written. */
    public boolean save(Path folder, boolean overwrite) throws IOException {
        Path file = folder.resolve(type.getSimpleName().toLowerCase() + ".header");
        if (!overwrite && Files.exists(file)) {
            return false;
        }
        Files.createDirectories(folder);
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) {
            header.write(out);
        }
        return true;
    }

    /** Reads the store at the loader's path (of a folder, the file named after the type in it: graph.bin); null (and the reason in the log) if it cannot be read. */
    public T load() {
        return read(path);
    }

    /** Reads the store of the given key (a file under the loader's folder) and keeps it under that key. */
    public T load(String key) {
        return loadAs(key, key);
    }

    /** Reads the store of the given key and keeps it under the given name. */
    public T loadAs(String key, String name) {
        T value = read(path == null ? Path.of(key) : path.resolve(key));
        if (value != null) {
            loaded.put(name, value);
        }
        return value;
    }


    private T read(Path file) {
        if (file != null && Files.isDirectory(file)) {
            file = file.resolve(type.getSimpleName().toLowerCase() + ".bin");
        }
        if (file == null || !Files.isRegularFile(file)) {
            Log.logger.warn(String.valueOf(file));
            return null;
        }
        try (InputStream stream = Files.newInputStream(file); DataInputStream in = new DataInputStream(stream)) {
            header.read(in);
            return type.getDeclaredConstructor(Path.class).newInstance(file);
        } catch (IOException | ReflectiveOperationException e) {
            Log.logger.error(Log.stackTrace(e));
            return null;
        }
    }

    /** Prints the header of the store, indented by the given number of spaces; false if nothing was read. */
    public boolean print(PrintWriter out, int indent) {
        if (header.entryCount == 0 && header.dataSize == 0 && header.maxDepth == 0) {
            return false;
        }
        String pad = " ".repeat(Math.max(0, indent));
        out.println(pad + type.getSimpleName() + " " + (path == null ? "" : path));
        out.println(pad + "depth " + header.maxDepth);
        out.println(pad + "entries " + header.entryCount);
        out.println(pad + "data " + header.dataSize);
        out.flush();
        return true;
    }
}
