package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ValueChangeListener implements ChangeListener {
    final DemoValidator owner;

    ValueChangeListener(DemoValidator demoValidator) {
        owner = demoValidator;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        owner.updatePreview();
    }
}
