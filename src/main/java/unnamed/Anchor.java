package unnamed;

/**
 * An anchor point placed in a project: the point a shape is positioned by. Its attribute keys name the anchor
 * (CENTER) and the coordinates of a shape's centre; {@link #size} is the size, in pixels, of the anchor markers.
 */
public class Anchor extends Entity2 {

    /** The attribute keys of an anchor: the centre itself and its three coordinates. */
    public enum Key implements AttributeKey {
        CENTER, CENTER_X, CENTER_Y, CENTER_Z
    }

    public static final Key CENTER = Key.CENTER;
    public static final Key CENTER_X = Key.CENTER_X;
    public static final Key CENTER_Y = Key.CENTER_Y;
    public static final Key CENTER_Z = Key.CENTER_Z;

    /** Size of the anchor markers in pixels. */
    public static int size = 6;

    public Anchor() {
    }

    public Anchor(AppContext3 context, Project project) {
        super(context, project);
    }
}
