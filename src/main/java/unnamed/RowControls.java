/*
 * Holds the check box, combo box, button and Registration for one row, as public fields callers
 * fill.
 */
package unnamed;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

public class RowControls {

    public JCheckBox checkBox;

    public JComboBox comboBox;

    public JButton button;

    public Registration detail;
}
