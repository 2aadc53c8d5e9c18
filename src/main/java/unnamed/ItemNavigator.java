package unnamed;

public class ItemNavigator {

}
