package unnamed;

/** A task that saves items; importers tell whether they accept its items. */
public interface SaveTask {
}
