package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A map of named attributes.
 */
public class Attributes2 {

    /**
     * Insertion order is kept, so toText writes the keys in the order they were first put.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Object get(String key) { return values.get(key); }

    public void put(String key, Object value) { values.put(key, value); }

    public void putAll(Attributes2 other) { if (other != null) values.putAll(other.values); }

    public boolean isEmpty() { return values.isEmpty(); }

    public String[] keys() { return values.keySet().toArray(new String[0]); }

    public Set<Map.Entry<String, Object>> entrySet() { return values.entrySet(); }

    /** Adds a flag attribute. */
    public void addFlag(String key) { values.put(key, Boolean.TRUE); }

    /** Reads attributes written by {@link #toText()}: "key=value" pairs separated by ';'. */
    public void readText(String text) {
        for (String pair : text.split(";")) {
            // Empty pairs, as from ";;" or a trailing ';', are skipped.
            if (pair.isEmpty()) continue;
            // Only the first '=' splits, so a value may itself hold '=': "a=b=c" gives key "a" and
            // value "b=c".
            int i = pair.indexOf('=');
            // A pair without '=' is read as a flag, stored the way addFlag stores it.
            if (i < 0) values.put(pair, Boolean.TRUE);
            else values.put(pair.substring(0, i), pair.substring(i + 1));
        }
    }

    /** Writes the attributes as "key=value" pairs separated by ';'. */
    public String toText() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> en : values.entrySet()) {
            if (sb.length() > 0) sb.append(';');
            sb.append(en.getKey()).append('=').append(en.getValue());
        }
        return sb.toString();
    }
}
