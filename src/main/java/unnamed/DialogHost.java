package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class DialogHost implements DialogVisibilityListener {
    private final String title;
    private final boolean modal;
    private final String message;
    private final Window owner;
    private final List<Window> openDialogs = new ArrayList<>();
    JPanel content;
    JPanel container;


    public DialogHost(String title, boolean modal, String message, Window owner) {
        this.title = title;
        this.modal = modal;
        this.message = message;
        this.owner = owner;
    }

    /**
     * Each of values, min and max needs at least headers.length entries. Returns the read values
     * after OK, and null after Cancel or closing the window.
     */
    public Integer[] showInputs(String[] headers, Integer[] values, Integer[] min, Integer[] max) {
        // Both types are modal, so setVisible below blocks until the dialog is disposed. Document
        // modality blocks only the owner's window tree; application modality blocks all windows.
        JDialog dialog = new JDialog(owner, title, modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.DOCUMENT_MODAL);
        content = new JPanel();
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        if (message != null && !message.isEmpty()) content.add(new JLabel(message));
        JSpinner[] spinners = new JSpinner[headers.length];
        for (int i = 0; i < headers.length; i++) {
            // SpinnerNumberModel throws when the value lies outside min..max, so it is clamped
            // first: min 1, max 10 and value 15 give 10.
            int value = Math.max(min[i], Math.min(max[i], values[i]));
            spinners[i] = new JSpinner(new SpinnerNumberModel(value, (int) min[i], (int) max[i], 1));
            JPanel row = new JPanel(new BorderLayout(5, 0));
            row.add(new JLabel(headers[i]), BorderLayout.WEST);
            row.add(spinners[i], BorderLayout.CENTER);
            content.add(row);
        }
        container = new ResizingPanel(this);
        container.setLayout(new BorderLayout());
        container.add(content, BorderLayout.NORTH);

        // A one-element array lets the OK listener hand its result out of the lambda.
        Integer[][] result = new Integer[1][];
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(e -> {
            Integer[] read = new Integer[spinners.length];
            for (int i = 0; i < spinners.length; i++) read[i] = (Integer) spinners[i].getValue();
            result[0] = read;
            dialog.dispose();
        });
        cancel.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);

        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(new JScrollPane(container), BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
        return result[0];
    }

    public Workspace getWorkspace() {
        return App.getInstance().getWorkspace();
    }

    @Override
    public void dialogShown(Window dialog) {
        if (!openDialogs.contains(dialog)) openDialogs.add(dialog);
    }

    @Override
    public void dialogHidden(Window dialog) {
        openDialogs.remove(dialog);
    }
}
