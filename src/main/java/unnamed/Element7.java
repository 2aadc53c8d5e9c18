package unnamed;

/** An object the option panels and menus can show and edit. */
public interface Element7 {

    /** The key under which the selection of a model is observed. */
    AttributeKey SELECTION_KEY = () -> "SELECTION";
}
