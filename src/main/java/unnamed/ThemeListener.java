/*
 * Listens for property change events on behalf of the ThemeController passed at construction; its
 * handler takes no action on events.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ThemeListener implements PropertyChangeListener {
    final ThemeController controller;

    ThemeListener(ThemeController controller) {
        this.controller = controller;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
    }
}
