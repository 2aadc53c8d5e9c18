package unnamed;

/** The attributes of a tree item that stand for actions: its path name and type, its parent, localising, following its link, showing its name, removing it. */
public enum ActionKey implements AttributeKey {
    /**
     * Reordering these changes their ordinal() and the order of values().
     */
    PATH_NAME,
    PATH_TYPE,
    PARENT,
    LOCALIZE,
    FOLLOW_LINK,
    SHOWNAME,
    REMOVE
}
