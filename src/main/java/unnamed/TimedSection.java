/*
 * Times one Stopwatch section: starts the clock when built, and close writes elapsed nanoseconds
 * into the owner's durations slot at index.
 */
package unnamed;

final class TimedSection implements Stopper {
    final long startNanos;
    final int index;
    final Stopwatch owner;

    TimedSection(final Stopwatch owner, final int index) {
        this.owner = owner;
        this.index = index;
        startNanos = System.nanoTime();
    }

    @Override
    public void close() {
        owner.durations[index] = System.nanoTime() - startNanos;
    }
}
