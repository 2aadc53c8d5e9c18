/*
 * Lets a no-argument lambda act as an Action, discarding the event before calling perform.
 */
package unnamed;

import java.awt.event.ActionEvent;

@FunctionalInterface
interface VoidAction extends NoOpAction {
  void perform();

  @Override
  default void actionPerformed(ActionEvent e) {
    perform();
  }
}
