/*
 * A panel whose enabled state is pushed to each direct child component, holding an EntryList given
 * at construction.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JPanel;

class PropagatingPanelAlt extends JPanel {

    final EntryList owner;

    PropagatingPanelAlt(EntryList owner) {
        this.owner = owner;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only direct children are set; deeper components change only if a child's own setEnabled
        // passes it on.
        for (Component component : getComponents()) {
            component.setEnabled(enabled);
        }
    }
}
