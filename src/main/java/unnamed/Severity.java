package unnamed;

/** Severity of a message reported to the user; a higher level is more severe. */
public enum Severity {
    INFO(0), WARNING(1), ERROR(2);

    private final int level;

    Severity(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
