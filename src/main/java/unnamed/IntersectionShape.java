package unnamed;

public interface IntersectionShape {

}
