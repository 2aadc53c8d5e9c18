package unnamed;

public enum ActionType {
    NONE,
    ACTIVATE_LICENSE,
    DEACTIVATE_LICENSE,
    CREATE_ITEM;

    public static ActionType fromName(String name) {
        for (ActionType t : values()) {
            if (t.name().equals(name)) return t;
        }
        return NONE;
    }
}
