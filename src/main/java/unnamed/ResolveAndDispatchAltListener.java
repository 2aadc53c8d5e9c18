/*
 * On each action event, turns the dialog's current document into an entity and registers it in the
 * model's registry under the field set resolved from the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResolveAndDispatchAltListener implements ActionListener {

    final OptionsDialog2 dialog;

    ResolveAndDispatchAltListener(OptionsDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The document is read again on every event, so the entity reflects its state at the
        // moment of the action.
        Document4 doc = dialog.context.getDocument();
        Entity2 entity = AmountFormat.toEntity(doc);
        FieldSet fieldSet = OptionsDialog2.resolveOwner(dialog);
        dialog.model.getRegistry().register(entity, fieldSet);
    }

}
