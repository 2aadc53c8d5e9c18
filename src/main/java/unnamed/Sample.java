package unnamed;

/** A colour sample of an image: its position and its ARGB colour. */
public class Sample {

    private final int x;
    private final int y;
    private final int rgb;

    public Sample(int x, int y, int rgb) {
        this.x = x;
        this.y = y;
        this.rgb = rgb;
    }



    public int getRgb() {
        return rgb;
    }
}
