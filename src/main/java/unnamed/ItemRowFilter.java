package unnamed;

public class ItemRowFilter {

}
