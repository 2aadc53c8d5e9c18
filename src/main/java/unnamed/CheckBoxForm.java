/*
 * Groups a title, two check boxes and three text fields for one form entry; callers fill the
 * public fields, and setSelectedState needs selectBox set first.
 */
package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

public class CheckBoxForm {

    public String title = "";

    public JCheckBox selectBox = null;

    public JCheckBox altSelectBox = null;

    public JTextField firstField = null;

    public JTextField secondField = null;

    public JTextField thirdField = null;

    void setSelectedState(boolean checked) {
        selectBox.setSelected(checked);
    }
}
