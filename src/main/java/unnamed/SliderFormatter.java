package unnamed;

import java.util.function.Function;
import javax.swing.JSlider;

/** Shows a slider's current value, formatted, as its tool tip. */
public final class SliderFormatter {

    private SliderFormatter() {
    }

    public static void install(JSlider slider, Function<Integer, String> format) {
        slider.setToolTipText(format.apply(slider.getValue()));
        slider.addChangeListener(e -> slider.setToolTipText(format.apply(slider.getValue())));
    }
}
