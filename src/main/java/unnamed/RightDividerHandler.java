package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.Consumer;

import javax.swing.JButton;

/** Right arrow of the toolbar's split pane divider: sends its command to the application's command handler. */
public class RightDividerHandler implements ActionListener {

    private final ToolbarPanel panel;
    private final Consumer<String> commandHandler;
    private final String command;
    private final JButton button;

    public RightDividerHandler(ToolbarPanel panel, Consumer<String> commandHandler, String command, JButton button) {
        this.panel = panel;
        this.commandHandler = commandHandler;
        this.command = command;
        this.button = button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (commandHandler != null && button.isEnabled()) {
            commandHandler.accept(command);
        }
        panel.revalidate();
    }
}
