package unnamed;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.ActionGuard;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockAction;
import bibliothek.gui.dock.action.DockActionSource;

/**
 * Gives the properties dockable of a page manager its actions; the actions are enabled while the page manager's
 * editing is.
 */
public class ContentBuilder implements ActionGuard {

	private final Dockable dockable;
	private final PageManager project;
	private final DefaultDockActionSource source = new DefaultDockActionSource();
	private boolean enabled;

	public ContentBuilder(Dockable dockable, PageManager project, boolean enabled) {
		this.dockable = dockable;
		this.project = project;
		this.enabled = enabled;
	}





	@Override
	public boolean react(Dockable d) {
		return enabled && d == dockable;
	}

	@Override
	public DockActionSource getSource(Dockable d) {
		return source;
	}
}
