package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResolveSelectionListener implements ActionListener {

    final FieldSet fieldSet;

    ResolveSelectionListener(FieldSet fieldSet) {
        this.fieldSet = fieldSet;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Document4 doc = fieldSet.context.getDocument();
        Entity2 entity = AmountFormat.toEntity(doc);
        fieldSet.model.getRegistry().register(entity, fieldSet);
    }

}
