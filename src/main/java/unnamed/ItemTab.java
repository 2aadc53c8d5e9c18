package unnamed;

public class ItemTab {

}
