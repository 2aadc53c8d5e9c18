package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;

/** A text overlay drawn over the views at a fixed position (x, y of its baseline, in pixels). */
public class TextLabel implements Highlight {
	private final String text;
	private final int x;
	private final int y;
	private Color color = Color.black;

	public TextLabel(String text, int x, int y) {
		this.text = text;
		this.x = x;
		this.y = y;
	}

	public String getText() {
		return text;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	/** Draws the text in its colour at its position. */
	public void paint(Graphics2D g) {
		if (text == null)
			return;
		Color old = g.getColor();
		g.setColor(color);
		g.drawString(text, x, y);
		g.setColor(old);
	}
}
