/*
 * Ties three text fields to the translation column of a Matrix42 offset, measured against a
 * baseline matrix. setValues writes the baseline's translation into the fields and stores it as
 * the new baseline. addListeners then turns each edit into offset = typed value minus baseline,
 * and can show it in the matching axis label. When a parent panel is linked, each edit also writes
 * the parent's value minus this one into the parent's label. Listeners read baseline, prefix and
 * the parent's fields at each edit, not at registration.
 */
package unnamed;

import javax.swing.JLabel;
import javax.swing.JTextField;

import geometry.Matrix42;

public class DeltaPanel {

    public JLabel titleLabel = null;

    public JTextField xField = null;

    public JTextField yField = null;

    public JTextField zField = null;

    public JLabel xLabel = null;

    public JLabel yLabel = null;

    public JLabel zLabel = null;

    /**
     * Only the translation entries m03, m13 and m23 are changed here; the rest stay as setIdentity
     * left them.
     */
    public Matrix42 offset = new Matrix42();

    /**
     * Reference the offset is measured from; replaced by each setValues call.
     */
    public Matrix42 baseline = new Matrix42();

    public String prefix = "";

    public boolean showLabels = false;

    /**
     * Optional linked panel whose labels show the difference between its values and this panel's.
     */
    private DeltaPanel parent = null;

    public DeltaPanel() {
        offset.setIdentity();
    }

    public void setParent(DeltaPanel parentPanel) {
        parent = parentPanel;
    }

    public DeltaPanel getParent() {
        return parent;
    }

    /**
     * Float.parseFloat throws NumberFormatException on empty or non-numeric text, and nothing here
     * catches it.
     */
    public void addListeners() {
        ComponentUtil.addChangeListener(xField, e -> {
            float xValue = Float.parseFloat(xField.getText());
            // For example, typing 5 with baseline m03 of 2 stores 3 in offset.m03; LABELS[4] is
            // put before the amount only when it is zero or more.
            offset.m03 = xValue - baseline.m03;
            if (showLabels) {
                xLabel.setText(prefix + LABELS[2] + (offset.m03 >= 0f ? LABELS[4] : "") + AmountFormat.format(offset.m03) + "");
            }
            // Writes the parent's own value minus this one into the parent's label, e.g. parent x
            // 10 and this x 4 gives 6, using the parent's prefix.
            if (parent != null) {
                float parentX = Float.parseFloat(parent.xField.getText());
                getParent().xLabel.setText(parent.prefix + LABELS[3] + (parentX - xValue >= 0f ? LABELS[4] : "") + AmountFormat.format(parentX - xValue) + "");
            }
        });
        ComponentUtil.addChangeListener(yField, e -> {
            float yValue = Float.parseFloat(yField.getText());
            offset.m13 = yValue - baseline.m13;
            if (showLabels) {
                yLabel.setText(prefix + LABELS[7] + (offset.m13 >= 0f ? LABELS[4] : "") + AmountFormat.format(offset.m13) + "");
            }
            if (parent != null) {
                float parentY = Float.parseFloat(parent.yField.getText());
                parent.yLabel.setText(parent.prefix + LABELS[1] + (parentY - yValue >= 0f ? LABELS[4] : "") + AmountFormat.format(parentY - yValue) + "");
            }
        });
        ComponentUtil.addChangeListener(zField, e -> {
            float zValue = Float.parseFloat(zField.getText());
            offset.m23 = zValue - baseline.m23;
            if (showLabels) {
                zLabel.setText(prefix + LABELS[0] + (offset.m23 >= 0f ? LABELS[6] : "") + AmountFormat.format(offset.m23) + "");
            }
            if (parent != null) {
                float parentZ = Float.parseFloat(parent.zField.getText());
                parent.zLabel.setText(parent.prefix + LABELS[5] + (parentZ - zValue >= 0f ? LABELS[4] : "") + AmountFormat.format(parentZ - zValue) + "");
            }
        });
    }

    public void setEnabled(boolean enabled) {
        setFieldsEnabled(enabled);
    }

    public void setVisible(boolean visible) {
        setFieldsVisible(visible);
    }

    /**
     * The three axis labels are optional and skipped when null; titleLabel and the fields must be
     * set.
     */
    public void setFieldsEnabled(boolean enabled) {
        titleLabel.setEnabled(enabled);
        xField.setEnabled(enabled);
        yField.setEnabled(enabled);
        zField.setEnabled(enabled);
        if (xLabel != null) {
            xLabel.setEnabled(enabled);
        }
        if (yLabel != null) {
            yLabel.setEnabled(enabled);
        }
        if (zLabel != null) {
            zLabel.setEnabled(enabled);
        }
    }

    public void setFieldsVisible(boolean visible) {
        titleLabel.setVisible(visible);
        xField.setVisible(visible);
        yField.setVisible(visible);
        zField.setVisible(visible);
        if (xLabel != null) {
            xLabel.setVisible(visible);
        }
        if (yLabel != null) {
            yLabel.setVisible(visible);
        }
        if (zLabel != null) {
            zLabel.setVisible(visible);
        }
    }

    /** Puts the fields back to the baseline transform: no offset. */
    public void reset() {
        // Clearing the offset first and then rewriting the baseline into the fields leaves field
        // values and offset in agreement, as long as the listeners compute zero for each axis.
        offset.setIdentity();
        setValues(baseline, prefix);
    }

    /**
     * A null matrix empties all three fields and also becomes the baseline.
     */
    public void setValues(Matrix42 matrix, String prefix) {
        xField.setText(matrix != null ? ("" + matrix.m03) : "");
        yField.setText(matrix != null ? ("" + matrix.m13) : "");
        zField.setText(matrix != null ? ("" + matrix.m23) : "");
        baseline = matrix;
    }

    private static final String[] LABELS;

    // labels are packed as length-prefixed chunks of two XOR-encoded strings
    static {
        // Both passes write into this one array, the second continuing at the count the first
        // reached.
        String[] labels = new String[8];
        int count = 0;
        String packed = "Ec\002\rx\031Le\027#\nS\\V~\rs\004Ea\002*\ry\031Le\027#\nS\\V~\rs\001\n\r{\031Le\027#\nS\\V~\rs";
        int length = packed.length();
        // The first chunk has a fixed length; each later chunk's length is the char value stored
        // just before it.
        int chunkLength = 3;
        int index = -1;
        // index starts at -1 so the increment puts the first chunk at 0; later increments step
        // over the length char.
        do {
            index++;
            labels[count++] = decode(packed.substring(index, index + chunkLength), 94);
            index += chunkLength;
            if (index < length) {
                // After a chunk, index points at the next length char, or past the end, which ends
                // the loop.
                chunkLength = packed.charAt(index);
            }
        } while (index < length);
        packed = "xk\004<\031{S";
        length = packed.length();
        chunkLength = 2;
        index = -1;
        do {
            index++;
            labels[count++] = decode(packed.substring(index, index + chunkLength), 39);
            index += chunkLength;
            if (index < length) {
                chunkLength = packed.charAt(index);
            }
        } while (index < length);
        LABELS = labels;
    }

    /**
     * Flips each char with key XOR a mask picked by the char's position modulo 7, so the masks
     * repeat every seven chars.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int i = 0;
        // The do-while reads index 0 before any length check, so the chunk must hold at least one
        // char.
        do {
            int mask;
            switch (i % 7) {
            case 0:
                mask = 127;
                break;
            case 1:
                mask = 103;
                break;
            case 2:
                mask = 102;
                break;
            case 3:
                mask = 84;
                break;
            case 4:
                mask = 105;
                break;
            case 5:
                mask = 13;
                break;
            default:
                mask = 53;
                break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
