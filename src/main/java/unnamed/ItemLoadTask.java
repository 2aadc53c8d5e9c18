/*
 * Loads the document info of one Document5 in the background and shows progress on the panel that
 * document supplies, titled with its title and painted orange. The result stays null when loading
 * throws. Callers read it through getLoaded after the callback set with setOnFinished runs.
 */
package unnamed;

import annotations2.ShapeMarker;

import java.awt.Color;

public class ItemLoadTask extends ProgressWorker
{
	private Document5 source;
	private DocumentInfo loaded = null;

	public ProgressPanel getProgressPanel()
	{
		return panel;
	}

	public void setTitle(String title)
	{
		if (panel != null) panel.getProgressBar().setString(title);
	}

	public void setOnFinished(Runnable onFinished)
	{
		setOnDone(onFinished);
	}

	public DocumentInfo getLoaded()
	{
		return loaded;
	}

	public ItemLoadTask(@ShapeMarker Document5 source)
	{
		super(source.createProgressPanel());
		this.source = source;
		setTitle(this.source.getTitle());
		if (getProgressPanel() != null)
		{
			getProgressPanel().setForeground(Color.ORANGE);
			getProgressPanel().getProgressBar().setStringPainted(true);
		}
	}

	@Override
	public Integer doInBackground()
	{
		try
		{
			setPercent(0);
			loaded = source.loadDocumentInfo();
			setPercent(100);
		} catch (Exception exception)
		{
			// Failures are logged with the listener's name and the stack trace instead of being
			// rethrown, so the task still completes.
			Log.logger.error(logPrefix + source.getListener().getName());
			Log.logger.error(Log.stackTraceOf(exception));
		}
		return null;
	}

	private static final String logPrefix;

	/**
	 * Builds the log prefix by XORing each char with 57 and a mask picked by its position mod 7.
	 */
	static
	{
		char[] chars = "\0050KtnH\013)+\036te\t\001f+V}*\f\n%*S}d\034E/1Xw*\007\003f".toCharArray();
		int pos = 0;
		do
		{
			int mask;
			switch (pos % 7)
			{
				case 0:
					mask = 127;
					break;
				case 1:
					mask = 102;
					break;
				case 2:
					mask = 7;
					break;
				case 3:
					mask = 33;
					break;
				case 4:
					mask = 51;
					break;
				case 5:
					mask = 81;
					break;
				default:
					mask = 92;
					break;
			}
			chars[pos] ^= 57 ^ mask;
			pos++;
		} while (pos < chars.length);
		logPrefix = new String(chars).intern();
	}

}
