package shape;

import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

import app.shape.SizedPaint;

/** An icon image used as the paint of an element; it tiles from the element's origin. */
public class ShapeIcon implements SizedPaint
{
	private final BufferedImage image;
	private final TexturePaint paint;

	public ShapeIcon(BufferedImage image)
	{
		this.image = image;
		this.paint = new TexturePaint(image, new Rectangle(0, 0, image.getWidth(), image.getHeight()));
	}


	@Override
	public int getWidth() {return image.getWidth();}

	@Override
	public int getHeight() {return image.getHeight();}

	@Override
	public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
			AffineTransform xform, RenderingHints hints)
	{
		return paint.createContext(cm, deviceBounds, userBounds, xform, hints);
	}

	@Override
	public int getTransparency() {return paint.getTransparency();}
}
