package unnamed;

public class ItemSelectionEvent {

}
