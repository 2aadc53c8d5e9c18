package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Keeps the window above the others, or lets it go behind them again, as its toggle button says. */
class ToolAction extends AbstractAction {

	final MainWindow window;

	ToolAction(MainWindow window, String name) {
		super(name);
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MainWindow.alwaysOnTop = window.modeButton != null ? window.modeButton.isSelected() : !MainWindow.alwaysOnTop;
		if (window.frame != null) {
			window.frame.setAlwaysOnTop(MainWindow.alwaysOnTop);
		}
	}
}
