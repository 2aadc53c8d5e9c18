package unnamed;

public interface ItemController {

}
