package unnamed;

/** How points of view are drawn: their visibility level, and whether their cone and outline are shown. */
public class ViewOptions {
    private static final ViewOptions instance = new ViewOptions();

    private int visibility = 1;
    private boolean coneVisible = true;
    private boolean outlineVisible = true;
    /** The length of the drawn cone; -1 when it follows the camera range. */
    private float coneLength = -1.0F;

    /** The options used when a scene gives none. */
    public static ViewOptions getInstance() {
        return instance;
    }

    public int getVisibility() {
        return visibility;
    }


    public boolean isConeVisible() {
        return coneVisible;
    }


    public boolean isOutlineVisible() {
        return outlineVisible;
    }


    public float getConeLength() {
        return coneLength;
    }

}
