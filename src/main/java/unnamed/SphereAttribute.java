package unnamed;

/** Measured attributes of a shape, as item attribute keys. */
public enum SphereAttribute implements AttributeKey {
    AREA, RADIUS
}
