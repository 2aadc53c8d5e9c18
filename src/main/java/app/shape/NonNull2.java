package app.shape;

import java.awt.Dimension;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AudioDevice;
import unnamed.EventType2;
import unnamed.FlagSet;

/**
 * A bar of elements drawn over a document view, one below the other. A bar added to a bar is a
 * sub-menu: it opens beside its parent, after the element that comes before the toggle opening it.
 */
public class NonNull2 extends VisualElement
{
	protected final AudioDevice document;
	protected int eventMask;
	private final List<VisualElement> elements = new ArrayList<>();

	public NonNull2(AudioDevice document)
	{
		this.document = document;
		this.eventMask = getEventType();
	}

	public AudioDevice getDocument() {return document;}


	public void add(VisualElement element)
	{
		element.parent = this;
		elements.add(element);
	}

	protected boolean isSelectable() {return true;}

	protected int getEventType()
	{
		return FlagSet.bitsOf(EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);
	}

	@Override
	protected boolean isInteractive() {return isSelectable();}

	@Override
	protected int getEventMask() {return eventMask;}

	/** The height of the elements of this bar (sub-menus excluded). */
	@Override
	public int getHeight()
	{
		int height = 0;
		for (VisualElement e : elements)
			if (!(e instanceof NonNull2)) height += e.getHeight();
		return height;
	}

	/** The width of the widest element of this bar (sub-menus excluded). */
	@Override
	public int getWidth()
	{
		int width = 0;
		for (VisualElement e : elements)
			if (!(e instanceof NonNull2)) width = Math.max(width, e.getWidth());
		return width;
	}

	public Shape getShape(Dimension d)
	{
		return new Rectangle2D.Double(0, 0, getWidth(), getHeight());
	}

	@Override
	protected Shape createShape(Dimension in)
	{
		return getShape(in);
	}

	/** Closes the sub-menus of the other toggles once a toggle was switched on. */
	void onToggled(ToggleElement toggle)
	{
		int index = elements.indexOf(toggle);
		VisualElement own = index > 0 ? elements.get(index - 1) : null;
		for (VisualElement e : elements)
			if (e instanceof NonNull2 && e != own) e.setActive(false);
	}
}
