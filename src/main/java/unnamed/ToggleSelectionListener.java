package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

/** Shows the text matching the new state when the 3D view's toggle action is switched. */
class ToggleSelectionListener implements SelectableDockActionListener {
	final View3DPanel panel;

	ToggleSelectionListener(View3DPanel panel) {
		this.panel = panel;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		panel.updateToggleText();
	}
}
