/*
 * Draws its text as a vector outline shape rather than through the usual label painter. The shape
 * can be sheared and aligned, is optionally stroked in an outline color, and is then filled with
 * the foreground color or with a gradient according to the style constant. applyStyle sets colors,
 * a nested border, a bold font derived from the base font and the text in one call, and can
 * schedule a HideTask on a java.util.Timer after a number of seconds. startAnimation hands this
 * label to a GradientAnimator thread and records the step count and frame counter alongside it.
 * Every property setter stores its value and requests a repaint.
 */
package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.util.Timer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class StyledLabel extends JLabel {

    /**
     * Stays null until setBaseFont is called. applyStyle reads its name and size, so setBaseFont
     * must come before any applyStyle or setStyledText call.
     */
    Font baseFont = null;
    public void setBaseFont(Font baseFont) {
        this.baseFont = baseFont;
		this.setFont(baseFont);
    }
    public Font getBaseFont() {
        return baseFont;
    }
    Color baseColor;
    public void setBaseColor(Color baseColor) {
        this.baseColor = baseColor;
    }
    public Color getBaseColor() {
        return baseColor;
    }

    Color accentColor;
    /**
     * Set by applyStyle, either from the remarks argument or from the text the label showed before
     * the call.
     */
    String plainText;

    /**
     * These values select the fill branch in paintComponent. Any other value falls through to the
     * plain foreground fill.
     */
    public static final int STYLE_PLAIN        = 0;
    public static final int STYLE_GRADIENT    = 1;
    public static final int STYLE_ALT        = 2;
    public static final int STYLE_SHADOW     = 3;
    public static final int STYLE_OUTLINE     = 4;

    protected int style;
    protected double shear;

    protected Color outlineColor;
    protected Stroke outlineStroke;

    protected GradientPaint gradient;
    protected Image texture;

    /**
     * Non-null while an animator has been started and not yet stopped. A non-null value makes
     * startAnimation return without doing anything.
     */
    protected Thread animator;
    protected boolean animating;
    protected int steps;
    protected int frame;

    public StyledLabel() {
        // Both colors come from UIManager under keys taken from the static table. A key that has
        // no entry yields null.
        baseColor = UIManager.getColor(lookupStrings[2]); accentColor = UIManager.getColor(lookupStrings[1]);
		plainText = null;
        style = STYLE_PLAIN;
        shear = 0.0;
        animating = false;
    }

    public StyledLabel(String text) {
        super(text); baseColor = UIManager.getColor(lookupStrings[3]); accentColor = UIManager.getColor(lookupStrings[0]);
		plainText = null;
        style = STYLE_PLAIN;
        shear = 0.0;
        animating = false;
    }

    public StyledLabel(String text, int alignment) {
        super(text, alignment); baseColor = UIManager.getColor(lookupStrings[3]); accentColor = UIManager.getColor(lookupStrings[0]);
		plainText = null;
        style = STYLE_PLAIN;
        shear = 0.0;
        animating = false;
    }

    public StyledLabel(ImageIcon icon) {
        super(icon); baseColor = UIManager.getColor(lookupStrings[3]); accentColor = UIManager.getColor(lookupStrings[0]);
		plainText = null;
        style = STYLE_PLAIN;
        shear = 0.0;
        animating = false;
    }

    public void setStyledText(Messages text)
    {
        // No duration, so no hide is scheduled. No remarks, so plainText comes from the current
        // label text. No colors, so the foreground falls back to baseColor.
        applyStyle(text.toString(), 0, null, null, null, null);
    }

    public void setStyledText(Messages text, int duration, Messages remarks) {
        applyStyle(text.toString(), duration, remarks == null ? null : remarks.toString(), null, null, null);
    }

    @SuppressWarnings("deprecation")
	public void setStyledText(@ShapeMarker Messages text, int duration, @MarkerTag Messages remarks, Color c1, Color accent2) {
        applyStyle(text.toString(), duration, remarks == null ? null : remarks.toString(), c1, accent2, null);
    }

    @SuppressWarnings("deprecation")
	@Deprecated
    public void applyStyle(String text, int duration, String remarks, Color c1, Color accent2, Color accent3) {
        // This flag depends only on whether Lookup.entries() returns non-null. It decides whether
        // plainText is refreshed and whether a background color is painted.
        boolean isMenuFlag = (Lookup.entries() != null);

        if (remarks == null) {
            // This is read before setText below, so it is the text shown before this call.
            remarks = getText();
            if (isMenuFlag) plainText = remarks;
        } else {
            plainText = remarks;
        }

        // If plainText is still reported empty, it takes the remarks value, which may be the old
        // text.
        if (Checks.isEmpty(plainText))
            plainText = remarks;

        // When only one of the two colors is given, the other is derived from it with
        // ComponentUtil.contrastColor. When neither is given, no background is painted and the
        // foreground falls back to baseColor.
        if (c1 != null && accent2 == null) {
            accent2 = ComponentUtil.contrastColor(c1);
        } else if (c1 == null && accent2 != null) {
            c1 = ComponentUtil.contrastColor(accent2);
        }

        // Styling
        setForeground((c1 != null) ? c1 : baseColor);
        EmptyBorder border = new EmptyBorder(5, 5, 5, 5);
        CompoundBorder border2 = new CompoundBorder(new LineBorder(Color.black), border);
        // Going inward, the nesting gives a 5-pixel gap, a 1-pixel black line and another 5-pixel
        // gap, so the content is inset by 11 pixels on every side.
        setBorder(new CompoundBorder(border, border2));

        if (accent2 != null) {
            setBackground(accent2);
            setOpaque(true);        // Paint the background too
            if (isMenuFlag) setOpaque(false);
        } else {
            setOpaque(false);
        }

        // A third color gives a 5-pixel stroke in that color. A null third color clears both the
        // stroke and the color, so paintComponent skips the outline.
        setOutlineStroke((accent3 != null) ? new BasicStroke(5.0f) : null);
        setOutlineColor(accent3);

        // Construct output
        setText((text != null) ? text : "");
        // The font is derived from baseFont and not from the current font, so repeated calls do
        // not keep growing it. For example, a 12-point base font always gives a bold 13-point
        // font.
        Font baseFontLocal = new Font(baseFont.getFontName(), Font.BOLD, baseFont.getSize() + 1);
        setFont(baseFontLocal);

        // Show
        setVisible(true);

        // Run the timer task after the given number of seconds
        if (duration > 0) {
            scheduleHide(duration);
        }
    }

    private Timer hideTimer;
    /**
     * Any pending hide is cancelled first, so only the latest request takes effect. The delay is
     * given in seconds, so 3 becomes 3000 milliseconds.
     */
    private void scheduleHide(int seconds) {
        if (hideTimer != null)
            hideTimer.cancel();

        hideTimer = new Timer();
        HideTask task = new HideTask(this, this);
        hideTimer.schedule(task, seconds * 1000L);
    }


    /**
     * Sets the label style (one of the <code>STYLE_</code> constants) and repaints.
     *
     * @param style Label render style
     *
     */
    public void setStyle(int style) {
        this.style = style;
        repaint();
    }

    public int getStyle() {
        return style;
    }

    public void setShear(double shear) {
        this.shear = shear;
        repaint();
    }

    public double getShear() {
        return shear;
    }

    public void setOutlineColor(Color color) {
        outlineColor = color;
        repaint();
    }

    public Color getOutlineColor() {
        return outlineColor;
    }

    public void setOutlineStroke(Stroke stroke) {
        outlineStroke = stroke;
        repaint();
    }

    public Stroke getOutlineStroke() {
        return outlineStroke;
    }

    public void setGradient(GradientPaint gradient) {
        this.gradient = gradient;
        repaint();
    }

    public GradientPaint getGradient() {
        return this.gradient;
    }

    public void setTexture(Image texture) {
        this.texture = texture;
        repaint();
    }

    public Image getTexture() {
        return texture;
    }

    public void startAnimation(int steps) {
        if (animator != null)
            return;

        // The frame counter is reset to 0 for each new run. A call made while an animator is still
        // set is ignored.
        this.steps = steps;
        frame      = 0;

        animating = true;
        animator = new GradientAnimator(this);
        animator.start();
    }

    /**
     * This only clears the flag and the reference. After it, startAnimation can create a new
     * animator.
     */
    public void stopAnimation() {
        animating = false;
        animator  = null;
    }

    @Override
    public void paintComponent(Graphics g) {
        boolean isMenuFlag = (Lookup.entries() != null);

        Dimension size = getSize();
        Insets insets = getInsets();
        int left = insets.left;
        int top = insets.top;
        // The text area lies inside the insets; with the 11-pixel border from applyStyle, a 100 by
        // 40 label leaves 78 by 18.
        int fullWidth = size.width - insets.left - insets.right;
        int fullHeight = size.height - insets.top - insets.bottom;

        // An opaque label fills its whole area, including the border area, before the border is
        // drawn.
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, size.width, size.height);
        }

        paintBorder(g);

        Graphics2D g2d = (Graphics2D)g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        FontRenderContext frc = g2d.getFontRenderContext();
        // Empty text stops painting after the background and border, since there is no shape to
        // lay out.
        if (getText().equals("")) return;
        TextLayout layout = new TextLayout(getText(), getFont(), frc);
        // A horizontal shear moves each point sideways in proportion to its y value, which slants
        // the glyphs.
        AffineTransform transform = AffineTransform.getShearInstance(shear, 0.0);
        Shape outline = layout.getOutline(transform);
        Rectangle bounds = outline.getBounds();
        // For left alignment, subtracting bounds.x places the leftmost inked pixel on the left
        // inset. In the center case, fullWidth 78, bounds.width 40 and left 11 give 11 + 19 = 30.
        float x = left - bounds.x;
        switch (getHorizontalAlignment()) {
            case CENTER:
                x = left + (fullWidth - bounds.width) / 2;
                if (isMenuFlag)
                    x = left + ((fullWidth - bounds.width));
                break;
            case RIGHT:
            	x = left + ((fullWidth - bounds.width));
                break;
            default:
        }

        // The baseline is the vertical center lowered by a quarter of the ascent. For example, top
        // 11, fullHeight 18 and ascent 12 give 11 + 9 + 3 = 23.
        float y = top + fullHeight / 2 + layout.getAscent() / 4;
        transform = AffineTransform.getTranslateInstance(x, y);
        outline = transform.createTransformedShape(outline);

        // The outline is stroked before the fill, so the fill covers the inner half of the stroke.
        if (outlineColor != null) {
            g2d.setColor(outlineColor);
            if (outlineStroke != null)
                g2d.setStroke(outlineStroke);
            g2d.draw(outline);
        }

        switch (style) {
            case STYLE_OUTLINE: {
                g.setColor(getForeground());
                g2d.fill(outline);
                if (!isMenuFlag)
                    break;

                g.setColor(getForeground());
                g2d.fill(outline);
                break;
            }

            case STYLE_ALT: {
                g2d.setColor(getForeground());
                g2d.fill(outline);
                break;
            }

            case STYLE_GRADIENT: {
                // With no gradient set, this branch normally returns without filling, leaving only
                // the outline stroke if there is one.
                if (gradient == null && !isMenuFlag) break;

                g2d.setPaint(gradient);
                g2d.fill(outline);
                if (!isMenuFlag)
                    break;

                g2d.setColor(getForeground());
                g2d.fill(outline);
                g2d.setColor(getForeground());
                g2d.fill(outline);
                break;
            }

            case STYLE_PLAIN:
            default: {
                g2d.setColor(getForeground());
                g2d.fill(outline);
                break;
            }
        }
    }

    private static final String[] lookupStrings;

    static {
        // Builds the four-entry table whose entries serve as the UIManager keys read in the
        // constructors. Each pass decodes one chunk, and the character after each chunk gives the
        // length of the next chunk.
        String[] strings = new String[4];
        int index = 0;
        String encoded = "Em+:\017V>ho\"8\021\027)gh\020Em+:\017V>ho\"8\021\027)gh";
        int encodedLength = "Em+:\017V>ho\"8\021\027)gh\020Em+:\017V>ho\"8\021\027)gh".length();
        char chunkLength = '\u0010';
        int offset = -1;
        int key = 56;
        boolean secondPart = false;
        while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            // Each character is XORed with the key and a mask that repeats every seven positions
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 49;
                        break;
                    case 1:
                        mask = 52;
                        break;
                    case 2:
                        mask = 113;
                        break;
                    case 3:
                        mask = 103;
                        break;
                    case 4:
                        mask = 91;
                        break;
                    case 5:
                        mask = 64;
                        break;
                    default:
                        mask = 100;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            strings[index++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            if (secondPart)
                break;
            encoded = "\005-kzO\026z&>lxQWi'(\020\005-kzO\026z&>lxQWi'(";
            encodedLength = "\005-kzO\026z&>lxQWi'(\020\005-kzO\026z&>lxQWi'(".length();
            chunkLength = '\u0010';
            offset = -1;
            key = 120;
            secondPart = true;
        }
        lookupStrings = strings;
    }
}
