/*
 * A Stopper whose close does nothing; NoopStopwatch hands it out for fresh sections.
 */
package unnamed;

final class NoopSection implements Stopper {
  @Override
  public void close() {
  }
}
