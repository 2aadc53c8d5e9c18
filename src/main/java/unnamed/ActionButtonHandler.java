package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.Consumer;
import javax.swing.JButton;

/** Hands the command of the action panel's button to the window's command handler. */
class ActionButtonHandler implements ActionListener {
    final ActionButtonPanel panel;
    private final Consumer<String> handler;
    private final String command;
    private final JButton button;

    ActionButtonHandler(ActionButtonPanel panel, Consumer<String> handler, String command, JButton button) {
        this.panel = panel;
        this.handler = handler;
        this.command = command;
        this.button = button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (button.isEnabled()) {
            handler.accept(command);
        }
    }
}
