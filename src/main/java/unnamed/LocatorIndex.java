package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Locators indexed by their id and by their key. */
public class LocatorIndex {

    private final Map<Object, Element4> byName = new HashMap<>();
    private final Map<Object, Element4> byKey = new HashMap<>();

    public void add(Element4 locator) {
        byName.put(locator.getId(), locator);
        byKey.put(locator.getKey(), locator);
    }

    public Element4 findByName(Object id) {
        return byName.get(id);
    }

    public Element4 findByKey(Object key) {
        return byKey.get(key);
    }
}
