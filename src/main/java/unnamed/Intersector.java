package unnamed;

public class Intersector {

}
