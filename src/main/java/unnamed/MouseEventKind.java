package unnamed;

public enum MouseEventKind {
    MOUSE_PRESSED,
    MOUSE_RELEASED,
    MOUSE_CLICKED,
    MOUSE_MOVED,
    MOUSE_DRAGGED
}
