package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;

/** Small window showing the progress of the processing pipeline: the tile queues, memory use and speed. */
public class SettingsFrame extends JDialog {

    private final JProgressBar processedBar = new JProgressBar(0, 100);
    private final JProgressBar inputBar = new JProgressBar(0, 100);
    private final JProgressBar outputBar = new JProgressBar(0, 100);
    private final JProgressBar memoryBar = new JProgressBar(0, 100);
    private final JLabel totalLabel = new JLabel("0");
    private final JLabel speedLabel = new JLabel("-");
    private final JButton closeButton = new JButton("Close");
    private int total;
    private int processed;

    public SettingsFrame(Frame owner) {
        super(owner, "Processing", false);
        JPanel grid = new JPanel(new GridLayout(0, 2, 6, 4));
        grid.setBorder(new EmptyBorder(8, 8, 8, 8));
        for (JProgressBar bar : new JProgressBar[] { processedBar, inputBar, outputBar, memoryBar }) {
            bar.setStringPainted(true);
            bar.addChangeListener(new DialogChangeListener(this));
        }
        grid.add(new JLabel("Processed"));
        grid.add(processedBar);
        grid.add(new JLabel("Input queue"));
        grid.add(inputBar);
        grid.add(new JLabel("Output queue"));
        grid.add(outputBar);
        grid.add(new JLabel("Memory"));
        grid.add(memoryBar);
        grid.add(new JLabel("Total"));
        grid.add(totalLabel);
        grid.add(new JLabel("Speed"));
        grid.add(speedLabel);
        closeButton.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel();
        buttons.add(closeButton);
        getContentPane().add(grid, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        updateButtons(true);
        pack();
    }

    private static void show(JProgressBar bar, long count, int percent) {
        bar.setValue(Math.max(0, Math.min(100, percent)));
        bar.setString(count + " (" + percent + "%)");
    }

    public void setProcessed(int count, int percent) {
        this.processed = count;
        show(processedBar, count, percent);
    }

    public void setInputQueue(int count, int percent) {
        show(inputBar, count, percent);
    }

    public void setOutputQueue(int count, int percent) {
        show(outputBar, count, percent);
    }

    /** Used memory in GB and in percent of the maximum. */
    public void setMemory(long usedGb, int percent) {
        memoryBar.setValue(Math.max(0, Math.min(100, percent)));
        memoryBar.setString(usedGb + " GB (" + percent + "%)");
    }

    public void setTotal(int total) {
        this.total = total;
        totalLabel.setText(String.valueOf(total));
    }

    /** Shows the processing rate over the elapsed minutes. */
    public void setSpeed(float elapsedMinutes) {
        speedLabel.setText(elapsedMinutes > 0 ? String.format("%.1f / min", processed / elapsedMinutes) : "-");
    }

    /** The close button is enabled once everything is processed, or when forced. */
    public void updateButtons(boolean force) {
        closeButton.setEnabled(force || (total > 0 && processed >= total));
    }
}
