/*
 * Paints a filled rectangle behind the label's own content in a fill color, with an optional light
 * gray frame and an optional black shadow under it. The constructor that takes the geometry also
 * sets the preferred and minimum sizes from it. The setters only store their values and do not
 * repaint. When RenderCache.frame() returns null, the rectangle paths end before super.paint, so
 * the label's text and icon are left undrawn.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class BorderedLabel extends JLabel {
    private static final long serialVersionUID = 1L;
    private Color fillColor = Color.GRAY;
    private int width = 14;
    private int height = 14;
    private int x = 0;
    private int y = 0;
    private boolean bordered = false;
    private boolean shadowed = false;
    final IconTreeCellRenderer2 owner;

    public BorderedLabel(IconTreeCellRenderer2 owner) {
        super();
        this.owner = owner;
    }

    public BorderedLabel(IconTreeCellRenderer2 owner, ImageIcon icon) {
        super(icon);
        this.owner = owner;
    }

    public BorderedLabel(IconTreeCellRenderer2 owner, String label, Color fillColor, int x, int width, int height) {
        super(label);
        this.owner = owner;
        this.fillColor = fillColor;
        this.width = width;
        this.height = height;
        this.x = x;
        // Because y is still 0 at this point, the size is (width + x) by height; for example x =
        // 2, width = 14, height = 14 gives 16 by 14.
        setPreferredSize(new Dimension(width + x, height - y));
        setMinimumSize(getPreferredSize());
    }

    @Override
    public void paint(Graphics g) {
        // Fetched again on every paint. Only a null result changes the outcome, by ending the
        // bordered paths before the label content is drawn.
        int[] cachedFrame = RenderCache.frame();
        if (bordered) {
            // The black rectangle is one pixel larger than the frame and the fill is inset by two,
            // which leaves a dark edge. If the frame is non-null, control falls through and the
            // light gray frame is painted over it.
            if (shadowed) {
                g.setColor(Color.BLACK);
                g.fillRect(x, y, width + x + 1, height + 1);
                g.setColor(fillColor);
                g.fillRect(x + 2, y + 2, width + x - 3, height - 3);
                if (cachedFrame == null)
                    return;
            }
            g.setColor(Color.LIGHT_GRAY);
            // With x = 0, width = 14 and height = 14, the gray block covers columns 1 to 14 and
            // rows 0 to 13. The fill then covers columns 2 to 12 and rows 1 to 12, which leaves a
            // one-pixel gray edge.
            g.fillRect(x + 1, y, width + x - 1, height);
            g.setColor(fillColor);
            g.fillRect(x + 2, y + 1, width + x - 3, height - 2);
            if (cachedFrame == null)
                return;
        }
        super.paint(g);
    }

    public void setShadowed(boolean shadowed) {
        this.shadowed = shadowed;
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
    }
}
