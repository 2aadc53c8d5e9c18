package unnamed;

/** An entry of the lookup table of {@link Lookup}. */
public class LookupEntry {

    public final String name;
    public final String value;

    public LookupEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
