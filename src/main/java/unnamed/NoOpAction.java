/*
 * Gives inert defaults for every Action member except actionPerformed, so a lambda can implement
 * it; values are never stored and listeners are ignored.
 */
package unnamed;

import java.beans.PropertyChangeListener;

import javax.swing.Action;

@FunctionalInterface
interface NoOpAction extends Action {
  @Override
  default Object getValue(String key) {
    return null;
  }

  @Override
  default void putValue(String key, Object value) {
  }

  @Override
  default void setEnabled(boolean b) {
  }

  @Override
  default boolean isEnabled() {
    // Reports disabled even after setEnabled(true), because that call does nothing.
    return false;
  }

  @Override
  default void addPropertyChangeListener(PropertyChangeListener listener) {
  }

  @Override
  default void removePropertyChangeListener(PropertyChangeListener listener) {
  }
}
