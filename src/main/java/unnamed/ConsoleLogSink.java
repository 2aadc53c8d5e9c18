/*
 * Forwards log messages to the shared Log.LOGGER and leaves the other ItemSink members inert, so
 * it can stand where a sink is needed but no view or progress state exists. Each log method passes
 * its message through unchanged at a fixed logger level. The other methods keep no state and do
 * nothing, or return 0, false or null. One shared INSTANCE serves all callers, since the object
 * holds no data of its own.
 */
package unnamed;

import annotations2.MarkerTag;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;

public class ConsoleLogSink implements ItemSink
{
	public static final ConsoleLogSink INSTANCE = new ConsoleLogSink();
	private static final String name = "".intern();

	@Override
	public void logTrace(@MarkerTag final String msg)
	{

		Log.LOGGER.info(msg);
	}


	@Override
	public void logDebug(final String msg)
	{

		Log.LOGGER.debug(msg);
	}


	@Override
	public void logInfo(final String msg)
	{

		Log.LOGGER.info(msg);
	}


	@Override
	public void logNotice(final String msg)
	{

		// Notice has no level of its own here, so it is logged at info.
		Log.LOGGER.info(msg);
	}


	@Override
	public void logWarning(final String msg)
	{

		Log.LOGGER.warn(msg);
	}


	@Override
	public void logError(final String msg)
	{

		Log.LOGGER.error(msg);
	}


	@Override
	public void logMessage(String cls, final String msg)
	{

		// The cls argument is dropped, and only the message text reaches the logger.
		Log.LOGGER.info(msg);
	}


	@Override
	public float getScale()
	{

		return 0;
	}


	@Override
	public void setKey(final String key)
	{

	}


	@Override
	public String getTitle()
	{

		return null;
	}


	@Override
	public void setIndex(final int index)
	{

	}


	@Override
	public void setArgs(final String[] args)
	{

	}


	@Override
	public void setValues(final String[] args)
	{

	}


	@Override
	public boolean isValid(@MarkerTag final Float f)
	{

		// Every value, null included, is rejected.
		return false;
	}


	@Override
	public ProgressPanel getModel()
	{

		// Callers must handle null here and from the other view getters, since this sink builds no
		// panel, view or button.
		return null;
	}


	@Override
	public long getSize()
	{

		return 0;
	}


	@Override
	public String getName()
	{

		return name;
	}


	@Override
	public Component createView(final DisplayMode mode)
	{

		return null;
	}


	@Override
	@MarkerTag
	public TextStore getStyle()
	{

		return null;
	}


	@Override
	public AbstractButton getButton()
	{

		return null;
	}


	@Override
	public void setHint(final String hint)
	{

	}


	@Override
	public long getTimeout()
	{

		return 0;
	}


	@Override
	public int getCount()
	{

		return 0;
	}


	@Override
	public void close()
	{

	}


	@Override
	public void reset()
	{

	}


	@Override
	public List<String> getItems()
	{

		return null;
	}


	@Override
	public void refresh()
	{

	}


	@Override
	public void clear()
	{

	}


	@Override
	public Job getSettings()
	{

		return null;
	}
}
