package unnamed;

/**
 * Something the tree can turn into a document and move or copy between places.
 */
public interface Buildable {

    /** Builds the document of this element: a node holding this element alone (finished when top level). */
    default Document3 build(boolean topLevel) {
        Document3 document = new Document3();
        document.add(new EntityTransferable(this));
        if (topLevel) document.finish();
        return document;
    }

    default Document3 toDocument(boolean topLevel) { return build(topLevel); }

    default boolean isValid() { return true; }

    default boolean isSatisfied() { return isValid(); }

    default boolean canMoveFrom(Buildable source) { return source != null && source != this; }

    default boolean canCopyFrom(Buildable source) { return source != null; }
}
