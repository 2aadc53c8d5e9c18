package shape;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.shape.NonNull2;
import app.shape.VisualElement;
import imaging.FileLoader;
import imaging.FileType;

/** Makes the icons and paints of the elements drawn over a document view. */
public final class ShapeFactory
{
	private ShapeFactory() {}

	/**
	 * Loads an icon of the application package, scaled to a square of the given size.
	 *
	 * @param observer the view the icon is drawn in
	 */
	public static ShapeIcon loadIcon(Path path, int size, Component observer)
	{
		BufferedImage source;
		try (InputStream in = FileLoader.open(FileType.APP_PACKAGE, path))
		{
			source = ImageIO.read(in);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException("Cannot read icon " + path, e);
		}
		if (source == null) throw new UncheckedIOException(new IOException("No image reader for icon " + path));
		BufferedImage icon = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = icon.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		g.drawImage(source.getScaledInstance(size, size, Image.SCALE_SMOOTH), 0, 0, observer);
		g.dispose();
		return new ShapeIcon(icon);
	}

	/** Loads an icon for the elements of a bar, drawn in the bar's document view. */
	public static ShapeIcon loadIcon(Path path, int size, NonNull2 bar)
	{
		return loadIcon(path, size, bar.getDocument());
	}

	public static void fill(BackgroundElement element, Color color)
	{
		element.setPaint(color);
	}

	public static void setDefaultPaint(VisualElement element, Paint paint)
	{
		element.setDefaultPaint(paint);
	}

	/** The paint an element shows while the mouse is over it. */
	public static void setHoverPaint(VisualElement element, Paint paint)
	{
		element.setSelectedPaint(paint);
	}

	/** A paint that is the first paint while the condition holds, the second otherwise. */
	public static Paint togglePaint(Paint whenTrue, Paint whenFalse, BooleanSupplier condition)
	{
		return new Paint()
		{
			private Paint current() {return condition.getAsBoolean() ? whenTrue : whenFalse;}

			@Override
			public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
					AffineTransform xform, RenderingHints hints)
			{
				return current().createContext(cm, deviceBounds, userBounds, xform, hints);
			}

			@Override
			public int getTransparency() {return current().getTransparency();}
		};
	}
}
