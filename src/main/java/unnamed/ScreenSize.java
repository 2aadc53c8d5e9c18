package unnamed;

/** Width and height, in pixels, of the images rendered from a view. */
public final class ScreenSize {

    private static int width = 1920;
    private static int height = 1080;

    private ScreenSize() {
    }

    /** The height when {@code vertical} is set, else the width. */
    public static int getSize(boolean vertical) {
        return vertical ? height : width;
    }

    public static void setSize(boolean vertical, int size) {
        if (vertical) {
            height = size;
        } else {
            width = size;
        }
    }
}
