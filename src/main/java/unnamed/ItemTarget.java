package unnamed;

public class ItemTarget {

}
