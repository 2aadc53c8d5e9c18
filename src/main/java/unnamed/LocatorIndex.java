package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Locators indexed by their id and by their key. */
public class LocatorIndex {

    private final Map<Object, Element4> byName = new HashMap<>();
    private final Map<Object, Element4> byKey = new HashMap<>();


    public Element4 findByName(Object id) {
        return byName.get(id);
    }

    public Element4 findByKey(Object key) {
        return byKey.get(key);
    }

    /** The name the locator is known by (its id). */
    public String nameOf(Element4 locator) {
        return locator == null ? null : String.valueOf(locator.getId());
    }

    /** Whether the locator belongs to the document. */
    public boolean checkCompatible(DocumentModel document, Element4 locator) {
        return document != null && locator != null && document == locator.getDocument();
    }
}
