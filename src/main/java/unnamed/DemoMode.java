package unnamed;

public enum DemoMode {
    DISABLED("Disabled"),
    DEMO_PATCH("Demolition patches"),
    DEMO_HQ_FLATTEN("Demolition HQ flatten"),
    VIRTUAL("Virtual demolition"),
    AUGMENT("Augment");

    private final String label;

    DemoMode(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
