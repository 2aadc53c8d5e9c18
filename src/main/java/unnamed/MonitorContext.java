package unnamed;

/** The context a load monitor watches the tiles of. */
public interface MonitorContext {
}
