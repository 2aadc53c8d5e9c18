package unnamed;

/** A job placed in a document: it knows its document and group, and gives its text. */
public interface Localizable {

    DocumentModel getDocument();

    Group2 getGroup();

    String getText(boolean localized);
}
