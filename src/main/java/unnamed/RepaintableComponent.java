package unnamed;

/** A component that is painted again when it gains or loses the focus. */
public interface RepaintableComponent {
    void repaint();
}
