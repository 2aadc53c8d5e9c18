package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderChangeHandler implements ChangeListener {
    final DemoValidator owner;

    SliderChangeHandler(DemoValidator demoValidator) {
        owner = demoValidator;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        owner.updatePreview();
    }
}
