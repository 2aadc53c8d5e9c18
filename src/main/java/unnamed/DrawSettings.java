package unnamed;

import java.awt.Color;

/** The drawing options of the image editor: line thickness, font size, and stroke and fill colours. */
public class DrawSettings {
	public int thickness = 2;
	public int fontSize = 12;
	public Color strokeColor = Color.RED;
	public Color fillColor = Color.WHITE;
}
