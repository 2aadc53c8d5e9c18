package shape;

import java.awt.Paint;

import app.shape.VisualElement;

/** A thin bar across its parent that separates groups of elements. */
public class BackgroundElement extends VisualElement
{
	private static final int THICKNESS = 2;

	public void setPaint(Paint paint)
	{
		defaultPaint = paint;
		selectedPaint = paint;
		pressedPaint = paint;
	}

	@Override
	protected boolean isInteractive() {return false;}

	@Override
	protected int getEventMask() {return 0;}

	@Override
	public int getHeight() {return THICKNESS;}

	@Override
	public int getWidth() {return parent != null ? parent.getWidth() : THICKNESS;}
}
