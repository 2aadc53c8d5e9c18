/*
 * Marks its preferences dialog dirty whenever the observed object notifies, whatever the
 * observable or argument passed.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class ModelObserver implements Observer {
    final PreferencesDialog owner;

    ModelObserver(PreferencesDialog dialog) {
        owner = dialog;
    }

    @Override
    public void update(Observable observable, Object o) {
        owner.markDirty();
    }
}
