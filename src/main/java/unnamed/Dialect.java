package unnamed;

public enum Dialect implements Describable {
    SIMPLE("simple");

    private final String text;

    Dialect(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
