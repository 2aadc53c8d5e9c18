/*
 * Reacts to a choice in the owner's name combo box. The chosen name selects an entry, whose
 * document is converted to an entity and opened through the navigator's controller, with the owner
 * passed along.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboSelectionListener implements ActionListener {
    final FieldSet owner;

    ComboSelectionListener(FieldSet fieldSet) {
        this.owner = fieldSet;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String selection = (String) owner.nameCombo.getSelectedItem();
        Document4 doc = owner.entries.get(selection).getDocument();
        Entity2 ee = AmountFormat.toEntity(doc);
        owner.navigator.getController().open(ee, owner);
    }
}
