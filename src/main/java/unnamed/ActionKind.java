package unnamed;

public enum ActionKind {
    UNKNOWN("unknown", "/icons/unknown.png"),
    LOCATE("locate", "/icons/locate.png"),
    SHOW("show", "/icons/show.png"),
    HIDE("hide", "/icons/hide.png"),
    ISOLATE("isolate", "/icons/isolate.png");

    private final String label;
    private final String key;

    ActionKind(String label, String key) {
        this.label = label;
        this.key = key;
    }

    public Messages getLabel() { return new Messages(label); }

    public String getKey() { return key; }
}
