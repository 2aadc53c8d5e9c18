/*
 * Base for drawable, pointer-driven elements: it holds three paints, a parent link, an active flag
 * and an optional ElementHandler. Subclasses supply size, event mask and interactivity. An element
 * counts as active only if it and every ancestor are active. All elements share a static string
 * table that is created at class load when none has been set.
 */
package app.shape;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Point2D;

import annotations2.ShapeMarker;
import unnamed.Action2;
import unnamed.IconLoader2;

public abstract class VisualElement
{
	protected Paint defaultPaint = Color.GREEN,
					selectedPaint = Color.BLUE,
					pressedPaint = Color.YELLOW;
	protected VisualElement parent;
	@ShapeMarker
	protected Shape createShape(Dimension in)
	{
		// Default shape is a rectangle at the origin sized by getWidth and getHeight.
		return IconLoader2.rectangle(0, 0, getWidth(), getHeight());
	}

	public boolean setActive(boolean is)
	{
		// Returns whether the flag changed; e.g. calling setActive(true) twice returns true, then
		// false.
		if (active == is) return false;
		active = is;
		return true;
	}

	protected boolean isCrossing(Point2D start, Point2D end, AppContext4 apc)
	{
		return crossesShape(start, end, apc.shapeOf(this));
	}

	static boolean crossesShape(Point2D start, Point2D end, Shape s)
	{
		// True only when exactly one endpoint lies inside, i.e. the segment crosses the boundary;
		// both inside or both outside give false.
		return s.contains(start) ^ s.contains(end);
	}

	protected abstract boolean isInteractive();

	protected abstract int getEventMask();

	public boolean isActive()
	{
		// Recurses up the parent chain, so one inactive ancestor makes every descendant inactive.
		if (parent != null)
			if (parent.isActive() && active) return true;
			else return false;
		return active;
	}

	public abstract int getHeight();

	public abstract int getWidth();

	Paint getDefaultPaint() {return defaultPaint;}

	public void setDefaultPaint(Paint paint) {defaultPaint = paint;}

	public void setSelectedPaint(Paint paint) {selectedPaint = paint;}

	Paint getSelectedPaint() {return selectedPaint;}

	boolean isSuppressed() {return false;}

	Paint getPressedPaint() {return pressedPaint;}

	protected void endPress() { }

	/** Handles a pointer event; a plain element leaves it to the elements behind. */
	public boolean handleEvent(Action2 cm) {return cm.shouldPropagate();}

	public boolean isOn() {return false;}

	private boolean active;

	public ElementHandler getHandler() {return handler;}

	public boolean hasHandler()
	{
		if (handler != null) return true;
		return false;
	}

	protected ElementHandler handler;

	static
	{
		// Fills the table only if it is unset; ClickableElement may later replace it with a
		// five-entry array.
		if (getStrings() == null) setStrings(new String[4]);
	}

	public static void setStrings(String[] pp) {strings = pp;}

	public static String[] getStrings() {return strings;}

	private static String[] strings;
}
