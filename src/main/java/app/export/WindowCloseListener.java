/*
 * Window listener that answers a window-closing event by calling applyAndDispose on its
 * PositionDialog.
 */
package app.export;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter
{
	final PositionDialog owner;

	WindowCloseListener(PositionDialog pd)
	{
		super();
		owner = pd;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		owner.applyAndDispose();
	}
}
