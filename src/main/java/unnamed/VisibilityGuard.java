package unnamed;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.ActionGuard;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;

/** Gives the page dockable a button that shows or hides the editor's preview panel. */
public class VisibilityGuard implements ActionGuard {
    private final Dockable dockable;
    private final ScanProjectEditor state;
    private final DefaultDockActionSource source = new DefaultDockActionSource();

    public VisibilityGuard(Dockable dockable, ScanProjectEditor state) {
        this.dockable = dockable;
        this.state = state;
        SimpleButtonAction toggle = new SimpleButtonAction();
        toggle.setText("Preview");
        toggle.addActionListener(e -> {
            if (this.state.preview != null) {
                this.state.preview.setVisible(!this.state.preview.isVisible());
            }
        });
        source.add(toggle);
    }

    @Override
    public boolean react(Dockable d) {
        return d == dockable;
    }

    @Override
    public DockActionSource getSource(Dockable d) {
        return source;
    }
}
