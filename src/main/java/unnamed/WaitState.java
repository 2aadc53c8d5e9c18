package unnamed;

/** Makes the settings a new document of a view type starts with. */
public final class WaitState {

    private WaitState() {
    }

    /** Settings naming the view type (its key) and the document's title. */
    public static Settings createSettings(ViewType type) {
        Settings settings = new Settings();
        settings.putValue("type", type.getKey());
        settings.putValue("title", type.getTitle());
        return settings;
    }
}
