package unnamed;

import geometry.Bounds;
import geometry.Offset2;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Set;
import org.jogamp.vecmath.Vector3d;

/**
 * The panning of a view by the pointer or the cursor keys: its binding, its smoothing mode, its amount (how far a
 * step goes, negative to invert), the trigger value below which the pointer offset is ignored, and the steps made.
 */
public final class WindowState {

    public static final Set<Integer> CURSOR_KEYS =
            Set.of(KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT);

    public static final ActionDispatcher.ItemModel PAN_BINDING = new ActionDispatcher.ItemModel("pan",
            new Messages("Pan"), new ActionDispatcher.SelectableEntry(InputEvent.BUTTON1_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));

    /** The scale of a move per second. */
    public static double moveScale = 1.0;

    private static SmoothMode smoothMode = SmoothMode.SMOOTH;
    private static int amount;
    private static double triggerValue;
    private static double size;

    private WindowState() {
    }

    public static List<ActionDispatcher.ItemModel> getBindings() {
        return List.of(PAN_BINDING);
    }

    public static Messages getSourceName() {
        return new Messages("Pan");
    }

    public static SmoothMode getSmoothMode() {
        return smoothMode;
    }

    public static SmoothMode currentSmoothMode() {
        return smoothMode;
    }

    public static void setSmoothMode(SmoothMode mode) {
        smoothMode = mode;
    }

    public static int getAmount() {
        return amount;
    }

    public static void setAmount(int value) {
        amount = value;
    }


    public static void setTriggerValue(double value) {
        triggerValue = value;
    }

    /** The state kept in the preferences: the smoothing mode (its ordinal). */
    public static int getState() {
        return smoothMode.ordinal();
    }

    /** The length of the last step made. */
    public static double getSize() {
        return size;
    }

    /**
     * The pointer's drag offset as the direction to pan in, or null while it is below the trigger value; a manual
     * mode pans by whole steps (the sign of each axis), a smooth one in proportion to the offset.
     */
    public static Offset2 direction(AudioDevice viewer, AbstractInputMode.InputState context, SmoothMode mode) {
        Offset2 offset = context.getOffset();
        if (offset == null || offset.length() <= triggerValue) return null;
        double sign = amount < 0 ? -1.0 : 1.0;
        if (mode == SmoothMode.MANUAL) {
            return new Offset2(sign * Math.signum(offset.x), sign * Math.signum(offset.y));
        }
        return new Offset2(sign * offset.x, sign * offset.y);
    }

    /** The translation of one pan step of the given speed, or null when there is nothing to pan by. */
    public static Bounds step(AudioDevice viewer, AbstractInputMode.InputState context, SmoothMode mode, double speed) {
        Offset2 dir = direction(viewer, context, mode);
        if (dir == null) return null;
        double factor = speed * (amount != 0 ? Math.abs(amount) : 1);
        Bounds bounds = Environment.newBounds();
        bounds.setTranslation(new Vector3d(dir.x * factor, dir.y * factor, 0));
        size = dir.length() * factor;
        return bounds;
    }
}
