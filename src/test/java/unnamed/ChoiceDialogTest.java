package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ChoiceDialogTest {

    private static JRadioButton radio(Container c, String text) {
        for (java.awt.Component k : c.getComponents()) {
            if (k instanceof JRadioButton r && r.getText().equals(text)) return r;
            if (k instanceof Container sub && radio(sub, text) != null) return radio(sub, text);
        }
        return null;
    }

    /** Shows the modal dialog; while it is up, picks the option (if any) and presses the button. */
    private static ChoiceDialog choose(int current, String option, String button) throws Exception {
        ChoiceDialog[] dialog = new ChoiceDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new ChoiceDialog(null, null, "Scans", "Pick one:", new String[] { "Station1", "Station2", "Station3" }, current);
            SwingUtilities.invokeLater(() -> {
                if (option != null) radio(dialog[0], option).setSelected(true);
                dialog[0].getOptionPane().setValue(button);
            });
            dialog[0].setVisible(true);
        });
        return dialog[0];
    }

    @Test
    void theOptionChosenIsKeptWhenConfirmed() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        ChoiceDialog dialog = choose(0, "Station3", "OK");
        assertTrue(dialog.isConfirmed());
        assertEquals(2, dialog.getSelectedIndex());
    }

    @Test
    void cancelledOrWithNothingChosenGivesNoChoice() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        assertFalse(choose(1, null, "Cancel").isConfirmed());
        assertEquals(-1, choose(-1, null, "OK").getSelectedIndex());
    }

    @Test
    void keyStrokesStopAtTheOpenDialog() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        AppContext3.initialize();
        ListenerRegistry.getInstance();
        boolean[] passedOn = new boolean[1];
        KeyEventDispatcher after = e -> { passedOn[0] = true; return false; };
        KeyboardFocusManager keys = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        keys.addKeyEventDispatcher(after);
        try {
            SwingUtilities.invokeAndWait(() -> {
                ChoiceDialog dialog = new ChoiceDialog(null, null, "Scans", "Pick one:", new String[] { "Station1" }, 0);
                SwingUtilities.invokeLater(() -> {
                    keys.dispatchEvent(new KeyEvent(dialog, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
                    dialog.getOptionPane().setValue("Cancel");
                });
                dialog.setVisible(true);
            });
        } finally {
            keys.removeKeyEventDispatcher(after);
        }
        assertFalse(passedOn[0]);
    }
}
