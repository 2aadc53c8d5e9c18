package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/** Closing the dialog's window answers its option pane with CLOSED_OPTION, or else hides the dialog. */
class DialogWindowListener extends WindowAdapter {
    final JDialog dialog;

    DialogWindowListener(JDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        if (dialog.getContentPane() instanceof JOptionPane) {
            ((JOptionPane) dialog.getContentPane()).setValue(JOptionPane.CLOSED_OPTION);
        } else {
            dialog.setVisible(false);
        }
    }
}
