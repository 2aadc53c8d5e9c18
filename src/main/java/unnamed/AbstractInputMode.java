package unnamed;

import geometry.Bounds;
import geometry.Camera;
import geometry.Dimensions;
import geometry.Offset2;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * An input mode of a view: handles keys and pointer events while active, and may move the view.
 */
public abstract class AbstractInputMode {

    /** The keys bound to directions (and the modifier keys), and which of them are held down. */
    public static class KeyBindings {
        private final Map<Integer, Camera> directions = new HashMap<>();
        private final Map<Integer, Camera> modifiers = new HashMap<>();
        private final Set<Integer> pressed = new HashSet<>();

        public void bind(int keyCode, Camera direction) { directions.put(keyCode, direction); }
        public void bindModifier(int keyCode, Camera direction) { modifiers.put(keyCode, direction); }
        public boolean isBound(int keyCode) { return directions.containsKey(keyCode) || modifiers.containsKey(keyCode); }
        public void press(int keyCode) { if (isBound(keyCode)) pressed.add(keyCode); }
        public void release(int keyCode) { pressed.remove(keyCode); }

        /** Whether any of the keys is held down. */
        public boolean containsAny(Integer[] keyCodes) {
            for (Integer k : keyCodes) if (pressed.contains(k)) return true;
            return false;
        }

        /** The sum of the directions of the held keys (modifiers included). */
        public Camera sum() {
            Camera result = Camera.zero();
            for (Integer k : pressed) {
                Camera d = directions.containsKey(k) ? directions.get(k) : modifiers.get(k);
                if (d != null) result.add(d);
            }
            return result;
        }
    }

    /** Where the pointer acts in the view: the drag offset, the focus point, the press origin and the optional anchor. */
    public static class InputState {
        public Dimensions origin = new Dimensions();
        public Optional<Dimensions> anchor = Optional.empty();
        private Offset2 offset;
        private Dimensions focus;

        public Offset2 getOffset() { return offset; }
        public Dimensions getFocus() { return focus != null ? focus : origin; }
    }

    protected final AudioDevice viewer;
    protected final InputState context = new InputState();
    protected final KeyBindings bindings = new KeyBindings();
    /** The view transform used when a mode has no own target. */
    protected Bounds fallback;
    private int inputMask;
    private double sensitivity = 1.0;
    private SmoothMode smoothMode = SmoothMode.SMOOTH;
    private boolean active;

    protected AbstractInputMode(AudioDevice viewer) {
        this.viewer = viewer;
    }



    public void activate() { active = true; }

    public void deactivate() { active = false; }


    /** Binds a key to a direction of movement (in view coordinates). */
    protected void bindKey(int keyCode, Camera direction) { bindings.bind(keyCode, direction); }

    /** Binds a modifier key; its direction adds to the others while it is held. */
    protected void bindModifier(int keyCode, Camera direction) { bindings.bindModifier(keyCode, direction); }

    protected boolean isKeyBound(int keyCode) { return bindings.isBound(keyCode); }

    /** Records the release of a key, or the press of a bound key that the mode then handles; true if it did. */
    public boolean dispatchKey(KeyEvent ev) {
        if (ev.getID() == KeyEvent.KEY_RELEASED) {
            bindings.release(ev.getKeyCode());
            return false;
        }
        bindings.press(ev.getKeyCode());
        return handleKey(ev);
    }

    /** Whether the mode handles the key: it is bound and the mode active. */
    protected boolean handleKey(KeyEvent ev) {
        return active && isKeyBound(ev.getKeyCode());
    }

    /** The direction of the held keys, turned into world coordinates by the rotation of {@code toWorld}. */
    protected Camera extractDirection(Bounds toWorld) {
        Camera direction = bindings.sum();
        if (toWorld != null) toWorld.transform(direction);
        return direction;
    }



    /** Whether the mouse buttons and modifiers held now match one of the binding's entries. */
    protected boolean isBound(ActionDispatcher.ItemModel binding) {
        for (ActionDispatcher.Entry e : binding.getEntries()) {
            if (e.getMask() != 0 && (inputMask & e.getMask()) == e.getMask()) return true;
        }
        return false;
    }

    /** How the mode moves the view: in smooth steps or by the user's manual steps. */
    public SmoothMode getSmoothMode() { return smoothMode; }




    /** The speed scaled by the user's sensitivity. */
    protected double applySensitivity(double speed) { return speed * sensitivity; }

    protected boolean matchesEvent(Action2 evInfo) { return active && evInfo != null && !evInfo.isConsumed(); }

    protected boolean handleMousePress(Action2 evInfo) { return matchesEvent(evInfo); }

    protected boolean handleDrag(Action2 evInfo) { return matchesEvent(evInfo); }

    public boolean consumesInput() { return active; }

    /** The view transform after dt seconds of this mode's movement; unchanged by default. */
    protected Bounds computeMovement(Bounds toWorld, double dt) { return toWorld; }

    public boolean paint(Graphics2D g, ViewMode mode, AudioDevice view) { return false; }
}
