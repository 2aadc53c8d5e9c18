/*
 * Measures text with the font and render context taken from a Graphics2D at construction, so later
 * font changes on that Graphics2D don't affect the results.
 */
package unnamed;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

public class TextMetrics {

    private FontRenderContext fontRenderContext;
    private Font font;

    public TextMetrics(Graphics2D g2) {
        font = g2.getFont();
        fontRenderContext = g2.getFontRenderContext();
    }

    /**
     * Each getter measures the whole string again.
     */
    private Rectangle2D getStringBounds(String text) {
        return font.getStringBounds(text, fontRenderContext);
    }

    public double getStringWidth(String text) {
        return getStringBounds(text).getWidth();
    }

    public double getStringHeight(String text) {
        return getStringBounds(text).getHeight();
    }

}
