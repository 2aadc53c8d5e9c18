package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Updates the validator's preview once the user lets go of its strength slider. */
class SliderChangeHandler implements ChangeListener {
	final DemoValidator owner;

	SliderChangeHandler(DemoValidator owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		if (!((JSlider) e.getSource()).getValueIsAdjusting()) {
			owner.updatePreview();
		}
	}
}
