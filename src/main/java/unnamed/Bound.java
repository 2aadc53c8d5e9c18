package unnamed;

/**
 * A named text (a message key) such as a progress step or a menu label.
 */
public class Bound extends Messages {

    public static final Bound DEFAULT = new Bound("");

    public Bound(String key) {
        super(key);
    }
}
