package unnamed;

/** Scene element read from a box tag: its start and end angle, then its start and end distance. */
public class BoxElementFactory extends FormField {

    public double first;
    public double second;
    public double third;
    public double fourth;
}
