package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** The single window that lists the reports of the jobs (one line per report the dispatcher hands out). */
public class ReportWindow extends JFrame {
    private static ReportWindow instance;

    private final JTextArea textArea = new JTextArea();

    private ReportWindow() {
        textArea.setEditable(false);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
        setPreferredSize(new Dimension(600, 400));
        pack();
        Dispatcher.addListener(submission -> SwingUtilities.invokeLater(() -> append(submission)));
    }

    public static synchronized ReportWindow getInstance() {
        if (instance == null) {
            instance = new ReportWindow();
        }
        return instance;
    }

    public static ReportWindow get() {
        return getInstance();
    }

    /** Whether the window is shown. */
    public boolean isOpen() {
        return isVisible();
    }

    public void display(boolean show) {
        setVisible(show);
        if (show) {
            toFront();
        }
    }

    private void append(Submission submission) {
        Report report = submission.getReport();
        String text = report == null ? null : report.describe();
        if (text != null) {
            textArea.append(text + "\n");
            textArea.setCaretPosition(textArea.getDocument().getLength());
        }
    }
}
