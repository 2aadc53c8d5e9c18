package unnamed;

/** The component that offers actions running a project's tasks. */
public interface TaskOwner {
}
