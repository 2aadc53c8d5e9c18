package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

/** Lock check of a document's dock: hides the view's labels while it is checked. */
public class LockListener implements SelectableDockActionListener {

    private final DocumentDockable dockable;

    public LockListener(DocumentDockable dockable) {
        this.dockable = dockable;
    }

    @Override
    public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
        dockable.setLabelsHidden(dockable.lockAction.isSelected());
    }
}
