package unnamed;

import geometry.Bounds;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

/**
 * An input mode of a view: handles keys and pointer events while active, and may move the view.
 */
public abstract class AbstractInputMode {

    protected final AudioDevice viewer;
    private final Set<Integer> boundKeys = new HashSet<>();
    private boolean active;

    protected AbstractInputMode(AudioDevice viewer) {
        this.viewer = viewer;
    }

    public AudioDevice getViewer() { return viewer; }

    public boolean isActive() { return active; }

    public void activate() { active = true; }

    public void deactivate() { active = false; }

    protected void bindKey(int keyCode) { boundKeys.add(keyCode); }

    protected boolean isKeyBound(int keyCode) { return boundKeys.contains(keyCode); }

    protected boolean handleKey(KeyEvent ev) { return active && isKeyBound(ev.getKeyCode()); }

    protected boolean matchesEvent(Action2 evInfo) { return active && evInfo != null && !evInfo.isConsumed(); }

    protected boolean handleMousePress(Action2 evInfo) { return matchesEvent(evInfo); }

    protected boolean handleDrag(Action2 evInfo) { return matchesEvent(evInfo); }

    public boolean consumesInput() { return active; }

    /** The view transform after dt seconds of this mode's movement; unchanged by default. */
    protected Bounds computeMovement(Bounds toWorld, double dt) { return toWorld; }

    public boolean paint(Graphics2D g, ViewMode mode, AudioDevice view) { return false; }
}
