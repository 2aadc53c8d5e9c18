package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

import bench.BenchMode;

/** Switches the demolition mode on or off, following its toggle button. */
class DemolitionAction extends AbstractAction {
    final DockMainWindow owner;

    DemolitionAction(DockMainWindow owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean active = e.getSource() instanceof AbstractButton
                ? ((AbstractButton) e.getSource()).isSelected()
                : !BenchMode.DEMOLITION.isActive();
        BenchMode.DEMOLITION.setActive(active);
        owner.repaint();
    }
}
