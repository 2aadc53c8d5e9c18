package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.Consumer;

import javax.swing.JButton;

/** Runs a toolbar button's command through the application's command handler. */
class ToolbarActionHandler implements ActionListener {
	final ToolbarPanel panel;
	final Consumer<String> commandHandler;
	final String command;
	final JButton button;

	ToolbarActionHandler(ToolbarPanel panel, Consumer<String> commandHandler, String command, JButton button) {
		this.panel = panel;
		this.commandHandler = commandHandler;
		this.command = command;
		this.button = button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (commandHandler == null || !button.isEnabled()) {
			return;
		}
		commandHandler.accept(command);
		panel.repaint();
	}
}
