/*
 * Check box action that shows or hides its EntryList's formPanel. Checking adds the panel with the
 * decoded layout constraint; unchecking removes it, and adds it back at once when
 * CameraPathPanel.getDiagnostics() returns null. Every toggle then revalidates and repaints the
 * list and its two enclosing containers so the change in layout shows.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class FieldToggleAction implements ActionListener {

    final EntryList owner;

    FieldToggleAction(EntryList entryList) {
        owner = entryList;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Diagnostics[] strings = CameraPathPanel.getDiagnostics();
        JCheckBox checkBox = (JCheckBox) e.getSource();
        boolean checked = checkBox.isSelected();
        // With null diagnostics the removal is undone, so the panel stays shown even while the box
        // is unchecked.
        if (!checked) {
            owner.remove(owner.formPanel);
            if (strings == null) {
                owner.add(owner.formPanel, constraint);
            }
        } else {
            owner.add(owner.formPanel, constraint);
        }
        // Validating up to the grandparent lets each container resize around the panel;
        // repaint(50) asks for a repaint within 50 milliseconds.
        owner.validate();
        owner.repaint(50);
        owner.getParent().validate();
        owner.getParent().repaint(50);
        owner.getParent().getParent().validate();
        owner.getParent().getParent().repaint(50);
    }

    /**
     * Layout constraint decoded once at class load and shared by every add call above.
     */
    private static final String constraint = decode("ebv+%T|4+}5j\023", 16);

    // XOR-decodes the layout constraint
    private static String decode(String encoded, int key) {
        // Each char is flipped with key XOR a mask chosen by its position modulo 7; the string
        // must be non-empty since index 0 is read before the length check.
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
            case 0:
                mask = 22;
                break;
            case 1:
                mask = 23;
                break;
            case 2:
                mask = 10;
                break;
            case 3:
                mask = 87;
                break;
            case 4:
                mask = 21;
                break;
            case 5:
                mask = 116;
                break;
            default:
                mask = 76;
                break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
