package unnamed;

import java.text.MessageFormat;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/** Helpers of the asynchronous renders: message formatting and the joining of futures. */
public final class Utils {

    private Utils() {
    }

    public static String format(String pattern, Object... args) {
        return MessageFormat.format(pattern, args);
    }

    /** Starts the progress listener (if any) for the work, and returns the work. */
    public static <T> CompletableFuture<T> withProgress(ProgressListener listener, CompletableFuture<T> work) {
        // The listener is started only if not already running; the work is returned as it is, not
        // waited on.
        if (listener != null && !listener.isRunning()) {
            listener.start();
        }
        return work;
    }

    /** A future done when all of the futures are. */
    public static CompletableFuture<Void> allOf(List<? extends CompletableFuture<?>> futures) {
        // An empty list gives a future that is already complete. If any future fails, the result
        // completes exceptionally once all are done.
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture<?>[0]));
    }
}
