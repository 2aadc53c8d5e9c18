package unnamed;

/** Scene element read from a light tag: the light's start and end angle, then its start and end distance. */
public class LightElementFactory extends FormField {

    public double first;
    public double second;
    public double third;
    public double fourth;
}
