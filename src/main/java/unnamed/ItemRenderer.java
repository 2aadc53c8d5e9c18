package unnamed;

public class ItemRenderer {

}
