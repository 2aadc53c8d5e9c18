package unnamed;

public class ItemTableModel {

}
