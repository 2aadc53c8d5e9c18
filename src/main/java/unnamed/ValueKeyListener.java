package unnamed;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the value field of the control panel as the user types (a number, shown red if not) and enables start. */
class ValueKeyListener extends KeyAdapter {
    final ControlPanel panel;

    ValueKeyListener(ControlPanel panel) {
        this.panel = panel;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        boolean valid;
        try {
            Float.parseFloat(panel.valueEdit.getText().trim());
            valid = true;
        } catch (NumberFormatException ex) {
            valid = false;
        }
        panel.valueEdit.setForeground(valid ? Color.BLACK : Color.RED);
        panel.enabledFlag = panel.validPath = valid;
        ControlPanel.btnStart.setEnabled(panel.validatePath() && valid);
    }
}
