package unnamed;

import java.awt.Color;
import java.util.Hashtable;
import java.util.function.IntFunction;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSlider;

/** Colours kept while a field is highlighted, and the labels of sliders. */
public final class Colors {

	/** The background a highlighted field had before. */
	public static Color savedBackground;

	private Colors() {
	}

	/** Labels the slider's major ticks (or its ends) with the formatter's texts. */
	public static void setLabelFormatter(JSlider slider, IntFunction<String> formatter) {
		Hashtable<Integer, JComponent> labels = new Hashtable<>();
		int step = slider.getMajorTickSpacing();
		if (step <= 0)
			step = slider.getMaximum() - slider.getMinimum();
		if (step <= 0)
			step = 1;
		for (int v = slider.getMinimum(); v <= slider.getMaximum(); v += step)
			labels.put(v, new JLabel(formatter.apply(v)));
		labels.put(slider.getMaximum(), new JLabel(formatter.apply(slider.getMaximum())));
		slider.setLabelTable(labels);
		slider.setPaintLabels(true);
	}

	/** Labels the slider with its plain values. */
	public static void setDefaultLabels(JSlider slider) {
		setLabelFormatter(slider, Integer::toString);
	}
}
