package unnamed;

/** Keys of the sharing and transparency settings of a document. */
public enum TransparencyKey implements PropertyKey {
    TRANPARENCY, PROPAGATE, LIST_ASSEMBLY, SHARE
}
