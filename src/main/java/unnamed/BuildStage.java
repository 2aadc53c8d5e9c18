package unnamed;

public enum BuildStage {
    DESIGN("Design"),
    COMPILED("Compiled"),
    PUBLISHED("Published");

    private final String label;

    BuildStage(String label) {
        this.label = label;
    }

    public String getLabel() { return label; }
}
