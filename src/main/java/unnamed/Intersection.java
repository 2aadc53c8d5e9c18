package unnamed;

public abstract class Intersection {

}
