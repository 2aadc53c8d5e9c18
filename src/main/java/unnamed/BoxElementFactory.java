package unnamed;

/** Scene element read from a box tag: its start and end angle, then its start and end distance. */
public class BoxElementFactory extends FormField {

    public double first;
    public double second;
    public double third;
    public double fourth;

    /** A box or a cylinder is the project's box-or-cylinder item, its shape property naming which; a sphere a plain item. */
    @Override
    protected Entity2 newEntity(AppContext3 context, Project project) {
        Object kind = attributes.get("elementType");
        if (!"box".equals(kind) && !"cylinder".equals(kind)) {
            return super.newEntity(context, project);
        }
        ShapeCylinder shape = new ShapeCylinder(context, project);
        shape.setProperty("shape", (String) kind, false);
        return shape;
    }
}
