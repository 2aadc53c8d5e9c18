package unnamed;

/** The kinds of document view a project holds, each with its key and title. */
public enum ViewType {
    /**
     * What fromKey returns for an unknown or null key.
     */
    NULL("null", ""),
    VIEW3D("view3d", "3D View"),
    Subscriptions("subscriptions", "Subscriptions"),
    ValidationProcess("validation", "Validation Process"),
    ImportedFiles("imported", "Imported Files"),
    AutoloadFiles("autoload", "Autoload Files"),
    TagElements("tags", "Tag Elements"),
    DacElements("dac", "DAC Elements");

    private final String key;
    private final String title;

    ViewType(String key, String title) {
        this.key = key;
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    /** The number of the type, as documents store it. */
    public int getCode() {
        // The ordinal is what documents store, so inserting or reordering constants changes the
        // type that stored numbers read back as; new constants belong at the end.
        return ordinal();
    }

    public int getId() {
        return getCode();
    }

    /** The name a view document of the type is given: its title. */
    public String getName() {
        return title;
    }

    /** The kind number a view document of the type is opened with. */
    public int getKind() {
        return getCode();
    }

    /** The type with the given key or name, or NULL. */
    public static ViewType fromKey(String key) {
        for (ViewType type : values()) {
            // Matches either the key or the constant name, ignoring case: "view3d", "VIEW3D" and
            // "importedfiles" all match.
            if (type.key.equalsIgnoreCase(key) || type.name().equalsIgnoreCase(key)) {
                return type;
            }
        }
        return NULL;
    }
}
