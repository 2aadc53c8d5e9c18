package unnamed;

public class Intersector2 {

}
