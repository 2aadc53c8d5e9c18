/*
 * Shows a modal message dialog with an OK button and a toggle that reveals or hides a scrollable,
 * read-only detail area, resizing the window on each toggle. The constructor builds both text
 * areas and wires Escape and OK to hide the dialog. saveToFile appends the detail text to a
 * timestamped file beside the application's data path and logs failures instead of throwing.
 * Captions, layout positions, the date pattern and log text all come from labels, which the static
 * block fills through decodeChunk, decodeSegment and mask; main shows a sample dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class TextDialog extends JDialog {

    /**
     * Minimum size when first built; collapsedSize holds the same value and is used after details
     * are hidden.
     */
    public static final Dimension compactSize = new Dimension(350, 100);

    public static final Dimension expandedSize = new Dimension(350, 250);

    public static final Dimension collapsedSize = new Dimension(350, 100);

    /**
     * Applied only on expanding; collapsing lowers the minimum but leaves this maximum in place.
     */
    public static final Dimension maximumSize = new Dimension(800, 600);

    public static final Dimension preferredSize = new Dimension(350, 80);

    private JScrollPane scrollPane;

    private JTextArea detailArea;

    /**
     * Registered for the whole focused window, so Escape hides the dialog whichever control has
     * focus.
     */
    ActionListener escapeListener = event -> {
            setVisible(false);
        };

    public TextDialog(String title, String textMessage, String detailText, Window owner) {
        // APPLICATION_MODAL blocks input to the application's other windows while this one is
        // shown.
        super(owner, Dialog.ModalityType.APPLICATION_MODAL);

        // With no owner the window keeps its default position.
        if (owner != null) {
        setLocationRelativeTo(owner);
        }

        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(
                escapeListener,
                escapeKeyStroke,
                JComponent.WHEN_IN_FOCUSED_WINDOW
        );

        this.setMinimumSize(compactSize);
        this.setTitle(title);

        JTextArea area = new JTextArea();
        area.setEditable(false);

        // A null message or detail becomes empty text.
        if (textMessage != null) {
            area.setText(textMessage);
        } else {
            area.setText("");
        }

        JButton btnOk = new JButton(labels[9]);
        JButton btnDetails = new JButton(labels[3]);

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(btnOk);
        buttonPanel.add(btnDetails);

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout());
        topPanel.add(area, labels[10]);
        topPanel.add(buttonPanel, labels[1]);

        this.getContentPane().add(topPanel, labels[11]);

        this.scrollPane = new JScrollPane();
        this.getContentPane().add(this.scrollPane, labels[8]);

        this.detailArea = new JTextArea();
        this.detailArea.setEditable(false);

        if (detailText != null) {
            this.detailArea.setText(detailText);
        } else {
            this.detailArea.setText("");
        }

        this.scrollPane.setViewportView(this.detailArea);
        // Details start hidden; the second button toggles them.
        this.scrollPane.setVisible(false);

        btnOk.addActionListener(event -> {
            setVisible(false);
        });

        btnDetails.addActionListener(event -> {
            // Each press flips the scroll pane's visibility and swaps the button caption between
            // two labels.
            if (this.scrollPane.isVisible()) {
                this.scrollPane.setVisible(false);
                btnDetails.setText(TextDialog.labels[6]);
                this.setMinimumSize(collapsedSize);
            } else {
                this.scrollPane.setVisible(true);
                btnDetails.setText(TextDialog.labels[5]);
                this.setMinimumSize(expandedSize);
                this.setMaximumSize(maximumSize);
            }

            // Resetting the preferred size makes pack start from 350x80 each time; the window then
            // enlarges that to the minimum just set, 350x100 collapsed or 350x250 expanded.
            this.setPreferredSize(preferredSize);
            this.revalidate();
            this.repaint();
            this.pack();
        });

        scrollToTop();
    }

    public void scrollToTop() {
        // Moving the caret to the start brings the top of the detail text into view in the scroll
        // pane.
        detailArea.setCaretPosition(0);
    }

    public void saveToFile(String fileName) {
        // The file goes into the parent of the data path, not into the data path itself.
        Path errorLogFilePath = AppContext.getInstance().getDataPath().getParent();
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(TextDialog.labels[4]);
        String formattedNow = sdf.format(now);
        formattedNow = formattedNow.replace("", "");
        formattedNow = formattedNow.replace("", "");
        // The name joins the given prefix, the current time formatted with the pattern in
        // labels[4], and the environment's suffix, so two saves with the same formatted time
        // target one file.
        fileName = fileName + "" + formattedNow + UnitExporter.Environment.getFileSuffix();

        String accumulatedErrors = detailArea.getText();

        // The true flag opens in append mode, so each save adds the detail text after the file's
        // existing content; try-with-resources closes the writer even when writing fails.
        try (PrintWriter writer = new PrintWriter(new FileWriter(errorLogFilePath.resolve(fileName).toFile(), true))) {
            writer.println(accumulatedErrors);
            writer.flush();
        } catch (IOException ioException) {
            Log.logger.error(TextDialog.labels[7] + ioException.getMessage());
            Log.logger.error(Log.getStackTrace(ioException));
        }
    }

    public static void main(String[] args) {
        String dialogTextTitle = TextDialog.labels[12];
        String dialogTextMessage = TextDialog.labels[0];
        String dialogTextDetail = TextDialog.labels[2];

        // Being modal, setVisible(true) returns only after OK or Escape hides the dialog.
        new TextDialog(dialogTextTitle, dialogTextMessage, dialogTextDetail, null)
                .setVisible(true);
    }

    private static final String[] labels;

    static {
        String[] decoded = new String[13];
        // The first call's returned count is where the second call starts, and the 13 slots must
        // cover every segment of both strings.
        int count = decodeChunk("HYD\006bRnoOV\025'\021\005OSB\006*\034XYC\023+Sx<SQR6Wn<HR\0016\037fyOD\023%Z%\nXYC\023+Sx<\002\t\023eEN\013orF1XS-\nw&qQ\032\0011\n \000\0276'KjuPD\nXYC\023+Sx<\002\t\034_]Y\034-K+kN^\006'\037\u007ftY\027\0270Mdn\034[\035%\005+\006_YY\006'M\002Sw\006_YY\006'M", 13, 22, decoded, 0);
        decodeChunk("\030\031\017L`\013\002\023\016L(\021(7\032\022_", 5, 92, decoded, count);
        labels = decoded;
    }

    // Splits the data into segments; the first length is given, each later length is the char following the previous segment.
    private static int decodeChunk(String data, int firstLength, int key, String[] out, int count) {
        int segmentLength = firstLength;
        // Same walk as the other dialog: first length given, each later length read from the char
        // after a segment, with -1 making the first increment land on 0.
        int position = -1;
        while (true) {
            position++;
            out[count++] = decodeSegment(data.substring(position, position + segmentLength), key);
            position += segmentLength;
            if (position >= data.length()) {
                return count;
            }
            segmentLength = data.charAt(position);
        }
    }

    private static String decodeSegment(String segment, int key) {
        char[] chars = segment.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            // Each char is XORed with key ^ mask(index); applying the step twice gives back the
            // input.
            chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
        }
        return new String(chars).intern();
    }

    private static int mask(int index) {
        // The seven values repeat every seven chars, e.g. index 9 uses the index-2 value 33.
        switch (index % 7) {
            case 0:
                return 10;
            case 1:
                return 42;
            case 2:
                return 33;
            case 3:
                return 100;
            case 4:
                return 84;
            case 5:
                return 41;
            default:
                return 29;
        }
    }
}
