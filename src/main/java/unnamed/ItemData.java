package unnamed;

public class ItemData {

}
