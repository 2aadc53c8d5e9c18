package unnamed;

import java.awt.Font;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/** A label of the main frame that shows a duration (elapsed or remaining time) as hours, minutes and seconds. */
public class ValueMeter extends JLabel {
    final MainFrame frame;
    private long value;

    public ValueMeter(MainFrame frame) {
        super("00:00:00", SwingConstants.RIGHT);
        this.frame = frame;
        setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
    }

    /** Shows the duration, in milliseconds (a negative one as zero). */
    public void display(long millis) {
        value = Math.max(0, millis);
        long seconds = value / 1000;
        setText(String.format("%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60));
    }

}
