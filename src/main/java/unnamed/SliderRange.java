package unnamed;

/** Range of one view-transform slider: whether it is set and shown, its label, bounds and tick spacing. */
public class SliderRange {
    public boolean valid;
    public boolean visible = true;
    public String label = "";
    public double min;
    public double max = 100;
    public double tickSpacing = 10;
}
