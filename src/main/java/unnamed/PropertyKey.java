package unnamed;

/** A key of a document property: an attribute key that a document can set. */
public interface PropertyKey extends AttributeKey {
}
