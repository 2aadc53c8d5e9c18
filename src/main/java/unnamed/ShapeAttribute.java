package unnamed;

/** Measured attributes of a shape, as item attribute keys. */
public enum ShapeAttribute implements AttributeKey {
    AREA, VOLUME
}
