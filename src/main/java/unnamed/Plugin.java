package unnamed;

/** Marks a class that can be added to a tool as an input or settings plugin. */
public interface Plugin {
}
