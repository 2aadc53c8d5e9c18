/*
 * Static helpers that render an SVG resource at a given size, optionally tinted or labelled,
 * through SvgImageLoader.renderSvgFull and wrap the image in an ImageIcon. Each shortcut passes
 * null for the color and text arguments it does not take. A null from the renderer becomes a null
 * icon, not an exception. The private constructor throws, so no instance is ever created.
 */
package unnamed;

import annotations2.MarkerTag;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

public class IconLoader3 {

    
    
    private IconLoader3() {
	throw new IllegalStateException(message);
    }
    
    @MarkerTag public static ImageIcon loadIcon(URL file, int height,int width,
                                                             Color c, String text) {
	final BufferedImage svgImage = SvgImageLoader.renderSvgFull(file, height, width, c, text);
	// Callers get null instead of an icon when the renderer gives no image.
	return svgImage==null ? null : new ImageIcon(svgImage);
    }

    public static ImageIcon loadIconSized(URL file, int width, int height) {
        // Takes width before height, then swaps them into loadIcon's height-then-width order.
        return IconLoader3.loadIcon(file, height, width, null, null);
    }

    public static ImageIcon loadIconTinted(URL file, int height,int width, Color c) {
        return IconLoader3.loadIcon(file, height, width, c, null);
    }
    
    public static ImageIcon loadSquareIcon(URL file, int size) {
        return IconLoader3.loadIcon(file, size, size, null, null);
    }
    
    public static ImageIcon loadSquareIconTinted(URL file, int size, Color c) {
        return IconLoader3.loadIcon(file, size, size, c, null);
    }
    
    /**
     * The message, decoded from an encoded string at class load.
     */
    private static final String message;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
            case 0:
                key = 88;
                break;
            case 1:
                key = 123;
                break;
            case 2:
                key = 77;
                break;
            case 3:
                key = 36;
                break;
            case 4:
                key = 42;
                break;
            case 5:
                key = 78;
                break;
            default:
                key = 124;
                break;
            }
            chars[i] = (char) (chars[i] ^ (57 ^ key));
        }
        message = new String(chars).intern();
    }
}
