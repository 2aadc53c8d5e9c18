package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;

/** How a shape is painted: its colour or paint, its outline stroke and dash, its transparency, and the outline and fill colours when they differ. */
public class PaintStyle {
	private final Color color;
	private final Paint paint;
	private final Stroke stroke;
	private final Stroke dash;
	private final AlphaComposite composite;
	private final Color outlineColor;
	private final Color fillColor;

	public PaintStyle(Color color, Paint paint, Stroke stroke, Stroke dash, AlphaComposite composite, Color outlineColor,
			Color fillColor) {
		this.color = color;
		this.paint = paint;
		this.stroke = stroke;
		this.dash = dash;
		this.composite = composite;
		this.outlineColor = outlineColor;
		this.fillColor = fillColor;
	}


	/** The paint to fill with: the paint if set, else the fill colour, else the colour. */
	public Paint getPaint() {
		return paint != null ? paint : fillColor != null ? fillColor : color;
	}

	public Stroke getStroke() {
		return stroke;
	}

	public Stroke getDash() {
		return dash;
	}

	public AlphaComposite getComposite() {
		return composite;
	}

	/** The colour of the outline: its own if set, else the colour. */
	public Color getOutlineColor() {
		return outlineColor != null ? outlineColor : color;
	}
}
