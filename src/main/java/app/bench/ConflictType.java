package app.bench;

/** Kinds of conflict between objects, as bit flags. */
public enum ConflictType {
    CLASHES(1);

    private final int value;

    ConflictType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
