package unnamed;

/** Receives the text (a path) dropped on a component. */
@FunctionalInterface
public interface DropHandler {
    void dropped(String text);
}
