/*
 * JSlider whose integer positions stand for evenly spaced doubles: position n means min + n*step,
 * and positions run from 0 to round((max-min)/step).
 */
package unnamed;

import java.util.function.Function;

import javax.swing.JSlider;

public class DoubleSlider extends JSlider {

    private static final long serialVersionUID = 1L;

    protected double step;
    protected DoubleRange range;

    protected Function<Integer, Double> converter;

    public DoubleSlider(double min, double max, double step) {
        // Example: min 0, max 1 and step 0.1 give positions 0 to 10.
        super(0, (int) Math.round((max-min)/step));
        configure(min, max, step);
    }

    public DoubleSlider(double min, double max) {
        this(min, max, 0.1);
    }

    public void configure(double min, double max, double step) {
        this.step = step;
        range = new DoubleRange(min, max);

        setSnapToTicks(true);
    }

    public Function<Integer, Double> getConverter() {
        // Rebuilt on every call, so it uses the current step and range.
        converter = val -> val * step + range.getMin();
        return converter;
    }

    public void setDoubleValue(double val) {
        // Rounds to the nearest step. With min 0 and step 0.1, the value 0.34 gives position 3,
        // which reads back as 0.3 up to floating-point error.
        super.setValue((int) Math.round((val-range.getMin())/step));
    }

    public double getDoubleValue() {
        return super.getValue() * step + range.getMin();
    }
}
