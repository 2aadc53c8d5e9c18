package app.shape;

import java.awt.Dimension;
import java.awt.Shape;

/** The area elements are laid out in: gives each element its shape there. */
public class AppContext4
{
	private final Dimension size;

	public AppContext4(Dimension size)
	{
		this.size = size;
	}


	public Shape shapeOf(VisualElement element)
	{
		return element.createShape(size);
	}
}
