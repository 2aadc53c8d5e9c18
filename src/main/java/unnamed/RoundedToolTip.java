/*
 * Paints a tool tip as a light-blue rounded rectangle with a black two-pixel border and the tip
 * text in bold white, and widens its preferred size to leave room for the inset and padding. The
 * font name is built once in a static block and used on every paint.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.JToolTip;

/**
 * A rounded tool tip
 */
public class RoundedToolTip extends JToolTip {

	private static final String fontName;

	static {
		// the font name is stored encoded and decoded in place
		char[] chars = "4\020\013.6%".toCharArray();
		// Each character is XORed with 78 XOR a mask chosen by position modulo 7; position 0 uses
		// 78 ^ 62 = 112.
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 62;
				break;
			case 1:
				mask = 55;
				break;
			case 2:
				mask = 36;
				break;
			case 3:
				mask = 12;
				break;
			case 4:
				mask = 23;
				break;
			case 5:
				mask = 12;
				break;
			default:
				mask = 45;
				break;
			}
			chars[index] = (char) (chars[index] ^ (78 ^ mask));
			index++;
		} while (index < chars.length);
		fontName = new String(chars).intern();
	}
	
	public RoundedToolTip() {
		// Non-opaque so the corners outside the rounded shape are not filled by the default
		// background.
		setOpaque(false);
	}

	@Override
	public void paintComponent(Graphics g) {
		Container par = getParent();
		// The parent is made non-opaque as well; otherwise it would paint a rectangle behind the
		// rounded corners.
		if (par != null && par instanceof JComponent) {
			JComponent comp = (JComponent) par;
			if (comp.isOpaque()) {
				comp.setOpaque(false);
			}
		}
		// Inset 4 pixels on each side: for a 100 by 40 tip the shape spans x 4 to 95 and y 4 to
		// 35, leaving room for the 2-pixel stroke.
		RoundRectangle2D.Float roundRect = new RoundRectangle2D.Float(
				(float)4, // pix x
				(float)4, // pix y
				(float)getWidth() - 1 - 8, // w
				(float)getHeight() - 1 - 8, // h
				(float)15, // arc width
				(float)15 // arc height
				);
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING, 
				RenderingHints.VALUE_ANTIALIAS_ON);
		// fill
		g2d.setColor(new Color(102, 162, 214));
		g2d.fill(roundRect);
		// draw
		g2d.setColor(new Color(0, 0, 0));
		g2d.setStroke(new BasicStroke((float) 2.0));
		g2d.draw(roundRect);
		g2d.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_DEFAULT);
		// get text
		String tip_text = getComponent().getToolTipText();
		if (tip_text != null) {
			// The ascent comes from the font in effect before the bold font is set; the baseline
			// (height + ascent) / 2 centres the text, so height 40 and ascent 12 give 26.
			int ascent = g2d.getFontMetrics().getAscent();
			g2d.setColor(new Color(255, 255, 255));
			g2d.setFont(new Font(fontName, Font.BOLD, 12));
			g2d.drawString(tip_text, 13, (getHeight() + ascent) / 2);
		} // end if
	} // end method
	
	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		// Adds 50 and 20 pixels to the default size to hold the inset, the border and the text's
		// 13-pixel left offset.
		return new Dimension((int) size.getWidth() + 50,
				(int) size.getHeight() + 20);
	}

}
