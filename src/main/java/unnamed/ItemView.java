package unnamed;

public class ItemView {

}
