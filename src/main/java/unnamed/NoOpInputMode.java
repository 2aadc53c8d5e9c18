/*
 * Input mode that does nothing: activate and deactivate are empty, and every handler, matchesEvent
 * and consumesInput return false.
 */
package unnamed;

import java.awt.event.KeyEvent;

/**
 * Placeholder input mode which ignores all events.
 */
class NoOpInputMode extends AbstractInputMode
{

	NoOpInputMode(AudioDevice viewer)
	{
		super(viewer);
	}

	@Override
	public void activate()
	{ }

	@Override
	public void deactivate()
	{ }

	@Override
	protected boolean handleKey(KeyEvent ev)
	{
		return false;
	}

	@Override
	protected boolean handleMousePress(final Action2 evInfo)
	{
		return false;
	}
	@Override
	protected boolean handleDrag(final Action2 evInfo)
	{
		return false;
	}
	@Override
	protected boolean matchesEvent(final Action2 evInfo)
	{
		return false;
	}

	@Override
	public boolean consumesInput()
	{
		return false;
	}

}
