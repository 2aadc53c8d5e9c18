package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

/** Shows or hides the view of a document dockable as its show action is selected or deselected. */
public class HideListener implements SelectableDockActionListener {

	private final DocumentDockable owner;

	public HideListener(DocumentDockable owner) {
		this.owner = owner;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		for (Dockable d : dockables) {
			owner.setHideState(!action.isSelected(d));
			return;
		}
	}
}
