package unnamed;

/** Position of a document in the scene; asString gives the coordinates split by spaces, as stored. */
public class Location {

    private final double x;
    private final double y;
    private final double z;

    public Location(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }




    public String asString() {
        return x + " " + y + " " + z;
    }

    @Override
    public String toString() {
        return asString();
    }
}
