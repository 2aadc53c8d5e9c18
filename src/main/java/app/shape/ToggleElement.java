/*
 * Clickable element that flips an on/off state on each propagating MOUSE_CLICKED event. It
 * notifies a NonNull2 parent when it turns on. While on, it draws its toggled paint in the default
 * and selected slots.
 */
package app.shape;

import java.awt.Color;
import java.awt.Paint;

import unnamed.Action2;
import unnamed.EventType2;
import unnamed.Messages;
import unnamed.MouseEventKind;

public class ToggleElement extends ClickableElement
{
	public ToggleElement(int size)
	{
		this(size, null, EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);
	}

	public ToggleElement(int size, Messages ms, EventType2... tps)
	{
		super(size, ms, tps);
		toggled = false;
	}

	public ToggleElement(SizedPaint dp, SizedPaint gp, SizedPaint tp, Color pp,
					Messages ms, EventType2... tps)
	{
		super(dp, gp, pp, ms, tps);
		toggledPaint = tp;
		toggled = false;
	}

	@Override
	public boolean handleEvent(Action2 cm)
	{
		boolean result = super.handleEvent(cm);
		// Flips only if super returned true; a consumed or non-propagating click leaves the state
		// unchanged, though the click listener may already have run.
		if (result && cm.kind == MouseEventKind.MOUSE_CLICKED)
		{
			toggled = !toggled;
			// Only the turn-on edge is reported; turning off notifies no one.
			if (toggled && parent instanceof NonNull2)
				((NonNull2) parent).onToggled(this);
		}
		return result;
	}

	@Override
	Paint getSelectedPaint()
	{
		// While off, ClickableElement's version runs, and its pressed-paint lookup reaches
		// VisualElement's field, not this class's toggled paint.
		return this.toggled ? getPressedPaint() : super.getSelectedPaint();
	}

	@Override
	Paint getDefaultPaint()
	{
		return this.toggled ? toggledPaint : super.getDefaultPaint();
	}

	/**
	 * Returns toggled paint whether or not the element is on.
	 */
	@Override
	Paint getPressedPaint()
	{
		return toggledPaint;
	}

	@Override
	public boolean isOn()
	{
		return toggled;
	}

	/**
	 * Orange unless the paint constructor supplies tp.
	 */
	protected Paint toggledPaint = Color.ORANGE;
	private boolean toggled;
}
