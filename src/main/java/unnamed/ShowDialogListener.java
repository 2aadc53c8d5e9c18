package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowDialogListener implements ActionListener {

    final FieldSet fieldSet;

    ShowDialogListener(FieldSet fieldSet) {
        this.fieldSet = fieldSet;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        fieldSet.optionsPanel2.setVisible(true);
    }

}
