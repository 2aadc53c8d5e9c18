package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A panel that walks through a sequence of frames laid out in rows: the arrow keys step through it, the space bar
 * plays it, Enter applies the position shown to the listeners.
 */
public class MainPanel3 extends JPanel {

    final JComponent focusTarget;
    private final JLabel positionLabel = new JLabel();
    private final Timer playTimer;
    private int columns;
    private int rows;
    private int column;
    private int row;

    public MainPanel3(int columns, int rows, int frameMillis) {
        super(new BorderLayout());
        this.columns = Math.max(1, columns);
        this.rows = Math.max(1, rows);
        this.focusTarget = positionLabel;
        positionLabel.setFocusable(true);
        add(positionLabel, BorderLayout.SOUTH);
        addMouseListener(new FocusOnReleaseListener(this));
        playTimer = new Timer(Math.max(1, frameMillis), e -> stepRight());
        showPosition();
    }





    public void togglePlayback() {
        if (playTimer.isRunning()) {
            playTimer.stop();
        } else {
            playTimer.start();
        }
    }

    public void stepLeft() {
        column = (column + columns - 1) % columns;
        showPosition();
    }

    public void stepRight() {
        column = (column + 1) % columns;
        showPosition();
    }

    public void stepUp() {
        row = Math.max(0, row - 1);
        showPosition();
    }

    public void stepDown() {
        row = Math.min(rows - 1, row + 1);
        showPosition();
    }

    /** Tells the listeners that the position shown is the chosen one. */
    public void applyChanges() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
            l.stateChanged(event);
        }
    }



    private void showPosition() {
        positionLabel.setText((row + 1) + " / " + rows + "  -  " + (column + 1) + " / " + columns);
        repaint();
    }
}
