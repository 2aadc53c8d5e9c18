package unnamed;

/** Run-time figures of the renderer: frames drawn per second and the memory the program uses. */
public class BufferUtils {

    public static final BufferUtils instance = new BufferUtils();

    private final Metrics metrics = new Metrics();

    public Metrics getMetrics() {
        return metrics;
    }

    /** Counts drawn frames; the frame rate is the number of frames of the last full second. */
    public static class Metrics {
        private long secondStart = System.currentTimeMillis();
        private float frameRate;


        public synchronized float getFrameRate() {
            return System.currentTimeMillis() - secondStart > 2000 ? 0f : frameRate;
        }

        public long getUsedMemory() {
            Runtime runtime = Runtime.getRuntime();
            return runtime.totalMemory() - runtime.freeMemory();
        }

        public long getTotalMemory() {
            return Runtime.getRuntime().totalMemory();
        }
    }
}
