package unnamed;

import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** Executors for the reads and writes on one disk: few threads, so that a disk is not asked for too many files at once. */
public final class DiskExecutors {
    /** The number of files one executor keeps open (threads) at a time. */
    private static final int FILES_PER_DISK = 2;

    private DiskExecutors() {
    }

    public static int maxOpenFiles() {
        return FILES_PER_DISK;
    }

    /** A new executor for the disk work under the given path; its threads are daemons named after the path. */
    public static ExecutorService forPath(Path path) {
        String name = "disk-" + (path == null ? "?" : path.toAbsolutePath().getRoot() + "-" + path.getFileName());
        AtomicInteger count = new AtomicInteger();
        return Executors.newFixedThreadPool(FILES_PER_DISK, runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }
}
