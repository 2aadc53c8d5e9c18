package unnamed;

@FunctionalInterface
public interface Stopper extends AutoCloseable {
  /**
   * Marks the end of the timed section.
   */
  @Override
  public void close ();
}
