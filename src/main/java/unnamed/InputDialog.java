/*
 * Shows a modal dialog holding one text field inside a JOptionPane with two buttons, and records
 * whether the first button was chosen. The constructor builds the field and pane and listens to
 * the pane's property changes. propertyChange hides the dialog once the pane reports a value,
 * which ends the modal wait, so callers then read isAccepted and getInputText. Button captions and
 * the watched property names come from labels, which the static block fills through decodeChunk.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class InputDialog extends JDialog implements ActionListener, PropertyChangeListener {

    JOptionPane optionPane;
    /**
     * Only propertyChange writes this, and only to true; nothing resets it, so it stays true after
     * the first accepted close.
     */
    private boolean accepted = false;

    public JOptionPane getOptionPane() {
        return optionPane;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public String getInputText() {
        return inputField.getText();
    }

    /**
     * Safe to read in a field initializer because the static block fills labels during class
     * initialisation, before any instance exists.
     */
    private String okText = labels[0];

    private String cancelText = labels[3];

    private Object[] options = new Object[] { okText, cancelText };

    private JTextField inputField;

    private String lastText = "";

    public InputDialog(
            Frame parent,
            String message,
            String initialText
    ) {
        super(parent, true);

        this.setTitle(initialText);

        final JTextField inputField = new JTextField(15);
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());

        this.inputField = inputField;
        inputField.setText(initialText);

        contentPanel.add(inputField, labels[4]);

        // A new ARGB image starts fully transparent, so this icon replaces the warning symbol with
        // nothing visible.
        BufferedImage transparent = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);

        this.optionPane = new JOptionPane(
                contentPanel,
                JOptionPane.WARNING_MESSAGE,
                JOptionPane.DEFAULT_OPTION,
                new ImageIcon(transparent),
                options,
                options[0]
        );
        setContentPane(optionPane);

        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new DialogWindowListener(this));
        addComponentListener(new NoopShowListener(this));

        optionPane.addPropertyChangeListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        String prop = e.getPropertyName();

        // Reacts only while shown and only to events from this dialog's own pane whose name
        // matches one of two names in labels.
        if (isVisible() && e.getSource() == optionPane && (labels[1].equals(prop) || labels[2].equals(prop))) {
            Object val = optionPane.getValue();

            // Any other value, such as the second button, leaves accepted false; the dialog is
            // hidden either way.
            if (val instanceof String && okText.equals((String) val)) {
                accepted = true;
            }
            setVisible(false);
        }
    }

    private static final String[] labels;

    static {
        String[] decoded = new String[5];
        int count = decodeChunk("e\024\005\\>[t\021\nC1Gt\000FPF*R", 2, 48, decoded, 0);
        decodeChunk("'\u007f\r+\\+\034\006 s\020<X+", 7, 121, decoded, count);
        labels = decoded;
    }

    // Splits the data into segments; the first length is given, each later length is the char following the previous segment.
    private static int decodeChunk(String data, int firstLength, int key, String[] out, int count) {
        int segmentLength = firstLength;
        // Starting at -1 lets the increment land on 0 first and later step past each length char.
        // With firstLength 2, chars 0-1 form segment one, the char at index 2 gives the next
        // length n, and chars 3 to 2+n follow.
        int position = -1;
        while (true) {
            position++;
            out[count++] = decodeSegment(data.substring(position, position + segmentLength), key);
            position += segmentLength;
            // Returns the next free slot so the second call appends; out must have room for every
            // segment or the store throws.
            if (position >= data.length()) {
                return count;
            }
            segmentLength = data.charAt(position);
        }
    }

    private static String decodeSegment(String segment, int key) {
        char[] chars = segment.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            // XOR with key ^ mask(index) is its own inverse; index restarts at 0 for each segment.
            chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
        }
        return new String(chars).intern();
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 26;
            case 1:
                return 111;
            case 2:
                return 7;
            case 3:
                return 49;
            case 4:
                return 68;
            case 5:
                return 32;
            default:
                return 1;
        }
    }
}
