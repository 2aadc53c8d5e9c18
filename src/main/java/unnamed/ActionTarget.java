package unnamed;

/** An object a context menu can be opened on to act on it (the target of a {@link ContextEvent}). */
public interface ActionTarget {
}
