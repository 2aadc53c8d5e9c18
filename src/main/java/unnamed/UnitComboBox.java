package unnamed;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/** A combo box of unit names; it starts with the metric length units and can load another list. */
public class UnitComboBox extends JComboBox<String> {

    public UnitComboBox() {
        for (LengthUnit2 unit : LengthUnit2.values()) {
            // PIVOT is never offered.
            if (unit != LengthUnit2.PIVOT) addItem(unit.getLabel());
        }
    }

    /** Replaces the items by those of the list (separated by commas, semicolons or bars), keeping the selected index. */
    public void loadItems(String list) {
        // A null or blank list leaves the current items and selection as they are.
        if (list == null || list.isBlank()) return;
        int index = getSelectedIndex();
        DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
        // Empty pieces are dropped and each item is trimmed: "m; cm,,mm" gives m, cm, mm.
        for (String item : list.split("[,;|]")) {
            if (!item.isBlank()) model.addElement(item.trim());
        }
        setModel(model);
        // The old index is kept only if the new list is that long. Otherwise the new model's first
        // item stays selected.
        if (index >= 0 && index < model.getSize()) setSelectedIndex(index);
    }

    public String getSelectedValue() {
        return (String) getSelectedItem();
    }
}
