package unnamed;

/** Actions on the items of the scene tree, sent through the application context. */
public enum TreeAction {
    DELETE_ITEMS
}
