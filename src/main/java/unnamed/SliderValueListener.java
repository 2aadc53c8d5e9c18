package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps the frame's view value (pan x, y, z, roll, tilt or zoom) that a slider's range stands for at the slider's value,
 * and moves the model by the pan and roll the sliders give away from where they started (roll in degrees).
 */
class SliderValueListener implements ChangeListener {
	final ViewTransformFrame owner;
	private final int initialValue;
	private final SliderRange range;

	SliderValueListener(ViewTransformFrame owner, int initialValue, SliderRange range) {
		this.owner = owner;
		this.initialValue = initialValue;
		this.range = range;
	}


	@Override
	public void stateChanged(ChangeEvent e) {
		double value = ((JSlider) e.getSource()).getValue();
		double offset = value - initialValue;
		ExtraData ranges = owner.task.getExtraData();
		if (range == ranges.xRange) { owner.panX = value; owner.camera.x = offset; }
		else if (range == ranges.yRange) { owner.panY = value; owner.camera.y = offset; }
		else if (range == ranges.zRange) { owner.panZ = value; owner.camera.z = offset; }
		else if (range == ranges.rollRange) owner.roll = Math.toRadians(offset);
		else if (range == ranges.tiltRange) owner.tilt = value;
		else if (range == ranges.zoomRange) owner.zoom = value;
		owner.updateView(true, false);
	}
}
