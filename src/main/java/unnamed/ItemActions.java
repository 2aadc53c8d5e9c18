package unnamed;

public final class ItemActions {

}
