package unnamed;

public class Item5 {

}
