package unnamed;

/** The availability of the visibility options of an options panel: transparency and propagation. */
public class VisibilityFlags {
    final Availability transparency;
    final Availability propagate;

    public VisibilityFlags(Availability transparency, Availability propagate) {
        this.transparency = transparency;
        this.propagate = propagate;
    }
}
