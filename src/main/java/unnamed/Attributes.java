package unnamed;

/** The display attributes of a shape: a set of named properties (sizes, scales, colours). */
public class Attributes {
    private final Settings properties;


    public Attributes(Settings properties) {
        this.properties = properties;
    }

    public Settings getProperties() {
        return properties;
    }
}
