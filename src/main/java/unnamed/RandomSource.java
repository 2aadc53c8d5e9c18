package unnamed;

import geometry.Matrix4;

/**
 * The image source of a panorama view: the locator (element) it shows, in which format and under which label,
 * and the viewpoint it was last set up for.
 */
public class RandomSource {
    private static volatile int state;

    private Element4 element;
    private ImageFormat2 format;
    private String label;
    private final boolean animate;
    private boolean shown;
    private Viewpoint viewpoint;

    public RandomSource(Element4 element, ImageFormat2 format, String label, boolean animate) {
        this.element = element;
        this.format = format;
        this.label = label;
        this.animate = animate;
    }

    /** The current state value of the sources (0 while none is set). */
    public static int next() {
        return state;
    }


    /** The transform of the shown element (identity when there is none). */
    public Matrix4 getTransform() {
        return element != null ? element.getTransform() : new Matrix4();
    }

    public Element4 getElement() {
        return element;
    }

    /** The element the source renders into (its width and height size the view). */
    public Element4 getTarget() {
        return element;
    }






    /** Forgets the element and viewpoint shown. */
    public void clear() {
        element = null;
        viewpoint = null;
        shown = false;
    }


    /** Sets the source up again for an element (kept when null), label, visibility and image format (kept when null). */
    public void setup(Element4 element, String label, boolean shown, ImageFormat2 format) {
        if (element != null) {
            this.element = element;
        }
        this.label = label;
        this.shown = shown;
        if (format != null) {
            this.format = format;
        }
    }

    /** The locator (element) shown. */
    public Element4 getLocator() {
        return element;
    }
}
