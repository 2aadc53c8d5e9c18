/*
 * Gives Listener2 implementers an empty onChange, so subclasses override only what they use.
 */
package unnamed;

// adaptor
public abstract class AbstractListener implements Listener2 {
  @Override
  public void onChange(final Slot slot) {
  }
}
