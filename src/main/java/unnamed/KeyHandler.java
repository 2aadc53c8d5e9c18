package unnamed;

import java.awt.event.KeyEvent;

/** Receives key events from the key dispatcher; each method answers whether the event was consumed. */
public interface KeyHandler {
    /** The one the dispatchers call: hands the event to whichever of the forms below the handler implements. */
    default boolean acceptKey(KeyEvent e) {
        return acceptsKeyEvent(e) || consumeKey(e) || consumeKeyEvent(e) || consumesKey(e) || handleKey(e)
                || handleKeyEvent(e) || handleKeyPress(e) || isActiveOnKey(e) || isKeyAccepted(e) || isKeyConsumed(e)
                || isNavigationKey(e) || onKeyEvent(e) || onKeyPressed(e);
    }
    default boolean acceptsKeyEvent(KeyEvent e) { return false; }
    default boolean consumeKey(KeyEvent e) { return false; }
    default boolean consumeKeyEvent(KeyEvent e) { return false; }
    default boolean consumesKey(KeyEvent e) { return false; }
    default boolean handleKey(KeyEvent e) { return false; }
    default boolean handleKeyEvent(KeyEvent e) { return false; }
    default boolean handleKeyPress(KeyEvent e) { return false; }
    default boolean isActiveOnKey(KeyEvent e) { return false; }
    default boolean isKeyAccepted(KeyEvent e) { return false; }
    default boolean isKeyConsumed(KeyEvent e) { return false; }
    default boolean isNavigationKey(KeyEvent e) { return false; }
    /** Whether the handler lets the key events pass on to the others. */
    default boolean isUnlocked() { return true; }
    default boolean onKeyEvent(KeyEvent e) { return false; }
    default boolean onKeyPressed(KeyEvent e) { return false; }
}
