package unnamed;

/** Whether a setting is shown to the user, and whether it can be edited. */
public enum Visibility {
    HIDE, SHOW, EDIT
}
