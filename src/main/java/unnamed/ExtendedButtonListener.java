package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExtendedButtonListener implements ActionListener {

    final FieldSet fieldSet;

    ExtendedButtonListener(FieldSet fieldSet) {
        this.fieldSet = fieldSet;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        fieldSet.optionsPanel2.setVisible(true);
    }

}
