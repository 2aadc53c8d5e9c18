/*
 * Action listener that does nothing when an event fires; it only keeps the field set passed to its
 * constructor.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoOpActionListener implements ActionListener {

    final FieldSet fieldSet;

    NoOpActionListener(FieldSet fieldSet) {
        this.fieldSet = fieldSet;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Does nothing
    }

}
