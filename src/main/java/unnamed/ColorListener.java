package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

/** Switches the colour display of a document dockable when its colour action is selected or deselected. */
public class ColorListener implements SelectableDockActionListener {

	private final DocumentDockable owner;

	public ColorListener(DocumentDockable owner) {
		this.owner = owner;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		for (Dockable d : dockables) {
			owner.setColorEnabled(action.isSelected(d));
			return;
		}
	}
}
