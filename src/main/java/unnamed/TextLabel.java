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



	public void setColor(Color color) {
		this.color = color;
	}

}
