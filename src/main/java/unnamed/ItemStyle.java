package unnamed;

import imaging.Quality;

import java.awt.Color;

/** How an item is drawn: fill, outline, opacity, smoothness and its label's shadow. */
public class ItemStyle {
	public double opacity = 1.0;
	public boolean drawFill = true;
	public boolean drawOutline = true;
	public int segments = 16;
	public Quality quality;
	public boolean useShadow;
	public int shadowMode;
	public int shadowOffset = 1;








}
