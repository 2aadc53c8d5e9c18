package unnamed;

/** Script functions that read a value of the model: its name, a property, a property of an ancestor, its path, a flag. */
public enum AccessorKind implements FunctionSpec {
    NAME("name", 0),
    PROP("prop", 1),
    PROP_ANCESTOR("propAncestor", 1),
    PROP_ANCESTOR_IF_UNSET("propAncestorIfUnset", 1),
    PATH("path", 0),
    GET_FLAG("getFlag", 1);

    private final String keyword;
    private final int argumentCount;

    AccessorKind(String keyword, int argumentCount) {
        this.keyword = keyword;
        this.argumentCount = argumentCount;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getArgumentCount() {
        return argumentCount;
    }

    /** The accessor named by the text (its keyword or constant name, any case); null if none. */
    public static AccessorKind parse(String text) {
        if (text == null) {
            return null;
        }
        for (AccessorKind k : values()) {
            if (k.keyword.equalsIgnoreCase(text.trim()) || k.name().equalsIgnoreCase(text.trim())) {
                return k;
            }
        }
        return null;
    }
}
