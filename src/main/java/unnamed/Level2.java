package unnamed;

import javax.swing.JOptionPane;

/** Severity of a message shown to the user, with the option pane's message type for it. */
public enum Level2 {
    ERROR(JOptionPane.ERROR_MESSAGE),
    WARNING(JOptionPane.WARNING_MESSAGE),
    QUESTION(JOptionPane.QUESTION_MESSAGE);

    private final int messageType;

    Level2(int messageType) {
        this.messageType = messageType;
    }

    public int getMessageType() {
        return messageType;
    }
}
