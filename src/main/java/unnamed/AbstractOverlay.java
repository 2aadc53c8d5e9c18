package unnamed;

import java.awt.Graphics2D;
import org.jogamp.java3d.BranchGroup;

/**
 * An overlay drawn over a view: 2D painting plus an optional scene graph group.
 */
public abstract class AbstractOverlay {

    private BranchGroup group;
    private String name;


    public void setName(String name) { this.name = name; }

    protected void attach(BranchGroup group) { this.group = group; }

    protected void detach() {
        if (group != null) group.detach();
        group = null;
    }

    public boolean isActiveIn(AudioDevice viewer) { return viewer != null; }

    protected BranchGroup buildGroup() {
        BranchGroup g = new BranchGroup();
        g.setCapability(BranchGroup.ALLOW_DETACH);
        return g;
    }

    public abstract boolean paint(Graphics2D gfx, ViewMode mode, AudioDevice viewer);

    /** Whether the overlay is shown. */
    private boolean shown;


    /** Shows the overlay: its group is built and attached. */
    public void show() {
        shown = true;
        attach(buildGroup());
    }

    /** Hides the overlay: its group is detached. */
    public void hide() {
        shown = false;
        detach();
    }
}
