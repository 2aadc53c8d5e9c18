/*
 * Stopwatch that records nothing: the inherited stopper calls the empty stop override, and fresh
 * starts get a NoopSection.
 */
package unnamed;

class NoopStopwatch extends Stopwatch {
  NoopStopwatch(final String label, final int size) {
    super(label, size);
  }

  @Override
  public Stopper startWeighted(final long weight) {
    return stopper;
  }

  @Override
  public void stop() {
  }

  @Override
  public Stopper startFreshWeighted(final long weight) {
    return new NoopSection();
  }
}
