/*
 * On each change event, refreshes the dialog's tab icons, but only while the dialog is visible;
 * hidden dialogs skip the update.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class VisibilityChangeListener implements ChangeListener {
    final PreferencesDialog owner;

    VisibilityChangeListener(PreferencesDialog dialog) {
        owner = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        if(owner.isVisible()) owner.updateTabIcons();
    }
}
