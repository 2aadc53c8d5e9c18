package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExtendedComboListener implements ActionListener {

    final FieldSet fieldSet;

    ExtendedComboListener(FieldSet fieldSet) {
        this.fieldSet = fieldSet;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Document4 doc = fieldSet.context.getDocument();
        Entity2 entity = AmountFormat.toEntity(doc);
        fieldSet.model.getRegistry().register(entity, fieldSet);
    }

}
