package app.shape;

import java.awt.Color;
import java.awt.Font;

/** Colours and font of an element's tooltip. */
public class ElementStyle
{
	private final Color background, foreground, border;
	private final Font font;

	public ElementStyle(Color background, Color foreground, Color border, Font font)
	{
		this.background = background;
		this.foreground = foreground;
		this.border = border;
		this.font = font;
	}




}
