package unnamed;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

/** Layout of the images of a session; Screen gives the size of the usable screen area. */
public enum Layout {
    ORIG;

    public static final class Screen {

        private Screen() {
        }

        private static Rectangle bounds() {
            if (GraphicsEnvironment.isHeadless()) {
                return new Rectangle(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
            }
            return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        }

        public static int getWidth() {
            return bounds().width;
        }

        public static int getHeight() {
            return bounds().height;
        }
    }
}
