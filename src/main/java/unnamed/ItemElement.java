package unnamed;

public class ItemElement {

}
