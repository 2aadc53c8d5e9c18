package unnamed;

/** Scene element read from a mesh tag: its start and end angle, its start and end distance, and the tag's kind. */
public class MeshElementFactory extends FormField {

    public double first;
    public double second;
    public double third;
    public double fourth;
    public String key;
}
