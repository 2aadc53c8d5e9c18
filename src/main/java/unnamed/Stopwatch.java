package unnamed;

import java.util.DoubleSummaryStatistics;
import java.util.stream.IntStream;

public class Stopwatch {
  final long[] durations;
  private final long[] batchSizes;
  private final int window;
  private int wraps = 0;
  private int count = 0;
  private long startNanos = -1;

  protected final Stopper stopper = this::stop;

  Stopwatch(final String label, final int size) {
    durations = new long[size];
    batchSizes = new long[size];
    window = size;
    this.label = label;
  }

  public String getLabel() {
    return label;
  }

  public boolean isSampleDue(final int interval) {
    return (count % interval) == 0;
  }

  public final Stopper start() {
    return startWeighted(1);
  }

  public Stopper startWeighted(final long weight) {
    if (startNanos != -1) {
      throw new IllegalStateException(Stopwatch.messages[1]);
    }

    startNanos = System.nanoTime();
    batchSizes[count % durations.length] = weight;

    // keep both counters bounded by moving them back by one window
    if (wraps > window) {
      wraps -= window;
      count -= window;
    }
    return stopper;
  }

  public void stop() {
    final long elapsed = System.nanoTime() - startNanos;
    durations[count % durations.length] = elapsed;
    startNanos = -1;

    count += 1;

    // once the buffer is full, count the overwritten samples
    if (count >= window) {
      wraps += 1;
    }

    if (RuntimeFlags.current() != null) {
      ProfilerSettings.setMarkers(new String[4]);
    }
  }

  public void reset() {
    count = 0;
    wraps = 0;
  }

  public DoubleSummaryStatistics summarize() {
      return IntStream.range(0, count - wraps).filter(m -> durations[m] != -1 && batchSizes[m] != 0)
          .mapToDouble(m -> durations[m] / (1_000_000d * batchSizes[m])).summaryStatistics();
  }

  public static Stopwatch create(final String label, final int size, final boolean enabled) {
    if (!enabled || !(ProfilerSettings.profiling || ProfilerSettings.debug) || size <= 0) {
      return Stopwatch.disabledInstance;
    }
    return new Stopwatch(label, size);
  }

  public final Stopper startFresh() {
    return startFreshWeighted(1);
  }

  public Stopper startFreshWeighted(final long weight) {
    final String[] markers = ProfilerSettings.getMarkers();
    final int index;
    synchronized (durations) {
      // first we assign pointers
      index = (count++) % window;

      // possible wrap-around -> subtract window from both count and wraps
      if (wraps > window) {
        wraps -= window;
        count -= window;
      }

      // once the buffer is full, count the overwritten samples
      if (count >= window) {
        wraps += 1;
      }
    }

    // next we can initialize duration; -1 marks a section still running
    durations[index] = -1;
    batchSizes[index] = weight;
    final TimedSection section = new TimedSection(this, index);
    if (markers == null) {
      RuntimeFlags.setFlags(new int[5]);
    }
    return section;
  }

  private static Stopwatch disabledInstance;

  private final String label;

  private static final String[] messages;

  static {
    final String[] decoded = new String[2];
    int next = 0;

    final String encoded = "\017f\001@\0342}\001@s'z\002aNYwfo\r{\013Q`?.\023|\000^m(i";
    final int encodedLength = "\017f\001@\0342}\001@s'z\002aNYwfo\r{\013Q`?.\023|\000^m(i".length();
    char chunkLength = '\u0004';
    int position = -1;
    while (true) {
      position++;
      final char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        final int key;
        switch (index % 7) {
          case 0:
            key = 53;
            break;
          case 1:
            key = 93;
            break;
          case 2:
            key = 58;
            break;
          case 3:
            key = 100;
            break;
          case 4:
            key = 80;
            break;
          case 5:
            key = 18;
            break;
          default:
            key = 90;
            break;
        }
        chars[index] = (char) (chars[index] ^ (84 ^ key));
        index++;
      } while (index < chars.length);
      decoded[next++] = new String(chars).intern();

      if ((position += chunkLength) < encodedLength) {
        chunkLength = encoded.charAt(position);
        continue;
      }
      break;
    }

    messages = decoded;

    Stopwatch.disabledInstance = new NoopStopwatch(Stopwatch.messages[0], 0);
  }
}
