package unnamed;

import java.awt.Window;

import javax.swing.JOptionPane;

/** Asks the user for the user/company information a licence requires. */
public class HwidPrompt {

    private final Window parent;

    public HwidPrompt(Window parent) {
        this.parent = parent;
    }

    /** Shows the prompt; returns the trimmed text entered, or null when cancelled. */
    public String readInput() {
        String input = JOptionPane.showInputDialog(parent, Localizer.translate("User / company"),
                Localizer.translate("License"), JOptionPane.QUESTION_MESSAGE);
        return input == null ? null : input.trim();
    }
}
