package unnamed;

/** Script functions that compute one value from the values of a list. */
public enum AggregateFunction implements FunctionSpec {
    COUNT("count", 1),
    SUM("sum", 1),
    MIN("min", 1),
    MAX("max", 1),
    AVERAGE("average", 1);

    private final String keyword;
    private final int argumentCount;

    AggregateFunction(String keyword, int argumentCount) {
        this.keyword = keyword;
        this.argumentCount = argumentCount;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getArgumentCount() {
        return argumentCount;
    }

    /** The function named by the text (its keyword or constant name, any case); null if none. */
    public static AggregateFunction parse(String text) {
        if (text == null) {
            return null;
        }
        for (AggregateFunction f : values()) {
            if (f.keyword.equalsIgnoreCase(text.trim()) || f.name().equalsIgnoreCase(text.trim())) {
                return f;
            }
        }
        return null;
    }
}
